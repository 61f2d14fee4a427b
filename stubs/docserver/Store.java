// Part of the stand-in for the document server that the app talks to (stubs/docserver): Store.java.
package docserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * State of the document-server stand-in: accounts, tokens, departments, document libraries with
 * their folders and files (bytes and versions), permissions, owners, links, favourites, locks,
 * messages, comments, kept mail and pending uploads. Every rule that the answers follow lives here;
 * Api only turns requests and answers into JSON. Callers hold the Store's monitor.
 * Times are microseconds, as the clients expect.
 */
final class Store {

    static final int DISPLAY = 1, PREVIEW = 2, DOWNLOAD = 4, CREATE = 8, MODIFY = 16, DELETE = 32, COPY = 64, ALL = 127;

    /** An answer the clients parse as an error: errcode, errmsg and causemsg. */
    static final class ApiError extends RuntimeException {
        final int code;
        final String cause;

        ApiError(int code, String msg, String cause) {
            super(msg);
            this.code = code;
            this.cause = cause == null ? "" : cause;
        }

        ApiError(int code, String msg) {
            this(code, msg, "");
        }
    }

    static final class User {
        String id, account, name, mail;
        int csflevel = 5, usertype = 1;
        boolean agreed, disabled, mustChangePassword;
        String securityKey = "";
        final List<String> deps = new ArrayList<>();
    }

    static final class Dept {
        String id, name, parentId;
    }

    static final class Token {
        String id, userId;
        long expiresAtMs;
    }

    static final class Library {
        String doctype, ownerId;
        final Set<String> members = new LinkedHashSet<>();
        long quota;
        Node root;
    }

    static final class Version {
        String rev, editorId;
        byte[] data;
        long modified, clientMtime;
    }

    static final class Node {
        String id, name, creatorId, editorId, dirRev;
        boolean dir;
        Node parent;
        Library lib;
        long created, modified, clientMtime;
        final Map<String, Node> children = new LinkedHashMap<>();
        final List<Version> versions = new ArrayList<>();
        final Set<String> owners = new LinkedHashSet<>();

        String docid() {
            return parent == null ? "gns://" + id : parent.docid() + "/" + id;
        }

        String namePath() {
            return parent == null ? name : parent.namePath() + "/" + name;
        }

        Version latest() {
            return versions.isEmpty() ? null : versions.get(versions.size() - 1);
        }

        long size() {
            return dir ? -1 : latest().data.length;
        }

        String rev() {
            return dir ? dirRev : latest().rev;
        }

        boolean isUnder(Node other) {
            for (Node n = this; n != null; n = n.parent) {
                if (n == other) return true;
            }
            return false;
        }
    }

    static final class Perm {
        int id;
        String nodeId, accessorId, accessorType;
        boolean allowed;
        int value;
        long endtime = -1;
    }

    static final class Link {
        String key, nodeId, password = "";
        long endtime;
        int perm, limittimes = -1, accessed;
    }

    static final class Msg {
        String id, to, sender, senderName, gns, url, accessorname, accessortype;
        int type, allowvalue, denyvalue, csf = 5;
        boolean isdir, isread;
        long time, end = -1;
    }

    static final class Comment {
        long id, time;
        String nodeId, commentatorId, commentator, comment, answerto;
    }

    /** A message the server was asked to send; kept, never sent. */
    public static final class Mail {
        public final String fromUserId, subject, content;
        public final List<String> to;
        public final long time;

        Mail(String fromUserId, List<String> to, String subject, String content) {
            this.fromUserId = fromUserId;
            this.to = to;
            this.subject = subject;
            this.content = content;
            this.time = now();
        }
    }

