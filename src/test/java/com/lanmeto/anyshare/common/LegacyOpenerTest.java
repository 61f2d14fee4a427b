/*
 * Tests the legacy UI's file opener against a 5.x test server. Each test signs alice in, launches
 * to the main screen and stores files on the server with put. It then calls FileOpener.open with
 * the tapped item and its list, and checks which screen starts with that item as the "file" extra.
 */
package com.lanmeto.anyshare.common;

import android.content.Intent;

import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.lanmeto.anyshare.ServerTestBase;
import com.lanmeto.anyshare.zfive.preview.ui.Five_OtherFileDownOpenActivity;
import com.lanmeto.anyshare.zfive.preview.ui.Five_PicturePreviewActivity;
import com.lanmeto.anyshare.zfive.transport.logic.DownloadServiceFacade;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;
import com.lanmeto.anyshare.zfive.util.FileOpener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** Legacy UI (server 5.x): the opener (zfive.util.FileOpener) as the file list calls it picks the screen by file type. */
public class LegacyOpenerTest extends ServerTestBase {
    Five_MainActivity main;

    @Override
    protected String serverVersion() {
        return "5.0.0";
    }

    private void startApp() {
        signIn("alice");
        launch(null);
        // main is the context FileOpener.open needs, so each test calls startApp before opening
        // anything.
        main = open(Five_MainActivity.class, waitForStart(Five_MainActivity.class));
    }

    private Five_ANObjectItem put(String name) {
        String folder = server.docid("alice", "Alice/Documents");
        Five_ANObjectItem item = new Five_ANObjectItem();
        item.docid = server.putFile(folder, name, ("bytes of " + name).getBytes(), "alice");
        item.docname = name;
        item.display = name;
        // The size is read back from the server, so it matches the stored bytes: "bytes of a.jpg"
        // gives 14.
        item.size = server.read(item.docid).length;
        item.mParentDocId = folder;
        return item;
    }

    @Test
    public void aPicturePagesThroughThePicturesOfItsListOnly() {
        startApp();
        Five_ANObjectItem dir = new Five_ANObjectItem();
        dir.docid = server.docid("alice", "Alice/Pictures");
        dir.docname = "Pictures";
        dir.display = "Pictures";
        dir.mIsDirectory = true;
        Five_ANObjectItem first = put("a.jpg");
        Five_ANObjectItem text = put("b.txt");
        Five_ANObjectItem second = put("c.png");
        // A folder, a text file and two images, so the expected imageList of [first, second] shows
        // that only images are kept, in list order.
        ArrayList<Five_ANObjectItem> list = new ArrayList<Five_ANObjectItem>(Arrays.asList(dir, first, text, second));
        FileOpener.open(main, second, list);
        Intent started = waitForStart(Five_PicturePreviewActivity.class);
        assertEquals(second.docid, ((Five_ANObjectItem) started.getSerializableExtra("file")).docid);
        assertEquals(Arrays.asList(first, second), FileOpener.imageList);
    }

    @Test
    public void anOtherFileIsDownloadedToOpen() throws Exception {
        startApp();
        Five_ANObjectItem archive = put("data.zip");
        FileOpener.open(main, archive, new ArrayList<Five_ANObjectItem>(Arrays.asList(archive)));
        Intent started = waitForStart(Five_OtherFileDownOpenActivity.class);
        assertEquals(archive.docid, ((Five_ANObjectItem) started.getSerializableExtra("file")).docid);
        final String docid = archive.docid;
        // Passes once the download service holds a task whose id is the docid, or the item already
        // counts as downloaded, so a quick download still passes.
        waitUntil(() -> {
            for (com.lanmeto.anyshare.zfive.transport.bean.Five_DownloadTaskData task : DownloadServiceFacade.getInstance().getTasks()) {
                if (docid.equals(task.taskId)) {
                    return true;
                }
            }
            return DownloadServiceFacade.getInstance().isItemDownloaded(archive);
        });
    }
}
