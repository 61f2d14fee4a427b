/*
 * Exercises the legacy upload queue and its list adapters. It covers the Wi-Fi-only hold on mobile
 * data, pause and resume from a row, deleting queued, running, failed and finished entries, and
 * the messages shown for a locked file and a full quota. Each test signs in, binds the upload API
 * singleton and adds tasks from the task helper, all aimed at the Documents folder. Rows are read
 * by rendering fresh adapter views. State is read from task progress values: 8 while waiting for
 * Wi-Fi, 4 once paused, 1 for the running task and 0 for a queued one.
 */
package com.lanmeto.anyshare.transport;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.example.asacpubliclibrary.utils.AppPreferences;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.upload.Five_ANDocInfo;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;
import com.lanmeto.anyshare.zfive.setting.db.Five_WifiSetupManager;
import com.lanmeto.anyshare.zfive.transport.bean.Five_UploadTaskData;
import com.lanmeto.anyshare.zfive.transport.logic.Five_UploadAPI;
import com.lanmeto.anyshare.zfive.transport.ui.Five_UpLoadedAdapter;
import com.lanmeto.anyshare.zfive.transport.ui.UploadingAdapter;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The upload lists (legacy UI, server 5.x): Wi-Fi only, a row's pause, resume and delete. */
public class LegacyUploadListTest extends TransportTestBase {

    @Override
    protected String serverVersion() {
        return "5.0.0";
    }

