/*
 * Checks the legacy upload and download services against the test server. The upload test binds
 * the upload API and queues a task that puts a local file into the Documents folder. It waits
 * until the server holds that content, then renders the Uploaded list's first row and checks its
 * title. The download test binds the download facade and downloads a server file. It waits until
 * the file has moved from the task list to the finished items, then compares the cached copy with
 * the server's bytes.
 */
package com.lanmeto.anyshare.transport;

import android.view.View;
import android.widget.TextView;

import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.lanmeto.anyshare.R;
import com.example.asacpubliclibrary.zfive.bean.upload.Five_ANDocInfo;
import com.lanmeto.anyshare.zfive.transport.bean.Five_UploadTaskData;
import com.lanmeto.anyshare.zfive.transport.logic.DownloadServiceFacade;
import com.lanmeto.anyshare.zfive.transport.logic.Five_UploadAPI;
import com.lanmeto.anyshare.zfive.transport.ui.Five_UpLoadedAdapter;
import com.lanmeto.anyshare.zfive.util.Five_CacheUtil;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

/** Upload and download in the legacy UI (server 5.x), through the services the app binds. */
public class LegacyTransferTest extends TransportTestBase {

    @Override
    protected String serverVersion() {
        return "5.0.0";
    }

    @Test
    public void uploadedFileReachesServer() throws Exception {
        signIn("alice");
        Five_UploadAPI.getInstance().bind(app);
        idle();
        File f = localFile("y.txt", "legacy upload");
        Five_UploadAPI.getInstance().addTask(uploadTask(f, "Alice/Documents"));
        // Checks the content as well as the path, so a file that exists but does not hold the
        // uploaded text does not pass.
        waitUntil(() -> server.docid("alice", "Alice/Documents/y.txt") != null
                && "legacy upload".equals(text(server.read(server.docid("alice", "Alice/Documents/y.txt")))));
        // the Uploaded list names it as the server does
        waitUntil(() -> Five_UploadAPI.getInstance().getHistory().size() == 1);
        // Renders row 0 with no recycled view and no parent, from an adapter built on the history
        // list that the wait above saw reach one item.
        View row = new Five_UpLoadedAdapter(app, Five_UploadAPI.getInstance().getHistory()).getView(0, null, null);
        assertEquals("y.txt", ((TextView) row.findViewById(R.id.downloaded_title)).getText().toString());
    }

    @Test
    public void downloadedFileLandsLocally() throws Exception {
        signIn("alice");
        DownloadServiceFacade.getInstance().bindService(app);
        idle();
        String docid = server.docid("alice", "Alice/Documents/notes.txt");
        Five_ANObjectItem item = new Five_ANObjectItem();
        item.docid = docid;
        item.docname = "notes.txt";
        item.display = "notes.txt";
        item.size = server.read(docid).length;
        DownloadServiceFacade.getInstance().startDownload(item, false);
        waitUntil(() -> DownloadServiceFacade.getInstance().getItems().size() == 1 && DownloadServiceFacade.getInstance().getTasks().isEmpty());
        // The local path comes from the cache utility, given the finished item, so the test reads
        // the file where the app stored it.
        File local = new File(new Five_CacheUtil(app).getHistoryPath(DownloadServiceFacade.getInstance().getItems().get(0)));
        assertEquals(text(server.read(docid)), text(Files.readAllBytes(local.toPath())));
        assertEquals(0, DownloadServiceFacade.getInstance().getTasks().size());
    }

    /**
     * Builds a task whose parent is the docid of the target folder. The file path field gets a
     * nanoTime string, which differs from task to task, and priority is set to 2.
     */
    private Five_UploadTaskData uploadTask(File f, String folderPath) {
        Five_ANObjectItem folder = new Five_ANObjectItem();
        folder.docid = server.docid("alice", folderPath);
        folder.doctype = "userdoc";
        Five_ANDocInfo info = new Five_ANDocInfo();
        info.fileName = f.getName();
        info.filePath = f.getPath();
        info.fileSize = f.length();
        Five_UploadTaskData task = new Five_UploadTaskData();
        task.setParentItem(folder);
        task.setFilePath(String.valueOf(System.nanoTime()));
        task.setFileInfo(info);
        task.priority = 2;
        return task;
    }
}
