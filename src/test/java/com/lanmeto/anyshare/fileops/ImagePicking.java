package com.lanmeto.anyshare.fileops;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.example.asacpubliclibrary.bean.upload.UploadFileInfo;
import com.lanmeto.anyshare.R;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the image picker and the camera of both UIs have in common, as a user drives them. */
final class ImagePicking {
    private ImagePicking() {
    }

    /** The test's own waitUntil. */
    interface Waiter {
        void until(Callable<Boolean> condition) throws Exception;
    }

    /** Opens the named folder of the picker's folder grid, ticks the image shown for the file and taps next; returns the result. */
    static Intent pick(Waiter test, Activity picker, String folder, String nameGetter, File image) throws Exception {
        GridView folders = picker.findViewById(R.id.upload_image_floder_gridview);
        test.until(() -> folders.getAdapter() != null && position(folders, nameGetter, folder) >= 0);
        Ui.tapItem(folders, position(folders, nameGetter, folder));
        GridView grid = picker.findViewById(R.id.upload_image_gridview);
        assertEquals(1, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        cell.findViewById(R.id.upload_image_gv_item_image).performClick();
        picker.findViewById(R.id.upload_image_btn_nextstep).performClick();
        return UploadPickerTest.acrossProcesses(shadowOf(picker).getResultIntent());
    }

    private static int position(GridView folders, String nameGetter, String folder) throws Exception {
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            Object info = folders.getAdapter().getItem(i);
            java.lang.reflect.Method getter = info.getClass().getDeclaredMethod(nameGetter);
            getter.setAccessible(true);
            if (folder.equals(getter.invoke(info))) {
                return i;
            }
        }
        return -1;
    }

    /** Answers the capture request the camera screen made: writes a JPEG where it asked and returns RESULT_OK. */
    static File shoot(Activity camera) throws Exception {
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.getAction())) {
            capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        }
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        String path = FakeImages.inserted.get(output);
        assertNotNull("output " + output, path);
        File photo = ImagePickerTest.jpeg(new File(path));
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        return photo;
    }
}
