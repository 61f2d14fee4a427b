/*
 * Checks that the legacy UI's file menu header shows the tapped file's name and docid, and that
 * the comment action at position 8 starts the comment screen with that docid under the
 * "docid_comment" extra.
 */
package com.lanmeto.anyshare.fileops;

import android.content.Intent;
import android.widget.TextView;

import com.lanmeto.anyshare.zfive.comment.ui.Five_CommentActivity;
import com.lanmeto.anyshare.zfive.customview.Five_FileOperate;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The file action menu of the legacy UI (server 5.x): 0 open, 1 download, 2 link, 3 share, 4 copy, 5 move, 6 rename, 7 delete, 8 comment. */
public class LegacyFileMenuTest extends LegacyUiBase {

    @Test
    public void menuShowsDetailsAndCommentOpensCommentScreen() throws Exception {
        openFolder("Documents");
        String docid = server.docid("alice", "Alice/Documents/notes.txt");
        Five_FileOperate menu = openMenu("notes.txt");
        // The name label is read by reflection from the menu's nameText field.
        assertEquals("notes.txt", Ui.<TextView>get(menu, "nameText").getText().toString());
        assertEquals(docid, menu.currentItem.docid);
        tapAction(menu, 8);
        Intent started = waitForStart(Five_CommentActivity.class);
        assertEquals(docid, started.getStringExtra("docid_comment"));
    }
}