    /** An upload between its begin and its end: the target, and the bytes received so far. */
    static final class Upload {
        String key, userId, parentId, name, nodeId, rev;
        long length, clientMtime;
        boolean replace;
        byte[] data;
        final Map<Integer, byte[]> parts = new HashMap<>();
        long touched;
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Dept> depts = new LinkedHashMap<>();
    final Map<String, Token> tokens = new HashMap<>();
    final List<Library> libraries = new ArrayList<>();
    final Map<String, Node> nodes = new HashMap<>();
    final List<Perm> perms = new ArrayList<>();
    final Map<String, Link> links = new LinkedHashMap<>();
    final Map<String, Set<String>> favorites = new HashMap<>();
    final Map<String, String> locks = new HashMap<>();
    final List<Msg> messages = new ArrayList<>();
    final List<Comment> comments = new ArrayList<>();
    final List<Mail> mails = new ArrayList<>();
    final Map<String, Upload> uploads = new HashMap<>();
    final Map<String, String[]> tickets = new HashMap<>();
    /** Download and preview URLs handed out: key to {node id, rev}. */
    final Map<String, String[]> grants = new HashMap<>();
    int nextPermId = 1;
    long nextCommentId = 1;
    long defaultQuota = 5L * 1024 * 1024 * 1024;
    long tokenSeconds = 3600;

    static long now() {
        return System.currentTimeMillis() * 1000L;
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
    }

    // ---------------------------------------------------------------- accounts and tokens

    User addUser(String account, String name, String mail) {
        if (userByAccount(account) != null) throw new IllegalArgumentException("account exists: " + account);
        User u = new User();
        u.id = UUID.randomUUID().toString();
        u.account = account;
        u.name = name;
        u.mail = mail;
        users.put(u.id, u);
        Library lib = newLibrary("userdoc", u.id, name);
        lib.members.add(u.id);
        return u;
    }

    User userByAccount(String account) {
        for (User u : users.values()) {
            if (u.account.equalsIgnoreCase(account == null ? "" : account.trim())) return u;
        }
        return null;
    }

    User user(String id) {
        User u = users.get(id);
        if (u == null) throw new ApiError(404001, "The user does not exist.", "user " + id);
        return u;
    }

    Token login(User u) {
        if (u.disabled) throw new ApiError(401004, "The user has been disabled.");
        Token t = new Token();
        t.id = UUID.randomUUID().toString();
        t.userId = u.id;
        t.expiresAtMs = System.currentTimeMillis() + tokenSeconds * 1000L;
        tokens.put(t.id, t);
        return t;
    }

    /** The user that a userid and tokenid pair names, or 401001 when it names none. */
    User authenticate(String userId, String tokenId) {
        Token t = tokenId == null ? null : tokens.get(tokenId);
        if (t == null || !t.userId.equals(userId)) {
            throw new ApiError(401001, "Invalid token.", "The token does not exist or does not belong to the user.");
        }
        if (t.expiresAtMs < System.currentTimeMillis()) {
            tokens.remove(t.id);
            throw new ApiError(401001, "Invalid token.", "The token has expired.");
        }
        return user(t.userId);
    }

    String issueTicket(String account, String service) {
        User u = userByAccount(account);
        if (u == null) throw new IllegalArgumentException("unknown account " + account);
        String ticket = newId();
        tickets.put(ticket, new String[]{u.id, service == null ? "" : service});
        return ticket;
    }

    User redeemTicket(String ticket) {
        String[] entry = ticket == null ? null : tickets.remove(ticket);
        if (entry == null) throw new ApiError(401003, "Invalid ticket.");
        return user(entry[0]);
    }

    // ---------------------------------------------------------------- departments

    Dept addDept(String name, String parentId) {
        Dept d = new Dept();
        d.id = UUID.randomUUID().toString();
        d.name = name;
        d.parentId = parentId;
        depts.put(d.id, d);
        return d;
    }

    /** The user's departments and every department above them. */
    Set<String> deptChain(User u) {
        Set<String> out = new LinkedHashSet<>();
        for (String id : u.deps) {
            for (Dept d = depts.get(id); d != null && out.add(d.id); d = depts.get(d.parentId)) {
            }
        }
        return out;
    }

    List<User> usersIn(String deptId, boolean deep) {
        List<User> out = new ArrayList<>();
        for (User u : users.values()) {
            if (deep ? deptChain(u).contains(deptId) : u.deps.contains(deptId)) out.add(u);
        }
        return out;
    }