    @Test
    public void uploadWaitsForWifiThenRuns() throws Exception {
        wifiOnlyOnMobile();
        Five_UploadAPI.getInstance().addTask(task("t1", localFile("later.txt", "sent on wifi")));
        // There is no condition to wait for here. The loop gives the queue about half a second of
        // turns, 25 times 20 ms, to show that the task stays held instead of being sent.
        for (int i = 0; i < 25; i++) {
            idle();
            Thread.sleep(20);
        }
        // 8 is the same progress value the photo backup tests wait for while a task is held for
        // Wi-Fi.
        assertEquals(8, Five_UploadAPI.getInstance().getTasks().get(0).progress);
        assertNull(server.docid("alice", "Alice/Documents/later.txt"));

        network(ConnectivityManager.TYPE_WIFI);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> server.docid("alice", "Alice/Documents/later.txt") != null
                && "sent on wifi".equals(text(server.read(server.docid("alice", "Alice/Documents/later.txt")))));
    }

    @Test
    public void rowPausesResumesAndDeletes() throws Exception {
        wifiOnlyOnMobile();
        Five_UploadAPI.getInstance().addTask(task("a", localFile("a.txt", "first")));
        Five_UploadAPI.getInstance().addTask(task("b", localFile("b.txt", "second")));
        idle();
        UploadingAdapter adapter = new UploadingAdapter(app, Five_UploadAPI.getInstance().getTasks());
        // The adapter turns the held task's progress into the waiting-for-Wi-Fi status text.
        assertEquals(app.getString(R.string.download_status_waiting_wifi), status(adapter, 0));

        // Clicking the progress area of a held row pauses it, so its progress goes from 8 to 4.
        row(adapter, 0).findViewById(R.id.rl_download_progress).performClick();
        assertEquals(4, Five_UploadAPI.getInstance().getTasks().get(0).progress);
        assertEquals(app.getString(R.string.download_status_pause), status(adapter, 0));

        network(ConnectivityManager.TYPE_WIFI);
        // The same click on the paused row resumes it. The network is already Wi-Fi, so no
        // broadcast is sent before the wait.
        row(adapter, 0).findViewById(R.id.rl_download_progress).performClick();
        waitUntil(() -> server.docid("alice", "Alice/Documents/a.txt") != null
                && "first".equals(text(server.read(server.docid("alice", "Alice/Documents/a.txt")))));

        // The second task is found by the id stored as its file path, not by its position in the
        // list.
        Five_UploadTaskData second = null;
        for (Five_UploadTaskData t : Five_UploadAPI.getInstance().getTasks()) {
            if ("b".equals(t.getFilePath())) second = t;
        }
        adapter.deleteItem(second);
        assertTrue(Five_UploadAPI.getInstance().getTasks().stream().noneMatch(t -> "b".equals(t.getFilePath())));
    }

    @Test
    public void finishedUploadListedThenDeletedFromHistory() throws Exception {
        signIn("alice");
        Five_UploadAPI.getInstance().bind(app);
        idle();
        Five_UploadAPI.getInstance().addTask(task("h", localFile("h.txt", "into history")));
        waitUntil(() -> Five_UploadAPI.getInstance().getHistory().size() == 1);
        // The finished history entry must carry the docid that the server gave the uploaded file.
        String docid = server.docid("alice", "Alice/Documents/h.txt");
        Five_ANObjectItem done = Five_UploadAPI.getInstance().getHistory().get(0);
        assertEquals(docid, done.docid);
        assertTrue(Five_UploadAPI.getInstance().getTasks().isEmpty());

        // Deleting from the history list only removes the entry: the server file still reads back
        // its text afterwards.
        new Five_UpLoadedAdapter(app, Five_UploadAPI.getInstance().getHistory()).deleteItem(done);
        assertTrue(Five_UploadAPI.getInstance().getHistory().isEmpty());
        assertEquals("into history", text(server.read(docid)));
    }

    /**
     * A refusal the code holds passing (the file locked by another user) shows as paused with its
     * message, and the row's button sends the file once it is unlocked; one it holds final (the
     * quota) shows as failed with its message.
     */
    @Test
    public void failedUploadShowsMessageAndRetries() throws Exception {
        signIn("alice");
        // The account is stored and the main screen is opened on its transport tab before any
        // upload is added, so the refusals arise with that screen in front.
        AppPreferences.setAccount(app, "alice");
        Five_UploadAPI api = Five_UploadAPI.getInstance();
        api.bind(app);
        launch(null);
        open(Five_MainActivity.class, waitForStart(Five_MainActivity.class)).findViewById(R.id.bottom_bar).findViewById(R.id.rl_transport).performClick();

        String notes = server.docid("alice", "Alice/Documents/notes.txt");
        // Locking the existing server copy under another user makes the next write of notes.txt
        // refused as locked.
        server.lock(notes, "bob");
        Five_UploadTaskData edited = task("n", localFile("notes.txt", "edited"));
        edited.priority = 3; // an edited file goes back over its server copy
        api.addTask(edited);
        // Waits until the lock refusal has moved the task to the paused value, 4.
        failUntil(() -> edited.progress == 4);
        UploadingAdapter adapter = new UploadingAdapter(app, api.getTasks());
        assertEquals(app.getString(R.string.download_status_pause), status(adapter, 0));
        // The toast is formatted from the file name and the lock holder's display name.
        assertEquals(app.getString(R.string.toast_upload_fail_file_locked, "notes.txt", "Bob"), lastToast());

        server.unlock(notes);
        // After the unlock, the paused row's progress click sends the task again. The wait then
        // checks that the server copy now holds the edited text and the queue is empty.
        row(adapter, 0).findViewById(R.id.rl_download_progress).performClick();
        waitUntil(() -> "edited".equals(text(server.read(notes))) && api.getTasks().isEmpty());

        // Sets a quota of 1 through the notes file's docid, so the next upload into Documents is
        // refused for quota.
        server.setQuota(notes, 1);
        api.addTask(task("q", localFile("big.txt", "too big")));
        failUntil(() -> app.getString(R.string.toast_upload_fail_quota_is_insufficient).equals(lastToast()));
        UploadingAdapter failed = new UploadingAdapter(app, api.getTasks());
        // Unlike the lock refusal, the quota refusal leaves the task marked failed instead of
        // paused, and the file never reaches the server.
        assertEquals(app.getString(R.string.upload_status_faiure), status(failed, 0));
        assertNull(server.docid("alice", "Alice/Documents/big.txt"));
        // A failed row can still be deleted through its adapter, which empties the queue.
        failed.deleteItem(api.getTasks().get(0));
        assertTrue(api.getTasks().isEmpty());
    }

    /** Deleting the running upload stops it, and the next queued file goes up in its place. */
    @Test
    public void deletingRunningUploadStartsNext() throws Exception {
        signIn("alice");
        Five_UploadAPI api = Five_UploadAPI.getInstance();
        api.bind(app);
        idle();
        api.addTask(task("r", localFile("r.txt", "dropped")));
        api.addTask(task("s", localFile("s.txt", "next")));
        // Right after adding, the first task already runs with progress 1 and the second waits at
        // 0.
        Five_UploadTaskData running = api.getTasks().get(0);
        assertEquals(1, running.progress);
        assertEquals(0, api.getTasks().get(1).progress);

        // Deleting the running task cancels it before r.txt is stored, and s.txt is then sent in
        // its place.
        new UploadingAdapter(app, api.getTasks()).deleteItem(running);
        waitUntil(() -> server.docid("alice", "Alice/Documents/s.txt") != null
                && "next".equals(text(server.read(server.docid("alice", "Alice/Documents/s.txt")))));
        assertNull(server.docid("alice", "Alice/Documents/r.txt"));
    }

    /** Deleting a waiting row removes only that upload: the running one goes on, then the other waiting one. */
    @Test
    public void deletingWaitingUploadKeepsRunningOne() throws Exception {
        signIn("alice");
        Five_UploadAPI api = Five_UploadAPI.getInstance();
        api.bind(app);
        idle();
        api.addTask(task("r", localFile("r.txt", "running")));
        api.addTask(task("w", localFile("w.txt", "deleted")));
        api.addTask(task("v", localFile("v.txt", "waits")));
        Five_UploadTaskData running = api.getTasks().get(0);

        // Removes the middle task at index 1 while the task at index 0 keeps running with progress
        // 1.
        new UploadingAdapter(app, api.getTasks()).deleteItem(api.getTasks().get(1));
        assertEquals(1, running.progress);
        waitUntil(() -> api.getTasks().isEmpty() && server.docid("alice", "Alice/Documents/v.txt") != null);
        assertEquals("running", text(server.read(server.docid("alice", "Alice/Documents/r.txt"))));
        assertNull(server.docid("alice", "Alice/Documents/w.txt"));
    }

    /**
     * Stores a Wi-Fi-only setting for the user and switches to mobile data before the bind, so the
     * API finds both in place from its start.
     */
    private void wifiOnlyOnMobile() {
        signIn("alice");
        new Five_WifiSetupManager(app).insertSetting(AppPreferences.getUserId(app), true, false);
        network(ConnectivityManager.TYPE_MOBILE);
        Five_UploadAPI.getInstance().bind(app);
        idle();
    }

    /**
     * Renders a fresh row on every call, so each check reads the task's current state and not an
     * old view.
     */
    private static View row(UploadingAdapter adapter, int position) {
        return adapter.getView(position, null, null);
    }

    private static String status(UploadingAdapter adapter, int position) {
        return ((TextView) row(adapter, position).findViewById(R.id.tv_download_status)).getText().toString();
    }

    /**
     * Builds a task into the Documents folder, with the given id stored as its file path so tests
     * can find it again. Priority is left unset here, unlike the edited-file task that sets 3.
     */
    private Five_UploadTaskData task(String id, File f) {
        Five_ANObjectItem folder = new Five_ANObjectItem();
        folder.docid = server.docid("alice", "Alice/Documents");
        folder.doctype = "userdoc";
        Five_ANDocInfo info = new Five_ANDocInfo();
        info.fileName = f.getName();
        info.filePath = f.getPath();
        info.fileSize = f.length();
        Five_UploadTaskData task = new Five_UploadTaskData();
        task.setParentItem(folder);
        task.setFilePath(id);
        task.setFileInfo(info);
        return task;
    }
}
