// Part of the stand-in for the document server that the app talks to (stubs/docserver): Api.java.
package docserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import docserver.DocServer.Request;
import docserver.DocServer.Response;
import docserver.Store.ApiError;
import docserver.Store.Library;
import docserver.Store.Node;
import docserver.Store.Upload;
import docserver.Store.User;

/**
 * The stand-in's endpoints, grouped by api: each turns a request into a call on the Store and the
 * result into the JSON keys that the clients' handlers read. Also the object-storage URLs that the
 * upload and download answers hand out, and the preview, link, sign-in and ext-app pages.
 */
final class Api {
    private static final String USERDOC = "\u4e2a\u4eba\u6587\u6863", MY_GROUP = "\u4e2a\u4eba\u7fa4\u7ec4\u6587\u6863",
            SHARED_GROUP = "\u5171\u4eab\u7fa4\u7ec4\u6587\u6863", CUSTOM = "\u81ea\u5b9a\u4e49\u6587\u6863\u5e93",
            ARCHIVE = "\u5f52\u6863\u5e93", SHARED = "\u5171\u4eab\u6587\u6863";

    private final Store store;
    private final DocServer.Settings settings;

    Api(DocServer server) {
        this.store = server.store;
        this.settings = server.settings;
    }

    static Response error(ApiError e) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", e.code);
        o.addProperty("errmsg", e.getMessage());
        o.addProperty("causemsg", e.cause);
        o.add("detail", new JsonObject());
        Response r = Response.json(o.toString());
        r.status = e.code / 1000 >= 400 && e.code / 1000 < 600 ? e.code / 1000 : 500;
        return r;
    }

    Response handle(Request r) {
        String path = r.path;
        synchronized (store) {
            if (path.startsWith("/v1/") || path.startsWith("/api/")) {
                String api = path.substring(path.lastIndexOf('/') + 1);
                if ("ping".equals(api)) return Response.json("{}");
                String method = r.query.get("method");
                return call(r, api, method == null ? "" : method, body(r));
            }
            if (path.startsWith("/oss/")) return storage(r);
            if (path.startsWith("/link/")) return linkPage(r);
            if (path.startsWith("/preview/")) return preview(r);
            if (path.startsWith("/oauth")) return oauthPage(r);
            if (path.startsWith("/extapp")) return Response.html(200, page("Ext app", "<p>Ext app page of the document server stand-in.</p>"));
        }
        return Response.html(404, page("Not found", "<p>" + esc(path) + "</p>"));
    }

    /** The JSON body, with the query parameters (other than the credentials) filling absent keys. */
    private static JsonObject body(Request r) {
        JsonObject b = new JsonObject();
        String text = new String(r.body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            try {
                b = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new ApiError(400001, "The request body is not valid JSON.", e.getMessage());
            }
        }
        for (Map.Entry<String, String> q : r.query.entrySet()) {
            if (!b.has(q.getKey()) && !"method".equals(q.getKey()) && !"tokenid".equals(q.getKey())) b.addProperty(q.getKey(), q.getValue());
        }
        return b;
    }

    private User me(Request r) {
        return store.authenticate(r.query.get("userid"), r.query.get("tokenid"));
    }

    private Response call(Request r, String api, String m, JsonObject b) {
        if ("getoauthinfo".equals(m) || "getbyticket".equals(m)) return auth(r, api, m, b);
        switch (api) {
            case "auth1": return auth(r, api, m, b);
            case "user": return user(r, m);
            case "config": return config(r, m);
            case "perm1": return perm(r, m, b);
            case "owner": return owner(r, m, b);
            case "entrydoc": return entrydoc(r, m, b);
            case "dir":
            case "file": return file(r, api, m, b);
            case "autolock": return autolock(r, m, b);
            case "link": return link(r, m, b);
            case "message": return message(r, m, b);
            case "department": return department(r, m, b);
            case "favorites": return favorites(r, m, b);
            case "quota": return quota(r, m);
            case "search": return search(r, m, b);
            case "redirect": return redirect(r, m);
            case "device": return device(r, m);
            default: throw unknown(api, m);
        }
    }

    private static ApiError unknown(String api, String m) {
        return new ApiError(404000, "The stand-in does not serve " + api + "?method=" + m + ".", api + "/" + m);
    }

    // ================================================================== auth1, user, config, device, redirect

    private Response auth(Request r, String api, String m, JsonObject b) {
        switch (m) {
            case "getconfig": return ok(serverConfig(r));
            case "getnew": {
                User u = store.userByAccount(s(b, "account"));
                if (u == null) throw new ApiError(401003, "Invalid account or password.", "unknown account");
                if (u.mustChangePassword) throw new ApiError(401017, "The initial password must be changed.", "must change password");
                return ok(token(u));
            }
            case "getbythirdparty": {
                JsonObject p = b.has("params") && b.get("params").isJsonObject() ? b.getAsJsonObject("params") : new JsonObject();
                if (s(p, "ticket") != null) return ok(token(store.redeemTicket(s(p, "ticket"))));
                User u = store.userByAccount(s(p, "account"));
                if (u == null) throw new ApiError(401003, "Invalid account or password.", "unknown account");
                return ok(token(u));
            }
            case "getbyticket": return ok(token(store.redeemTicket(s(b, "ticket"))));
            case "refreshtoken": {
                Store.Token t = store.tokens.get(s(b, "tokenid"));
                if (t == null || !t.userId.equals(s(b, "userid"))) throw new ApiError(401001, "Invalid token.", "refresh");
                t.expiresAtMs = System.currentTimeMillis() + store.tokenSeconds * 1000L;
                JsonObject o = new JsonObject();
                o.addProperty("expires", store.tokenSeconds);
                return ok(o);
            }
            case "revoketoken": {
                store.tokens.remove(s(b, "tokenid"));
                return ok(new JsonObject());
            }
            case "modifypassword": {
                User u = store.userByAccount(s(b, "account"));
                if (u == null) throw new ApiError(401003, "Invalid account or password.", "unknown account");
                u.mustChangePassword = false;
                return ok(new JsonObject());
            }
            case "logout": return ok(new JsonObject());
            case "getextappinfo": {
                User u = me(r);
                JsonObject v = new JsonObject();
                v.addProperty("url", base(r, b) + "/extapp?userid=" + u.id);
                JsonObject o = new JsonObject();
                o.add("value", v);
                return ok(o);
            }
            case "getoauthinfo": {
                JsonObject o = new JsonObject();
                o.addProperty("authurl", base(r, b) + "/oauth?service=" + api);
                o.addProperty("isenabled", settings.oauthEnabled);
                o.addProperty("authserver", settings.thirdAuthId == null ? "docserver" : settings.thirdAuthId);
                o.addProperty("redirectserver", settings.thirdAuthAppKey);
                return ok(o);
            }
            case "validatesecuritydevice": {
                JsonObject p = b.has("params") && b.get("params").isJsonObject() ? b.getAsJsonObject("params") : new JsonObject();
                User u = store.userByAccount(s(p, "account"));
                if (u == null) throw new ApiError(401003, "Invalid account or password.", "unknown account");
                String key = s(p, "key");
                JsonObject o = new JsonObject();
                o.addProperty("result", key != null && !key.isEmpty() && key.equals(u.securityKey));
                return ok(o);
            }
            default: throw unknown(api, m);
        }
    }

    private JsonObject token(User u) {
        Store.Token t = store.login(u);
        JsonObject o = new JsonObject();
        o.addProperty("userid", u.id);
        o.addProperty("tokenid", t.id);
        o.addProperty("expires", store.tokenSeconds);
        o.addProperty("needmodifypassword", u.mustChangePassword);
        return o;
    }

    private JsonObject serverConfig(Request r) {
        JsonObject c = new JsonObject();
        c.addProperty("server_version", settings.serverVersion);
        c.addProperty("https", settings.https);
        c.addProperty("enable_doc_comment", settings.enableDocComment);
        c.addProperty("enable_secret_mode", settings.enableSecretMode);
        JsonObject ext = new JsonObject();
        ext.addProperty("enable_chaojibiaoge", false);
        c.add("extapp", ext);
        JsonObject csf = new JsonObject();
        csf.addProperty("\u975e\u5bc6", 5);
        csf.addProperty("\u5185\u90e8", 6);
        csf.addProperty("\u79d8\u5bc6", 7);
        csf.addProperty("\u673a\u5bc6", 8);
        csf.addProperty("\u7edd\u5bc6", 9);
        c.add("csf_level_enum", csf);
        if (settings.thirdAuthId != null) {
            JsonObject cfg = new JsonObject();
            cfg.addProperty("authServer", base(r, new JsonObject()) + "/oauth?service=auth1");
            cfg.addProperty("hideThirdLogin", settings.hideThirdLogin);
            cfg.addProperty("appKey", settings.thirdAuthAppKey);
            JsonObject third = new JsonObject();
            third.addProperty("id", settings.thirdAuthId);
            third.add("config", cfg);
            c.add("thirdauth", third);
        }
        return c;
    }

    private Response user(Request r, String m) {
        User u = me(r);
        switch (m) {
            case "get": {
                JsonObject o = userJson(u);
                o.addProperty("usertype", u.usertype);
                o.addProperty("needsecondauth", !u.securityKey.isEmpty());
                o.addProperty("agreedtotermsofuse", u.agreed);
                o.addProperty("leakproofvalue", 0);
                o.addProperty("freezestatus", false);
                o.addProperty("pwdcontrol", 0);
                JsonArray deps = new JsonArray();
                for (String id : u.deps) {
                    JsonObject d = new JsonObject();
                    d.addProperty("depid", id);
                    d.addProperty("name", store.depts.get(id).name);
                    deps.add(d);
                }
                o.add("directdepinfos", deps);
                return ok(o);
            }
            case "agreedtotermsofuse":
                u.agreed = true;
                return ok(new JsonObject());
            default: throw unknown("user", m);
        }
    }

    private Response config(Request r, String m) {
        me(r);
        if (!"getoemconfigbysection".equals(m)) throw unknown("config", m);
        JsonObject o = new JsonObject();
        o.addProperty("agreementText", settings.agreementText);
        o.addProperty("autoPopUserAgreement", settings.autoPopUserAgreement);
        return ok(o);
    }

    private Response device(Request r, String m) {
        me(r);
        if (!"onerasesuc".equals(m)) throw unknown("device", m);
        return ok(new JsonObject());
    }

    private Response redirect(Request r, String m) {
        if (!"gethostinfo".equals(m)) throw unknown("redirect", m);
        JsonObject o = new JsonObject();
        o.addProperty("host", r.host());
        o.addProperty("port", r.localPort);
        o.addProperty("https_port", r.localPort);
        return ok(o);
    }

    // ================================================================== perm1, owner

    private Response perm(Request r, String m, JsonObject b) {
        User u = me(r);
        switch (m) {
            case "getsharedocconfig": {
                JsonObject o = new JsonObject();
                o.addProperty("enable_user_doc_inner_link_share", settings.userInnerLink);
                o.addProperty("enable_group_doc_inner_link_share", settings.groupInnerLink);
                o.addProperty("enable_user_doc_out_link_share", settings.userOutLink);
                o.addProperty("enable_group_doc_out_link_share", settings.groupOutLink);
                return ok(o);
            }
            case "getexternallinktemplate": {
                JsonObject o = new JsonObject();
                o.addProperty("limitexpiredays", settings.linkLimitExpireDays);
                o.addProperty("allowexpiredays", settings.linkAllowExpireDays);
                o.addProperty("allowperm", settings.linkAllowPerm);
                o.addProperty("defaultperm", settings.linkDefaultPerm);
                o.addProperty("limitaccesstimes", settings.linkLimitAccessTimes);
                o.addProperty("allowaccesstimes", settings.linkAllowAccessTimes);
                o.addProperty("accesspassword", settings.linkAccessPassword);
                return ok(o);
            }
            case "getinternallinktemplate": {
                JsonObject o = new JsonObject();
                o.addProperty("doctype", "userdoc");
                o.addProperty("allowowner", settings.innerAllowOwner);
                o.addProperty("defaultowner", settings.innerDefaultOwner);
                o.addProperty("allowperm", settings.innerAllowPerm);
                o.addProperty("defaultperm", settings.innerDefaultPerm);
                o.addProperty("limitexpiredays", settings.innerLimitExpireDays);
                o.addProperty("allowexpiredays", settings.innerAllowExpireDays);
                return ok(o);
            }
            case "check": {
                Node n = store.node(s(b, "docid"));
                User who = s(b, "userid") == null ? u : store.user(s(b, "userid"));
                int want = (int) l(b, "perm", Store.DISPLAY);
                JsonObject o = new JsonObject();
                o.addProperty("result", (store.perm(who, n) & want) == want ? 0 : 1);
                return ok(o);
            }
            case "get": {
                Node n = store.node(s(b, "docid"));
                store.require(u, n, Store.DISPLAY);
                JsonArray list = new JsonArray();
                for (Node a = n; a != null; a = a.parent) {
                    for (Store.Perm p : store.perms) {
                        if (!p.nodeId.equals(a.id)) continue;
                        JsonObject o = new JsonObject();
                        o.addProperty("id", p.id);
                        o.addProperty("accessorid", p.accessorId);
                        o.addProperty("accessorname", accessorName(p.accessorType, p.accessorId));
                        o.addProperty("accessortype", p.accessorType);
                        o.addProperty("isallowed", p.allowed);
                        o.addProperty("permvalue", p.value);
                        o.addProperty("endtime", p.endtime);
                        o.addProperty("inheritpath", a == n ? "" : a.docid());
                        o.addProperty("accessorcsflevel", "user".equals(p.accessorType) && store.users.containsKey(p.accessorId)
                                ? store.users.get(p.accessorId).csflevel : 5);
                        list.add(o);
                    }
                }
                JsonObject o = new JsonObject();
                o.add("perminfos", list);
                return ok(o);
            }
            case "set": {
                Node n = store.node(s(b, "docid"));
                List<Store.Perm> wanted = new ArrayList<>();
                for (JsonElement e : array(b, "permconfigs")) {
                    JsonObject c = e.getAsJsonObject();
                    if (s(c, "inheritpath") != null && !s(c, "inheritpath").isEmpty()) continue;
                    Store.Perm p = new Store.Perm();
                    p.accessorId = s(c, "accessorid");
                    p.accessorType = s(c, "accessortype") == null ? "user" : s(c, "accessortype");
                    p.allowed = bool(c, "isallowed", true);
                    p.value = (int) l(c, "permvalue", 0) & Store.ALL;
                    p.endtime = l(c, "endtime", -1);
                    if (accessorName(p.accessorType, p.accessorId) != null && p.value != 0) wanted.add(p);
                }
                store.setPerms(u, n, wanted);
                return result(0);
            }
            default: throw unknown("perm1", m);
        }
    }

    private String accessorName(String type, String id) {
        if ("user".equals(type)) return store.users.containsKey(id) ? store.users.get(id).name : null;
        return store.depts.containsKey(id) ? store.depts.get(id).name : null;
    }

    private Response owner(Request r, String m, JsonObject b) {
        User u = me(r);
        Node n = store.node(s(b, "docid"));
        switch (m) {
            case "check": {
                JsonObject o = new JsonObject();
                o.addProperty("isowner", store.isOwner(u, n));
                return ok(o);
            }
            case "get": {
                store.require(u, n, Store.DISPLAY);
                JsonArray list = new JsonArray();
                list.add(ownerJson(store.user(n.lib.ownerId), n.lib.root.docid()));
                for (Node a = n; a != null; a = a.parent) {
                    for (String id : a.owners) list.add(ownerJson(store.user(id), a == n ? "" : a.docid()));
                }
                JsonObject o = new JsonObject();
                o.add("ownerinfos", list);
                return ok(o);
            }
            case "set": {
                List<String> ids = new ArrayList<>();
                for (JsonElement e : array(b, "userconfigs")) {
                    JsonObject c = e.getAsJsonObject();
                    if (s(c, "inheritpath") == null || s(c, "inheritpath").isEmpty()) ids.add(s(c, "userid"));
                }
                store.setOwners(u, n, ids);
                return result(0);
            }
            default: throw unknown("owner", m);
        }
    }

    private JsonObject ownerJson(User owner, String inheritPath) {
        JsonObject o = new JsonObject();
        o.addProperty("userid", owner.id);
        o.addProperty("name", owner.name);
        o.addProperty("account", owner.account);
        o.addProperty("inheritpath", inheritPath);
        o.addProperty("csflevel", owner.csflevel);
        return o;
    }

    // ================================================================== entrydoc, dir, file, autolock

    private Response entrydoc(Request r, String m, JsonObject b) {
        User u = me(r);
        switch (m) {
            case "get": {
                JsonArray list = new JsonArray();
                for (Library lib : store.libraries) {
                    if (!lib.members.contains(u.id) && !u.id.equals(lib.ownerId)) continue;
                    switch (lib.doctype) {
                        case "userdoc": list.add(entry(u, lib.root, "userdoc", 10, USERDOC, lib.root.name)); break;
                        case "groupdoc":
                            boolean mine = u.id.equals(lib.ownerId);
                            list.add(entry(u, lib.root, "groupdoc", mine ? 20 : 21, mine ? MY_GROUP : SHARED_GROUP, lib.root.name));
                            break;
                        case "customdoc": list.add(entry(u, lib.root, "customdoc", 30, CUSTOM, lib.root.name)); break;
                        default: list.add(entry(u, lib.root, lib.doctype, 40, ARCHIVE, lib.root.name)); break;
                    }
                }
                for (Node n : store.sharedTo(u)) list.add(entry(u, n, "sharedoc", 11, SHARED, n.namePath()));
                JsonObject o = new JsonObject();
                o.add("docinfos", list);
                return ok(o);
            }
            case "getdoctype": {
                JsonObject o = new JsonObject();
                o.addProperty("doctype", store.doctypeFor(u, store.node(s(b, "docid"))));
                return ok(o);
            }
            default: throw unknown("entrydoc", m);
        }
    }

    private JsonObject entry(User u, Node n, String doctype, int view, String label, String docname) {
        JsonObject o = new JsonObject();
        o.addProperty("docid", n.docid());
        o.addProperty("docname", docname);
        o.addProperty("doctype", doctype);
        o.addProperty("typename", label);
        o.addProperty("view_doctype", view);
        o.addProperty("view_doctypename", label);
        o.addProperty("view_name", label);
        o.addProperty("view_type", view / 10);
        o.addProperty("size", n.size());
        o.addProperty("otag", n.rev());
        o.addProperty("attr", store.attr(u, n));
        o.addProperty("modified", n.modified);
        o.addProperty("client_mtime", n.clientMtime);
        o.addProperty("creator", nameOf(n.creatorId));
        o.addProperty("editor", nameOf(n.editorId));
        return o;
    }

    private String nameOf(String userId) {
        User u = userId == null ? null : store.users.get(userId);
        return u == null ? "" : u.name;
    }

    private JsonObject item(User u, Node n) {
        JsonObject o = new JsonObject();
        o.addProperty("docid", n.docid());
        o.addProperty("name", n.name);
        o.addProperty("rev", n.rev());
        o.addProperty("size", n.size());
        o.addProperty("modified", n.modified);
        o.addProperty("client_mtime", n.clientMtime);
        o.addProperty("create_time", n.created);
        o.addProperty("creator", nameOf(n.creatorId));
        o.addProperty("editor", nameOf(n.editorId));
        o.addProperty("attr", store.attr(u, n));
        o.addProperty("csflevel", 5);
        o.addProperty("duedate", -1);
        return o;
    }

    /** A folder that a move, copy or upload goes into: 404013 when it is gone. */
    private Node target(String docid) {
        try {
            return store.dirNode(docid);
        } catch (ApiError e) {
            throw new ApiError(404013, "The target folder does not exist.", docid);
        }
    }

    private Response file(Request r, String api, String m, JsonObject b) {
        User u = me(r);
        switch (m) {
            case "list": {
                Node dir = store.dirNode(s(b, "docid"));
                store.require(u, dir, Store.DISPLAY);
                List<Node> kids = new ArrayList<>();
                for (Node c : dir.children.values()) if ((store.perm(u, c) & Store.DISPLAY) != 0) kids.add(c);
                Collator collator = Collator.getInstance(Locale.CHINA);
                String by = s(b, "by") == null ? "name" : s(b, "by");
                Comparator<Node> cmp = "time".equals(by) ? Comparator.comparingLong((Node n) -> n.modified)
                        : "size".equals(by) ? Comparator.comparingLong(Node::size) : (x, y) -> collator.compare(x.name, y.name);
                if ("desc".equals(s(b, "sort"))) cmp = cmp.reversed();
                kids.sort(cmp);
                JsonArray dirs = new JsonArray(), files = new JsonArray();
                for (Node c : kids) (c.dir ? dirs : files).add(item(u, c));
                JsonObject o = new JsonObject();
                o.add("dirs", dirs);
                o.add("files", files);
                return ok(o);
            }
            case "create": {
                Node made = store.createDir(u, store.dirNode(s(b, "docid")), s(b, "name"), (int) l(b, "ondup", 1));
                JsonObject o = item(u, made);
                return ok(o);
            }
            case "attribute": {
                Node n = store.node(s(b, "docid"));
                store.require(u, n, Store.DISPLAY);
                return ok(item(u, n));
            }
            case "metadata": {
                Node n = store.node(s(b, "docid"));
                store.require(u, n, Store.DISPLAY);
                JsonObject o = item(u, n);
                Store.Version v = version(n, s(b, "rev"));
                if (v != null) {
                    o.addProperty("rev", v.rev);
                    o.addProperty("size", v.data.length);
                    o.addProperty("modified", v.modified);
                    o.addProperty("client_mtime", v.clientMtime);
                    o.addProperty("editor", nameOf(v.editorId));
                }
                o.addProperty("needdownloadwatermark", false);
                return ok(o);
            }
            case "rename": {
                String name = store.rename(u, store.node(s(b, "docid")), s(b, "name"), (int) l(b, "ondup", 1));
                JsonObject o = new JsonObject();
                o.addProperty("name", name);
                return ok(o);
            }
            case "delete": {
                store.delete(u, store.node(s(b, "docid")));
                JsonObject o = new JsonObject();
                o.addProperty("isdirexist", false);
                return ok(o);
            }
            case "move":
            case "copy": {
                Node src = store.node(s(b, "docid"));
                Node dest = target(s(b, "destparent"));
                int ondup = (int) l(b, "ondup", 1);
                Node done = "move".equals(m) ? store.move(u, src, dest, ondup) : store.copy(u, src, dest, ondup);
                JsonObject o = new JsonObject();
                o.addProperty("docid", done.docid());
                o.addProperty("name", done.name);
                o.addProperty("isdirexist", false);
                return ok(o);
            }
            case "getinfobypath": {
                String path = s(b, "namepath");
                Node n = path == null ? null : store.byNamePath(u, path);
                if (n == null) throw new ApiError(404006, "The file or folder does not exist.", String.valueOf(path));
                return ok(item(u, n));
            }
            case "getcomment": {
                Node n = store.node(s(b, "docid"));
                store.require(u, n, Store.DISPLAY);
                JsonArray list = new JsonArray();
                for (Store.Comment c : store.comments) {
                    if (!c.nodeId.equals(n.id)) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("id", c.id);
                    o.addProperty("commentator", c.commentator);
                    o.addProperty("commentatorid", c.commentatorId);
                    o.addProperty("comment", c.comment);
                    o.addProperty("answerto", c.answerto);
                    o.addProperty("time", c.time);
                    list.add(o);
                }
                JsonObject o = new JsonObject();
                o.addProperty("mode", settings.enableDocComment ? 1 : 0);
                o.add("comments", list);
                return ok(o);
            }
            case "submitcomment": {
                Node n = store.node(s(b, "docid"));
                commentsOpen();
                store.require(u, n, Store.DISPLAY);
                String text = s(b, "comment");
                if (text == null || text.trim().isEmpty()) throw new ApiError(400002, "The comment is empty.");
                Store.Comment c = new Store.Comment();
                c.id = store.nextCommentId++;
                c.nodeId = n.id;
                c.commentatorId = u.id;
                c.commentator = u.name;
                c.comment = text;
                String to = s(b, "answertoid");
                c.answerto = to != null && store.users.containsKey(to) ? store.users.get(to).name : "";
                c.time = Store.now();
                store.comments.add(c);
                JsonObject o = new JsonObject();
                o.addProperty("id", c.id);
                return ok(o);
            }
            case "deletecomment": {
                Node n = store.node(s(b, "docid"));
                commentsOpen();
                long id = l(b, "commentid", -1);
                Store.Comment found = null;
                for (Store.Comment c : store.comments) if (c.id == id && c.nodeId.equals(n.id)) found = c;
                if (found == null) throw new ApiError(404006, "The comment does not exist.", String.valueOf(id));
                if (!found.commentatorId.equals(u.id) && !store.isOwner(u, n)) throw new ApiError(403002, "Only the author or an owner may delete a comment.");
                store.comments.remove(found);
                return ok(new JsonObject());
            }
            case "thumbnail": {
                Node n = readable(u, s(b, "docid"), Store.PREVIEW | Store.DOWNLOAD);
                return Response.of(200, "image/jpeg", thumbnail(n.latest().data, (int) l(b, "width", 128), (int) l(b, "height", 128)));
            }
            case "playthumbnail": {
                readable(u, s(b, "docid"), Store.PREVIEW | Store.DOWNLOAD);
                return Response.of(200, "image/jpeg", blank(160, 90));
            }
            case "playinfo": {
                Node n = readable(u, s(b, "docid"), Store.PREVIEW | Store.DOWNLOAD);
                JsonObject o = new JsonObject();
                o.addProperty("docid", n.docid());
                o.addProperty("rev", n.rev());
                o.addProperty("status", 2);
                o.addProperty("sdstat", 2);
                return ok(o);
            }
            case "play": {
                Node n = readable(u, s(b, "docid"), Store.PREVIEW | Store.DOWNLOAD);
                return Response.of(200, contentType(n.name), n.latest().data);
            }
            case "previewoss": {
                Node n = readable(u, s(b, "docid"), Store.PREVIEW | Store.DOWNLOAD);
                JsonObject o = new JsonObject();
                o.addProperty("url", base(r, b) + "/preview/" + grant(n, n.rev()) + "/" + enc(n.name));
                return ok(o);
            }
            default: return transfer(r, u, api, m, b);
        }
    }

    private void commentsOpen() {
        if (!settings.enableDocComment) throw new ApiError(403142, "Comments are closed.");
    }

    private Node readable(User u, String docid, int bits) {
        Node n = store.node(docid);
        if (n.dir) throw new ApiError(403002, "A folder has no content.", docid);
        store.require(u, n, bits);
        return n;
    }

    private static Store.Version version(Node n, String rev) {
        if (n.dir) return null;
        if (rev == null || rev.isEmpty()) return n.latest();
        for (Store.Version v : n.versions) if (v.rev.equals(rev)) return v;
        throw new ApiError(404006, "The version does not exist.", rev);
    }

    private String grant(Node n, String rev) {
        String key = Store.newId();
        store.grants.put(key, new String[]{n.id, rev});
        return key;
    }

    // ---------------------------------------------------------------- object-storage transfers

    private Response transfer(Request r, User u, String api, String m, JsonObject b) {
        switch (m) {
            case "osoption": {
                JsonObject o = new JsonObject();
                o.addProperty("partminsize", settings.partMinSize);
                o.addProperty("partmaxsize", 5L * 1024 * 1024 * 1024);
                o.addProperty("partmaxnum", 10000);
                JsonObject opts = new JsonObject();
                opts.addProperty("partSize", settings.partMinSize);
                o.add("fileUploadOptions", opts);
                return ok(o);
            }
            case "osbeginupload":
            case "osinitmultiupload": {
                Node parent = targetOrFile(s(b, "docid"));
                Upload up = store.beginUpload(u, parent, s(b, "name"), l(b, "length", 0), l(b, "client_mtime", 0), (int) l(b, "ondup", 1));
                JsonObject o = new JsonObject();
                o.addProperty("docid", store.uploadDocid(up));
                o.addProperty("rev", up.rev);
                o.addProperty("name", up.name);
                if ("osbeginupload".equals(m)) {
                    o.add("authrequest", authRequest("PUT", base(r, b) + "/oss/up/" + up.key, "Content-Type: application/octet-stream"));
                } else {
                    o.addProperty("uploadid", up.key);
                }
                return ok(o);
            }
            case "osuploadpart": {
                Upload up = upload(u, s(b, "uploadid"));
                JsonObject reqs = new JsonObject();
                for (int part : parts(s(b, "parts"))) {
                    reqs.add(String.valueOf(part), authRequest("PUT", base(r, b) + "/oss/up/" + up.key + "/" + part,
                            "Content-Type: application/octet-stream"));
                }
                JsonObject o = new JsonObject();
                o.add("authrequests", reqs);
                return ok(o);
            }
            case "oscompleteupload": {
                Upload up = upload(u, s(b, "uploadid"));
                JsonObject info = b.has("partinfo") && b.get("partinfo").isJsonObject() ? b.getAsJsonObject("partinfo") : new JsonObject();
                for (String part : info.keySet()) {
                    if (!up.parts.containsKey(Integer.parseInt(part))) throw new ApiError(403014, "A part was never uploaded.", part);
                }
                String boundary = "docserver" + Store.newId().substring(0, 16);
                JsonObject req = new JsonObject();
                req.add("authrequest", authRequest("POST", base(r, b) + "/oss/up/" + up.key + "/complete", "Content-Type: text/plain"));
                String text = "--" + boundary + "\r\n" + "complete " + up.key + "\r\n--" + boundary + "\r\n" + req + "\r\n--" + boundary + "--\r\n";
                return Response.of(200, "multipart/form-data;boundary=" + boundary, text.getBytes(StandardCharsets.UTF_8));
            }
            case "osendupload": {
                Upload up = store.findUpload(u, s(b, "docid"), s(b, "rev"));
                Node n = store.endUpload(u, up);
                JsonObject o = item(u, n);
                return ok(o);
            }
            case "osdownload": {
                Node n = readable(u, s(b, "docid"), Store.DOWNLOAD);
                Store.Version v = version(n, s(b, "rev"));
                JsonObject o = new JsonObject();
                o.addProperty("name", n.name);
                o.addProperty("editor", nameOf(v.editorId));
                o.addProperty("rev", v.rev);
                o.addProperty("size", v.data.length);
                o.addProperty("modified", v.modified);
                o.addProperty("client_mtime", v.clientMtime);
                o.addProperty("need_watermark", false);
                o.add("authrequest", authRequest("GET", base(r, b) + "/oss/get/" + grant(n, v.rev)));
                return ok(o);
            }
            default: throw unknown(api, m);
        }
    }

    private Node targetOrFile(String docid) {
        try {
            return store.node(docid);
        } catch (ApiError e) {
            throw new ApiError(404013, "The target folder does not exist.", docid);
        }
    }

    private Upload upload(User u, String key) {
        Upload up = key == null ? null : store.uploads.get(key);
        if (up == null || !up.userId.equals(u.id)) throw new ApiError(404006, "The upload does not exist.", String.valueOf(key));
        up.touched = System.currentTimeMillis();
        return up;
    }

    private static List<Integer> parts(String spec) {
        List<Integer> out = new ArrayList<>();
        if (spec == null || spec.isEmpty()) return out;
        for (String piece : spec.split(",")) {
            String[] range = piece.trim().split("-");
            int from = Integer.parseInt(range[0].trim()), to = range.length > 1 ? Integer.parseInt(range[1].trim()) : from;
            for (int i = from; i <= to; i++) out.add(i);
        }
        return out;
    }

    private static JsonArray authRequest(String method, String url, String... headers) {
        JsonArray a = new JsonArray();
        a.add(method);
        a.add(url);
        for (String h : headers) a.add(h);
        return a;
    }

    /** The storage side: PUT of an upload or a part, POST that completes parts, GET of a grant. */
    private Response storage(Request r) {
        String[] p = r.path.substring("/oss/".length()).split("/");
        if ("up".equals(p[0]) && p.length >= 2) {
            Upload up = store.uploads.get(p[1]);
            if (up == null) return storageError(404, "NoSuchUpload");
            up.touched = System.currentTimeMillis();
            if (p.length == 2 && "PUT".equals(r.method)) {
                up.data = r.body;
            } else if (p.length == 3 && "complete".equals(p[2])) {
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                for (byte[] part : new TreeMap<>(up.parts).values()) all.write(part, 0, part.length);
                up.data = all.toByteArray();
            } else if (p.length == 3 && "PUT".equals(r.method)) {
                up.parts.put(Integer.parseInt(p[2]), r.body);
            } else {
                return storageError(400, "BadRequest");
            }
            Response ok = Response.of(200, "text/plain", new byte[0]);
            ok.headers.put("ETag", "\"" + md5(r.body) + "\"");
            return ok;
        }
        if ("get".equals(p[0]) && p.length >= 2 && ("GET".equals(r.method) || "HEAD".equals(r.method) || "POST".equals(r.method))) {
            String[] g = store.grants.get(p[1]);
            Node n = g == null ? null : store.nodes.get(g[0]);
            if (n == null) return storageError(404, "NoSuchKey");
            return bytes(r, n.name, version(n, g[1]).data);
        }
        return storageError(404, "NoSuchKey");
    }

    private static Response storageError(int status, String code) {
        return Response.of(status, "application/xml", ("<Error><Code>" + code + "</Code></Error>").getBytes(StandardCharsets.UTF_8));
    }

    /** The bytes of a file, honouring "Range: bytes=N-" so that downloads resume. */
    private static Response bytes(Request r, String name, byte[] data) {
        String range = r.header("range");
        Response resp;
        if (range != null && range.startsWith("bytes=")) {
            String[] se = range.substring(6).split("-", -1);
            // An empty start, as in the suffix form bytes=-N, is read here as 0, so bytes=-100 on
            // a 1000-byte file gives bytes 0-100 (101 bytes), whereas HTTP's range rules make
            // bytes=-N mean the last N bytes, here 900-999.
            long start = se[0].isEmpty() ? 0 : Long.parseLong(se[0].trim());
            long end = se.length > 1 && !se[1].trim().isEmpty() ? Math.min(Long.parseLong(se[1].trim()), data.length - 1) : data.length - 1;
            if (start >= data.length) {
                resp = Response.of(416, contentType(name), new byte[0]);
                resp.headers.put("Content-Range", "bytes */" + data.length);
                return resp;
            }
            byte[] slice = new byte[(int) (end - start + 1)];
            System.arraycopy(data, (int) start, slice, 0, slice.length);
            resp = Response.of(206, contentType(name), slice);
            resp.headers.put("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
        } else {
            resp = Response.of(200, contentType(name), data);
        }
        resp.headers.put("Accept-Ranges", "bytes");
        resp.headers.put("Content-Disposition", "attachment; filename*=UTF-8''" + enc(name));
        return resp;
    }

    private Response autolock(Request r, String m, JsonObject b) {
        User u = me(r);
        if (!"getdirlockinfo".equals(m)) throw unknown("autolock", m);
        JsonObject o = new JsonObject();
        o.addProperty("islocked", store.lockerOf(store.node(s(b, "docid")), u) != null);
        return ok(o);
    }

    // ================================================================== link (external links) and its pages

    private Response link(Request r, String m, JsonObject b) {
        User u = me(r);
        Node n = store.node(s(b, "docid"));
        Store.Link l = store.linkOf(n);
        switch (m) {
            case "getdetail":
                store.requireOwner(u, n, 403002);
                return ok(linkJson(l));
            case "open":
                store.requireOwner(u, n, 403002);
                if (l != null) {
                    if (b.has("perm")) throw new ApiError(403013, "The link is already open.", n.docid());
                    return ok(linkJson(l));
                }
                l = new Store.Link();
                l.key = Store.newId().substring(0, 20);
                l.nodeId = n.id;
                l.perm = settings.linkDefaultPerm;
                l.endtime = Store.now() + settings.linkAllowExpireDays * 86400000000L;
                l.password = settings.linkAccessPassword ? Store.accessCode() : "";
                applyLinkSettings(l, b);
                store.links.put(l.key, l);
                return ok(linkJson(l));
            case "set":
                store.requireOwner(u, n, 403002);
                if (l == null) throw new ApiError(404008, "The link does not exist.", n.docid());
                applyLinkSettings(l, b);
                return ok(linkJson(l));
            case "close":
                store.requireOwner(u, n, 403002);
                if (l == null) throw new ApiError(404008, "The link does not exist.", n.docid());
                store.links.remove(l.key);
                return ok(new JsonObject());
            default: throw unknown("link", m);
        }
    }

    private void applyLinkSettings(Store.Link l, JsonObject b) {
        if (b.has("perm")) {
            int perm = (int) l(b, "perm", l.perm) & settings.linkAllowPerm;
            if (perm == 0) throw new ApiError(400002, "The link needs at least one permission.");
            l.perm = perm;
        }
        if (b.has("endtime")) l.endtime = l(b, "endtime", l.endtime);
        if (b.has("limittimes")) l.limittimes = (int) l(b, "limittimes", -1);
        if (b.has("open")) {
            boolean withCode = bool(b, "open", false);
            l.password = withCode ? (l.password.isEmpty() ? Store.accessCode() : l.password) : "";
        }
    }

    private static JsonObject linkJson(Store.Link l) {
        JsonObject o = new JsonObject();
        o.addProperty("link", l == null ? "" : l.key);
        o.addProperty("endtime", l == null ? 0 : l.endtime);
        o.addProperty("perm", l == null ? 0 : l.perm);
        o.addProperty("password", l == null ? "" : l.password);
        o.addProperty("limittimes", l == null ? -1 : l.limittimes);
        o.addProperty("result", 0);
        return o;
    }

    /** /link/KEY shows the shared item, /link/KEY/download[?docid=child] gives bytes, POST /link/KEY/upload?name= adds a file. */
    private Response linkPage(Request r) {
        String[] p = r.path.substring("/link/".length()).split("/");
        Store.Link l = store.links.get(p[0]);
        Node n = l == null ? null : store.nodes.get(l.nodeId);
        if (n == null) return Response.html(404, page("Link", "<p>The link does not exist or was closed.</p>"));
        if ((l.endtime > 0 && l.endtime < Store.now()) || (l.limittimes > 0 && l.accessed >= l.limittimes)) {
            return Response.html(404, page("Link", "<p>The link has expired.</p>"));
        }
        String code = r.query.get("password");
        if (!l.password.isEmpty() && !l.password.equals(code)) {
            return Response.html(code == null ? 200 : 403, page("Link", (code == null ? "" : "<p>Wrong access code.</p>")
                    + "<form method='get'><label>Access code <input name='password'></label> <button>Open</button></form>"));
        }
        String q = l.password.isEmpty() ? "" : "password=" + enc(l.password) + "&";
        String action = p.length > 1 ? p[1] : "";
        if ("download".equals(action)) {
            if ((l.perm & 2) == 0) return Response.html(403, page("Link", "<p>The link does not allow downloads.</p>"));
            Node f = r.query.get("docid") == null ? n : store.nodes.get(r.query.get("docid"));
            if (f == null || f.dir || !f.isUnder(n)) return Response.html(404, page("Link", "<p>No such file.</p>"));
            l.accessed++;
            return bytes(r, f.name, f.latest().data);
        }
        if ("upload".equals(action) && "POST".equals(r.method)) {
            if ((l.perm & 4) == 0 || !n.dir) return Response.html(403, page("Link", "<p>The link does not allow uploads.</p>"));
            User owner = store.user(n.lib.ownerId);
            Store.checkName(r.query.get("name"));
            store.checkQuota(n.lib, r.body.length);
            Node f = store.newNode(n, n.lib, store.freeName(n, r.query.get("name"), false), false, owner.id);
            store.addVersion(f, r.body, 0, owner.id);
            return Response.html(200, page("Link", "<p>Uploaded " + esc(f.name) + ".</p>"));
        }
        l.accessed++;
        StringBuilder html = new StringBuilder("<h1>" + esc(n.name) + "</h1>");
        if (n.dir) {
            html.append("<ul>");
            for (Node c : n.children.values()) {
                html.append("<li>").append(esc(c.name));
                if (!c.dir && (l.perm & 2) != 0) {
                    html.append(" <a href='/link/").append(l.key).append("/download?").append(q).append("docid=").append(c.id).append("'>download</a>");
                }
                html.append("</li>");
            }
            html.append("</ul>");
        } else {
            html.append("<p>").append(n.size()).append(" bytes</p>");
            if ((l.perm & 2) != 0) html.append("<a href='/link/").append(l.key).append("/download?").append(q).append("'>download</a>");
        }
        return Response.html(200, page(n.name, html.toString()));
    }

    /** /preview/GRANT/name: media and images as they are, text in a page, others described. */
    private Response preview(Request r) {
        String[] p = r.path.substring("/preview/".length()).split("/");
        String[] g = store.grants.get(p[0]);
        Node n = g == null ? null : store.nodes.get(g[0]);
        if (n == null) return Response.html(404, page("Preview", "<p>The preview has expired.</p>"));
        byte[] data = version(n, g[1]).data;
        String type = contentType(n.name);
        if (type.startsWith("image/") || type.startsWith("video/") || type.startsWith("audio/") || type.equals("application/pdf")) {
            return bytes(r, n.name, data);
        }
        if (type.startsWith("text/") || n.name.matches("(?i).*\\.(txt|log|md|csv|xml|json|java|c|h|ini|conf)$")) {
            return Response.html(200, page(n.name, "<pre>" + esc(new String(data, StandardCharsets.UTF_8)) + "</pre>"));
        }
        return Response.html(200, page(n.name, "<h1>" + esc(n.name) + "</h1><p>" + data.length + " bytes</p>"));
    }

    /** The third-party sign-in page: an account name gives a redirect carrying a ticket. */
    private Response oauthPage(Request r) {
        String account = r.query.get("account");
        if (account != null) {
            if (store.userByAccount(account) == null) {
                return Response.html(403, page("Sign in", "<p>Unknown account.</p>"));
            }
            String ticket = store.issueTicket(account, r.query.get("service"));
            Response resp = Response.html(302, page("Sign in", "<p>Signed in.</p>"));
            resp.headers.put("Location", "/oauth/done?appId=" + enc(settings.thirdAuthAppKey) + "&ticket=" + ticket);
            return resp;
        }
        if (r.path.startsWith("/oauth/done")) return Response.html(200, page("Sign in", "<p>Signed in.</p>"));
        return Response.html(200, page("Sign in", "<form method='get'><input type='hidden' name='service' value='"
                + esc(String.valueOf(r.query.get("service"))) + "'><label>Account <input name='account'></label> <button>Sign in</button></form>"));
    }

    // ================================================================== message, department, favorites, quota, search

    private Response message(Request r, String m, JsonObject b) {
        User u = me(r);
        switch (m) {
            case "get": {
                long stamp = l(b, "stamp", 0);
                JsonArray list = new JsonArray();
                for (Store.Msg msg : store.messages) {
                    if (!msg.to.equals(u.id) || msg.time <= stamp) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("id", msg.id);
                    o.addProperty("type", msg.type);
                    o.addProperty("sender", msg.sender);
                    o.addProperty("senderName", msg.senderName);
                    o.addProperty("accessorname", msg.accessorname);
                    o.addProperty("accessortype", msg.accessortype);
                    o.addProperty("gns", msg.gns);
                    o.addProperty("url", msg.url);
                    o.addProperty("isdir", msg.isdir);
                    o.addProperty("isread", msg.isread);
                    o.addProperty("time", msg.time);
                    o.addProperty("allowvalue", msg.allowvalue);
                    o.addProperty("denyvalue", msg.denyvalue);
                    o.addProperty("csf", msg.csf);
                    o.addProperty("end", msg.end);
                    list.add(o);
                }
                JsonObject o = new JsonObject();
                o.add("msgs", list);
                return ok(o);
            }
            case "read2": {
                Set<String> ids = new LinkedHashSet<>();
                for (JsonElement e : array(b, "msgids")) ids.add(e.getAsString());
                for (Store.Msg msg : store.messages) if (msg.to.equals(u.id) && ids.contains(msg.id)) msg.isread = true;
                return ok(new JsonObject());
            }
            case "sendmail": {
                List<String> to = new ArrayList<>();
                for (JsonElement e : array(b, "mailto")) to.add(e.getAsString());
                if (to.isEmpty()) throw new ApiError(400002, "No mail address was given.");
                for (String a : to) if (!a.matches("[^@\\s]+@[^@\\s]+")) throw new ApiError(400002, "Invalid mail address.", a);
                store.mails.add(new Store.Mail(u.id, to, s(b, "subject") == null ? "" : s(b, "subject"), s(b, "content") == null ? "" : s(b, "content")));
                return ok(new JsonObject());
            }
            default: throw unknown("message", m);
        }
    }

    private Response department(Request r, String m, JsonObject b) {
        me(r);
        JsonObject o = new JsonObject();
        String depid = s(b, "depid");
        switch (m) {
            case "getroots":
                o.add("depinfos", depts(null, null));
                return ok(o);
            case "getsubdeps":
                o.add("depinfos", depts(depid == null ? "" : depid, null));
                return ok(o);
            case "getsubusers": {
                JsonArray list = new JsonArray();
                for (User x : store.users.values()) if (x.deps.contains(depid)) list.add(directoryUser(x, depid));
                o.add("userinfos", list);
                return ok(o);
            }
            case "search": {
                String key = s(b, "key") == null ? "" : s(b, "key").toLowerCase(Locale.ROOT);
                o.add("depinfos", depts(null, key));
                JsonArray list = new JsonArray();
                for (User x : store.users.values()) {
                    if (x.name.toLowerCase(Locale.ROOT).contains(key) || x.account.toLowerCase(Locale.ROOT).contains(key)) {
                        list.add(directoryUser(x, x.deps.isEmpty() ? null : x.deps.get(0)));
                    }
                }
                o.add("userinfos", list);
                return ok(o);
            }
            default: throw unknown("department", m);
        }
    }

    /** Departments under parentId (null: the roots), or, with a key, all whose name holds it. */
    private JsonArray depts(String parentId, String key) {
        JsonArray list = new JsonArray();
        for (Store.Dept d : store.depts.values()) {
            boolean match = key != null ? d.name.toLowerCase(Locale.ROOT).contains(key)
                    : parentId == null ? d.parentId == null : parentId.equals(d.parentId);
            if (!match) continue;
            JsonObject o = new JsonObject();
            o.addProperty("depid", d.id);
            o.addProperty("name", d.name);
            o.addProperty("isconfigable", false);
            list.add(o);
        }
        return list;
    }

    private JsonObject userJson(User x) {
        JsonObject o = new JsonObject();
        o.addProperty("userid", x.id);
        o.addProperty("account", x.account);
        o.addProperty("name", x.name);
        o.addProperty("mail", x.mail);
        o.addProperty("csflevel", x.csflevel);
        return o;
    }

    private JsonObject directoryUser(User x, String depid) {
        JsonObject o = userJson(x);
        o.addProperty("depid", depid == null ? "" : depid);
        o.addProperty("depname", depid != null && store.depts.containsKey(depid) ? store.depts.get(depid).name : "");
        return o;
    }

    private Response favorites(Request r, String m, JsonObject b) {
        User u = me(r);
        Set<String> favs = store.favorites.computeIfAbsent(u.id, k -> new LinkedHashSet<>());
        switch (m) {
            case "list": {
                JsonArray list = new JsonArray();
                for (String id : favs) {
                    Node n = store.nodes.get(id);
                    if (n == null || (store.perm(u, n) & Store.DISPLAY) == 0) continue;
                    JsonObject o = item(u, n);
                    o.addProperty("path", n.namePath());
                    list.add(o);
                }
                return Response.json(list.toString());
            }
            case "add": {
                Node n = store.node(s(b, "docid"));
                store.require(u, n, Store.DISPLAY);
                favs.add(n.id);
                return ok(new JsonObject());
            }
            case "delete":
                favs.remove(store.node(s(b, "docid")).id);
                return ok(new JsonObject());
            case "check": {
                JsonArray list = new JsonArray();
                for (JsonElement e : array(b, "docids")) {
                    String docid = e.getAsString();
                    boolean fav;
                    try {
                        fav = favs.contains(store.node(docid).id);
                    } catch (ApiError gone) {
                        fav = false;
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("docid", docid);
                    o.addProperty("favorited", fav);
                    list.add(o);
                }
                return Response.json(list.toString());
            }
            default: throw unknown("favorites", m);
        }
    }

    private Response quota(Request r, String m) {
        User u = me(r);
        if (!"getuserquota".equals(m)) throw unknown("quota", m);
        JsonArray list = new JsonArray();
        for (Library lib : store.libraries) {
            if (!u.id.equals(lib.ownerId) || !("userdoc".equals(lib.doctype) || "groupdoc".equals(lib.doctype))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("doctype", lib.doctype);
            o.addProperty("docid", lib.root.docid());
            o.addProperty("used", store.used(lib));
            o.addProperty("quota", lib.quota);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("quotainfos", list);
        return ok(o);
    }

    private Response search(Request r, String m, JsonObject b) {
        User u = me(r);
        if (!"search".equals(m)) throw unknown("search", m);
        String keys = s(b, "keys") == null ? "" : s(b, "keys");
        if (keys.contains("%")) {
            try {
                keys = URLDecoder.decode(keys.replace("+", "%2B"), "UTF-8");
            } catch (Exception ignored) {
            }
        }
        String key = keys.trim().toLowerCase(Locale.ROOT);
        List<Node> roots = new ArrayList<>();
        JsonElement range = b.get("range");
        if (range != null && range.isJsonArray()) {
            // The app sends its ranges as search patterns: "gns?//LIB*" or "gns?//LIB/DIR/*".
            for (JsonElement e : range.getAsJsonArray()) roots.add(store.node(e.getAsString().replace('?', ':').replaceAll("/?\\*$", "")));
        } else {
            for (Library lib : store.libraries) if (lib.members.contains(u.id) || u.id.equals(lib.ownerId)) roots.add(lib.root);
            roots.addAll(store.sharedTo(u));
        }
        List<Node> hits = new ArrayList<>();
        for (Node root : roots) collect(u, root, key, hits, root);
        Collator collator = Collator.getInstance(Locale.CHINA);
        hits.sort((x, y) -> collator.compare(x.name, y.name));
        int start = (int) Math.max(0, l(b, "start", 0)), rows = (int) Math.max(1, l(b, "rows", 20));
        String pre = s(b, "hlpre") == null ? "<em>" : s(b, "hlpre"), post = s(b, "hlpost") == null ? "</em>" : s(b, "hlpost");
        JsonArray docs = new JsonArray();
        JsonObject highlighting = new JsonObject();
        for (int i = start; i < hits.size() && i < start + rows; i++) {
            Node n = hits.get(i);
            int dot = n.dir ? -1 : n.name.lastIndexOf('.');
            String base = dot > 0 ? n.name.substring(0, dot) : n.name, ext = dot > 0 ? n.name.substring(dot) : "";
            JsonObject d = new JsonObject();
            d.addProperty("docid", n.docid());
            d.addProperty("basename", base);
            d.addProperty("ext", ext);
            d.addProperty("size", n.size());
            d.addProperty("modified", n.modified);
            d.addProperty("parentpath", "docs:/" + (n.parent == null ? "" : n.parent.namePath()));
            d.addProperty("editor", nameOf(n.editorId));
            d.addProperty("access", store.perm(u, n));
            d.addProperty("sharer", nameOf(n.lib.ownerId));
            docs.add(d);
            JsonObject h = new JsonObject();
            JsonArray names = new JsonArray();
            int at = key.isEmpty() ? -1 : base.toLowerCase(Locale.ROOT).indexOf(key);
            if (at >= 0) names.add(base.substring(0, at) + pre + base.substring(at, at + key.length()) + post + base.substring(at + key.length()));
            h.add("basename", names);
            h.add("content", new JsonArray());
            highlighting.add(n.docid(), h);
        }
        JsonObject resp = new JsonObject();
        resp.addProperty("next", String.valueOf(start + docs.size()));
        resp.addProperty("hits", hits.size());
        resp.add("docs", docs);
        JsonObject o = new JsonObject();
        o.add("response", resp);
        o.add("highlighting", highlighting);
        return ok(o);
    }

    private void collect(User u, Node n, String key, List<Node> hits, Node root) {
        if ((store.perm(u, n) & Store.DISPLAY) == 0) return;
        if (n != root && !key.isEmpty() && n.name.toLowerCase(Locale.ROOT).contains(key) && !hits.contains(n)) hits.add(n);
        for (Node c : n.children.values()) collect(u, c, key, hits, root);
    }

    // ================================================================== helpers

    /** The scheme://host:port that handed-out URLs use: the request's, or reqhost/usehttps when sent. */
    private static String base(Request r, JsonObject b) {
        boolean https = b.has("usehttps") ? bool(b, "usehttps", r.tls) : r.tls;
        String host = s(b, "reqhost");
        if (host == null || host.isEmpty()) host = r.host();
        if (host.matches("[^\\[\\]:]+:\\d+")) host = host.substring(0, host.lastIndexOf(':'));
        return (https ? "https" : "http") + "://" + host + ":" + r.localPort;
    }

    private static Response ok(JsonObject o) {
        return Response.json(o.toString());
    }

    private static Response result(int result) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        return ok(o);
    }

    private static String s(JsonObject b, String k) {
        JsonElement e = b.get(k);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static long l(JsonObject b, String k, long def) {
        String v = s(b, k);
        if (v == null || v.trim().isEmpty()) return def;
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(v.trim());
            } catch (NumberFormatException e2) {
                throw new ApiError(400002, "The parameter " + k + " is not a number.", v);
            }
        }
    }

    private static boolean bool(JsonObject b, String k, boolean def) {
        String v = s(b, k);
        return v == null ? def : "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    private static JsonArray array(JsonObject b, String k) {
        JsonElement e = b.get(k);
        if (e == null || e.isJsonNull()) return new JsonArray();
        if (e.isJsonArray()) return e.getAsJsonArray();
        try {
            JsonElement parsed = JsonParser.parseString(e.getAsString());
            if (parsed.isJsonArray()) return parsed.getAsJsonArray();
        } catch (RuntimeException ignored) {
        }
        throw new ApiError(400002, "The parameter " + k + " is not a list.");
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (Exception e) {
            return s;
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
    }

    static String contentType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".mp4")) return "video/mp4";
        if (lower.endsWith(".mp3")) return "audio/mpeg";
        if (lower.endsWith(".txt")) return "text/plain; charset=utf-8";
        String guess = URLConnection.guessContentTypeFromName(lower);
        return guess == null ? "application/octet-stream" : guess;
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : java.security.MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(java.util.Arrays.hashCode(data));
        }
    }

    /** A JPEG of the image scaled to fit width x height; 403047 when the bytes are no image. */
    private static byte[] thumbnail(byte[] data, int width, int height) {
        try {
            BufferedImage src = ImageIO.read(new ByteArrayInputStream(data));
            if (src == null) throw new ApiError(403047, "The file is not an image.");
            int w = width > 0 ? width : 128, h = height > 0 ? height : 128;
            double scale = Math.min(1.0, Math.min((double) w / src.getWidth(), (double) h / src.getHeight()));
            int tw = Math.max(1, (int) Math.round(src.getWidth() * scale)), th = Math.max(1, (int) Math.round(src.getHeight() * scale));
            BufferedImage dst = new BufferedImage(tw, th, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = dst.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, tw, th);
            g.drawImage(src, 0, 0, tw, th, null);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(dst, "jpg", out);
            return out.toByteArray();
        } catch (ApiError e) {
            throw e;
        } catch (Throwable t) {
            throw new ApiError(403047, "The thumbnail cannot be made.", String.valueOf(t));
        }
    }

    /** A plain grey JPEG, the still of a video (the stand-in decodes no video). */
    static byte[] blank(int w, int h) {
        try {
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.GRAY);
            g.fillRect(0, 0, w, h);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "jpg", out);
            return out.toByteArray();
        } catch (Throwable t) {
            throw new ApiError(403047, "The thumbnail cannot be made.", String.valueOf(t));
        }
    }
}
