/*
 * Drives the current UI's internal-share screen against a test server. askInnerLink signs an
 * account in, opens the main screen and asks a CloudFileOperatePresenter for the document's inner
 * link, which starts InnerLinkActivity. The tests then pick visitors in AddVisitorsActivity and
 * change one visitor's rights in InnerSetActivity. Each screen's result is handed back by hand
 * through Robolectric shadows, then the tests save and read the permissions the server stored. The
 * docid field is set at the start of each test and read by every later server lookup.
 */
package com.lanmeto.anyshare.share;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.file.presenter.CloudFileOperatePresenter;
import com.lanmeto.anyshare.inner.ui.InnerLinkActivity;
import com.lanmeto.anyshare.main.ui.MainActivity;
import com.lanmeto.anyshare.inner.ui.InnerSetActivity;
import com.lanmeto.anyshare.organization.adapter.VisitorAdapter;
import com.lanmeto.anyshare.organization.bean.Visitor;
import com.lanmeto.anyshare.organization.ui.AddVisitorsActivity;
import com.lanmeto.anyshare.recently.listener.RecentItemListener;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Internal share of a file with visitors picked from the organization (current UI, server 6.x). */
public class InnerShareTest extends ShareTestBase {

    /**
     * Set before askInnerLink runs, then read by the perms and permField lookups in the
     * assertions.
     */
    private String docid;

    /** Starts the app as the account and asks for the inner link of the document from the file actions. */
    private void askInnerLink(String account, String doc) {
        signIn(account);
        // Only the fields the presenter reads are filled; the name matches the link text asserted
        // later.
        ANObjectItem item = new ANObjectItem();
        item.docid = doc;
        item.docname = "welcome.txt";
        item.doctype = "userdoc";
        item.size = 12;
        launch(null);
        MainActivity main = open(MainActivity.class, waitForStart(MainActivity.class));
        // The listener is null; the call is made only to request the link, and the caller waits
        // for the screen that opens.
        new CloudFileOperatePresenter(main, (RecentItemListener) null).loadTemplate(item);
    }

    private InnerLinkActivity openInnerLink() {
        // The path is under the "alice" root, so the account signed in here owns the file.
        docid = server.docid("alice", "Alice/Documents/welcome.txt");
        askInnerLink("alice", docid);
        return open(InnerLinkActivity.class, waitForStart(InnerLinkActivity.class));
    }

    /**
     * field reads the picker's private list by reflection, so the generic cast cannot be checked.
     */
    @SuppressWarnings("unchecked")
    private static int row(AddVisitorsActivity picker, String name) {
        // The list holds the rows of the tree level on screen; -1 means the name has not loaded
        // yet.
        List<Visitor> rows = (List<Visitor>) field(picker, "visitors");
        for (int i = 0; i < rows.size(); i++) {
            if (name.equals(rows.get(i).visitor_name)) {
                return i;
            }
        }
        return -1;
    }

    /** Opens a department of the tree, once the level on screen shows it. */
    private void enter(final AddVisitorsActivity picker, final String name) throws Exception {
        // A level loads from the server after a click, so the row is polled for before it is
        // opened.
        waitUntil(() -> row(picker, name) >= 0);
        picker.onItemClick(row(picker, name));
    }

    /** Ticks the box of a row, once the level on screen shows it. */
    private void tick(final AddVisitorsActivity picker, final String name) throws Exception {
        waitUntil(() -> row(picker, name) >= 0);
        VisitorAdapter adapter = (VisitorAdapter) field(picker, "visitorAdapter");
        // The group view is built against a throwaway FrameLayout parent, and its checkbox area is
        // clicked as a tap on the row would be.
        View view = adapter.getGroupView(row(picker, name), false, null, new FrameLayout(picker));
        click(view.findViewById(R.id.rl_checkbox));
    }

    /**
     * Robolectric does not pass results between activities on its own: the caller's pending
     * request is taken, given the callee's result code and intent, and the main looper then runs.
     */
    private void returnResult(android.app.Activity caller, android.app.Activity callee) {
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        idle();
    }

