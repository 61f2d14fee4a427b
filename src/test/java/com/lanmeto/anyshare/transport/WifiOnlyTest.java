package com.lanmeto.anyshare.transport;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.upload.ANDocInfo;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.lanmeto.anyshare.setting.db.WifiSetupManager;
import com.lanmeto.anyshare.transport.bean.UploadTaskData;
import com.lanmeto.anyshare.transport.logic.UploadAPI;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Wi-Fi only (current UI): on a mobile network a new upload waits for Wi-Fi, and goes when Wi-Fi comes. */
public class WifiOnlyTest extends TransportTestBase {

    @Test
    public void uploadWaitsForWifiThenRuns() throws Exception {
        signIn("alice");
        new WifiSetupManager(app).save(AppPreferences.getUserId(app), true, false);
        network(ConnectivityManager.TYPE_MOBILE);
        UploadAPI.getInstance().bind(app);
        idle();
        File f = localFile("later.txt", "sent on wifi");
        ANObjectItem folder = new ANObjectItem();
        folder.docid = server.docid("alice", "Alice/Documents");
        ANDocInfo info = new ANDocInfo();
        info.fileName = f.getName();
        info.filePath = f.getPath();
        info.fileSize = f.length();
        UploadTaskData task = new UploadTaskData();
        task.setObjectItem(folder);
        task.setPath("t1");
        task.setFileInfo(info);
        UploadAPI.getInstance().addTask(task);
        for (int i = 0; i < 25; i++) {
            idle();
            Thread.sleep(20);
        }
        assertEquals(8, UploadAPI.getInstance().getTasks().get(0).progress);
        assertNull(server.docid("alice", "Alice/Documents/later.txt"));

        network(ConnectivityManager.TYPE_WIFI);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> server.docid("alice", "Alice/Documents/later.txt") != null
                && "sent on wifi".equals(text(server.read(server.docid("alice", "Alice/Documents/later.txt")))));
    }
}