    // ---------------------------------------------------------------- libraries and nodes

    Library newLibrary(String doctype, String ownerId, String name) {
        Library lib = new Library();
        lib.doctype = doctype;
        lib.ownerId = ownerId;
        lib.quota = defaultQuota;
        lib.root = newNode(null, lib, name, true, ownerId);
        libraries.add(lib);
        return lib;
    }

    Library userLibrary(String userId) {
        for (Library l : libraries) {
            if ("userdoc".equals(l.doctype) && l.ownerId.equals(userId)) return l;
        }
        throw new ApiError(404006, "The library does not exist.");
    }

    Node newNode(Node parent, Library lib, String name, boolean dir, String userId) {
        return newNode(parent, lib, name, dir, userId, newId());
    }

    Node newNode(Node parent, Library lib, String name, boolean dir, String userId, String id) {
        Node n = new Node();
        n.id = id;
        n.name = name;
        n.dir = dir;
        n.parent = parent;
        n.lib = lib;
        n.creatorId = n.editorId = userId;
        n.created = n.modified = n.clientMtime = now();
        n.dirRev = newId();
        if (parent != null) {
            parent.children.put(n.id, n);
            touch(parent, userId);
        }
        nodes.put(n.id, n);
        return n;
    }

    void addVersion(Node n, byte[] data, long clientMtime, String userId) {
        Version v = new Version();
        v.rev = newId();
        v.data = data;
        v.editorId = userId;
        v.modified = now();
        v.clientMtime = clientMtime > 0 ? clientMtime : v.modified;
        n.versions.add(v);
        n.modified = v.modified;
        n.clientMtime = v.clientMtime;
        n.editorId = userId;
        if (n.parent != null) touch(n.parent, userId);
    }

    private void touch(Node dir, String userId) {
        dir.modified = now();
        dir.editorId = userId;
    }

    /** The node a docid names, or 404006. A docid from before a move names nothing. */
    Node node(String docid) {
        if (docid == null || docid.isEmpty()) throw new ApiError(404006, "The file or folder does not exist.", "docid missing");
        Node n = nodes.get(docid.substring(docid.lastIndexOf('/') + 1).toUpperCase(Locale.ROOT));
        if (n == null || !n.docid().equalsIgnoreCase(docid)) {
            throw new ApiError(404006, "The file or folder does not exist.", docid);
        }
        return n;
    }

    Node dirNode(String docid) {
        Node n = node(docid);
        if (!n.dir) throw new ApiError(404006, "The folder does not exist.", docid);
        return n;
    }

    Node child(Node dir, String name) {
        for (Node c : dir.children.values()) {
            if (c.name.equalsIgnoreCase(name)) return c;
        }
        return null;
    }

    /** A name path "library/folder/file" as the user sees it, or null. */
    Node byNamePath(User u, String path) {
        String[] parts = path.replace('\\', '/').replaceAll("^/+|/+$", "").split("/");
        for (Library lib : libraries) {
            if (!lib.root.name.equalsIgnoreCase(parts[0])) continue;
            Node n = lib.root;
            for (int i = 1; i < parts.length && n != null; i++) n = child(n, parts[i]);
            if (n != null && (perm(u, n) & DISPLAY) != 0) return n;
        }
        return null;
    }

    long used(Library lib) {
        long sum = 0;
        for (Node n : nodes.values()) {
            if (n.lib == lib && !n.dir) sum += n.size();
        }
        return sum;
    }

    void checkQuota(Library lib, long more) {
        if (used(lib) + more > lib.quota) {
            throw new ApiError(403001, "The quota is insufficient.", "quota " + lib.quota + " used " + used(lib));
        }
    }

    // ---------------------------------------------------------------- permissions

    boolean isOwner(User u, Node n) {
        if (u.id.equals(n.lib.ownerId)) return true;
        for (Node a = n; a != null; a = a.parent) {
            if (a.owners.contains(u.id)) return true;
        }
        return false;
    }

