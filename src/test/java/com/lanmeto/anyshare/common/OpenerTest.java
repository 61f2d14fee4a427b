/*
 * Checks how the current UI's opener picks a screen by file type, with MainActivity as the host.
 * Files are put on the test server in the Documents folder of the test account, and matching items
 * are built by hand. A picture opens PicturePreviewActivity, and the opener's static previewItems
 * keeps only the pictures of the list passed in. Any other file type opens
 * OtherFileDownOpenActivity, which starts a download of it.
 */
package com.lanmeto.anyshare.common;

import android.content.Intent;

import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.lanmeto.anyshare.ServerTestBase;
import com.lanmeto.anyshare.main.ui.MainActivity;
import com.lanmeto.anyshare.preview.ui.OtherFileDownOpenActivity;
import com.lanmeto.anyshare.preview.ui.PicturePreviewActivity;
import com.lanmeto.anyshare.transport.logic.DownloadServiceClient;
import com.lanmeto.anyshare.util.PreviewOpener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** Current UI: the opener (util.PreviewOpener) as the file list calls it picks the screen by file type. */
public class OpenerTest extends ServerTestBase {
    MainActivity main;

    /**
     * Signs in, launches the app, and waits for MainActivity's start intent before creating the
     * activity, so main is set for the test.
     */
    private void startApp() {
        signIn("alice");
        launch(null);
        main = open(MainActivity.class, waitForStart(MainActivity.class));
    }

    /**
     * The item's size is read back from the server copy, so it matches the stored bytes ("bytes of
     * " plus the name).
     */
    private ANObjectItem put(String name) {
        String folder = server.docid("alice", "Alice/Documents");
        ANObjectItem item = new ANObjectItem();
        item.docid = server.putFile(folder, name, ("bytes of " + name).getBytes(), "alice");
        item.docname = name;
        item.display = name;
        item.size = server.read(item.docid).length;
        item.mParentDocId = folder;
        return item;
    }

    @Test
    public void aPicturePagesThroughThePicturesOfItsListOnly() {
        startApp();
        ANObjectItem dir = new ANObjectItem();
        dir.docid = server.docid("alice", "Alice/Pictures");
        dir.docname = "Pictures";
        dir.display = "Pictures";
        dir.mIsDirectory = true;
        ANObjectItem first = put("a.jpg");
        ANObjectItem text = put("b.txt");
        ANObjectItem second = put("c.png");
        // Mixes a folder and a text file in with two pictures.
        ArrayList<ANObjectItem> list = new ArrayList<ANObjectItem>(Arrays.asList(dir, first, text, second));
        PreviewOpener.open(main, second, list);
        Intent started = waitForStart(PicturePreviewActivity.class);
        assertEquals(second.docid, ((ANObjectItem) started.getSerializableExtra("file")).docid);
        // Only a.jpg and c.png are left, in list order; the folder and the text file are dropped.
        assertEquals(Arrays.asList(first, second), PreviewOpener.previewItems);
    }

    @Test
    public void anOtherFileIsDownloadedToOpen() throws Exception {
        startApp();
        ANObjectItem archive = put("data.zip");
        PreviewOpener.open(main, archive, new ArrayList<ANObjectItem>(Arrays.asList(archive)));
        Intent started = waitForStart(OtherFileDownOpenActivity.class);
        assertEquals(archive.docid, ((ANObjectItem) started.getSerializableExtra("file")).docid);
        final String docid = archive.docid;
        // Passes when a download task with the file's docid as its taskId exists, or when the file
        // is already downloaded, so a download that finishes before the first poll still counts.
        waitUntil(() -> {
            for (com.lanmeto.anyshare.transport.bean.DownloadTaskData task : DownloadServiceClient.getInstance().getTasks()) {
                if (docid.equals(task.taskId)) {
                    return true;
                }
            }
            return DownloadServiceClient.getInstance().isItemDownloaded(archive);
        });
    }
}
