/*
 * Drives the download service client and the two list adapters the way a user would. A task queued
 * on mobile data under the Wi-Fi setting waits, and its row button toggles pause and resume. A
 * resume against an unreachable port stops with the row shown paused; restoring the ports lets a
 * further click finish the file. The second test finishes a download, opens it from the Transport
 * tab, then deletes a waiting task and the finished item through each adapter. deadPort and get
 * are package-visible statics that LegacyDownloadListTest reuses.
 */
package com.lanmeto.anyshare.transport;

import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.main.ui.MainActivity;
import com.lanmeto.anyshare.preview.ui.TextPreviewActivity;
import com.lanmeto.anyshare.setting.db.WifiSetupManager;
import com.lanmeto.anyshare.transport.bean.DownloadTaskData;
import com.lanmeto.anyshare.transport.logic.DownloadServiceClient;
import com.lanmeto.anyshare.transport.ui.DownLoadedAdapter;
import com.lanmeto.anyshare.transport.ui.DownLoadingAdapter;
import com.lanmeto.anyshare.transport.ui.DownloadFragment;
import com.lanmeto.anyshare.util.CacheUtil;

import org.junit.Test;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The download lists (current UI): a row's button pauses, resumes, resumes after a connection failure; delete from both lists. */
public class DownloadListTest extends TransportTestBase {

    @Test
    public void rowPausesResumesRetriesAfterConnectionFailure() throws Exception {
        signIn("alice");
        // Saves a Wi-Fi setting (true, false) for the signed-in user. With the network then
        // reported as mobile, this leaves the new task waiting for Wi-Fi.
        new WifiSetupManager(app).save(AppPreferences.getUserId(app), true, false);
        network(ConnectivityManager.TYPE_MOBILE);
        DownloadServiceClient client = DownloadServiceClient.getInstance();
        client.bind(app);
        idle();
        String docid = server.docid("alice", "Alice/Documents/notes.txt");
        client.addDownloadTask(item(docid, "notes.txt"), false);
        idle();
        // Each status or button read calls getView for position 0 with no recycled view, so the
        // row is built anew from the task at that moment.
        DownLoadingAdapter adapter = new DownLoadingAdapter(app, client.getTasks());
        assertEquals(app.getString(R.string.download_status_waiting_wifi), status(adapter));

        // waiting for Wi-Fi: the button pauses
        button(adapter).performClick();
        assertEquals(app.getString(R.string.download_status_pause), status(adapter));

        // resumed on Wi-Fi while the server cannot be reached: a connection error leaves the row paused
        network(ConnectivityManager.TYPE_WIFI);
        // The real ports are kept so the server can be restored after the failure step.
        String eacp = AppPreferences.getString("eacp", "", app), efast = AppPreferences.getString("efast", "", app);
        // Writing a port with no listener into both the eacp and efast preferences makes the
        // resumed request fail to connect.
        String dead = deadPort();
        AppPreferences.setString("eacp", dead, app);
        AppPreferences.setString("efast", dead, app);
        button(adapter).performClick();
        // The click resumes the task. The wait is for its status field to reach 3, after which the
        // row must read as paused again.
        waitUntil(() -> client.getTasks().get(0).status == 3);
        assertEquals(app.getString(R.string.download_status_pause), status(adapter));

        // the server is back: retry completes the download
        AppPreferences.setString("eacp", eacp, app);
        AppPreferences.setString("efast", efast, app);
        button(adapter).performClick();
        // The download is done when the task leaves the tasks list and one item lands in the
        // downloaded items.
        waitUntil(() -> client.getTasks().isEmpty() && client.getItems().size() == 1);
        File local = new File(new CacheUtil(app).getHistoryPath(client.getItems().get(0)));
        // The file is located through the cache path the app derives for the item, and its text
        // must equal the server's copy.
        assertEquals(text(server.read(docid)), text(Files.readAllBytes(local.toPath())));
    }

    @Test
    public void deleteFromDownloadingAndDownloadedLists() throws Exception {
        signIn("alice");
        AppPreferences.setAccount(app, "alice"); // as the app's login leaves it: the local file path holds the account
        DownloadServiceClient client = DownloadServiceClient.getInstance();
        client.bind(app);
        idle();
        String notes = server.docid("alice", "Alice/Documents/notes.txt");
        client.addDownloadTask(item(notes, "notes.txt"), false);
        waitUntil(() -> client.getTasks().isEmpty() && client.getItems().size() == 1);

        File local = new File(new CacheUtil(app).getHistoryPath(client.getItems().get(0)));
        assertTrue(local.exists());
        // the Transport tab of the main screen lists the finished download
        launch(null);
        MainActivity main = open(MainActivity.class, waitForStart(MainActivity.class));
        main.findViewById(R.id.bottom_bar).findViewById(R.id.rl_transport).performClick();
        DownloadFragment page = null;
        // The DownloadFragment is a child of a top-level fragment, so both fragment managers are
        // searched; the last match wins.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof DownloadFragment) page = (DownloadFragment) child;
            }
        }
        // Copied to an effectively final local so the wait lambda can read it; a null page keeps
        // the condition false.
        DownloadFragment shown = page;
        waitUntil(() -> shown != null && DownloadListTest.<BaseAdapter>get(shown, "downloadedAdapter").getCount() == 1);
        // its row opens the downloaded file
        DownloadListTest.<BaseAdapter>get(shown, "downloadedAdapter").getView(0, null, null).performClick();
        // The row click must start the text preview with the downloaded item as the serializable
        // file extra.
        assertEquals(notes, ((ANObjectItem) waitForStart(TextPreviewActivity.class).getSerializableExtra("file")).docid);

        // a waiting download deleted from the downloading list
        new WifiSetupManager(app).save(AppPreferences.getUserId(app), true, false);
        network(ConnectivityManager.TYPE_MOBILE);
        client.addDownloadTask(item(server.docid("alice", "Alice/Documents/welcome.txt"), "welcome.txt"), false);
        idle();
        DownloadTaskData waiting = client.getTasks().get(0);
        // onItemDelete on a fresh adapter over the same list must remove the waiting task from the
        // client.
        new DownLoadingAdapter(app, client.getTasks()).onItemDelete(waiting);
        assertTrue(client.getTasks().isEmpty());

        // the finished download deleted from the downloaded list
        ANObjectItem done = client.getItems().get(0);
        new DownLoadedAdapter(app, client.getItems()).onItemDelete(done);
        assertTrue(client.getItems().isEmpty());
        // Deleting the finished item also removes its local file.
        assertFalse(local.exists());
    }

    /**
     * Builds the minimal item a download needs; size is set to 10 whatever the file's real length
     * is.
     */
    static ANObjectItem item(String docid, String name) {
        ANObjectItem item = new ANObjectItem();
        item.docid = docid;
        item.docname = name;
        item.display = name;
        item.size = 10;
        return item;
    }

    /**
     * Binding port 0 lets the OS pick a free port. The socket closes on return, leaving that port
     * with nothing listening.
     */
    static String deadPort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return String.valueOf(s.getLocalPort());
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    private static View button(DownLoadingAdapter adapter) {
        return adapter.getView(0, null, null).findViewById(R.id.rl_download_progress);
    }

    private static String status(DownLoadingAdapter adapter) {
        return ((TextView) adapter.getView(0, null, null).findViewById(R.id.tv_download_status)).getText().toString();
    }
}