    /** The permission bits (1 show .. 64 copy) the user holds on the node. */
    int perm(User u, Node n) {
        if (isOwner(u, n) || n.lib.members.contains(u.id)) return ALL;
        Set<String> chain = deptChain(u);
        int allow = 0, deny = 0;
        long now = now();
        for (Perm p : perms) {
            if (p.endtime > 0 && p.endtime < now) continue;
            Node on = nodes.get(p.nodeId);
            if (on == null || !n.isUnder(on)) continue;
            boolean mine = "user".equals(p.accessorType) ? u.id.equals(p.accessorId) : chain.contains(p.accessorId);
            if (!mine) continue;
            if (p.allowed) allow |= p.value;
            else deny |= p.value;
        }
        return allow & ~deny;
    }

    void require(User u, Node n, int bits) {
        if ((perm(u, n) & bits) == 0) {
            throw new ApiError(403002, "No permission to perform this operation.", n.docid());
        }
    }

    void requireOwner(User u, Node n, int code) {
        if (!isOwner(u, n)) throw new ApiError(code, "You are not an owner of this file or folder.", n.docid());
    }

    /** The attribute bits of a listing: allow or refuse per permission, 2 locked, 1 << 28 owner. */
    int attr(User u, Node n) {
        int p = perm(u, n), a = 0;
        for (int k = 0; k < 7; k++) a |= ((p >> k) & 1) != 0 ? 1 << (2 * k + 2) : 1 << (2 * k + 3);
        if (isOwner(u, n)) a |= 1 << 28;
        if (lockerOf(n, u) != null) a |= 2;
        return a;
    }

    String doctypeFor(User u, Node n) {
        return n.lib.members.contains(u.id) || u.id.equals(n.lib.ownerId) ? n.lib.doctype : "sharedoc";
    }

    /** The nodes of other people's libraries shared to the user, topmost first. */
    List<Node> sharedTo(User u) {
        List<Node> out = new ArrayList<>();
        Set<String> chain = deptChain(u);
        for (Perm p : perms) {
            Node n = nodes.get(p.nodeId);
            if (n == null || !p.allowed || out.contains(n) || n.lib.members.contains(u.id) || u.id.equals(n.lib.ownerId)) continue;
            boolean mine = "user".equals(p.accessorType) ? u.id.equals(p.accessorId) : chain.contains(p.accessorId);
            if (mine && (perm(u, n) & DISPLAY) != 0) out.add(n);
        }
        for (Node n : nodes.values()) {
            if (n.owners.contains(u.id) && !out.contains(n) && !n.lib.members.contains(u.id)) out.add(n);
        }
        List<Node> top = new ArrayList<>();
        for (Node n : out) {
            boolean covered = false;
            for (Node other : out) covered |= other != n && n.isUnder(other);
            if (!covered) top.add(n);
        }
        return top;
    }

    // ---------------------------------------------------------------- locks

    /** The user holding a lock on the node or below it, when that is not the asking user. */
    User lockerOf(Node n, User asking) {
        for (Map.Entry<String, String> e : locks.entrySet()) {
            Node locked = nodes.get(e.getKey());
            if (locked != null && locked.isUnder(n) && !e.getValue().equals(asking.id)) return users.get(e.getValue());
        }
        return null;
    }

    void checkLock(Node n, User u) {
        User locker = lockerOf(n, u);
        if (locker != null) {
            throw new ApiError(403031, "The file is locked.",
                    "The file is locked by:" + locker.name + " \u9519\u8bef\u63d0\u4f9b\u8005:document server stand-in");
        }
    }

    // ---------------------------------------------------------------- names

    static void checkName(String name) {
        if (name == null || name.trim().isEmpty() || name.length() > 255 || name.matches(".*[\\\\/:*?\"<>|].*")
                || name.endsWith(".") || name.endsWith(" ")) {
            throw new ApiError(400012, "The name is invalid.", String.valueOf(name));
        }
    }

