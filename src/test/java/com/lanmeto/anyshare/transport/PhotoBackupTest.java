package com.lanmeto.anyshare.transport;

import android.content.Intent;
import android.widget.CheckBox;

import com.example.asacpubliclibrary.utils.AppPreferences;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.imgbackup.logic.BackupImgServiceManager;
import com.lanmeto.anyshare.setting.ui.BackupSetActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;

/** Photo backup in the current UI: switched on in its settings, the scan finds the camera images, they upload. */
public class PhotoBackupTest extends TransportTestBase {

    @Before
    public void media() {
        FakeMediaStore.images.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    @Test
    public void backupUploadsScannedImagesIntoAlbum() throws Exception {
        signInAndBindable("alice");
        // the login leaves the user's name, which names the personal library
        AppPreferences.setString("username", "Alice", app);
        BackupImgServiceManager.getInstance().bind(app); // as the login does
        idle();
        File dir = new File(app.getExternalFilesDir(null), "DCIM/Camera");
        dir.mkdirs();
        File img = new File(dir, "IMG_0001.jpg");
        java.nio.file.Files.write(img.toPath(), "jpeg bytes".getBytes("UTF-8"));
        FakeMediaStore.images.add(img);

        BackupSetActivity screen = open(BackupSetActivity.class, new Intent(app, BackupSetActivity.class));
        ((CheckBox) screen.findViewById(R.id.cb_backup_switch)).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        waitUntil(() -> server.docid("alice", "Alice/\u6211\u7684\u76f8\u518c/IMG_0001.jpg") != null);
        assertEquals("jpeg bytes", text(server.read(server.docid("alice", "Alice/\u6211\u7684\u76f8\u518c/IMG_0001.jpg"))));
    }
}
