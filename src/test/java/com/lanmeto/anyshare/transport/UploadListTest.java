/*
 * Tests the uploading and uploaded list adapters against the test server. Tasks made by task()
 * target alice's Documents folder and UploadAPI runs them, while each check renders a fresh row to
 * read its status text or tap its progress button. The task's progress value is checked next to
 * the status the row shows, and server.docid and server.read confirm what reached the server. The
 * tests bind UploadAPI and idle before adding tasks; the halfway-pause test signs in through
 * signInAndBindable so that the services can be bound.
 */
package com.lanmeto.anyshare.transport;

import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.upload.ANDocInfo;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.main.ui.MainActivity;
import com.lanmeto.anyshare.setting.db.WifiSetupManager;
import com.lanmeto.anyshare.transport.bean.UploadTaskData;
import com.lanmeto.anyshare.transport.logic.UploadAPI;
import com.lanmeto.anyshare.transport.ui.UpLoadedAdapter;
import com.lanmeto.anyshare.transport.ui.UploadingAdapter;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The uploading list (current UI): a row's button pauses and resumes its task, delete removes it. */
public class UploadListTest extends TransportTestBase {

    @Test
    public void rowPausesResumesAndDeletes() throws Exception {
        signIn("alice");
        // Wi-Fi-only settings are saved for the signed-in user, and the network below is mobile,
        // so new uploads wait and the first row reads waiting for Wi-Fi.
        new WifiSetupManager(app).save(AppPreferences.getUserId(app), true, false);
        network(ConnectivityManager.TYPE_MOBILE);
        UploadAPI.getInstance().bind(app);
        // Runs whatever bind posted to the main looper before any task is added.
        idle();
        UploadAPI.getInstance().addTask(task("a", localFile("a.txt", "first")));
        UploadAPI.getInstance().addTask(task("b", localFile("b.txt", "second")));
        idle();
        // The adapter reads UploadAPI's task list, and row() asks it for a new view each time, so
        // each status reflects the task's state at that moment.
        UploadingAdapter adapter = new UploadingAdapter(app, UploadAPI.getInstance().getTasks());
        assertEquals(app.getString(R.string.download_status_waiting_wifi), status(adapter, 0));

        // waiting for Wi-Fi: the button pauses
        row(adapter, 0).findViewById(R.id.rl_download_progress).performClick();
        // Tapping a waiting row's button sets the task's progress to 4, and the next line checks
        // that the row shows this as paused.
        assertEquals(4, UploadAPI.getInstance().getTasks().get(0).progress);
        assertEquals(app.getString(R.string.download_status_pause), status(adapter, 0));

        // on Wi-Fi the button resumes it and the file goes up
        network(ConnectivityManager.TYPE_WIFI);
        // The same button on a paused row resumes the task; with Wi-Fi active, the file reaches
        // the server under its name with its UTF-8 content.
        row(adapter, 0).findViewById(R.id.rl_download_progress).performClick();
        waitUntil(() -> server.docid("alice", "Alice/Documents/a.txt") != null
                && "first".equals(text(server.read(server.docid("alice", "Alice/Documents/a.txt")))));

        // delete removes the other row's task
        UploadTaskData second = null;
        // Tasks are found by path, which task() sets to the id it is given, so the test does not
        // rely on list order.
        for (UploadTaskData t : UploadAPI.getInstance().getTasks()) {
            if ("b".equals(t.path)) second = t;
        }
        adapter.onItemDelete(second);
        // Deleting through the adapter removes the task from UploadAPI's own list, not only from
        // the view.
        assertTrue(UploadAPI.getInstance().getTasks().stream().noneMatch(t -> "b".equals(t.path)));
    }

    /** Paused halfway from its row, an upload shows as paused, the next one goes, and a second tap sends the rest. */
    @Test
    public void runningRowPausesAndResumesWhole() throws Exception {
        // The minimum part size becomes 32 KiB (32768 bytes). The file built below is 428,890
        // bytes: 40,000 lines of "line ", a number and a newline give 240,000 fixed bytes plus
        // 188,890 digits. That is more than 13 such parts, leaving room for a tap to land partway.
        AppPreferences.setInt("part_min_size", 32 * 1024, app);
        signInAndBindable("alice");
        UploadAPI api = UploadAPI.getInstance();
        api.bind(app);
        idle();
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < 40000; i++) lines.append("line ").append(i).append('\n');
        UploadTaskData big = task("big", localFile("big.txt", lines.toString()));
        api.addTask(big);
        api.addTask(task("small", localFile("small.txt", "next")));
        UploadingAdapter adapter = new UploadingAdapter(app, api.getTasks());
        // The tap below must hit a running upload, so the test waits until the big task's extra
        // JSON has been filled in.
        waitUntil(() -> big.getExtra() != null && big.getExtra().extraJson != null);