    /** "a.txt" gives "a(1).txt", "a(2).txt" ... until no sibling has the name. */
    String freeName(Node dir, String name, boolean isDir) {
        if (child(dir, name) == null) return name;
        int dot = isDir ? -1 : name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name, ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; ; i++) {
            String candidate = base + "(" + i + ")" + ext;
            if (child(dir, candidate) == null) return candidate;
        }
    }

    /**
     * Applies the same-name rule for putting an item called name of kind isDir into dir:
     * ondup 1 refuses (403039 same kind, 403041 other kind, 403040 same kind without edit rights),
     * 2 picks a free name, 3 keeps the name so that the caller replaces or merges.
     * Returns the name to use and the item it meets, if any.
     */
    Object[] resolveName(User u, Node dir, String name, boolean isDir, int ondup, Node self) {
        checkName(name);
        Node existing = child(dir, name);
        if (existing == null || existing == self) return new Object[]{name, null};
        if (ondup == 2) return new Object[]{freeName(dir, name, isDir), null};
        if (existing.dir != isDir) {
            throw new ApiError(403041, "An item of another type has the same name.", existing.docid());
        }
        if (ondup == 3) {
            if ((perm(u, existing) & MODIFY) == 0) {
                throw new ApiError(403040, "An item with the same name exists and you cannot edit it.", existing.docid());
            }
            checkLock(existing, u);
            return new Object[]{name, existing};
        }
        throw new ApiError(403039, "An item with the same name exists.", existing.docid());
    }

    // ---------------------------------------------------------------- operations

    Node createDir(User u, Node parent, String name, int ondup) {
        require(u, parent, CREATE);
        Object[] r = resolveName(u, parent, name, true, ondup, null);
        if (r[1] != null) return (Node) r[1];
        return newNode(parent, parent.lib, (String) r[0], true, u.id);
    }

    String rename(User u, Node n, String name, int ondup) {
        if (n.parent == null) throw new ApiError(403002, "A library cannot be renamed.", n.docid());
        require(u, n, MODIFY);
        checkLock(n, u);
        Object[] r = resolveName(u, n.parent, name, n.dir, ondup == 3 ? 1 : ondup, n);
        n.name = (String) r[0];
        n.modified = now();
        n.editorId = u.id;
        return n.name;
    }

    void delete(User u, Node n) {
        if (n.parent == null) throw new ApiError(403002, "A library cannot be deleted.", n.docid());
        require(u, n, DELETE);
        checkLock(n, u);
        n.parent.children.remove(n.id);
        touch(n.parent, u.id);
        forget(n);
    }

    private void forget(Node n) {
        for (Node c : new ArrayList<>(n.children.values())) forget(c);
        nodes.remove(n.id);
        locks.remove(n.id);
        links.values().removeIf(l -> l.nodeId.equals(n.id));
        perms.removeIf(p -> p.nodeId.equals(n.id));
        comments.removeIf(c -> c.nodeId.equals(n.id));
        for (Set<String> f : favorites.values()) f.remove(n.id);
    }

    /** Moves src into dest; returns the moved (or merged-into) node. */
    Node move(User u, Node src, Node dest, int ondup) {
        if (src.parent == null) throw new ApiError(403002, "A library cannot be moved.", src.docid());
        require(u, src, DELETE);
        require(u, dest, CREATE);
        checkLock(src, u);
        if (dest.isUnder(src)) throw new ApiError(403019, "A folder cannot be moved into itself.", dest.docid());
        if (src.parent == dest) return src;
        if (src.lib != dest.lib) checkQuota(dest.lib, bytes(src));
        Object[] r = resolveName(u, dest, src.name, src.dir, ondup, src);
        Node existing = (Node) r[1];
        if (existing != null && src.dir) {
            for (Node c : new ArrayList<>(src.children.values())) move(u, c, existing, 3);
            src.parent.children.remove(src.id);
            forget(src);
            return existing;
        }
        if (existing != null) delete(u, existing);
        src.parent.children.remove(src.id);
        touch(src.parent, u.id);
        src.parent = dest;
        src.name = (String) r[0];
        dest.children.put(src.id, src);
        touch(dest, u.id);
        relib(src, dest.lib);
        return src;
    }