    @Test
    public void visitorsFromTheTreeGetTheirPermissions() throws Exception {
        InnerLinkActivity inner = openInnerLink();
        click(inner.findViewById(R.id.tv_inner_copy));
        // The copy action puts the link text on the system clipboard.
        assertEquals("AnyShare://welcome.txt",
                ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        click(inner.findViewById(R.id.rl_inner_visit));
        AddVisitorsActivity picker = open(AddVisitorsActivity.class, waitForStart(AddVisitorsActivity.class));
        enter(picker, "Example Org");
        enter(picker, "Development");
        tick(picker, "Bob");
        // Back returns from Development to the parent level, where Sales can be found; the Bob
        // tick made below still reaches the server.
        picker.onBackPressed();
        enter(picker, "Sales");
        tick(picker, "Carol");
        click(picker.findViewById(R.id.tv_ok));
        returnResult(inner, picker);

        // Bob also gets copy (64) on top of the default (display, preview, download).
        ListView list = (ListView) inner.findViewById(R.id.lv_inner);
        // rowOf matches on each item's private name field.
        View bobRow = list.getAdapter().getView(rowOf(list, "Bob"), null, list);
        click(bobRow.findViewById(R.id.rl_inner_set_perm));
        InnerSetActivity set = open(InnerSetActivity.class, waitForStart(InnerSetActivity.class));
        click(set.findViewById(R.id.cb_inner_set_allow_copy));
        // Download is already ticked by default before saving.
        assertTrue(((CheckBox) set.findViewById(R.id.cb_inner_set_allow_download)).isChecked());
        click(set.findViewById(R.id.tv_inner_set_save));
        returnResult(inner, set);

        click(inner.findViewById(R.id.tv_inner_save));
        final String bob = server.userId("bob"), carol = server.userId("carol");
        // Both visitors must be stored before the map is read once for the asserts.
        waitUntil(() -> perms(docid).containsKey(bob) && perms(docid).containsKey(carol));
        Map<String, Integer> perms = perms(docid);
        // 1 | 2 | 4 | 64 is 71: the three default bits plus the copy bit.
        assertEquals(Integer.valueOf(1 | 2 | 4 | 64), perms.get(bob));
        // Carol's rights were not changed, so she gets the server's configured default.
        assertEquals(Integer.valueOf(server.settings().innerDefaultPerm), perms.get(carol));
    }

    /** A template that limits expiry gives new visitors at most 30 days, even if it allows more. */
    @Test
    public void templateCapsTheExpiryAtThirtyDays() throws Exception {
        // With the limit on and 90 days allowed, the test expects the stored end time to be capped
        // at 30 days.
        server.settings().innerLimitExpireDays = true;
        server.settings().innerAllowExpireDays = 90;
        InnerLinkActivity inner = openInnerLink();
        click(inner.findViewById(R.id.rl_inner_visit));
        AddVisitorsActivity picker = open(AddVisitorsActivity.class, waitForStart(AddVisitorsActivity.class));
        enter(picker, "Example Org");
        enter(picker, "Sales");
        tick(picker, "Carol");
        click(picker.findViewById(R.id.tv_ok));
        returnResult(inner, picker);
        // Taken just before saving, as the reference for the expected end time.
        long picked = System.currentTimeMillis();
        click(inner.findViewById(R.id.tv_inner_save));
        final String carol = server.userId("carol");
        waitUntil(() -> perms(docid).containsKey(carol));
        // The server's endtime is divided by 1000 to match the millisecond clock. With picked at
        // P, end must lie within one minute of P + 2,592,000,000, which is 30 days.
        long end = this.<Long>permField(docid, "endtime").get(carol) / 1000L;
        assertTrue(String.valueOf(end - picked), Math.abs(end - picked - 30 * 86400000L) < 60000L);
    }

    /** Someone the file is shared with sees its inner link but may not set permissions. */
    @Test
    public void nonOwnerOnlySeesTheLink() throws Exception {
        docid = server.docid("alice", "Alice/Documents/welcome.txt");
        // 7 is 1 | 2 | 4, enough for bob to see the file without owning it.
        server.share(docid, "bob", 7);
        askInnerLink("bob", docid);
        InnerLinkActivity inner = open(InnerLinkActivity.class, waitForStart(InnerLinkActivity.class));
        assertEquals(View.VISIBLE, inner.findViewById(R.id.tv_no_owner).getVisibility());
        assertEquals(app.getString(R.string.inner_no_file_owner_permission),
                ((TextView) inner.findViewById(R.id.tv_no_owner)).getText().toString());
        assertEquals("AnyShare://welcome.txt", ((TextView) inner.findViewById(R.id.et_inner_link)).getText().toString());
    }

    /** A document that is gone: the server's 404006 shows as its own message, no screen opens. */
    @Test
    public void missingDocumentShowsNotExists() throws Exception {
        docid = server.docid("alice", "Alice/Documents/welcome.txt");
        // Replacing the last four characters with FFFF gives an id the server does not know.
        askInnerLink("alice", docid.substring(0, docid.length() - 4) + "FFFF");
        waitUntil(() -> app.getString(R.string.share_file_or_folder_not_exists).equals(lastToast()));
    }

    /**
     * Throws instead of returning -1, so a missing visitor fails at once with its name in the
     * message.
     */
    private static int rowOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (name.equals(field(item, "name"))) {
                return i;
            }
        }
        throw new AssertionError("no row " + name);
    }
}
