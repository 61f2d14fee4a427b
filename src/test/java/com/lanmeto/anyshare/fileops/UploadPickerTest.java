/*
 * Drives the file picker from carol's open Inbox and checks what comes back. The first test picks
 * a file at the storage root, returns the picker's result through a parcel and waits until the
 * server holds the same bytes. The second test ticks a file inside a subfolder, goes back and
 * ticks another file, then reads the result list to check that only the later file is chosen.
 * position finds rows by file name, and acrossProcesses is also used by the media picker test.
 */
package com.lanmeto.anyshare.fileops;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.widget.ListView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.file.ui.upload.UploadFileActivity;
import com.lanmeto.libcommon.util.StoragePathUtil;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The upload pickers of the current UI (server 6.x): the chosen files go back to the list, which uploads them. */
public class UploadPickerTest extends CurrentUiBase {

    @Test
    public void chosenFileIsUploadedToTheOpenFolder() throws Exception {
        byte[] bytes = "quarterly figures".getBytes(StandardCharsets.UTF_8);
        // The picker opens on this root, so a file written here is listed without navigating.
        File root = new File(StoragePathUtil.getRootPath(app));
        root.mkdirs();
        Files.write(new File(root, "figures.txt").toPath(), bytes);
        server.mkdirs(server.userDocId("carol"), "Inbox", "carol");
        openFolderAs("carol", "Inbox");

        page.presenter.openUploadFile();
        Intent request = waitForStart(UploadFileActivity.class);
        UploadFileActivity picker = open(UploadFileActivity.class, request);
        Ui.tapItem((ListView) picker.findViewById(R.id.upload_listview), position(picker, "figures.txt"));
        picker.findViewById(R.id.upload_btn_nextstep).performClick();

        Intent result = acrossProcesses(shadowOf(picker).getResultIntent());
        shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), result);
        // The document is awaited before its content, since reading needs its docid.
        waitUntil(() -> server.docid("carol", "Carol/Inbox/figures.txt") != null);
        String docid = server.docid("carol", "Carol/Inbox/figures.txt");
        waitUntil(() -> Arrays.equals(bytes, server.read(docid)));
    }

    @Test
    public void fileCheckedInASubfolderIsNotChosenAfterGoingBack() throws Exception {
        File root = new File(StoragePathUtil.getRootPath(app));
        new File(root, "drafts").mkdirs();
        Files.write(new File(root, "drafts/old.txt").toPath(), "old".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(root, "minutes.txt").toPath(), "minutes".getBytes(StandardCharsets.UTF_8));
        server.mkdirs(server.userDocId("carol"), "Inbox", "carol");
        openFolderAs("carol", "Inbox");

        page.presenter.openUploadFile();
        UploadFileActivity picker = open(UploadFileActivity.class, waitForStart(UploadFileActivity.class));
        ListView list = picker.findViewById(R.id.upload_listview);
        // Tapping the folder row opens it, which is why old.txt can be found in the list next.
        Ui.tapItem(list, position(picker, "drafts"));
        Ui.tapItem(list, position(picker, "old.txt"));
        // Back returns to the root listing, where minutes.txt is found again by name because
        // positions change with the listing.
        picker.onBackPressed();
        Ui.tapItem(list, position(picker, "minutes.txt"));
        picker.findViewById(R.id.upload_btn_nextstep).performClick();

        List<?> chosen = (List<?>) acrossProcesses(shadowOf(picker).getResultIntent())
                .getBundleExtra("selectbundle").getSerializable("selectdata");
        // old.txt was ticked before going back, yet only one entry is expected.
        assertEquals(1, chosen.size());
        // fileName holds the absolute path, so it is compared with the path built from the root.
        assertEquals(new File(root, "minutes.txt").getAbsolutePath(),
                ((com.example.asacpubliclibrary.bean.upload.UploadFileInfo) chosen.get(0)).fileName);
    }

    private static int position(Activity picker, String name) {
        ListView list = picker.findViewById(R.id.upload_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matching on "/" plus the name keeps "minutes.txt" from matching a file such as
            // "old_minutes.txt", since fileName is a full path.
            if (((com.example.asacpubliclibrary.bean.upload.UploadFileInfo) list.getAdapter().getItem(i)).fileName.endsWith("/" + name)) {
                return i;
            }
        }
        // A missing name fails the test here instead of returning a position that taps the wrong
        // row.
        throw new AssertionError("not listed: " + name);
    }

    /** The result as it arrives from another activity: written to a parcel and read back. */
    static Intent acrossProcesses(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            // The read position must go back to the start; reading from where writing ended would
            // find no data.
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            // Reading the list here unparcels the extras at once, so a list that cannot be read
            // back fails inside this helper. A result without "selectbundle" fails with a
            // NullPointerException.
            copy.getBundleExtra("selectbundle").getSerializable("selectdata");
            return copy;
        } finally {
            // The parcel goes back to the pool even when reading throws.
            parcel.recycle();
        }
    }
}
