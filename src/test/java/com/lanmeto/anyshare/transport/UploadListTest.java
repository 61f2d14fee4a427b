package com.lanmeto.anyshare.transport;

import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.upload.ANDocInfo;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.setting.db.WifiSetupManager;
import com.lanmeto.anyshare.transport.bean.UploadTaskData;
import com.lanmeto.anyshare.transport.logic.UploadAPI;
import com.lanmeto.anyshare.transport.ui.UpLoadedAdapter;
import com.lanmeto.anyshare.transport.ui.UploadingAdapter;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The uploading list (current UI): a row's button pauses and resumes its task, delete removes it. */
public class UploadListTest extends TransportTestBase {

    @Test
    public void rowPausesResumesAndDeletes() throws Exception {
        signIn("alice");
        new WifiSetupManager(app).save(AppPreferences.getUserId(app), true, false);
        network(ConnectivityManager.TYPE_MOBILE);
        UploadAPI.getInstance().bind(app);
        idle();
        UploadAPI.getInstance().addTask(task("a", localFile("a.txt", "first")));
        UploadAPI.getInstance().addTask(task("b", localFile("b.txt", "second")));
        idle();
        UploadingAdapter adapter = new UploadingAdapter(app, UploadAPI.getInstance().getTasks());
        assertEquals(app.getString(R.string.download_status_waiting_wifi), status(adapter, 0));

        // waiting for Wi-Fi: the button pauses
        row(adapter, 0).findViewById(R.id.rl_download_progress).performClick();
        assertEquals(4, UploadAPI.getInstance().getTasks().get(0).progress);
        assertEquals(app.getString(R.string.download_status_pause), status(adapter, 0));

        // on Wi-Fi the button resumes it and the file goes up
        network(ConnectivityManager.TYPE_WIFI);
        row(adapter, 0).findViewById(R.id.rl_download_progress).performClick();
        waitUntil(() -> server.docid("alice", "Alice/Documents/a.txt") != null
                && "first".equals(text(server.read(server.docid("alice", "Alice/Documents/a.txt")))));

        // delete removes the other row's task
        UploadTaskData second = null;
        for (UploadTaskData t : UploadAPI.getInstance().getTasks()) {
            if ("b".equals(t.path)) second = t;
        }
        adapter.onItemDelete(second);
        assertTrue(UploadAPI.getInstance().getTasks().stream().noneMatch(t -> "b".equals(t.path)));
    }

    @Test
    public void uploadedRowDeletes() throws Exception {
        signIn("alice");
        UploadAPI.getInstance().bind(app);
        idle();
        UploadAPI.getInstance().addTask(task("c", localFile("c.txt", "done")));
        waitUntil(() -> UploadAPI.getInstance().getTasks().isEmpty() && UploadAPI.getInstance().getHistoryItems().size() == 1);
        com.example.asacpubliclibrary.bean.ANObjectItem done = UploadAPI.getInstance().getHistoryItems().get(0);
        new UpLoadedAdapter(app, UploadAPI.getInstance().getHistoryItems()).onItemDelete(done);
        assertTrue(UploadAPI.getInstance().getHistoryItems().isEmpty());
        assertTrue(server.docid("alice", "Alice/Documents/c.txt") != null);
    }

    private static View row(UploadingAdapter adapter, int position) {
        return adapter.getView(position, null, null);
    }

    private static String status(UploadingAdapter adapter, int position) {
        return ((TextView) row(adapter, position).findViewById(R.id.tv_download_status)).getText().toString();
    }

    private UploadTaskData task(String id, File f) {
        ANObjectItem folder = new ANObjectItem();
        folder.docid = server.docid("alice", "Alice/Documents");
        ANDocInfo info = new ANDocInfo();
        info.fileName = f.getName();
        info.filePath = f.getPath();
        info.fileSize = f.length();
        UploadTaskData task = new UploadTaskData();
        task.setObjectItem(folder);
        task.setPath(id);
        task.setFileInfo(info);
        return task;
    }
}
