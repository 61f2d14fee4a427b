/*
 * Runs the internal-share flow in the legacy UI, with the server version pinned to 5.0.0.
 * openInnerLink signs the account in and hands alice's welcome.txt to legacyFileActions, which
 * starts the inner-link screen. The tests then open departments by group, tick rows through the
 * picker's adapter, add the copy right for one visitor and return each result by hand. Finally
 * they save and read the permissions the server stored. Reflection reads the Five_ classes'
 * private fields "visitors", "adapter" and "name".
 */
package com.lanmeto.anyshare.share;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.inner.ui.Five_InnerLinkActivity;
import com.lanmeto.anyshare.zfive.inner.ui.Five_InnerSetActivity;
import com.lanmeto.anyshare.zfive.organization.adapter.VisitorAdapter;
import com.lanmeto.anyshare.zfive.organization.bean.Five_Visitor;
import com.lanmeto.anyshare.zfive.organization.ui.Five_AddVisitorsActivity;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Internal share of a file with visitors picked from the organization (legacy UI, server 5.x). */
public class LegacyInnerShareTest extends ShareTestBase {

    /**
     * Any version that does not start with "6" makes legacy() true, which selects the Five_
     * screens.
     */
    @Override
    protected String serverVersion() {
        return "5.0.0";
    }

    /**
     * Set inside openInnerLink, so it holds a value only after that call.
     */
    private String docid;

    /** Alice starts the app and asks for the inner link of a file from the file list's actions. */
    /** The account asks for the inner link of alice's welcome.txt from the file actions of the main screen. */
    private Five_InnerLinkActivity openInnerLink(String account) throws Exception {
        signIn(account);
        // The document is always alice's, whoever signs in, so the non-owner test can reuse this
        // helper.
        docid = server.docid("alice", "Alice/Documents/welcome.txt");
        Five_ANObjectItem item = new Five_ANObjectItem();
        item.docid = docid;
        item.docname = "welcome.txt";
        item.doctype = "userdoc";
        // The legacy item also carries a parent path, and its size is the real byte count read
        // from the server.
        item.mParentPath = "root";
        item.size = server.read(docid).length;
        // No main screen is opened here; the legacy file actions are asked for the link directly,
        // and the link screen is awaited next.
        legacyFileActions().shareInnerLink(item);
        return open(Five_InnerLinkActivity.class, waitForStart(Five_InnerLinkActivity.class));
    }

    @SuppressWarnings("unchecked")
    private static int row(Five_AddVisitorsActivity picker, String name) {
        // The legacy picker keeps its rows in a private list named "visitors", read by reflection.
        List<Five_Visitor> rows = (List<Five_Visitor>) field(picker, "visitors");
        for (int i = 0; i < rows.size(); i++) {
            if (name.equals(rows.get(i).visitor_name)) {
                return i;
            }
        }
        return -1;
    }

    private void enter(final Five_AddVisitorsActivity picker, final String name) throws Exception {
        waitUntil(() -> row(picker, name) >= 0);
        // The legacy picker opens a department through onGroupClick.
        picker.onGroupClick(row(picker, name));
    }

    private void tick(final Five_AddVisitorsActivity picker, final String name) throws Exception {
        waitUntil(() -> row(picker, name) >= 0);
        // The legacy adapter is held in a private field named "adapter".
        VisitorAdapter adapter = (VisitorAdapter) field(picker, "adapter");
        View view = adapter.getGroupView(row(picker, name), false, null, new FrameLayout(picker));
        click(view.findViewById(R.id.rl_checkbox));
    }

    /**
     * Takes the caller's pending request, gives it the callee's result code and intent, and then
     * runs the looper.
     */
    private void returnResult(Activity caller, Activity callee) {
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        idle();
    }

    @Test
    public void visitorsFromTheTreeGetTheirPermissions() throws Exception {
        Five_InnerLinkActivity inner = openInnerLink("alice");
        click(inner.findViewById(R.id.tv_inner_copy));
        assertEquals("AnyShare://welcome.txt",
                ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        click(inner.findViewById(R.id.rl_inner_visit));
        Five_AddVisitorsActivity picker = open(Five_AddVisitorsActivity.class, waitForStart(Five_AddVisitorsActivity.class));
        enter(picker, "Example Org");
        enter(picker, "Development");
        tick(picker, "Bob");
        // Back returns to the organization level so that Sales can be entered.
        picker.onBackPressed();
        enter(picker, "Sales");
        tick(picker, "Carol");
        click(picker.findViewById(R.id.tv_ok));
        returnResult(inner, picker);

        // Bob also gets copy (64) on top of the template's default.
        ListView list = (ListView) inner.findViewById(R.id.lv_inner);
        View bobRow = list.getAdapter().getView(rowOf(list, "Bob"), null, list);
        click(bobRow.findViewById(R.id.rl_inner_set_perm));
        Five_InnerSetActivity set = open(Five_InnerSetActivity.class, waitForStart(Five_InnerSetActivity.class));
        click(set.findViewById(R.id.cb_inner_set_allow_copy));
        assertTrue(((CheckBox) set.findViewById(R.id.cb_inner_set_allow_download)).isChecked());
        click(set.findViewById(R.id.tv_inner_set_save));
        returnResult(inner, set);

        click(inner.findViewById(R.id.tv_inner_save));
        final String bob = server.userId("bob"), carol = server.userId("carol");
        waitUntil(() -> perms(docid).containsKey(bob) && perms(docid).containsKey(carol));
        Map<String, Integer> perms = perms(docid);
        // The expected value follows the server's configured default with the copy bit 64 added to
        // it.
        assertEquals(Integer.valueOf(server.settings().innerDefaultPerm | 64), perms.get(bob));
        assertEquals(Integer.valueOf(server.settings().innerDefaultPerm), perms.get(carol));
    }

    /** Someone the file is shared with sees its inner link but may not set permissions. */
    @Test
    public void nonOwnerOnlySeesTheLink() throws Exception {
        // Sharing with bob using 7 lets him reach the link screen without owning the file, so it
        // shows the no-owner text.
        server.share(server.docid("alice", "Alice/Documents/welcome.txt"), "bob", 7);
        Five_InnerLinkActivity inner = openInnerLink("bob");
        assertEquals(View.VISIBLE, inner.findViewById(R.id.tv_no_owner).getVisibility());
        assertEquals(app.getString(R.string.inner_no_file_owner_permission),
                ((TextView) inner.findViewById(R.id.tv_no_owner)).getText().toString());
        assertEquals("AnyShare://welcome.txt", ((TextView) inner.findViewById(R.id.et_inner_link)).getText().toString());
    }

    private static int rowOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches on each item's private name field, read by reflection.
            if (name.equals(field(list.getAdapter().getItem(i), "name"))) {
                return i;
            }
        }
        // A missing name fails at once, with the name in the message.
        throw new AssertionError("no row " + name);
    }
}
