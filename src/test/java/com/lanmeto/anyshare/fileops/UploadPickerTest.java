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

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The upload pickers of the current UI (server 6.x): the chosen files go back to the list, which uploads them. */
public class UploadPickerTest extends CurrentUiBase {

    @Test
    public void chosenFileIsUploadedToTheOpenFolder() throws Exception {
        byte[] bytes = "quarterly figures".getBytes(StandardCharsets.UTF_8);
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
        waitUntil(() -> server.docid("carol", "Carol/Inbox/figures.txt") != null);
        String docid = server.docid("carol", "Carol/Inbox/figures.txt");
        waitUntil(() -> Arrays.equals(bytes, server.read(docid)));
    }

    private static int position(Activity picker, String name) {
        ListView list = picker.findViewById(R.id.upload_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((com.example.asacpubliclibrary.bean.upload.UploadFileInfo) list.getAdapter().getItem(i)).fileName.endsWith("/" + name)) {
                return i;
            }
        }
        throw new AssertionError("not listed: " + name);
    }

    /** The result as it arrives from another activity: written to a parcel and read back. */
    static Intent acrossProcesses(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            copy.getBundleExtra("selectbundle").getSerializable("selectdata");
            return copy;
        } finally {
            parcel.recycle();
        }
    }
}
