/*
 * Checks the Wi-Fi-only setting on uploads. One test queues a task straight through UploadAPI on
 * mobile data and then broadcasts a switch to Wi-Fi. The other hands picked files to the file
 * list's FileFragment and answers the question dialog it shows. Both treat progress 8 as the
 * waiting-for-Wi-Fi state and check the server to see whether a file went up.
 */
package com.lanmeto.anyshare.transport;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ExpandableListView;

import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.upload.ANDocInfo;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.file.logic.FileListPage;
import com.lanmeto.anyshare.file.ui.FileFragment;
import com.lanmeto.anyshare.main.ui.MainActivity;
import com.lanmeto.anyshare.setting.db.WifiSetupManager;
import com.lanmeto.anyshare.transport.bean.UploadTaskData;
import com.lanmeto.anyshare.transport.logic.UploadAPI;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Wi-Fi only (current UI): on a mobile network a new upload waits for Wi-Fi, and goes when Wi-Fi comes. */
public class WifiOnlyTest extends TransportTestBase {

    @Test
    public void uploadWaitsForWifiThenRuns() throws Exception {
        signIn("alice");
        // Wi-Fi only is set for this user and the network is mobile, so the task must wait.
        new WifiSetupManager(app).save(AppPreferences.getUserId(app), true, false);
        network(ConnectivityManager.TYPE_MOBILE);
        UploadAPI.getInstance().bind(app);
        idle();
        File f = localFile("later.txt", "sent on wifi");
        ANObjectItem folder = new ANObjectItem();
        folder.docid = server.docid("alice", "Alice/Documents");
        ANDocInfo info = new ANDocInfo();
        info.fileName = f.getName();
        info.filePath = f.getPath();
        info.fileSize = f.length();
        UploadTaskData task = new UploadTaskData();
        task.setObjectItem(folder);
        task.setPath("t1");
        task.setFileInfo(info);
        UploadAPI.getInstance().addTask(task);
        // About half a second of looper runs and real sleeps gives background work time to act.
        // The asserts below then show the upload held back, not merely not yet started.
        for (int i = 0; i < 25; i++) {
            idle();
            Thread.sleep(20);
        }
        assertEquals(8, UploadAPI.getInstance().getTasks().get(0).progress);
        assertNull(server.docid("alice", "Alice/Documents/later.txt"));

        network(ConnectivityManager.TYPE_WIFI);
        // network() only changes what ConnectivityManager reports; the connectivity broadcast is
        // what tells the app's receivers to look again.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> server.docid("alice", "Alice/Documents/later.txt") != null
                && "sent on wifi".equals(text(server.read(server.docid("alice", "Alice/Documents/later.txt")))));
    }

    /**
     * On mobile data with Wi-Fi only set, files chosen for the open folder ask first: "Continue"
     * turns Wi-Fi only off and sends them now, "Wait for Wi-Fi" queues them as waiting for Wi-Fi.
     */
    @Test
    public void wifiOnlyQuestionDoesWhatItsButtonsSay() throws Exception {
        signIn("alice");
        AppPreferences.setAccount(app, "alice");
        String user = AppPreferences.getUserId(app);
        new WifiSetupManager(app).save(user, true, true);
        network(ConnectivityManager.TYPE_MOBILE);
        UploadAPI.getInstance().bind(app);
        launch(null);
        MainActivity main = open(MainActivity.class, waitForStart(MainActivity.class));
        FileFragment files = null;
        // If several FileFragments are attached, the last one listed is used.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FileFragment) files = (FileFragment) f;
        }
        // page is private, so it is read by reflection to reach the presenter's current folder.
        Field pageField = FileFragment.class.getDeclaredField("page");
        pageField.setAccessible(true);
        FileListPage page = (FileListPage) pageField.get(files);
        ExpandableListView libraries = files.getView().findViewById(R.id.lv_entry);
        waitUntil(() -> libraries.getExpandableListAdapter().getGroupCount() > 0);
        // Clicking the first child of the first library group opens that folder, and its docname
        // then prefixes the server paths checked below.
        files.onChildClick(libraries, null, 0, 0, 0);
        waitUntil(() -> page.presenter.getCurrentItem() != null);
        String folder = page.presenter.getCurrentItem().docname;

        // The picker result arrives with request code 2201 and RESULT_OK, carrying the bundle
        // built by chosen().
        files.onActivityResult(2201, Activity.RESULT_OK, chosen(localFile("now.txt", "sent on mobile data")));
        // positiveButton is Continue: the setting, read back through a new manager, is off, and
        // the file goes up at once on mobile data.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertFalse(new WifiSetupManager(app).isWifiOff(user));
        waitUntil(() -> server.docid("alice", folder + "/now.txt") != null && UploadAPI.getInstance().getTasks().isEmpty());

        // Turns Wi-Fi only back on for the second pick.
        new WifiSetupManager(app).updateWifi(user, true);
        AppPreferences.setBoolean("wifi_mobile_change", true, app); // as on a switch from Wi-Fi to mobile data
        files.onActivityResult(2201, Activity.RESULT_OK, chosen(localFile("later.txt", "sent on wifi")));
        // negativeButton is Wait for Wi-Fi: the file is queued with progress 8 and not sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        waitUntil(() -> UploadAPI.getInstance().getTasks().size() == 1);
        assertEquals(8, UploadAPI.getInstance().getTasks().get(0).progress);
        assertNull(server.docid("alice", folder + "/later.txt"));
    }

    private static Intent chosen(File f) {
        // fileSize is set and filePath is not. The list goes in an ArrayList so the bundle can
        // hold it as Serializable, under selectdata inside selectbundle.
        ANDocInfo info = new ANDocInfo();
        info.fileName = f.getPath(); // the pickers hand the path over in fileName
        info.fileSize = f.length();
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectdata", new ArrayList<>(Collections.singletonList(info)));
        return new Intent().putExtra("selectbundle", bundle);
    }
}