    private void relib(Node n, Library lib) {
        n.lib = lib;
        for (Node c : n.children.values()) relib(c, lib);
    }

    long bytes(Node n) {
        if (!n.dir) return n.size();
        long sum = 0;
        for (Node c : n.children.values()) sum += bytes(c);
        return sum;
    }

    /** Copies src into dest; returns the copy (or the folder merged into). */
    Node copy(User u, Node src, Node dest, int ondup) {
        if ((perm(u, src) & (DOWNLOAD | COPY)) == 0) throw new ApiError(403002, "No permission to copy.", src.docid());
        require(u, dest, CREATE);
        if (dest.isUnder(src)) throw new ApiError(403019, "A folder cannot be copied into itself.", dest.docid());
        checkQuota(dest.lib, bytes(src));
        Object[] r = resolveName(u, dest, src.name, src.dir, ondup, null);
        Node target = (Node) r[1];
        if (src.dir) {
            if (target == null) target = newNode(dest, dest.lib, (String) r[0], true, u.id);
            for (Node c : new ArrayList<>(src.children.values())) {
                if ((perm(u, c) & DISPLAY) != 0) copy(u, c, target, 3);
            }
            return target;
        }
        if (target == null) target = newNode(dest, dest.lib, (String) r[0], false, u.id);
        Version v = src.latest();
        addVersion(target, v.data, v.clientMtime, u.id);
        return target;
    }

    /** Starts an upload of name into parent (or a new version of the file it meets). */
    Upload beginUpload(User u, Node parent, String name, long length, long clientMtime, int ondup) {
        if (!parent.dir) {
            // a docid naming a file asks for a new version of that file
            require(u, parent, MODIFY);
            checkLock(parent, u);
            checkQuota(parent.lib, length);
            return newUpload(u, parent.parent, parent.name, parent, length, clientMtime);
        }
        require(u, parent, CREATE);
        Object[] r = resolveName(u, parent, name, false, ondup, null);
        checkQuota(parent.lib, length);
        return newUpload(u, parent, (String) r[0], (Node) r[1], length, clientMtime);
    }

    private Upload newUpload(User u, Node parent, String name, Node replaced, long length, long clientMtime) {
        Upload up = new Upload();
        up.key = newId();
        up.userId = u.id;
        up.parentId = parent.id;
        up.name = name;
        up.replace = replaced != null;
        up.nodeId = replaced != null ? replaced.id : newId();
        up.rev = newId();
        up.length = length;
        up.clientMtime = clientMtime;
        up.touched = System.currentTimeMillis();
        uploads.put(up.key, up);
        return up;
    }

    /** The docid the upload will have once it ends. */
    String uploadDocid(Upload up) {
        Node parent = nodes.get(up.parentId);
        if (parent == null) throw new ApiError(404013, "The target folder does not exist.", up.parentId);
        return parent.docid() + "/" + up.nodeId;
    }

    Upload findUpload(User u, String docid, String rev) {
        Upload best = null;
        for (Upload up : uploads.values()) {
            if (!up.userId.equals(u.id)) continue;
            if (docid != null && !docid.isEmpty()) {
                if (docid.toUpperCase(Locale.ROOT).endsWith(up.nodeId) && (rev == null || rev.isEmpty() || rev.equals(up.rev))) return up;
            } else if (up.data != null && (best == null || up.touched > best.touched)) {
                best = up;
            }
        }
        if (best == null) throw new ApiError(404006, "No upload is pending for this file.", String.valueOf(docid));
        return best;
    }

