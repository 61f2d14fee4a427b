/*
 * Runs the same download list flows as DownloadListTest with server version 5.0.0, through the
 * download service facade, its adapters and the Five_ screens. These classes name the steps
 * insertSetting, startDownload and deleteItem. A third test checks the downloaded list's empty
 * view. It must be shown while a task still waits for Wi-Fi, then hidden once the task is paused,
 * resumed on Wi-Fi and finished, with the list itself shown. Fragment fields are read by name
 * through DownloadListTest.get, so renaming such a field makes the test fail at reflection.
 */
package com.lanmeto.anyshare.transport;

import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.asacpubliclibrary.utils.AppPreferences;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.preview.ui.Five_TextPreviewActivity;
import com.lanmeto.anyshare.zfive.setting.db.Five_WifiSetupManager;
import com.lanmeto.anyshare.zfive.transport.bean.Five_DownloadTaskData;
import com.lanmeto.anyshare.zfive.transport.logic.DownloadServiceFacade;
import com.lanmeto.anyshare.zfive.transport.ui.DownloadingAdapter;
import com.lanmeto.anyshare.zfive.transport.ui.Five_DownLoadedAdapter;
import com.lanmeto.anyshare.zfive.transport.ui.Five_DownloadFragment;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;
import com.lanmeto.anyshare.zfive.util.Five_CacheUtil;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The download lists (legacy UI, server 5.x): pause, resume, resume after a connection failure; delete from both lists. */
public class LegacyDownloadListTest extends TransportTestBase {

    @Override
    protected String serverVersion() {
        return "5.0.0";
    }

    @Test
    public void rowPausesResumesRetriesAfterConnectionFailure() throws Exception {
        signIn("alice");
        // Stores the Wi-Fi setting for the user so that, on mobile data, the new download waits.
        new Five_WifiSetupManager(app).insertSetting(AppPreferences.getUserId(app), true, false);
        network(ConnectivityManager.TYPE_MOBILE);
        DownloadServiceFacade client = DownloadServiceFacade.getInstance();
        client.bindService(app);
        idle();
        String docid = server.docid("alice", "Alice/Documents/notes.txt");
        client.startDownload(item(docid, "notes.txt"), false);
        idle();
        // Each status or button read builds row 0 anew from the facade's task list.
        DownloadingAdapter adapter = new DownloadingAdapter(app, client.getTasks());
        assertEquals(app.getString(R.string.download_status_waiting_wifi), status(adapter));

        // From the waiting-for-Wi-Fi state, one click pauses.
        button(adapter).performClick();
        assertEquals(app.getString(R.string.download_status_pause), status(adapter));

        network(ConnectivityManager.TYPE_WIFI);
        String eacp = AppPreferences.getString("eacp", "", app), efast = AppPreferences.getString("efast", "", app);
        // deadPort yields a port with no listener, so the resume fails to connect.
        String dead = DownloadListTest.deadPort();
        AppPreferences.setString("eacp", dead, app);
        AppPreferences.setString("efast", dead, app);
        button(adapter).performClick();
        // The wait is for the first task's status to reach 3, after which the row must read paused
        // rather than showing an error.
        waitUntil(() -> client.getTasks().get(0).status == 3);
        assertEquals(app.getString(R.string.download_status_pause), status(adapter));

        // Putting the saved ports back lets the next click finish the download.
        AppPreferences.setString("eacp", eacp, app);
        AppPreferences.setString("efast", efast, app);
        button(adapter).performClick();
        // Finished means no task is left and there is one downloaded item. The local file, found
        // through the Five_ cache path, must match the server's bytes as text.
        waitUntil(() -> client.getTasks().isEmpty() && client.getItems().size() == 1);
        File local = new File(new Five_CacheUtil(app).getHistoryPath(client.getItems().get(0)));
        assertEquals(text(server.read(docid)), text(Files.readAllBytes(local.toPath())));
    }

