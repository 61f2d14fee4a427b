/*
 * Checks that an image chosen in the current UI's picker, or a photo taken with its camera screen,
 * ends up byte for byte in an Inbox folder on the test server. Real JPEGs are written under the
 * app's storage root and served by the FakeImages content provider registered under the "media"
 * authority. The picker or camera is opened from the intent the main screen started and driven
 * through ImagePicking. Its result intent is then handed back to the main screen, which uploads
 * the file. A third test drives the camera screen alone to show that a preview thumbnail returned
 * by the camera does not replace the full-size photo.
 */
package com.lanmeto.anyshare.fileops;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.file.ui.upload.UploadCameraActivity;
import com.lanmeto.anyshare.file.ui.upload.UploadImageActivity;
import com.lanmeto.libcommon.util.StoragePathUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The image picker and the camera of the current UI (server 6.x): the folder's image or the photo taken goes back for upload. */
public class ImagePickerTest extends CurrentUiBase {

    @Test
    public void imageChosenInItsFolderIsUploaded() throws Exception {
        File root = new File(StoragePathUtil.getRootPath(app));
        File camera = jpeg(new File(root, "DCIM/Camera/a.jpg"));
        File holiday = jpeg(new File(root, "Pictures/Holiday/b.jpg"));
        // FakeImages holds its image list in static state shared across tests, so it is cleared
        // first. With one image in each of two folders, opening Holiday leaves exactly one image
        // in the grid, which ImagePicking.pick asserts.
        FakeImages.images.clear();
        FakeImages.images.add(camera);
        FakeImages.images.add(holiday);
        Robolectric.setupContentProvider(FakeImages.class, "media");
        // Inbox is created before launching so that openFolderAs can find its row.
        server.mkdirs(server.userDocId("carol"), "Inbox", "carol");
        openFolderAs("carol", "Inbox");

        page.presenter.openUploadImage();
        Intent request = waitForStart(UploadImageActivity.class);
        UploadImageActivity picker = open(UploadImageActivity.class, request);
        // "getFolderName" is the getter that ImagePicking calls by reflection on each folder-grid
        // item to find the one named Holiday.
        Intent result = ImagePicking.pick(this::waitUntil, picker, "Holiday", "getFolderName", holiday);
        // Delivers the picker's result code and intent to the main screen as the answer to its
        // request, which starts the upload.
        shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), result);
        arrives("Carol/Inbox/", holiday);
    }

    @Test
    public void photoTakenIsUploaded() throws Exception {
        // Clears the record of output URIs to file paths that the camera's inserts produce, so
        // shoot finds the path for this test's capture.
        FakeImages.inserted.clear();
        Robolectric.setupContentProvider(FakeImages.class, "media");
        server.mkdirs(server.userDocId("carol"), "Inbox", "carol");
        openFolderAs("carol", "Inbox");

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        page.presenter.openCamera();
        Intent request = waitForStart(UploadCameraActivity.class);
        UploadCameraActivity camera = open(UploadCameraActivity.class, request);
        // shoot writes a JPEG where the capture request asked and answers it with RESULT_OK.
        // Tapping camera_btn then confirms the photo so the screen sets its result.
        File photo = ImagePicking.shoot(camera);
        camera.findViewById(R.id.camera_btn).performClick();
        Intent result = UploadPickerTest.acrossProcesses(shadowOf(camera).getResultIntent());
        shadowOf(main).receiveResult(request, shadowOf(camera).getResultCode(), result);
        arrives("Carol/Inbox/", photo);
    }

    @Test
    public void photoKeepsItsSizeWhenTheCameraAlsoReturnsAPreview() throws Exception {
        FakeImages.inserted.clear();
        Robolectric.setupContentProvider(FakeImages.class, "media");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UploadCameraActivity camera = open(UploadCameraActivity.class, new Intent(app, UploadCameraActivity.class));
        // The camera screen issues its capture request as soon as it opens; this test answers it
        // directly instead of going through shoot.
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = jpeg(new File(FakeImages.inserted.get(output)));
        // Answers with a 4x3 bitmap under the "data" extra, the way a camera that also returns a
        // thumbnail would, while the real photo on disk is 40x30.
        Intent preview = new Intent().putExtra("data", Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888));
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, preview);

        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getPath(), size);
        // Only the bounds are decoded. A width of 40 means the saved file is still the written
        // photo; a width of 4 would mean the preview had been written over it.
        assertEquals(40, size.outWidth);
    }

    /**
     * The docid lookup returns null until the entry exists, so that is awaited first; only then
     * can the server content be read and compared with the local file's bytes.
     */
    private void arrives(String folder, File f) throws Exception {
        waitUntil(() -> server.docid("carol", folder + f.getName()) != null);
        String docid = server.docid("carol", folder + f.getName());
        byte[] bytes = Files.readAllBytes(f.toPath());
        waitUntil(() -> Arrays.equals(bytes, server.read(docid)));
    }

    /**
     * Writes a solid-colour 40x30 JPEG at quality 90 to f, creating missing parent folders, and
     * returns f. The 40 is the width the preview test checks.
     */
    static File jpeg(File f) throws Exception {
        f.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }
}
