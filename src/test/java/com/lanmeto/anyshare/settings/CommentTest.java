/*
 * Signs alice in, opens the comment screen for her welcome.txt with the extras the file menu uses,
 * and posts a comment padded with spaces. The test passes once the server holds the comment in
 * trimmed form and the screen's list shows exactly one comment row.
 */
package com.lanmeto.anyshare.settings;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.comment.ui.CommentActivity;
import com.lanmeto.anyshare.zfive.comment.ui.Five_CommentActivity;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

/** Comments on a file, current UI. */
public class CommentTest extends SettingsTestBase {

    @Test
    public void postedCommentLandsOnTheServerAndIsListed() throws Exception {
        // The path starts with the server's name for alice's user document, so the docid matches
        // the file the server created.
        final String docid = server.docid("alice", server.name(server.userDocId("alice")) + "/Documents/welcome.txt");
        startMain("alice");
        // The extras the file menu's comment entry starts the screen with.
        Class<? extends Activity> type = legacy() ? Five_CommentActivity.class : CommentActivity.class;
        Intent intent = new Intent(app, type);
        intent.putExtra("docid_comment", docid);
        intent.putExtra("filename_comment", "welcome.txt");
        final Activity comments = open(type, intent);
        // The filename extra is shown in the screen's header.
        assertEquals("welcome.txt", text(comments.getWindow().getDecorView(), R.id.tv_comment_filename));

        ((EditText) comments.findViewById(R.id.et_commment)).setText("  Looks good  ");
        comments.findViewById(R.id.tv_send).performClick();
        // Sending is asynchronous, so the server is polled until a comment arrives.
        waitUntil(() -> !server.comments(docid).isEmpty());
        assertEquals(Collections.singletonList("Looks good"), server.comments(docid));
        final ListView list = find(comments.findViewById(R.id.lv_comment), ListView.class);
        // Header and footer views are subtracted so only comment rows count toward the single row
        // expected.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
    }
}
