/*
 * Exercises the legacy UI's file menu against a 5.x test server. Opening a file downloads it into
 * the local cache and offers it to a viewing app. The link action turns on the file's external
 * link. Multi-selection deletes the chosen entries through the operation bar. Each test opens the
 * default account's Documents folder via LegacyUiBase, taps a grid action by position, and then
 * waits for the server or the list to reflect the change. The last test shows that cancelling the
 * prompt for a folder holding a file locked by another account keeps that folder while the rest of
 * the batch is still deleted.
 */
package com.lanmeto.anyshare.fileops;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.customview.popupmenu.IgnoreSureCancleMenu;
import com.lanmeto.anyshare.zfive.preview.ui.Five_OtherFileDownOpenActivity;
import com.lanmeto.anyshare.zfive.share.ui.Five_ShareActivity;
import com.lanmeto.anyshare.zfive.util.Five_CacheUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Open, link and batch actions of the legacy UI's file menu (server 5.x). */
public class LegacyFileMenuFlowTest extends LegacyUiBase {

    @Test
    public void openDownloadsTheFileAndHandsItToAnApp() throws Exception {
        // The content starts with a PDF header to match the expected application/pdf type of the
        // view intent. The same bytes are compared later with the cached copy.
        byte[] bytes = "%PDF-1.4 report".getBytes(StandardCharsets.UTF_8);
        server.putFile(server.docid("alice", "Alice/Documents"), "report.pdf", bytes, "alice");
        openFolder("Documents");
        tapAction(openMenu("report.pdf"), 0);
        // The download screen is opened from the intent the menu started; the view intent is
        // looked for only after that.
        open(Five_OtherFileDownOpenActivity.class, waitForStart(Five_OtherFileDownOpenActivity.class));
        Intent view = waitForView();
        assertEquals("application/pdf", view.getType());
        // The cached file is located with the app's cache utility from the list item, so the check
        // looks where the app itself stores history files.
        File local = new Five_CacheUtil(app).getHistoryFile(items().get(row("report.pdf")));
        assertArrayEquals(bytes, Files.readAllBytes(local.toPath()));
    }

    @Test
    public void linkOpensAnExternalLink() throws Exception {
        openFolder("Documents");
        String docid = server.docid("alice", "Alice/Documents/notes.txt");
        tapAction(openMenu("notes.txt"), 3);
        Five_ShareActivity share = open(Five_ShareActivity.class, waitForStart(Five_ShareActivity.class));
        // Precondition: no link exists yet, so the wait below proves that clicking the checkbox
        // created one.
        assertNull(server.link(docid));
        share.findViewById(R.id.cb_open_link).performClick();
        waitUntil(() -> server.link(docid) != null);
    }

    @Test
    public void batchDeleteRemovesTheChosenFiles() throws Exception {
        openFolder("Documents");
        String welcome = server.docid("alice", "Alice/Documents/welcome.txt");
        String notes = server.docid("alice", "Alice/Documents/notes.txt");
        // Enters multi-selection mode before rows are toggled through the presenter.
        page.mView.findViewById(R.id.rl_multiple_select).performClick();
        page.presenter.toggleChoose(row("welcome.txt"));
        page.presenter.toggleChoose(row("notes.txt"));
        assertEquals(2, page.presenter.getChosenItems().size());
        // The operation bar of the multi-selection asks for the menu of the chosen entries.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_operate_bar).getVisibility());
        main.findViewById(R.id.tv_operate_more).performClick();
        // Multi-selection reuses the page's fileOperate popup; tapping position 7 brings up a
        // confirmation dialog.
        tapAction(laidOut(Ui.get(page, "fileOperate")), 7);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The positive button id comes from the shared library's resources, not the app's own R.
        confirm.findViewById(com.lanmeto.libcommon.R.id.positiveButton).performClick();
        waitUntil(() -> !server.exists(welcome) && !server.exists(notes));
        waitUntil(() -> row("welcome.txt") < 0 && row("notes.txt") < 0);
        // Pictures is a sibling that was not chosen; it must still exist, which shows that only
        // the chosen entries were deleted.
        assertTrue(server.exists(server.docid("alice", "Alice/Pictures")));
    }

    /** Cancelling the prompt for a folder that another user locked keeps it and deletes the rest. */
    @Test
    public void cancelledLockedFolderIsKeptAndTheBatchGoesOn() throws Exception {
        String documents = server.docid("alice", "Alice/Documents");
        String kept = server.mkdirs(documents, "Kept", "alice");
        // Kept gets one file locked by a second account, so deleting Kept raises an extra prompt
        // during the batch.
        server.lock(server.putFile(kept, "a.txt", new byte[]{1}, "alice"), "bob");
        String welcome = server.docid("alice", "Alice/Documents/welcome.txt");
        openFolder("Documents");
        page.mView.findViewById(R.id.rl_multiple_select).performClick();
        page.presenter.toggleChoose(row("Kept"));
        page.presenter.toggleChoose(row("welcome.txt"));
        main.findViewById(R.id.tv_operate_more).performClick();
        tapAction(laidOut(Ui.get(page, "fileOperate")), 7);
        ShadowDialog.getLatestDialog().findViewById(com.lanmeto.libcommon.R.id.positiveButton).performClick();
        // The prompt is reached by reflection through the presenter's confirmMenu field. Its popup
        // showing means the batch has reached the locked folder.
        waitUntil(() -> Ui.<IgnoreSureCancleMenu>get(Ui.get(page.presenter, "confirmMenu"), "menu").isShowing());
        // Cancel on that prompt keeps the locked folder; the field really is named "cancle".
        Ui.<View>get(Ui.get(Ui.get(page.presenter, "confirmMenu"), "menu"), "cancle").performClick();
        waitUntil(() -> !server.exists(welcome));
        assertTrue(server.exists(kept));
        // Waits for loading to end so the batch has finished before the test returns.
        waitUntil(() -> !main.isLoading());
    }

    /**
     * Drains every activity start the application recorded and keeps the last one with
     * ACTION_VIEW; starts of other kinds are consumed and dropped. A one-element array is used
     * because the lambda can only assign through an effectively final variable.
     */
    private Intent waitForView() throws Exception {
        final Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (Intent.ACTION_VIEW.equals(next.getAction())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
