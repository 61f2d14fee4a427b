package com.lanmeto.anyshare.transport;

import android.content.Intent;
import android.widget.CheckBox;

import com.example.asacpubliclibrary.utils.AppPreferences;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.imgbackup.logic.ImgBackupServiceClient;
import com.lanmeto.anyshare.zfive.setting.ui.Five_BackupSetActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;

/** Photo backup in the legacy UI (server 5.x): switched on in its settings, the scan finds the camera images, they upload. */
public class LegacyPhotoBackupTest extends TransportTestBase {

    @Override
    protected String serverVersion() {
        return "5.0.0";
    }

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
        ImgBackupServiceClient.getInstance().bind(app); // as the login does
        idle();
        File dir = new File(app.getExternalFilesDir(null), "DCIM/Camera");
        dir.mkdirs();
        File img = new File(dir, "IMG_0002.jpg");
        java.nio.file.Files.write(img.toPath(), "jpeg bytes".getBytes("UTF-8"));
        FakeMediaStore.images.add(img);

        Five_BackupSetActivity screen = open(Five_BackupSetActivity.class, new Intent(app, Five_BackupSetActivity.class));
        ((CheckBox) screen.findViewById(R.id.cb_backup_switch)).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        waitUntil(() -> server.docid("alice", "Alice/\u6211\u7684\u76f8\u518c/IMG_0002.jpg") != null);
        assertEquals("jpeg bytes", text(server.read(server.docid("alice", "Alice/\u6211\u7684\u76f8\u518c/IMG_0002.jpg"))));
    }
}
