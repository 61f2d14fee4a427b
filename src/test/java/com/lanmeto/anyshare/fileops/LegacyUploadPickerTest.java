/*
 * Writes a text file at the storage root and opens a second account's Inbox. It then starts the
 * legacy file picker from the presenter and selects the row whose path or name is figures.txt. The
 * picker's result goes to the main screen, and the test waits until the server holds the file
 * under Inbox with the same bytes.
 */
package com.lanmeto.anyshare.fileops;

import android.content.Intent;
import android.widget.ListView;

import com.example.asacpubliclibrary.zfive.bean.upload.Five_UploadFileInfo;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.file.ui.upload.Five_UploadFileActivity;
import com.lanmeto.libcommon.util.StoragePathUtil;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/** The upload pickers of the legacy UI (server 5.x): the chosen files go back to the list, which uploads them. */
public class LegacyUploadPickerTest extends LegacyUiBase {

    @Test
    public void chosenFileIsUploadedToTheOpenFolder() throws Exception {
        byte[] bytes = "quarterly figures".getBytes(StandardCharsets.UTF_8);
        File root = new File(StoragePathUtil.getRootPath(app));
        root.mkdirs();
        Files.write(new File(root, "figures.txt").toPath(), bytes);
        server.mkdirs(server.userDocId("bob"), "Inbox", "bob");
        openFolderAs("bob", "Inbox");

        page.presenter.uploadFile();
        Intent request = waitForStart(Five_UploadFileActivity.class);
        Five_UploadFileActivity picker = open(Five_UploadFileActivity.class, request);
        ListView list = picker.findViewById(R.id.upload_listview);
        // Stays -1 if no row matches. Because the loop does not stop early, the last matching row
        // wins.
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Five_UploadFileInfo info = (Five_UploadFileInfo) list.getAdapter().getItem(i);
            // Matches either the name taken from the row's path or the row's own fileName field.
            if ("figures.txt".equals(new File(info.filePath).getName()) || "figures.txt".equals(info.fileName)) {
                position = i;
            }
        }
        Ui.tapItem(list, position);
        picker.findViewById(R.id.upload_btn_nextstep).performClick();

        Intent result = UploadPickerTest.acrossProcesses(shadowOf(picker).getResultIntent());
        shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), result);
        // The document is awaited by path first, and its content is compared only once it exists.
        waitUntil(() -> server.docid("bob", "Bob/Inbox/figures.txt") != null);
        String docid = server.docid("bob", "Bob/Inbox/figures.txt");
        waitUntil(() -> Arrays.equals(bytes, server.read(docid)));
    }
}
