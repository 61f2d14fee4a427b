/*
 * Drives the current UI's per-file action menu against the test server. Each test opens the
 * Documents folder, opens one row's menu and taps a grid action by position. The first test checks
 * the menu header and that the tapped action marks the file favourite both on the server and in
 * the list row. The second checks that the comment screen starts with the file's docid and name as
 * extras.
 */
package com.lanmeto.anyshare.fileops;

import android.content.Intent;
import android.widget.TextView;

import com.lanmeto.anyshare.comment.ui.CommentActivity;
import com.lanmeto.anyshare.customview.FileOperate;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The file action menu of the current UI (server 6.x). */
public class FileMenuTest extends CurrentUiBase {

    @Test
    public void menuShowsDetailsAndCollects() throws Exception {
        openFolder("Documents");
        String docid = server.docid("alice", "Alice/Documents/welcome.txt");
        FileOperate menu = openMenu("welcome.txt");
        assertEquals("welcome.txt", Ui.<TextView>get(menu, "tv_filename").getText().toString());
        assertEquals(docid, menu.anObjectItem.docid);
        // Precondition: the file must not already be a favourite, or the waits below would pass
        // without the tap changing anything.
        assertFalse(server.isFavorite("alice", docid));
        tapAction(menu, 5);
        // The server state is awaited first and the list row's collected flag second, so a failure
        // shows which side did not update.
        waitUntil(() -> server.isFavorite("alice", docid));
        waitUntil(() -> items().get(row("welcome.txt")).collected);
    }

    @Test
    public void commentOpensCommentScreen() throws Exception {
        openFolder("Documents");
        String docid = server.docid("alice", "Alice/Documents/notes.txt");
        tapAction(openMenu("notes.txt"), 4);
        Intent started = waitForStart(CommentActivity.class);
        assertEquals(docid, started.getStringExtra("docid_comment"));
        assertEquals("notes.txt", started.getStringExtra("filename_comment"));
    }
}
