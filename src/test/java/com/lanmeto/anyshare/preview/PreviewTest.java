package com.lanmeto.anyshare.preview;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.ServerTestBase;
import com.lanmeto.anyshare.preview.ui.AudioPlayActivity;
import com.lanmeto.anyshare.preview.ui.TextPreviewActivity;
import com.lanmeto.anyshare.preview.ui.VideoPlayActivity;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Current UI: the preview screens show what the server holds. */
public class PreviewTest extends ServerTestBase {

    @Test
    public void videoPlaysTheStreamOfTheFile() throws Exception {
        signIn("alice");
        byte[] clip = "not really a video, but its bytes".getBytes("UTF-8");
        String docid = server.putFile(server.docid("alice", "Alice/Documents"), "clip.mp4", clip, "alice");
        VideoPlayActivity screen = open(VideoPlayActivity.class, Media.intent(app, VideoPlayActivity.class,
                Media.item(server, "Alice/Documents/clip.mp4")));
        final Object player = Media.field(Media.field(screen, "onlinePlayer"), "mediaPlayer");
        waitUntil(() -> Media.dataSource(player) != null);
        String url = Media.dataSource(player);
        assertTrue(url, url.contains("method=play") && url.contains(java.net.URLEncoder.encode(docid, "UTF-8")));
        assertArrayEquals(clip, Media.bytes(url));
    }

    @Test
    public void audioPlaysTheStreamOfTheFile() throws Exception {
        signIn("alice");
        byte[] song = "not really a song".getBytes("UTF-8");
        server.putFile(server.docid("alice", "Alice/Documents"), "song.mp3", song, "alice");
        AudioPlayActivity screen = open(AudioPlayActivity.class, Media.intent(app, AudioPlayActivity.class,
                Media.item(server, "Alice/Documents/song.mp3")));
        final Object player = Media.field(screen, "onlinePlayer");
        waitUntil(() -> Media.dataSource(player) != null);
        assertArrayEquals(song, Media.bytes(Media.dataSource(player)));
    }

    @Test
    public void textPreviewShowsTheFilesText() throws Exception {
        signIn("alice");
        TextPreviewActivity screen = open(TextPreviewActivity.class, Media.intent(app, TextPreviewActivity.class,
                Media.item(server, "Alice/Documents/welcome.txt")));
        final WebView page = (WebView) screen.findViewById(R.id.wv_textcontent);
        waitUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertTrue(Media.fetch(shadowOf(page).getLastLoadedUrl()).contains("Welcome to the document server stand-in."));
    }
}
