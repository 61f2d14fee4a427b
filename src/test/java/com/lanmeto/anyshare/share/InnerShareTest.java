package com.lanmeto.anyshare.share;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.file.presenter.CloudFileOperatePresenter;
import com.lanmeto.anyshare.inner.ui.InnerLinkActivity;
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

    private String docid;

    private InnerLinkActivity openInnerLink() {
        signIn("alice");
        docid = server.docid("alice", "Alice/Documents/welcome.txt");
        ANObjectItem item = new ANObjectItem();
        item.docid = docid;
        item.docname = "welcome.txt";
        item.doctype = "userdoc";
        item.size = server.read(docid).length;
        new CloudFileOperatePresenter(host(), (RecentItemListener) null).loadTemplate(item);
        return open(InnerLinkActivity.class, waitForStart(InnerLinkActivity.class));
    }

    @SuppressWarnings("unchecked")
    private static int row(AddVisitorsActivity picker, String name) {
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
        waitUntil(() -> row(picker, name) >= 0);
        picker.onItemClick(row(picker, name));
    }

    /** Ticks the box of a row, once the level on screen shows it. */
    private void tick(final AddVisitorsActivity picker, final String name) throws Exception {
        waitUntil(() -> row(picker, name) >= 0);
        VisitorAdapter adapter = (VisitorAdapter) field(picker, "visitorAdapter");
        View view = adapter.getGroupView(row(picker, name), false, null, new FrameLayout(picker));
        click(view.findViewById(R.id.rl_checkbox));
    }

    private void returnResult(android.app.Activity caller, android.app.Activity callee) {
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        idle();
    }

    @Test
    public void visitorsFromTheTreeGetTheirPermissions() throws Exception {
        InnerLinkActivity inner = openInnerLink();
        click(inner.findViewById(R.id.rl_inner_visit));
        AddVisitorsActivity picker = open(AddVisitorsActivity.class, waitForStart(AddVisitorsActivity.class));
        enter(picker, "Example Org");
        enter(picker, "Development");
        tick(picker, "Bob");
        picker.onBackPressed();
        enter(picker, "Sales");
        tick(picker, "Carol");
        click(picker.findViewById(R.id.tv_ok));
        returnResult(inner, picker);

        // Bob also gets copy (64) on top of the default (display, preview, download).
        ListView list = (ListView) inner.findViewById(R.id.lv_inner);
        View bobRow = list.getAdapter().getView(rowOf(list, "Bob"), null, list);
        click(bobRow.findViewById(R.id.rl_inner_set_perm));
        InnerSetActivity set = open(InnerSetActivity.class, waitForStart(InnerSetActivity.class));
        click(set.findViewById(R.id.cb_inner_set_allow_copy));
        assertTrue(((CheckBox) set.findViewById(R.id.cb_inner_set_allow_download)).isChecked());
        click(set.findViewById(R.id.tv_inner_set_save));
        returnResult(inner, set);

        click(inner.findViewById(R.id.tv_inner_save));
        final String bob = server.userId("bob"), carol = server.userId("carol");
        waitUntil(() -> perms(docid).containsKey(bob) && perms(docid).containsKey(carol));
        Map<String, Integer> perms = perms(docid);
        assertEquals(Integer.valueOf(1 | 2 | 4 | 64), perms.get(bob));
        assertEquals(Integer.valueOf(server.settings().innerDefaultPerm), perms.get(carol));
    }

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
