/*
 * Checks the current upload and download services against the test server. One test uploads a
 * local file into Documents and checks that the Uploaded list dates it today. Another downloads a
 * server file and compares the cached copy. A third downloads the same file twice and checks that
 * the download place ends up with one copy. Each test signs in, binds a service client singleton
 * and polls its shared task and history lists until the work finishes.
 */
package com.lanmeto.anyshare.transport;

import android.view.View;
import android.widget.TextView;

import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.lanmeto.anyshare.R;
import com.example.asacpubliclibrary.bean.upload.ANDocInfo;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.lanmeto.anyshare.transport.bean.UploadTaskData;
import com.lanmeto.anyshare.transport.logic.DownloadServiceClient;
import com.lanmeto.anyshare.transport.logic.UploadAPI;
import com.lanmeto.anyshare.transport.ui.UpLoadedAdapter;
import com.lanmeto.anyshare.util.CacheUtil;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** Upload and download in the current UI (server 6.x), through the services the app binds. */
public class TransferTest extends TransportTestBase {

    @Test
    public void uploadedFileReachesServer() throws Exception {
        signIn("alice");
        UploadAPI.getInstance().bind(app);
        idle();
        File f = localFile("x.txt", "hello upload");
        UploadAPI.getInstance().addTask(uploadTask(f, "Alice/Documents"));
        // The wait also needs an empty task list and one history item, so that the row rendered
        // next exists.
        waitUntil(() -> server.docid("alice", "Alice/Documents/x.txt") != null
                && "hello upload".equals(text(server.read(server.docid("alice", "Alice/Documents/x.txt"))))
                && UploadAPI.getInstance().getTasks().isEmpty() && UploadAPI.getInstance().getHistoryItems().size() == 1);
        // the Uploaded list dates it today, as the server's answer does
        View row = new UpLoadedAdapter(app, UploadAPI.getInstance().getHistoryItems()).getView(0, null, null);
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        // Only the first ten characters, the yyyy-MM-dd part, are compared, so the time of day
        // shown in the row does not matter.
        assertEquals(today, ((TextView) row.findViewById(R.id.downloaded_time)).getText().toString().substring(0, 10));
    }

    @Test
    public void downloadedFileLandsLocally() throws Exception {
        signIn("alice");
        DownloadServiceClient.getInstance().bind(app);
        idle();
        String docid = server.docid("alice", "Alice/Documents/notes.txt");
        ANObjectItem item = new ANObjectItem();
        item.docid = docid;
        item.docname = "notes.txt";
        item.display = "notes.txt";
        item.size = server.read(docid).length;
        item.otag = null;
        DownloadServiceClient.getInstance().addDownloadTask(item, false);
        waitUntil(() -> DownloadServiceClient.getInstance().getItems().size() == 1 && DownloadServiceClient.getInstance().getTasks().isEmpty());
        File local = new File(new CacheUtil(app).getHistoryPath(DownloadServiceClient.getInstance().getItems().get(0)));
        assertEquals(text(server.read(docid)), text(java.nio.file.Files.readAllBytes(local.toPath())));
        assertEquals(0, DownloadServiceClient.getInstance().getTasks().size());
    }

    @Test
    public void fileDownloadedTwiceIsCopiedToTheDownloadPlaceOnce() throws Exception {
        signIn("alice");
        DownloadServiceClient.getInstance().bind(app);
        idle();
        String docid = server.docid("alice", "Alice/Documents/notes.txt");
        // Each round builds a new item and waits for the task list to empty before the next round,
        // so the two downloads never run at once.
        for (int i = 0; i < 2; i++) {
            ANObjectItem item = new ANObjectItem(); // no version or watermark known
            item.docid = docid;
            item.docname = "notes.txt";
            item.display = "notes.txt";
            item.size = server.read(docid).length;
            DownloadServiceClient.getInstance().addDownloadTask(item, false);
            waitUntil(() -> DownloadServiceClient.getInstance().getTasks().isEmpty());
        }
        // The download place must hold only notes.txt, so the second download added no further
        // file there.
        assertArrayEquals(new String[]{"notes.txt"}, new File(AppPreferences.getDefaultDownloadPlace(app)).list());
    }

    /**
     * Sets the same fields as the legacy helper under this UI's names: setObjectItem takes the
     * target folder, setPath takes a nanoTime string, and uploadMode is set to 2.
     */
    private UploadTaskData uploadTask(File f, String folderPath) {
        ANObjectItem folder = new ANObjectItem();
        folder.docid = server.docid("alice", folderPath);
        folder.doctype = "userdoc";
        ANDocInfo info = new ANDocInfo();
        info.fileName = f.getName();
        info.filePath = f.getPath();
        info.fileSize = f.length();
        UploadTaskData task = new UploadTaskData();
        task.setObjectItem(folder);
        task.setPath(String.valueOf(System.nanoTime()));
        task.setFileInfo(info);
        task.uploadMode = 2;
        return task;
    }
}
