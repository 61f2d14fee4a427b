/*
 * Drives the current UI's file menu end to end against the test server, starting from a folder
 * opened through CurrentUiBase. Single-file actions are picked by their grid position in an
 * entry's menu: 0 opens the file, 3 leads to the link screen. Batch actions come from the
 * multi-selection bar's menu at position 9, followed by its confirm dialog. Results are checked on
 * the server and in the list, polled with waitUntil because the work runs in the background. The
 * network is switched through the shadow connectivity manager, and apps asked to show a file are
 * found in the intents recorded by the shadow application.
 */
package com.lanmeto.anyshare.fileops;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.customview.popupmenu.IgnoreSureCancleMenu;
import com.lanmeto.anyshare.file.presenter.CloudFileOperatePresenter;
import com.lanmeto.anyshare.main.ui.MainActivity;
import com.lanmeto.anyshare.preview.ui.OtherFileDownOpenActivity;
import com.lanmeto.anyshare.recently.ui.CollectFragment;
import com.lanmeto.anyshare.recently.ui.CommonFragment;
import com.lanmeto.anyshare.share.ui.ShareActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import com.lanmeto.anyshare.util.CacheUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Open, link and batch actions of the current UI's file menu (server 6.x). */
public class FileMenuFlowTest extends CurrentUiBase {

    @Test
    public void openDownloadsTheFileAndHandsItToAnApp() throws Exception {
        byte[] bytes = "%PDF-1.4 report".getBytes(StandardCharsets.UTF_8);
        server.putFile(server.docid("alice", "Alice/Documents"), "report.pdf", bytes, "alice");
        openFolder("Documents");
        // Position 0 of the entry's menu opens the file; it must be downloaded first, so the
        // download screen starts.
        tapAction(openMenu("report.pdf"), 0);
        open(OtherFileDownOpenActivity.class, waitForStart(OtherFileDownOpenActivity.class));
        // The view intent asks another app to show the downloaded copy.
        Intent view = waitForView();
        assertEquals("application/pdf", view.getType());
        assertTrue(view.getData().toString().endsWith("/report.pdf"));
        // The local copy is the history file that CacheUtil gives for the same list item.
        File local = new CacheUtil(app).getHistoryFile(items().get(row("report.pdf")));
        assertArrayEquals(bytes, Files.readAllBytes(local.toPath()));
    }

    /** A file opened in another app and changed there goes back over its server copy when the app shows again. */
    @Test
    public void fileChangedInAnotherAppGoesBackUp() throws Exception {
        server.putFile(server.docid("alice", "Alice/Documents"), "report.pdf", "%PDF-1.4 report".getBytes(StandardCharsets.UTF_8), "alice");
        String docid = server.docid("alice", "Alice/Documents/report.pdf");
        openFolder("Documents");
        tapAction(openMenu("report.pdf"), 0);
        open(OtherFileDownOpenActivity.class, waitForStart(OtherFileDownOpenActivity.class));
        waitForView();
        File local = new CacheUtil(app).getHistoryFile(items().get(row("report.pdf")));
        byte[] edited = "%PDF-1.4 report, edited".getBytes(StandardCharsets.UTF_8);
        Files.write(local.toPath(), edited);
        // The modification time is moved ahead by 60000 ms, one minute, so the copy looks changed
        // after its download even if the write landed in the same second.
        local.setLastModified(local.lastModified() + 60000);
        // Bringing MainActivity back is what triggers the upload of the changed copy.
        open(MainActivity.class, new Intent(app, MainActivity.class));
        waitUntil(() -> java.util.Arrays.equals(edited, server.read(docid)));
    }

    @Test
    public void linkOpensAnExternalLink() throws Exception {
        openFolder("Documents");
        String docid = server.docid("alice", "Alice/Documents/notes.txt");
        // Position 3 of the entry's menu opens ShareActivity.
        tapAction(openMenu("notes.txt"), 3);
        ShareActivity share = open(ShareActivity.class, waitForStart(ShareActivity.class));
        // No link exists before the checkbox is clicked, so the link seen below comes from this
        // click.
        assertNull(server.link(docid));
        share.findViewById(R.id.cb_open_link).performClick();
        waitUntil(() -> server.link(docid) != null);
    }

