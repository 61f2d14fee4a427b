// Part of the stand-in for the document server that the app talks to (stubs/docserver): Seed.java.
package docserver;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

/**
 * The state a fresh stand-in starts with: an organisation with two departments, the accounts
 * alice, bob and carol (any password), their personal libraries with a few files, a group library,
 * a custom library, and a folder of bob's shared with alice.
 */
final class Seed {
    static final String ACCOUNTS = "alice, bob, carol";

    private Seed() {
    }

    static void defaults(Store s) {
        Store.Dept org = s.addDept("Example Org", null);
        Store.Dept dev = s.addDept("Development", org.id);
        Store.Dept sales = s.addDept("Sales", org.id);
        Store.User alice = s.addUser("alice", "Alice", "alice@example.com");
        Store.User bob = s.addUser("bob", "Bob", "bob@example.com");
        Store.User carol = s.addUser("carol", "Carol", "carol@example.com");
        alice.deps.add(dev.id);
        bob.deps.add(dev.id);
        carol.deps.add(sales.id);

        Store.Node aliceRoot = s.userLibrary(alice.id).root;
        Store.Node docs = s.newNode(aliceRoot, aliceRoot.lib, "Documents", true, alice.id);
        file(s, docs, "welcome.txt", "Welcome to the document server stand-in.\n", alice);
        file(s, docs, "notes.txt", "Meeting notes\n- agenda\n- decisions\n", alice);
        s.newNode(aliceRoot, aliceRoot.lib, "Pictures", true, alice.id);

        Store.Node bobRoot = s.userLibrary(bob.id).root;
        Store.Node shared = s.newNode(bobRoot, bobRoot.lib, "Shared with Alice", true, bob.id);
        file(s, shared, "plan.txt", "Project plan\n", bob);
        Store.Perm p = new Store.Perm();
        p.accessorId = alice.id;
        p.accessorType = "user";
        p.allowed = true;
        p.value = Store.DISPLAY | Store.PREVIEW | Store.DOWNLOAD;
        s.setPerms(bob, shared, Collections.singletonList(p));

        Store.Library team = s.newLibrary("groupdoc", alice.id, "Team");
        team.members.add(alice.id);
        team.members.add(bob.id);
        file(s, team.root, "roadmap.txt", "Roadmap\n", alice);

        Store.Library pub = s.newLibrary("customdoc", carol.id, "Public Library");
        pub.members.add(carol.id);
        pub.members.add(alice.id);
        pub.members.add(bob.id);
        file(s, pub.root, "handbook.txt", "Handbook\n", carol);
    }

    private static void file(Store s, Store.Node dir, String name, String text, Store.User by) {
        Store.Node n = s.newNode(dir, dir.lib, name, false, by.id);
        s.addVersion(n, text.getBytes(StandardCharsets.UTF_8), 0, by.id);
    }
}
