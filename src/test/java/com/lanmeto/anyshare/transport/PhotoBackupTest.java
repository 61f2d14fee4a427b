/*
 * Drives photo backup in the current UI under Robolectric. Each test signs in with the backup
 * service bound, writes image files that the fake media provider lists, and reaches the backup
 * screen from the settings screen. It then turns the switch on, confirms its dialog and polls the
 * test server for the files in the album folder. Beyond the legacy tests, it adds a folder through
 * the picker screen and checks that the switch unchecks itself when the first lookup fails
 * offline. The static fake media list is cleared before every test, and the queue helper reads the
 * service manager's pending tasks.
 */
package com.lanmeto.anyshare.transport;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.asacpubliclibrary.utils.AppPreferences;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.imgbackup.logic.BackupImgServiceManager;
import com.lanmeto.anyshare.imgbackup.ui.SelectImageBackupActivity;
import com.lanmeto.anyshare.setting.ui.BackupSetActivity;
import com.lanmeto.anyshare.setting.ui.SettingActivity;
import com.lanmeto.anyshare.transport.bean.UploadTaskData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Photo backup in the current UI: switched on in its settings, the scan finds the camera images, they upload. */
public class PhotoBackupTest extends TransportTestBase {
    private static final String ALBUM = "Alice/\u6211\u7684\u76f8\u518c/";

    /**
     * Empties the static image list left by earlier tests, then registers the fake provider under
     * the media authority.
     */
    @Before
    public void media() {
        FakeMediaStore.images.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    @Test
    public void backupUploadsScannedImagesIntoAlbum() throws Exception {
        signedInWithService();
        image("DCIM/Camera", "IMG_0001.jpg", System.currentTimeMillis());

        switchOn(backupScreen());
        waitUntil(() -> server.docid("alice", ALBUM + "IMG_0001.jpg") != null);
        assertEquals("jpeg bytes", text(server.read(server.docid("alice", ALBUM + "IMG_0001.jpg"))));
    }

    @Test
    public void rescanUploadsOnlyTheNewImage() throws Exception {
        signedInWithService();
        // a camera clock ahead keeps the first image in every scan: only the album's listing keeps it from a second upload
        long ahead = System.currentTimeMillis() + 120000;
        image("DCIM/Camera", "IMG_0001.jpg", ahead);
        BackupSetActivity screen = backupScreen();
        switchOn(screen);
        // The queue must drain before the second image is written, so the later scan runs as a
        // separate pass.
        waitUntil(() -> server.docid("alice", ALBUM + "IMG_0001.jpg") != null && queue().isEmpty());

        image("DCIM/Camera", "IMG_0002.jpg", ahead);
        ((CheckBox) screen.findViewById(R.id.cb_backup_switch)).performClick(); // off
        switchOn(screen); // and on again: a new scan
        waitUntil(() -> server.docid("alice", ALBUM + "IMG_0002.jpg") != null && queue().isEmpty());
        // Listing the album folder, named without the trailing slash, must give exactly the two
        // images.
        List<String> names = new ArrayList<>(server.list(server.docid("alice", "Alice/\u6211\u7684\u76f8\u518c")));
        Collections.sort(names);
        assertEquals(Arrays.asList("IMG_0001.jpg", "IMG_0002.jpg"), names);
        // A single version means the rescan did not send the first image over its server copy
        // again.
        assertEquals(1, server.versions(server.docid("alice", ALBUM + "IMG_0001.jpg")));
    }

    @Test
    public void wifiOnlyBackupWaitsOnMobileDataUntilWifi() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        signedInWithService();
        image("DCIM/Camera", "IMG_0003.jpg", System.currentTimeMillis());
        BackupSetActivity screen = backupScreen();
        switchOn(screen);
        // With backup on, the Wi-Fi-only switch is checked, so the task is held on mobile data.
        assertTrue(((CheckBox) screen.findViewById(R.id.cb_only_wifi_switch)).isChecked());
        // queued, marked as waiting for Wi-Fi, not sent
        waitUntil(() -> queue().size() == 1 && queue().get(0).progress == 8);
        assertNull(server.docid("alice", ALBUM + "IMG_0003.jpg"));

        network(ConnectivityManager.TYPE_WIFI);
        // The connectivity broadcast follows the network change, as a real switch to Wi-Fi would
        // send it.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> server.docid("alice", ALBUM + "IMG_0003.jpg") != null && queue().isEmpty());
    }