    @Test
    public void batchDeleteRemovesTheChosenFiles() throws Exception {
        openFolder("Documents");
        String welcome = server.docid("alice", "Alice/Documents/welcome.txt");
        String notes = server.docid("alice", "Alice/Documents/notes.txt");
        // Enters multi-selection, so toggleChoose marks rows by their index.
        page.view.findViewById(R.id.rl_multiple_select).performClick();
        page.presenter.toggleChoose(row("welcome.txt"));
        page.presenter.toggleChoose(row("notes.txt"));
        assertEquals(2, page.presenter.getChosenItems().size());
        // The operation bar of the multi-selection asks for the menu of the chosen entries.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_operate_bar).getVisibility());
        main.findViewById(R.id.tv_operate_more).performClick();
        // Position 9 of the batch menu is delete; it asks for confirmation in a dialog.
        tapAction(laidOut(Ui.get(page, "fileOperate")), 9);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.lanmeto.libcommon.R.id.positiveButton).performClick();
        waitUntil(() -> !server.exists(welcome) && !server.exists(notes));
        // Both rows must also leave the list, not just the server.
        waitUntil(() -> row("welcome.txt") < 0 && row("notes.txt") < 0);
        // A folder outside the selection is still on the server.
        assertTrue(server.exists(server.docid("alice", "Alice/Pictures")));
    }

    /** Cancelling the prompt for a folder that another user locked keeps it and deletes the rest. */
    @Test
    public void cancelledLockedFolderIsKeptAndTheBatchGoesOn() throws Exception {
        String documents = server.docid("alice", "Alice/Documents");
        String kept = server.mkdirs(documents, "Kept", "alice");
        // The file inside is locked by another account, so deleting its folder asks whether to
        // skip it.
        server.lock(server.putFile(kept, "a.txt", new byte[]{1}, "alice"), "bob");
        String welcome = server.docid("alice", "Alice/Documents/welcome.txt");
        openFolder("Documents");
        page.view.findViewById(R.id.rl_multiple_select).performClick();
        page.presenter.toggleChoose(row("Kept"));
        page.presenter.toggleChoose(row("welcome.txt"));
        main.findViewById(R.id.tv_operate_more).performClick();
        tapAction(laidOut(Ui.get(page, "fileOperate")), 9);
        ShadowDialog.getLatestDialog().findViewById(com.lanmeto.libcommon.R.id.positiveButton).performClick();
        waitUntil(() -> Ui.<IgnoreSureCancleMenu>get(Ui.get(page.presenter, "ignoreMenuManager"), "mIgnoreSureCancleMenu").isShowing());
        // Cancel keeps the locked folder but lets the batch go on with the other entries.
        Ui.<View>get(Ui.get(Ui.get(page.presenter, "ignoreMenuManager"), "mIgnoreSureCancleMenu"), "cancle").performClick();
        waitUntil(() -> !server.exists(welcome));
        assertTrue(server.exists(kept));
        // Waits for the loading state to end, so the batch is finished before the test ends.
        waitUntil(() -> !main.isLoading());
    }

    /** On mobile data a download asks first; with the connection gone by "Continue", back still goes up. */
    @Test
    public void downloadContinuedWithoutConnectionLeavesBackWorking() throws Exception {
        // Mounted storage with registered free space lets the download get past its storage
        // checks.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        openFolder("Documents");
        network(ConnectivityManager.TYPE_MOBILE);
        // On mobile data the download asks first in a dialog.
        page.presenter.downloadItems(false, items().get(row("notes.txt")));
        // The connection is dropped before "Continue" is pressed, then Wi-Fi is restored before
        // back is pressed.
        network(-1);
        ShadowDialog.getLatestDialog().findViewById(com.lanmeto.libcommon.R.id.positiveButton).performClick();
        network(ConnectivityManager.TYPE_WIFI);
        // True means back was handled by the page; the Documents row showing again proves the list
        // went up to the parent folder.
        assertTrue(page.handleBack());
        waitUntil(() -> row("Documents") >= 0);
    }

    /** A copy started from the favourites tab into a folder alice may only read: the refusal shows and the app goes on. */
    @Test
    public void copyFromFavouritesIntoReadOnlyFolderIsRefused() throws Exception {
        openFolder("Documents");
        ANObjectItem notes = items().get(row("notes.txt"));
        // Switches to the common tab and its favourites section, so the copy starts from the
        // favourites fragment's presenter.
        main.findViewById(R.id.bottom_bar).findViewById(R.id.rl_common).performClick();
        main.findViewById(R.id.tv_common_collect).performClick();
        CommonFragment common = (CommonFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CommonFragment).findFirst().get();
        CollectFragment collect = (CollectFragment) common.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CollectFragment).findFirst().get();
        ANObjectItem target = new ANObjectItem();
        // The target folder belongs to another account's library and may only be read by the
        // signed-in account.
        target.docid = server.docid("bob", "Bob/Shared with Alice");
        target.docname = "Shared with Alice";
        Ui.<CloudFileOperatePresenter>get(collect, "presenter").copyItems(target, new ArrayList<>(Arrays.asList(notes)), notes, false);
        // The refusal is a custom toast whose text names the target folder.
        waitUntil(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView()
                .<TextView>findViewById(R.id.tv_toast_text).getText().toString().contains("Shared with Alice"));
    }

    /**
     * A negative type means no active network; any other value is a connected network of that
     * type.
     */
    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs the loopers until an app is asked to show a file. */
    private Intent waitForView() throws Exception {
        // The one-element array lets the lambda hand its result back out.
        final Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent next;
            // Each poll drains every recorded start intent and keeps the last view intent; any
            // other intents are dropped along the way.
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