        row(adapter, 0).findViewById(R.id.rl_download_progress).performClick();
        // The row shows paused right after the tap, and the queue moves on: small.txt arrives
        // while big.txt is still absent.
        assertEquals(app.getString(R.string.download_status_pause), status(adapter, 0));
        waitUntil(() -> server.docid("alice", "Alice/Documents/small.txt") != null);
        assertNull(server.docid("alice", "Alice/Documents/big.txt"));

        // A second tap resumes the upload. The test ends when both tasks are gone and the server
        // copy equals all 40,000 lines, so nothing sent before the pause was lost or doubled.
        row(adapter, 0).findViewById(R.id.rl_download_progress).performClick();
        waitUntil(() -> api.getTasks().isEmpty());
        assertEquals(lines.toString(), text(server.read(server.docid("alice", "Alice/Documents/big.txt"))));
    }

    @Test
    public void uploadedRowDeletes() throws Exception {
        signIn("alice");
        UploadAPI.getInstance().bind(app);
        idle();
        UploadAPI.getInstance().addTask(task("c", localFile("c.txt", "done")));
        // A finished upload leaves the task list and appears exactly once in the history.
        waitUntil(() -> UploadAPI.getInstance().getTasks().isEmpty() && UploadAPI.getInstance().getHistoryItems().size() == 1);
        com.example.asacpubliclibrary.bean.ANObjectItem done = UploadAPI.getInstance().getHistoryItems().get(0);
        // Deleting from the uploaded list drops the history entry only; the server document stays,
        // as the last line checks.
        new UpLoadedAdapter(app, UploadAPI.getInstance().getHistoryItems()).onItemDelete(done);
        assertTrue(UploadAPI.getInstance().getHistoryItems().isEmpty());
        assertTrue(server.docid("alice", "Alice/Documents/c.txt") != null);
    }

    /**
     * A refusal the code holds passing (the file locked by another user) shows as paused with its
     * message, and the row's button sends the file once it is unlocked; one it holds final (the
     * quota) shows as failed with its message.
     */
    @Test
    public void failedUploadShowsMessageAndRetries() throws Exception {
        signIn("alice");
        AppPreferences.setAccount(app, "alice");
        UploadAPI api = UploadAPI.getInstance();
        api.bind(app);
        launch(null);
        // Opens the main screen and taps the transport tab in its bottom bar before any upload
        // starts.
        open(MainActivity.class, waitForStart(MainActivity.class)).findViewById(R.id.bottom_bar).findViewById(R.id.rl_transport).performClick();

        // notes.txt is already on the server for alice; locking it as bob makes the overwrite be
        // refused.
        String notes = server.docid("alice", "Alice/Documents/notes.txt");
        server.lock(notes, "bob");
        UploadTaskData edited = task("n", localFile("notes.txt", "edited"));
        edited.uploadMode = 3; // an edited file goes back over its server copy
        api.addTask(edited);
        UploadingAdapter adapter = new UploadingAdapter(app, api.getTasks());
        // failUntil moves the clock, since the failure is reported 1.5 s after it arrives;
        // progress 4 is the same paused value that the row shows.
        failUntil(() -> edited.progress == 4);
        assertEquals(app.getString(R.string.download_status_pause), status(adapter, 0));
        // The toast names the file and the locking user as displayed, Bob.
        assertEquals(app.getString(R.string.toast_upload_fail_file_locked, "notes.txt", "Bob"), lastToast());

        server.unlock(notes);
        // Once the file is unlocked, tapping the paused row sends it again, and the server copy
        // becomes "edited".
        row(adapter, 0).findViewById(R.id.rl_download_progress).performClick();
        waitUntil(() -> "edited".equals(text(server.read(notes))) && api.getTasks().isEmpty());

        // With the quota set to 1, the next upload is refused for lack of space, and that refusal
        // is held final: the row shows failed, not paused, and nothing reaches the server.
        server.setQuota(notes, 1);
        api.addTask(task("q", localFile("big.txt", "too big")));
        failUntil(() -> app.getString(R.string.toast_upload_fail_quota_is_insufficient).equals(lastToast()));
        UploadingAdapter failed = new UploadingAdapter(app, api.getTasks());
        assertEquals(app.getString(R.string.upload_status_faiure), status(failed, 0));
        assertNull(server.docid("alice", "Alice/Documents/big.txt"));
        // A failed task can still be deleted through the adapter.
        failed.onItemDelete(api.getTasks().get(0));
        assertTrue(api.getTasks().isEmpty());
    }

    private static View row(UploadingAdapter adapter, int position) {
        // With no convertView and no parent, the adapter inflates a new row on each call.
        return adapter.getView(position, null, null);
    }

    private static String status(UploadingAdapter adapter, int position) {
        return ((TextView) row(adapter, position).findViewById(R.id.tv_download_status)).getText().toString();
    }

    /**
     * Every task targets alice's Documents folder, so callers must sign in as alice. fileName,
     * filePath and fileSize come from the local file, and the id goes into path, the key the tests
     * use to find the task.
     */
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
