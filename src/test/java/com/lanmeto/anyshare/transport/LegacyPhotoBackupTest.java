/*
 * Drives the legacy photo backup end to end under Robolectric. Each test signs in with the backup
 * service bound, writes image files that the fake media provider lists, opens the backup screen,
 * turns the switch on and confirms its dialog. It then polls the test server until the files
 * appear in the album folder under the personal library. The fake media store's image list is
 * static, so it is cleared before every test. The queue helper reads the service client's pending
 * uploads, which the tests wait to empty before checking the server.
 */
package com.lanmeto.anyshare.transport;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.CheckBox;

import com.example.asacpubliclibrary.utils.AppPreferences;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.imgbackup.logic.ImgBackupServiceClient;
import com.lanmeto.anyshare.zfive.setting.ui.Five_BackupSetActivity;
import com.lanmeto.anyshare.zfive.transport.bean.Five_UploadTaskData;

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

/**
 * Photo backup in the legacy UI (server 5.x): switched on in its settings, the scan finds the camera images, they upload.
 * This UI has no screen for picking the backed-up folders.
 */
public class LegacyPhotoBackupTest extends TransportTestBase {
    private static final String ALBUM = "Alice/\u6211\u7684\u76f8\u518c/";

    @Override
    protected String serverVersion() {
        return "5.0.0";
    }

    /**
     * FakeMediaStore.images is static and would carry files over from an earlier test, so it is
     * emptied before the provider is registered under the media authority.
     */
    @Before
    public void media() {
        FakeMediaStore.images.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    @Test
    public void backupUploadsScannedImagesIntoAlbum() throws Exception {
        signedInWithService();
        image("IMG_0002.jpg", System.currentTimeMillis());

        switchOn(backupScreen());
        // The upload runs off the test thread, so the test polls the server for the album path
        // instead of checking right after the confirm click.
        waitUntil(() -> server.docid("alice", ALBUM + "IMG_0002.jpg") != null);
        assertEquals("jpeg bytes", text(server.read(server.docid("alice", ALBUM + "IMG_0002.jpg"))));
    }

    @Test
    public void rescanUploadsOnlyTheNewImage() throws Exception {
        signedInWithService();
        // a camera clock ahead keeps the first image in every scan: only the album's listing keeps it from a second upload
        long ahead = System.currentTimeMillis() + 120000;
        image("IMG_0001.jpg", ahead);
        Five_BackupSetActivity screen = backupScreen();
        switchOn(screen);
        // Also waits for the queue to drain, so the second scan starts with no task left over from
        // the first.
        waitUntil(() -> server.docid("alice", ALBUM + "IMG_0001.jpg") != null && queue().isEmpty());

        image("IMG_0002.jpg", ahead);
        ((CheckBox) screen.findViewById(R.id.cb_backup_switch)).performClick(); // off
        switchOn(screen); // and on again: a new scan
        waitUntil(() -> server.docid("alice", ALBUM + "IMG_0002.jpg") != null && queue().isEmpty());
        // The folder is named here without the trailing slash that ALBUM carries, because this
        // call looks up the folder itself.
        List<String> names = new ArrayList<>(server.list(server.docid("alice", "Alice/\u6211\u7684\u76f8\u518c")));
        Collections.sort(names);
        assertEquals(Arrays.asList("IMG_0001.jpg", "IMG_0002.jpg"), names);
        // A single version shows that the second scan did not send the first image over its server
        // copy again.
        assertEquals(1, server.versions(server.docid("alice", ALBUM + "IMG_0001.jpg")));
    }

    @Test
    public void wifiOnlyBackupWaitsOnMobileDataUntilWifi() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        signedInWithService();
        image("IMG_0003.jpg", System.currentTimeMillis());
        Five_BackupSetActivity screen = backupScreen();
        switchOn(screen);
        // Turning backup on leaves the Wi-Fi-only switch checked, which is why the upload is held
        // on mobile data.
        assertTrue(((CheckBox) screen.findViewById(R.id.cb_only_wifi_switch)).isChecked());
        // queued, marked as waiting for Wi-Fi, not sent
        waitUntil(() -> queue().size() == 1 && queue().get(0).progress == 8);
        assertNull(server.docid("alice", ALBUM + "IMG_0003.jpg"));

        network(ConnectivityManager.TYPE_WIFI);
        // After changing the reported network type, the test sends the connectivity broadcast, as
        // a real network switch would.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> server.docid("alice", ALBUM + "IMG_0003.jpg") != null && queue().isEmpty());
    }

    /** Signed in with the service bound, as a login leaves it; its name names the personal library. */
    private void signedInWithService() {
        // The name is stored after sign-in because the class comment ties it to the personal
        // library, where the album path is built. idle runs after the bind so its queued work is
        // done before any screen opens.
        signInAndBindable("alice");
        AppPreferences.setString("username", "Alice", app);
        ImgBackupServiceClient.getInstance().bind(app);
        idle();
    }

    private Five_BackupSetActivity backupScreen() {
        return open(Five_BackupSetActivity.class, new Intent(app, Five_BackupSetActivity.class));
    }

    /**
     * Clicking the switch raises a confirmation dialog, and the latest dialog's positive button
     * confirms it. Both clicks are needed to turn backup on.
     */
    private static void switchOn(Five_BackupSetActivity screen) {
        ((CheckBox) screen.findViewById(R.id.cb_backup_switch)).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
    }

    private static List<Five_UploadTaskData> queue() {
        return ImgBackupServiceClient.getInstance().getUploadTasks();
    }

    /**
     * Writes fixed text under the app's external files directory and sets the modified time that
     * the rescan test pushes ahead. The file is added to the fake media list so a scan finds it.
     */
    private void image(String name, long modified) throws Exception {
        File folder = new File(app.getExternalFilesDir(null), "DCIM/Camera");
        folder.mkdirs();
        File img = new File(folder, name);
        java.nio.file.Files.write(img.toPath(), "jpeg bytes".getBytes("UTF-8"));
        img.setLastModified(modified);
        FakeMediaStore.images.add(img);
    }
}