    @Test
    public void chosenFolderIsBackedUpTooAfterPicking() throws Exception {
        signedInWithService();
        image("DCIM/Camera", "IMG_0004.jpg", System.currentTimeMillis());
        // The screenshot lies outside the camera folder, so the first backup must leave it out.
        image("Pictures/Screenshots", "SHOT_0001.png", System.currentTimeMillis());
        BackupSetActivity screen = backupScreen();
        switchOn(screen);
        // only the camera folder is chosen at first
        waitUntil(() -> server.docid("alice", ALBUM + "IMG_0004.jpg") != null && queue().isEmpty());
        assertNull(server.docid("alice", ALBUM + "SHOT_0001.png"));

        // Opens the folder picker from the backup screen. waitForStart picks up the activity that
        // this click started.
        screen.findViewById(R.id.rl_backup_select).performClick();
        SelectImageBackupActivity pick = open(SelectImageBackupActivity.class, waitForStart(SelectImageBackupActivity.class));
        GridView grid = pick.findViewById(R.id.upload_image_floder_gridview);
        // The grid's adapter is not there right away, so the test polls for it before reading any
        // folders.
        waitUntil(() -> grid.getAdapter() != null);
        ListAdapter folders = grid.getAdapter();
        // Renders each folder cell and taps the image of the one titled screenshots. The title is
        // compared in lower case, as the picker shows it.
        for (int i = 0; i < folders.getCount(); i++) {
            View item = folders.getView(i, null, grid);
            if ("screenshots".equals(((TextView) item.findViewById(R.id.upload_image_group_title)).getText().toString())) {
                item.findViewById(R.id.upload_image_group_image).performClick();
            }
        }
        // Confirming the pick is what makes the backup include the screenshot folder as well.
        pick.findViewById(R.id.select_img_backup_ok).performClick();
        waitUntil(() -> server.docid("alice", ALBUM + "SHOT_0001.png") != null);
    }

    @Test
    public void switchGoesBackOffWhenTheFirstLookupFailsOffline() throws Exception {
        signedInWithService();
        BackupSetActivity screen = backupScreen();
        server.stop(); // the lookup of the personal library fails...
        switchOn(screen);
        network(-1); // ...and its answer comes with the network gone
        // The switch unchecks itself with no further click once the failed answer arrives.
        waitUntil(() -> !((CheckBox) screen.findViewById(R.id.cb_backup_switch)).isChecked());
    }

    /** Signed in with the service bound, as a login leaves it; its name names the personal library. */
    private void signedInWithService() {
        signInAndBindable("alice");
        AppPreferences.setString("username", "Alice", app);
        BackupImgServiceManager.getInstance().bind(app);
        idle();
    }

    /** The backup screen, opened from the settings screen's photo backup row. */
    private BackupSetActivity backupScreen() {
        SettingActivity settings = open(SettingActivity.class, new Intent(app, SettingActivity.class));
        settings.findViewById(R.id.rl_backup_set).performClick();
        return open(BackupSetActivity.class, waitForStart(BackupSetActivity.class));
    }

    /**
     * Clicking the switch raises a confirmation dialog, and the latest dialog's positive button
     * confirms it.
     */
    private static void switchOn(BackupSetActivity screen) {
        ((CheckBox) screen.findViewById(R.id.cb_backup_switch)).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
    }

    private static List<UploadTaskData> queue() {
        return BackupImgServiceManager.getInstance().getTaskList();
    }

    /**
     * Takes a folder relative to the app's external files directory, so tests can place images in
     * different folders. Every image gets the same text as its bytes.
     */
    private void image(String dir, String name, long modified) throws Exception {
        File folder = new File(app.getExternalFilesDir(null), dir);
        folder.mkdirs();
        File img = new File(folder, name);
        java.nio.file.Files.write(img.toPath(), "jpeg bytes".getBytes("UTF-8"));
        img.setLastModified(modified);
        FakeMediaStore.images.add(img);
    }
}