    @Test
    public void deleteFromDownloadingAndDownloadedLists() throws Exception {
        signIn("alice");
        AppPreferences.setAccount(app, "alice"); // as the app's login leaves it: the local file path holds the account
        DownloadServiceFacade client = DownloadServiceFacade.getInstance();
        client.bindService(app);
        idle();
        client.startDownload(item(server.docid("alice", "Alice/Documents/notes.txt"), "notes.txt"), false);
        // The network is left unchanged, so this download runs straight through.
        waitUntil(() -> client.getTasks().isEmpty() && client.getItems().size() == 1);

        File local = new File(new Five_CacheUtil(app).getHistoryPath(client.getItems().get(0)));
        assertTrue(local.exists());
        // the Transport tab of the main screen lists the finished download
        launch(null);
        Five_MainActivity main = open(Five_MainActivity.class, waitForStart(Five_MainActivity.class));
        main.findViewById(R.id.bottom_bar).findViewById(R.id.rl_transport).performClick();
        Five_DownloadFragment page = null;
        // The Five_ download fragment sits under a top-level fragment, so each child manager is
        // searched.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof Five_DownloadFragment) page = (Five_DownloadFragment) child;
            }
        }
        Five_DownloadFragment shown = page;
        waitUntil(() -> shown != null && DownloadListTest.<BaseAdapter>get(shown, "downloadedAdapter").getCount() == 1);
        // its row opens the downloaded file
        DownloadListTest.<BaseAdapter>get(shown, "downloadedAdapter").getView(0, null, null).performClick();
        // The docid is taken from the client's item, since the notes docid was not kept in a local
        // here.
        assertEquals(client.getItems().get(0).docid, ((Five_ANObjectItem) waitForStart(Five_TextPreviewActivity.class).getSerializableExtra("file")).docid);

        // A second task is queued on mobile data under the Wi-Fi setting, so it stays waiting and
        // can be deleted from the downloading list.
        new Five_WifiSetupManager(app).insertSetting(AppPreferences.getUserId(app), true, false);
        network(ConnectivityManager.TYPE_MOBILE);
        client.startDownload(item(server.docid("alice", "Alice/Documents/welcome.txt"), "welcome.txt"), false);
        idle();
        Five_DownloadTaskData waiting = client.getTasks().get(0);
        // deleteItem must empty the facade's task list.
        new DownloadingAdapter(app, client.getTasks()).deleteItem(waiting);
        assertTrue(client.getTasks().isEmpty());

        Five_ANObjectItem done = client.getItems().get(0);
        // Deleting the finished item through its adapter clears the items and removes the local
        // file.
        new Five_DownLoadedAdapter(app, client.getItems()).deleteItem(done);
        assertTrue(client.getItems().isEmpty());
        assertFalse(local.exists());
    }

    @Test
    public void finishedDownloadHidesDownloadedEmptyView() throws Exception {
        signIn("alice");
        AppPreferences.setAccount(app, "alice");
        DownloadServiceFacade client = DownloadServiceFacade.getInstance();
        client.bindService(app);
        idle();
        // a download waits for Wi-Fi while the Transport tab shows nothing downloaded yet
        new Five_WifiSetupManager(app).insertSetting(AppPreferences.getUserId(app), true, false);
        network(ConnectivityManager.TYPE_MOBILE);
        // Queued before the main screen opens, so the Transport tab first shows this waiting task
        // with nothing downloaded.
        client.startDownload(item(server.docid("alice", "Alice/Documents/notes.txt"), "notes.txt"), false);
        idle();
        launch(null);
        Five_MainActivity main = open(Five_MainActivity.class, waitForStart(Five_MainActivity.class));
        main.findViewById(R.id.bottom_bar).findViewById(R.id.rl_transport).performClick();
        Five_DownloadFragment page = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof Five_DownloadFragment) page = (Five_DownloadFragment) child;
            }
        }
        Five_DownloadFragment shown = page;
        // downloadedEmptyView must be visible while no download has finished.
        waitUntil(() -> shown != null && DownloadListTest.<View>get(shown, "downloadedEmptyView").getVisibility() == View.VISIBLE);

        // paused, then resumed on Wi-Fi, it finishes: the downloaded list shows without its empty view
        DownloadingAdapter adapter = new DownloadingAdapter(app, client.getTasks());
        // The first click pauses the waiting task. After the switch to Wi-Fi, the second click
        // resumes it to completion.
        button(adapter).performClick();
        network(ConnectivityManager.TYPE_WIFI);
        button(adapter).performClick();
        // Once the fragment's downloaded adapter counts one row, the list must be visible and its
        // empty view gone.
        waitUntil(() -> DownloadListTest.<BaseAdapter>get(shown, "downloadedAdapter").getCount() == 1);
        assertEquals(View.VISIBLE, DownloadListTest.<View>get(shown, "downloadedList").getVisibility());
        assertEquals(View.GONE, DownloadListTest.<View>get(shown, "downloadedEmptyView").getVisibility());
    }

    /**
     * Same item as DownloadListTest.item, built on the Five_ bean, with size 10 regardless of the
     * file.
     */
    private static Five_ANObjectItem item(String docid, String name) {
        Five_ANObjectItem item = new Five_ANObjectItem();
        item.docid = docid;
        item.docname = name;
        item.display = name;
        item.size = 10;
        return item;
    }

    /**
     * Returns row 0's progress area, which acts as the pause and resume button.
     */
    private static View button(DownloadingAdapter adapter) {
        return adapter.getView(0, null, null).findViewById(R.id.rl_download_progress);
    }

    private static String status(DownloadingAdapter adapter) {
        return ((TextView) adapter.getView(0, null, null).findViewById(R.id.tv_download_status)).getText().toString();
    }
}
