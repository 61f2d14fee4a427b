// Part of the stand-in for the document server that the app talks to (stubs/docserver): DocServer.java.
package docserver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A stand-in for the document server that both client libraries call. It cannot be had here, so
 * this small working replacement answers the same REST calls
 * ({@code http(s)://host:port/v1/<api>?method=<m>&userid=..&tokenid=..} with JSON bodies), hands
 * out and serves the object-storage style upload and download URLs, and serves the thumbnail,
 * preview and link pages that the app opens. Every answer is computed from the state in
 * {@link Store}: accounts, tokens, libraries, folders, files, permissions, links, messages ...
 *
 * <p>It listens on the two ports that the app keeps ("eacp" and "efast"; one port may serve both),
 * on loopback, and each port takes plain HTTP and HTTPS alike (the first byte tells a TLS hello), since
 * the clients pick https unless the ports are exactly 9998 and 9123. For HTTPS the clients must
 * trust the stand-in's certificate: {@link #trustForHttps()}.
 *
 * <p>Sign-in is a stand-in: passwords arrive RSA-encrypted under a key whose private half nobody
 * has, so any password is taken for a configured account, and unknown accounts are refused.
 *
 * <p>Standalone: {@code java docserver.DocServer [eacpPort [efastPort]] [version]}.
 */
public final class DocServer {

    /** What the server's configuration says; tests may change it while the server runs. */
    public static final class Settings {
        public volatile String serverVersion = "6.0.0";
        public volatile boolean https = false;
        public volatile boolean enableDocComment = true;
        public volatile boolean enableSecretMode = false;
        /** Third-party sign-in: null means none is configured. */
        public volatile String thirdAuthId = null;
        public volatile String thirdAuthAppKey = "";
        public volatile boolean hideThirdLogin = false;
        public volatile boolean oauthEnabled = false;
        public volatile boolean userInnerLink = true, groupInnerLink = true, userOutLink = true, groupOutLink = true;
        public volatile String agreementText = "Terms of use of the document server stand-in.";
        public volatile boolean autoPopUserAgreement = false;
        public volatile int partMinSize = 4 * 1024 * 1024;
        public volatile boolean linkAccessPassword = false, linkLimitExpireDays = false, linkLimitAccessTimes = false;
        public volatile int linkAllowExpireDays = 30, linkAllowPerm = 7, linkDefaultPerm = 3, linkAllowAccessTimes = 100;
        public volatile boolean innerAllowOwner = true, innerDefaultOwner = false, innerLimitExpireDays = false;
        public volatile int innerAllowPerm = Store.ALL, innerDefaultPerm = 7, innerAllowExpireDays = 30;
    }

    final Store store = new Store();
    final Settings settings = new Settings();
    final Api api = new Api(this);
    volatile boolean log;
    private final List<ServerSocket> listeners = new ArrayList<>();
    private final Set<Socket> open = Collections.newSetFromMap(new ConcurrentHashMap<Socket, Boolean>());
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "docserver");
        t.setDaemon(true);
        return t;
    });
    private volatile boolean running = true;

    private DocServer(String version) {
        settings.serverVersion = version;
        System.setProperty("java.awt.headless", "true");
        Seed.defaults(store);
    }

    /** Starts on one loopback port (0: a free one) serving both the eacp and the efast calls. */
    public static DocServer start(int port, String version) throws IOException {
        return start(port, -1, version);
    }

    /** Starts on two loopback ports (0: a free one; -1 for efast: the eacp port serves both). */
    public static DocServer start(int eacpPort, int efastPort, String version) throws IOException {
        DocServer s = new DocServer(version);
        s.listen(eacpPort);
        if (efastPort >= 0) s.listen(efastPort);
        return s;
    }

    private void listen(int port) throws IOException {
        ServerSocket ss = new ServerSocket();
        ss.setReuseAddress(true);
        ss.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        listeners.add(ss);
        Thread t = new Thread(() -> acceptLoop(ss), "docserver-accept-" + ss.getLocalPort());
        t.setDaemon(true);
        t.start();
    }

    /** The eacp port (also the only port when started with one). */
    public int port() {
        return listeners.get(0).getLocalPort();
    }

    public int eacpPort() {
        return port();
    }

    public int efastPort() {
        return listeners.get(listeners.size() - 1).getLocalPort();
    }

    /** The address to put in the app's server setting: the loopback address. */
    public String host() {
        return InetAddress.getLoopbackAddress().getHostAddress();
    }

    public Settings settings() {
        return settings;
    }

    public void setServerVersion(String version) {
        settings.serverVersion = version;
    }

    public void setLogging(boolean on) {
        log = on;
    }

    public void stop() {
        running = false;
        for (ServerSocket ss : listeners) {
            try {
                ss.close();
            } catch (IOException ignored) {
            }
        }
        for (Socket s : open) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        pool.shutdownNow();
    }

    /** A trust store (JKS, password "changeit") holding the certificate the HTTPS side uses. */
    public static File trustStore() throws Exception {
        return Tls.trustStore();
    }

    /** Makes this process's TLS clients trust the stand-in (sets the javax.net.ssl.trustStore properties). */
    public static void trustForHttps() throws Exception {
        System.setProperty("javax.net.ssl.trustStore", Tls.trustStore().getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStoreType", "JKS");
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
    }

    // ------------------------------------------------------------------ state, for tests

    /** Adds an account (with its personal library); returns its user id. */
    public String addUser(String account, String name) {
        synchronized (store) {
            return store.addUser(account, name, account + "@example.com").id;
        }
    }

    public String userId(String account) {
        synchronized (store) {
            Store.User u = store.userByAccount(account);
            return u == null ? null : u.id;
        }
    }

    public String addDepartment(String name, String parentDeptId) {
        synchronized (store) {
            return store.addDept(name, parentDeptId).id;
        }
    }

    public String departmentId(String name) {
        synchronized (store) {
            for (Store.Dept d : store.depts.values()) if (d.name.equals(name)) return d.id;
            return null;
        }
    }

    public void addToDepartment(String account, String deptId) {
        synchronized (store) {
            store.userByAccount(account).deps.add(deptId);
        }
    }

    public void setDisabled(String account, boolean disabled) {
        synchronized (store) {
            store.userByAccount(account).disabled = disabled;
        }
    }

    public void setMustChangePassword(String account, boolean must) {
        synchronized (store) {
            store.userByAccount(account).mustChangePassword = must;
        }
    }

    public void setSecurityKey(String account, String key) {
        synchronized (store) {
            store.userByAccount(account).securityKey = key;
        }
    }

    /** A one-time ticket that auth1 getbyticket (or getbythirdparty) turns into a token. */
    public String issueTicket(String account) {
        synchronized (store) {
            return store.issueTicket(account, "");
        }
    }

    /** Signs the account in as the app would; returns {userid, tokenid}. */
    public String[] signIn(String account) {
        synchronized (store) {
            Store.User u = store.userByAccount(account);
            return new String[]{u.id, store.login(u).id};
        }
    }

    /** The docid of the account's personal library. */
    public String userDocId(String account) {
        synchronized (store) {
            return store.userLibrary(store.userByAccount(account).id).root.docid();
        }
    }

    /** Adds a group library (doctype groupdoc) created by owner; returns its docid. */
    public String createGroup(String name, String ownerAccount, String... memberAccounts) {
        return createLibrary("groupdoc", name, ownerAccount, memberAccounts);
    }

    /** Adds a library of the given doctype (groupdoc, customdoc, archivedoc); returns its docid. */
    public String createLibrary(String doctype, String name, String ownerAccount, String... memberAccounts) {
        synchronized (store) {
            Store.User owner = store.userByAccount(ownerAccount);
            Store.Library lib = store.newLibrary(doctype, owner.id, name);
            lib.members.add(owner.id);
            for (String m : memberAccounts) lib.members.add(store.userByAccount(m).id);
            return lib.root.docid();
        }
    }

    /** Makes the folders of a path under a docid (a library or folder); returns the last one's docid. */
    public String mkdirs(String parentDocid, String path, String account) {
        synchronized (store) {
            Store.User u = store.userByAccount(account);
            Store.Node n = store.dirNode(parentDocid);
            for (String part : path.split("/")) {
                if (part.isEmpty()) continue;
                Store.Node c = store.child(n, part);
                n = c != null ? c : store.newNode(n, n.lib, part, true, u.id);
            }
            return n.docid();
        }
    }

    /** Stores a file (a new version if it exists) under a folder docid; returns its docid. */
    public String putFile(String parentDocid, String name, byte[] data, String account) {
        synchronized (store) {
            Store.User u = store.userByAccount(account);
            Store.Node dir = store.dirNode(parentDocid);
            Store.Node n = store.child(dir, name);
            if (n == null) n = store.newNode(dir, dir.lib, name, false, u.id);
            store.addVersion(n, data, 0, u.id);
            return n.docid();
        }
    }

    /** The docid of a name path ("Library/folder/file") as the account sees it, or null. */
    public String docid(String account, String namePath) {
        synchronized (store) {
            Store.Node n = store.byNamePath(store.userByAccount(account), namePath);
            return n == null ? null : n.docid();
        }
    }

    public boolean exists(String docid) {
        synchronized (store) {
            try {
                store.node(docid);
                return true;
            } catch (Store.ApiError e) {
                return false;
            }
        }
    }

    /** The bytes of a file's newest version, or null. */
    public byte[] read(String docid) {
        synchronized (store) {
            Store.Node n = store.node(docid);
            return n.dir ? null : n.latest().data.clone();
        }
    }

    public int versions(String docid) {
        synchronized (store) {
            return store.node(docid).versions.size();
        }
    }

    public String name(String docid) {
        synchronized (store) {
            return store.node(docid).name;
        }
    }

    /** Names of the children of a folder, in creation order. */
    public List<String> list(String docid) {
        synchronized (store) {
            List<String> out = new ArrayList<>();
            for (Store.Node c : store.dirNode(docid).children.values()) out.add(c.name);
            return out;
        }
    }

    /** Shares a node with an account (permission bits 1 show .. 64 copy), as its library owner. */
    public void share(String docid, String toAccount, int permValue) {
        synchronized (store) {
            Store.Node n = store.node(docid);
            List<Store.Perm> keep = new ArrayList<>();
            for (Store.Perm p : store.perms) if (p.nodeId.equals(n.id)) keep.add(p);
            Store.Perm p = new Store.Perm();
            p.accessorId = store.userByAccount(toAccount).id;
            p.accessorType = "user";
            p.allowed = true;
            p.value = permValue;
            keep.add(p);
            store.setPerms(store.user(n.lib.ownerId), n, keep);
        }
    }

    public void lock(String docid, String account) {
        synchronized (store) {
            store.locks.put(store.node(docid).id, store.userByAccount(account).id);
        }
    }

    public void unlock(String docid) {
        synchronized (store) {
            store.locks.remove(store.node(docid).id);
        }
    }

    /** Sets the quota of the library that holds docid. */
    public void setQuota(String docid, long bytes) {
        synchronized (store) {
            store.node(docid).lib.quota = bytes;
        }
    }

    public List<Store.Mail> sentMails() {
        synchronized (store) {
            return new ArrayList<>(store.mails);
        }
    }

    public int unreadMessages(String account) {
        synchronized (store) {
            String id = store.userByAccount(account).id;
            int n = 0;
            for (Store.Msg m : store.messages) if (m.to.equals(id) && !m.isread) n++;
            return n;
        }
    }

    public boolean isFavorite(String account, String docid) {
        synchronized (store) {
            Set<String> f = store.favorites.get(store.userByAccount(account).id);
            return f != null && f.contains(store.node(docid).id);
        }
    }

    /** The external link of a node as {path, access code}, or null when it has none. */
    public String[] link(String docid) {
        synchronized (store) {
            Store.Link l = store.linkOf(store.node(docid));
            return l == null ? null : new String[]{"/link/" + l.key, l.password};
        }
    }

    /** The texts of a file's comments, oldest first. */
    public List<String> comments(String docid) {
        synchronized (store) {
            String id = store.node(docid).id;
            List<String> out = new ArrayList<>();
            for (Store.Comment c : store.comments) if (c.nodeId.equals(id)) out.add(c.comment);
            return out;
        }
    }

    // ------------------------------------------------------------------ HTTP

    /** One parsed request. */
    static final class Request {
        String method, path;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] body = new byte[0];
        boolean tls;
        int localPort;

        String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        /** The host the client used to reach us (without the port). */
        String host() {
            String h = header("host");
            if (h == null || h.isEmpty()) return InetAddress.getLoopbackAddress().getHostAddress();
            if (h.startsWith("[")) return h.substring(0, h.indexOf(']') + 1);
            int colon = h.lastIndexOf(':');
            return colon > 0 ? h.substring(0, colon) : h;
        }
    }

    /** One answer; header names are written exactly as given. */
    static final class Response {
        int status = 200;
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] body = new byte[0];

        static Response of(int status, String contentType, byte[] body) {
            Response r = new Response();
            r.status = status;
            r.headers.put("Content-Type", contentType);
            r.body = body;
            return r;
        }

        static Response json(String text) {
            return of(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Response html(int status, String html) {
            return of(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    private void acceptLoop(ServerSocket ss) {
        while (running) {
            try {
                Socket s = ss.accept();
                open.add(s);
                pool.execute(() -> serve(s, ss.getLocalPort()));
            } catch (IOException e) {
                if (!running || ss.isClosed()) return;
            }
        }
    }

    private void serve(Socket raw, int port) {
        try {
            raw.setSoTimeout(120000);
            InputStream rawIn = raw.getInputStream();
            int first = rawIn.read();
            if (first < 0) return;
            boolean tls = first == 0x16;
            InputStream in;
            OutputStream out;
            if (tls) {
                Tls.Channel channel = new Tls.Channel(rawIn, raw.getOutputStream(), (byte) first);
                in = new BufferedInputStream(channel.in);
                out = new BufferedOutputStream(channel.out, 16384);
            } else {
                in = new BufferedInputStream(new SequenceInputStream(new ByteArrayInputStream(new byte[]{(byte) first}), rawIn));
                out = new BufferedOutputStream(raw.getOutputStream());
            }
            while (running) {
                Request req = readRequest(in, out);
                if (req == null) break;
                req.tls = tls;
                req.localPort = port;
                Response resp = dispatch(req);
                boolean close = "close".equalsIgnoreCase(req.header("connection"));
                write(out, req, resp, close);
                if (close) break;
            }
        } catch (SocketException | java.net.SocketTimeoutException | javax.net.ssl.SSLException e) {
            // the client went away
        } catch (Exception e) {
            if (log) e.printStackTrace();
        } finally {
            try {
                raw.close();
            } catch (IOException ignored) {
            }
            open.remove(raw);
        }
    }

    private Response dispatch(Request req) {
        Response resp;
        try {
            resp = api.handle(req);
        } catch (Store.ApiError e) {
            resp = Api.error(e);
        } catch (RuntimeException e) {
            if (log) e.printStackTrace();
            resp = Api.error(new Store.ApiError(500000, "Internal error of the stand-in.", String.valueOf(e)));
        }
        if (log) {
            System.err.println("docserver: " + req.method + " " + req.path + (req.query.isEmpty() ? "" : " " + req.query.get("method"))
                    + " -> " + resp.status + (resp.status >= 400 ? " " + new String(resp.body, StandardCharsets.UTF_8) : ""));
        }
        return resp;
    }

    private static Request readRequest(InputStream in, OutputStream out) throws IOException {
        String line = readLine(in);
        while (line != null && line.isEmpty()) line = readLine(in);
        if (line == null) return null;
        String[] parts = line.split(" ");
        if (parts.length < 2) throw new IOException("bad request line " + line);
        Request req = new Request();
        req.method = parts[0].toUpperCase(Locale.ROOT);
        String target = parts[1];
        int q = target.indexOf('?');
        req.path = decode(q < 0 ? target : target.substring(0, q));
        if (q >= 0) {
            for (String kv : target.substring(q + 1).split("&")) {
                if (kv.isEmpty()) continue;
                int eq = kv.indexOf('=');
                req.query.put(decode(eq < 0 ? kv : kv.substring(0, eq)), eq < 0 ? "" : decode(kv.substring(eq + 1)));
            }
        }
        for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
            int colon = h.indexOf(':');
            if (colon > 0) req.headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
        }
        if ("100-continue".equalsIgnoreCase(req.header("expect"))) {
            out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(req.header("transfer-encoding"))) {
            for (; ; ) {
                String size = readLine(in);
                if (size == null) break;
                int n = Integer.parseInt(size.split(";")[0].trim(), 16);
                if (n == 0) {
                    for (String t = readLine(in); t != null && !t.isEmpty(); t = readLine(in)) {
                    }
                    break;
                }
                copy(in, body, n);
                readLine(in);
            }
        } else if (req.header("content-length") != null) {
            copy(in, body, Long.parseLong(req.header("content-length")));
        }
        req.body = body.toByteArray();
        return req;
    }

    private static void copy(InputStream in, OutputStream out, long n) throws IOException {
        byte[] buf = new byte[8192];
        while (n > 0) {
            int r = in.read(buf, 0, (int) Math.min(buf.length, n));
            if (r < 0) throw new IOException("body cut short");
            out.write(buf, 0, r);
            n -= r;
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') line.write(c);
        if (c < 0 && line.size() == 0) return null;
        String s = new String(line.toByteArray(), StandardCharsets.UTF_8);
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void write(OutputStream out, Request req, Response resp, boolean close) throws IOException {
        StringBuilder head = new StringBuilder();
        head.append("HTTP/1.1 ").append(resp.status).append(' ').append(reason(resp.status)).append("\r\n");
        for (Map.Entry<String, String> h : resp.headers.entrySet()) {
            head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
        }
        head.append("Content-Length: ").append(resp.body.length).append("\r\n");
        head.append("Connection: ").append(close ? "close" : "keep-alive").append("\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.UTF_8));
        if (!"HEAD".equals(req.method)) out.write(resp.body);
        out.flush();
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 206: return "Partial Content";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 416: return "Range Not Satisfiable";
            default: return status >= 500 ? "Server Error" : "Status";
        }
    }

    // ------------------------------------------------------------------ standalone

    /**
     * {@code java docserver.DocServer [eacpPort [efastPort]] [version]}: defaults 9998, 9123 and
     * 6.0.0 (with 9998 and 9123 the app speaks plain HTTP). One port serves both kinds of call.
     */
    public static void main(String[] args) throws Exception {
        List<Integer> ports = new ArrayList<>();
        String version = "6.0.0";
        for (String a : args) {
            if (a.matches("\\d+")) ports.add(Integer.parseInt(a));
            else version = a;
        }
        int eacp = ports.isEmpty() ? 9998 : ports.get(0);
        int efast = ports.size() > 1 ? ports.get(1) : ports.isEmpty() ? 9123 : -1;
        DocServer s = start(eacp, efast, version);
        s.setLogging(true);
        System.out.println("Document server stand-in " + version + " on " + s.host() + ", eacp port " + s.eacpPort()
                + ", efast port " + s.efastPort() + " (http and https). Accounts: " + Seed.ACCOUNTS + " (any password).");
        Thread.currentThread().join();
    }
}
