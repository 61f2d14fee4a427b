/*
 * Covers the legacy music and video pickers. Each test writes a small file under Media in the
 * storage root and registers it with FakeMedia as the only audio or video row. It then starts the
 * picker through the presenter. pickAndReturn opens the started picker, taps its single row,
 * confirms, and feeds the result to the main screen. arrives then waits until the server's Inbox
 * holds the same bytes.
 */
package com.lanmeto.anyshare.fileops;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.file.ui.upload.Five_UploadMusicActivity;
import com.lanmeto.anyshare.zfive.file.ui.upload.Five_UploadVideoActivity;
import com.lanmeto.libcommon.util.StoragePathUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/** The music and video pickers of the legacy UI (server 5.x) list the media store's rows and hand the chosen one back for upload. */
public class LegacyMediaPickerTest extends LegacyUiBase {

    @Test
    public void chosenSongIsUploaded() throws Exception {
        File root = new File(StoragePathUtil.getRootPath(app), "Media");
        root.mkdirs();
        File song = new File(root, "song.mp3");
        // The content only needs to be known bytes that can be compared after the upload.
        Files.write(song.toPath(), "ID3 song".getBytes(StandardCharsets.UTF_8));
        // Both static lists are cleared so that rows left by an earlier test of the other media
        // type cannot appear.
        FakeMedia.audio.clear();
        FakeMedia.video.clear();
        FakeMedia.audio.add(song);
        Robolectric.setupContentProvider(FakeMedia.class, "media");
        server.mkdirs(server.userDocId("bob"), "Inbox", "bob");
        openFolderAs("bob", "Inbox");

        page.presenter.uploadMusic();
        pickAndReturn(Five_UploadMusicActivity.class);
        arrives("Bob/Inbox/", song);
    }

    @Test
    public void chosenClipIsUploaded() throws Exception {
        File root = new File(StoragePathUtil.getRootPath(app), "Media");
        root.mkdirs();
        File clip = new File(root, "clip.mp4");
        Files.write(clip.toPath(), "ftyp clip".getBytes(StandardCharsets.UTF_8));
        FakeMedia.audio.clear();
        FakeMedia.video.clear();
        FakeMedia.video.add(clip);
        Robolectric.setupContentProvider(FakeMedia.class, "media");
        server.mkdirs(server.userDocId("bob"), "Inbox", "bob");
        openFolderAs("bob", "Inbox");

        page.presenter.uploadVideo();
        pickAndReturn(Five_UploadVideoActivity.class);
        arrives("Bob/Inbox/", clip);
    }

    private void arrives(String folder, File f) throws Exception {
        waitUntil(() -> server.docid("bob", folder + f.getName()) != null);
        String docid = server.docid("bob", folder + f.getName());
        byte[] bytes = Files.readAllBytes(f.toPath());
        waitUntil(() -> Arrays.equals(bytes, server.read(docid)));
    }

    /** Opens the picker the app started, ticks its only row and hands the result to the main screen. */
    private <T extends Activity> void pickAndReturn(Class<T> type) throws Exception {
        Intent request = waitForStart(type);
        T picker = open(type, request);
        ListView list = picker.findViewById(R.id.upload_listview);
        // The adapter is absent or empty until the picker has queried the media provider. A count
        // of exactly one confirms that only the registered file is listed.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        Ui.tapItem(list, 0);
        picker.findViewById(R.id.upload_btn_nextstep).performClick();
        // The result is read from the picker after next step and delivered to the main screen as
        // the answer to its request.
        Intent result = UploadPickerTest.acrossProcesses(shadowOf(picker).getResultIntent());
        shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), result);
    }
}
