/*
 * Mirrors ImagePickerTest for the legacy UI. Real JPEGs under the storage root are served by
 * FakeImages, and the presenter's upload entry points start the legacy picker or camera.
 * ImagePicking drives those screens, and their result goes back to the main screen, which uploads
 * it to the account's Inbox. Each test then waits until the server holds a file of the same name
 * with identical bytes.
 */
package com.lanmeto.anyshare.fileops;

import android.content.Intent;
import android.os.Environment;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.file.ui.upload.Five_UploadCameraActivity;
import com.lanmeto.anyshare.zfive.file.ui.upload.Five_UploadImageActivity;
import com.lanmeto.libcommon.util.StoragePathUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/** The image picker and the camera of the legacy UI (server 5.x): the folder's image or the photo taken goes back for upload. */
public class LegacyImagePickerTest extends LegacyUiBase {

    @Test
    public void imageChosenInItsFolderIsUploaded() throws Exception {
        File root = new File(StoragePathUtil.getRootPath(app));
        File camera = ImagePickerTest.jpeg(new File(root, "DCIM/Camera/a.jpg"));
        File holiday = ImagePickerTest.jpeg(new File(root, "Pictures/Holiday/b.jpg"));
        // The list is static and shared across tests, so it is cleared here. That leaves one image
        // in each of two folders, and exactly one image once Holiday is opened.
        FakeImages.images.clear();
        FakeImages.images.add(camera);
        FakeImages.images.add(holiday);
        Robolectric.setupContentProvider(FakeImages.class, "media");
        // Creates Inbox in the account's library before launching, so openFolderAs can find its
        // row.
        server.mkdirs(server.userDocId("bob"), "Inbox", "bob");
        openFolderAs("bob", "Inbox");

        page.presenter.uploadImage();
        Intent request = waitForStart(Five_UploadImageActivity.class);
        Five_UploadImageActivity picker = open(Five_UploadImageActivity.class, request);
        // Legacy folder items expose their name through getName rather than getFolderName.
        Intent result = ImagePicking.pick(this::waitUntil, picker, "Holiday", "getName", holiday);
        shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), result);
        arrives("Bob/Inbox/", holiday);
    }

    @Test
    public void photoTakenIsUploaded() throws Exception {
        // Clears the inserted-URI record so that shoot resolves the path of this test's capture
        // only.
        FakeImages.inserted.clear();
        Robolectric.setupContentProvider(FakeImages.class, "media");
        server.mkdirs(server.userDocId("bob"), "Inbox", "bob");
        openFolderAs("bob", "Inbox");

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        page.presenter.uploadCamera();
        Intent request = waitForStart(Five_UploadCameraActivity.class);
        Five_UploadCameraActivity camera = open(Five_UploadCameraActivity.class, request);
        File photo = ImagePicking.shoot(camera);
        camera.findViewById(R.id.camera_btn).performClick();
        Intent result = UploadPickerTest.acrossProcesses(shadowOf(camera).getResultIntent());
        shadowOf(main).receiveResult(request, shadowOf(camera).getResultCode(), result);
        arrives("Bob/Inbox/", photo);
    }

    /**
     * Uses the same two-step wait as ImagePickerTest.arrives, for this account: first the entry
     * must exist, then its bytes must match.
     */
    private void arrives(String folder, File f) throws Exception {
        waitUntil(() -> server.docid("bob", folder + f.getName()) != null);
        String docid = server.docid("bob", folder + f.getName());
        byte[] bytes = Files.readAllBytes(f.toPath());
        waitUntil(() -> Arrays.equals(bytes, server.read(docid)));
    }
}
