/*
 * Robolectric tests that the legacy opener chain starts the video, audio, text or online-preview
 * screen for a file and that the screen gets the file's content. startApp makes the shadow player
 * accept any source, signs in as alice and shows the main screen. openFile hands a one-item list
 * to FileOpener.open and shows the screen it starts. Player tests read the address the player was
 * given by reflection and fetch it. The web view tests fetch the address the page loaded.
 */
package com.lanmeto.anyshare.preview;

import android.webkit.WebView;

import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.ServerTestBase;
import com.lanmeto.anyshare.zfive.preview.ui.Five_AudioPlayActivity;
import com.lanmeto.anyshare.zfive.preview.ui.Five_FilePreviewOSSActivity;
import com.lanmeto.anyshare.zfive.preview.ui.Five_TextPreviewActivity;
import com.lanmeto.anyshare.zfive.preview.ui.Five_VideoPlayActivity;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;
import com.lanmeto.anyshare.zfive.util.FileOpener;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Legacy UI (server 5.x): from the main screen, a file opens through the opener chain in the screen of its type. */
public class LegacyPreviewTest extends ServerTestBase {
    Five_MainActivity main;

    @Override
    protected String serverVersion() {
        return "5.0.0";
    }

    private void startApp() {
        // Set before any player screen starts, so the shadow player treats whatever source it is
        // given as playable media.
        Media.playableMedia();
        signIn("alice");
        launch(null);
        main = open(Five_MainActivity.class, waitForStart(Five_MainActivity.class));
    }

    /**
     * Shared with LegacyOpenFileTest. For "Alice/Documents/clip.mp4" the name is "clip.mp4", and
     * the size comes from reading the file on the server, so the file must exist. The parent id is
     * the docid cut at its last '/', so a docid without '/' throws.
     */
    static Five_ANObjectItem item(docserver.DocServer server, String account, String path) {
        Five_ANObjectItem item = new Five_ANObjectItem();
        item.docid = server.docid(account, path);
        item.docname = path.substring(path.lastIndexOf('/') + 1);
        item.display = item.docname;
        item.size = server.read(item.docid).length;
        item.mParentDocId = item.docid.substring(0, item.docid.lastIndexOf('/'));
        return item;
    }

    /**
     * Fails unless the chain starts the given screen class, because it waits for that class's
     * start intent.
     */
    private <T extends android.app.Activity> T openFile(Class<T> screen, Five_ANObjectItem item) {
        ArrayList<Five_ANObjectItem> list = new ArrayList<Five_ANObjectItem>();
        list.add(item);
        FileOpener.open(main, item, list);
        return open(screen, waitForStart(screen));
    }

    @Test
    public void videoPlaysTheStreamOfTheFile() throws Exception {
        startApp();
        byte[] clip = "legacy clip bytes".getBytes("UTF-8");
        server.putFile(server.docid("alice", "Alice/Documents"), "clip.mp4", clip, "alice");
        Five_VideoPlayActivity screen = openFile(Five_VideoPlayActivity.class, item(server, "alice", "Alice/Documents/clip.mp4"));
        // The legacy video screen holds its player inside playerHelper, and that player is read by
        // reflection.
        final Object player = Media.field(Media.field(screen, "playerHelper"), "mediaPlayer");
        // The player gets its address after the screen opens, so the test polls until one is set.
        waitUntil(() -> Media.dataSource(player) != null);
        // Fetching the address must return the uploaded bytes, which shows the player streams this
        // file.
        assertArrayEquals(clip, Media.bytes(Media.dataSource(player)));
    }

    @Test
    public void audioPlaysTheStreamOfTheFile() throws Exception {
        startApp();
        byte[] song = "legacy song bytes".getBytes("UTF-8");
        server.putFile(server.docid("alice", "Alice/Documents"), "song.mp3", song, "alice");
        Five_AudioPlayActivity screen = openFile(Five_AudioPlayActivity.class, item(server, "alice", "Alice/Documents/song.mp3"));
        // The audio screen keeps its player directly in onlinePlayer.
        final Object player = Media.field(screen, "onlinePlayer");
        waitUntil(() -> Media.dataSource(player) != null);
        assertArrayEquals(song, Media.bytes(Media.dataSource(player)));
    }

    @Test
    public void textPreviewShowsTheFilesText() throws Exception {
        startApp();
        // No upload here: the test relies on notes.txt already being on the server under alice's
        // account.
        Five_TextPreviewActivity screen = openFile(Five_TextPreviewActivity.class, item(server, "alice", "Alice/Documents/notes.txt"));
        final WebView page = (WebView) screen.findViewById(R.id.wv_textcontent);
        waitUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertTrue(Media.fetch(shadowOf(page).getLastLoadedUrl()).contains("Meeting notes"));
    }

    @Test
    public void onlinePreviewWhereOnlyPreviewIsAllowed() throws Exception {
        startApp();
        String docid = server.putFile(server.userDocId("bob"), "report.docx", "Quarterly report".getBytes("UTF-8"), "bob");
        // Gives alice access to bob's file, so the item built under bob's account below is one she
        // can open.
        server.share(docid, "alice", 3);
        Five_FilePreviewOSSActivity screen = openFile(Five_FilePreviewOSSActivity.class, item(server, "bob", "Bob/report.docx"));
        final WebView page = (WebView) Media.field(screen, "webView");
        // The page first loads the bundled preview page; the showPreview call only follows its
        // onload.
        assertEquals("file:///android_asset/webpage/preview.html", shadowOf(page).getLastLoadedUrl());
        screen.callJs(); // what the page's onload does
        waitUntil(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:showPreview("));
        String call = shadowOf(page).getLastLoadedUrl();
        String url = call.substring("javascript:showPreview('".length(), call.indexOf("','"));
        assertTrue(Media.fetch(url).contains("report.docx"));
    }
}
