/*
 * Robolectric tests that the current opener chain starts the screen for a file's type and that the
 * screen gets the file's content. startApp makes the shadow player accept any source, signs in as
 * alice and shows the main screen. openFile passes a one-item list to PreviewOpener.open and shows
 * the screen it starts. Player tests read the player's address by reflection and fetch it. Web
 * view tests fetch what the page loaded, after the preview page's onload is run by hand.
 */
package com.lanmeto.anyshare.preview;

import android.webkit.WebView;

import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.ServerTestBase;
import com.lanmeto.anyshare.main.ui.MainActivity;
import com.lanmeto.anyshare.preview.ui.AudioPlayActivity;
import com.lanmeto.anyshare.preview.ui.FilePreviewOSSActivity;
import com.lanmeto.anyshare.preview.ui.TextPreviewActivity;
import com.lanmeto.anyshare.preview.ui.VideoPlayActivity;
import com.lanmeto.anyshare.util.PreviewOpener;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Current UI: from the main screen, a file opens through the opener chain in the screen of its type. */
public class PreviewTest extends ServerTestBase {
    MainActivity main;

    /** Starts the app as alice up to the main screen (which binds the transport services). */
    private void startApp() {
        // Must be set before a player screen starts, so the shadow player accepts any source.
        Media.playableMedia();
        signIn("alice");
        launch(null);
        main = open(MainActivity.class, waitForStart(MainActivity.class));
    }

    /** Opens the file as a tap in its folder list does, and shows the screen the chain starts. */
    private <T extends android.app.Activity> T openFile(Class<T> screen, String path) {
        // The path is resolved in alice's account, and the file must already exist on the server.
        return openFile(screen, Media.item(server, path));
    }

    /**
     * Fails unless the chain starts the given screen class, because it waits for that class's
     * start intent.
     */
    private <T extends android.app.Activity> T openFile(Class<T> screen, ANObjectItem item) {
        ArrayList<ANObjectItem> list = new ArrayList<ANObjectItem>();
        list.add(item);
        PreviewOpener.open(main, item, list);
        return open(screen, waitForStart(screen));
    }

    @Test
    public void onlinePreviewWhereOnlyPreviewIsAllowed() throws Exception {
        startApp();
        String docid = server.putFile(server.userDocId("bob"), "report.docx", "Quarterly report".getBytes("UTF-8"), "bob");
        // Gives alice access to bob's file, so the item built under bob's account is one she can
        // open.
        server.share(docid, "alice", 3);
        FilePreviewOSSActivity screen = openFile(FilePreviewOSSActivity.class, Media.item(server, "bob", "Bob/report.docx"));
        final WebView page = (WebView) Media.field(screen, "webView");
        // The bundled preview page loads first; showPreview is only called after its onload.
        assertEquals("file:///android_asset/webpage/preview.html", shadowOf(page).getLastLoadedUrl());
        screen.callJs(); // what the page's onload does
        waitUntil(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:showPreview("));
        String call = shadowOf(page).getLastLoadedUrl();
        String url = call.substring("javascript:showPreview('".length(), call.indexOf("','"));
        assertTrue(Media.fetch(url).contains("report.docx"));
    }

    @Test
    public void videoPlaysTheStreamOfTheFile() throws Exception {
        startApp();
        byte[] clip = "not really a video, but its bytes".getBytes("UTF-8");
        // The docid is kept so the stream address can be checked against it.
        String docid = server.putFile(server.docid("alice", "Alice/Documents"), "clip.mp4", clip, "alice");
        VideoPlayActivity screen = openFile(VideoPlayActivity.class, "Alice/Documents/clip.mp4");
        // The current video screen keeps its player inside onlinePlayer, where the legacy screen
        // uses playerHelper.
        final Object player = Media.field(Media.field(screen, "onlinePlayer"), "mediaPlayer");
        waitUntil(() -> Media.dataSource(player) != null);
        String url = Media.dataSource(player);
        // The docid holds '/' characters, so it appears URL-encoded in the query; the address is
        // the assertion message.
        assertTrue(url, url.contains("method=play") && url.contains(java.net.URLEncoder.encode(docid, "UTF-8")));
        // Fetching the address must return the uploaded bytes.
        assertArrayEquals(clip, Media.bytes(url));
    }

    @Test
    public void audioPlaysTheStreamOfTheFile() throws Exception {
        startApp();
        byte[] song = "not really a song".getBytes("UTF-8");
        server.putFile(server.docid("alice", "Alice/Documents"), "song.mp3", song, "alice");
        AudioPlayActivity screen = openFile(AudioPlayActivity.class, "Alice/Documents/song.mp3");
        // The audio screen keeps its player directly in onlinePlayer.
        final Object player = Media.field(screen, "onlinePlayer");
        waitUntil(() -> Media.dataSource(player) != null);
        assertArrayEquals(song, Media.bytes(Media.dataSource(player)));
    }

    @Test
    public void textPreviewShowsTheFilesText() throws Exception {
        startApp();
        // Nothing is uploaded here: welcome.txt must already be on the server in alice's
        // Documents.
        TextPreviewActivity screen = openFile(TextPreviewActivity.class, "Alice/Documents/welcome.txt");
        final WebView page = (WebView) screen.findViewById(R.id.wv_textcontent);
        waitUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertTrue(Media.fetch(shadowOf(page).getLastLoadedUrl()).contains("Welcome to the document server stand-in."));
    }
}