    /** Ends an upload: the file appears, or gets a new version, with the bytes received. */
    Node endUpload(User u, Upload up) {
        if (up.data == null) throw new ApiError(403014, "The upload has no data yet.", up.key);
        Node parent = nodes.get(up.parentId);
        if (parent == null) throw new ApiError(404013, "The target folder does not exist.", up.parentId);
        Node n = nodes.get(up.nodeId);
        if (n == null) {
            // a same-named file that appeared meanwhile keeps its name; this one gets a free one
            n = newNode(parent, parent.lib, freeName(parent, up.name, false), false, u.id, up.nodeId);
        }
        addVersion(n, up.data, up.clientMtime, u.id);
        n.versions.get(n.versions.size() - 1).rev = up.rev;
        uploads.remove(up.key);
        return n;
    }

    // ---------------------------------------------------------------- sharing

    /** Replaces the permissions set directly on the node; tells the accessors what changed. */
    void setPerms(User u, Node n, Collection<Perm> wanted) {
        requireOwner(u, n, 403003);
        List<Perm> old = new ArrayList<>();
        for (Perm p : perms) if (p.nodeId.equals(n.id)) old.add(p);
        perms.removeAll(old);
        for (Perm p : wanted) {
            p.nodeId = n.id;
            p.id = nextPermId++;
            perms.add(p);
        }
        Set<String> before = new LinkedHashSet<>(), after = new LinkedHashSet<>();
        for (Perm p : old) if (p.allowed) before.add(p.accessorType + ":" + p.accessorId);
        for (Perm p : wanted) if (p.allowed) after.add(p.accessorType + ":" + p.accessorId);
        for (Perm p : wanted) {
            if (p.allowed && !before.contains(p.accessorType + ":" + p.accessorId)) notifyAccessor(u, n, p, 1);
        }
        for (Perm p : old) {
            if (p.allowed && !after.contains(p.accessorType + ":" + p.accessorId)) notifyAccessor(u, n, p, 2);
        }
    }

    void setOwners(User u, Node n, Collection<String> ownerIds) {
        requireOwner(u, n, 403003);
        Set<String> before = new LinkedHashSet<>(n.owners);
        n.owners.clear();
        for (String id : ownerIds) {
            if (users.containsKey(id) && !id.equals(n.lib.ownerId)) n.owners.add(id);
        }
        for (String id : n.owners) if (!before.contains(id)) notifyUser(u, n, users.get(id), 3, ALL, 0, -1, "user", users.get(id).name);
        for (String id : before) if (!n.owners.contains(id)) notifyUser(u, n, users.get(id), 4, 0, 0, -1, "user", users.get(id).name);
    }

    private void notifyAccessor(User from, Node n, Perm p, int type) {
        List<User> to = new ArrayList<>();
        String accessorName;
        if ("user".equals(p.accessorType)) {
            User target = users.get(p.accessorId);
            if (target == null) return;
            to.add(target);
            accessorName = target.name;
        } else {
            Dept d = depts.get(p.accessorId);
            if (d == null) return;
            to.addAll(usersIn(d.id, true));
            accessorName = d.name;
        }
        for (User t : to) {
            if (!t.id.equals(from.id)) notifyUser(from, n, t, type, p.allowed ? p.value : 0, p.allowed ? 0 : p.value, p.endtime, p.accessorType, accessorName);
        }
    }

    private void notifyUser(User from, Node n, User to, int type, int allow, int deny, long end, String accessorType, String accessorName) {
        Msg m = new Msg();
        m.id = newId();
        m.to = to.id;
        m.type = type;
        m.sender = from.name;
        m.senderName = from.name;
        m.gns = n.docid();
        m.url = n.namePath();
        m.isdir = n.dir;
        m.time = now();
        m.allowvalue = allow;
        m.denyvalue = deny;
        m.end = end;
        m.accessortype = accessorType;
        m.accessorname = accessorName;
        messages.add(0, m);
    }

    Link linkOf(Node n) {
        for (Link l : links.values()) if (l.nodeId.equals(n.id)) return l;
        return null;
    }

    static String accessCode() {
        String chars = "abcdefghjkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        java.util.Random r = new java.security.SecureRandom();
        for (int i = 0; i < 4; i++) sb.append(chars.charAt(r.nextInt(chars.length())));
        return sb.toString();
    }
}
