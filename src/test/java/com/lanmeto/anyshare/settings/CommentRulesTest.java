/*
 * Opens the comment screen directly with the extras the file menu uses, picking the Five_ class
 * when legacy() is true, and checks the send button and the length limit. Whitespace alone leaves
 * send disabled; an over-long text enables it, but sending shows a toast with the excess and
 * nothing reaches the server. The private shown helper finds that toast whether it uses a custom
 * view or plain text.
 */
package com.lanmeto.anyshare.settings;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.comment.ui.CommentActivity;
import com.lanmeto.anyshare.zfive.comment.ui.Five_CommentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A blank comment can't be sent, one over 300 characters is refused with the excess; current UI. */
public class CommentRulesTest extends SettingsTestBase {

    @Test
    public void blankOrOverlongCommentDoesNotReachTheServer() throws Exception {
        String docid = server.docid("alice", server.name(server.userDocId("alice")) + "/Documents/welcome.txt");
        startMain("alice");
        Class<? extends Activity> type = legacy() ? Five_CommentActivity.class : CommentActivity.class;
        Activity comments = open(type, new Intent(app, type).putExtra("docid_comment", docid).putExtra("filename_comment", "welcome.txt"));
        EditText edit = (EditText) comments.findViewById(R.id.et_commment);

        edit.setText("   ");
        assertFalse(comments.findViewById(R.id.tv_send).isEnabled());

        // 310 characters padded with a space on each side trim to 310, which is 10 over the 300
        // limit, so the toast is formatted with 10.
        char[] text = new char[310];
        Arrays.fill(text, 'x');
        edit.setText(" " + new String(text) + " ");
        assertTrue(comments.findViewById(R.id.tv_send).isEnabled());
        comments.findViewById(R.id.tv_send).performClick();
        assertTrue(shown(String.format(app.getString(R.string.comment_chractor_more), 10)));
        // The main looper is run a second ahead and the thread sleeps half a second so that any
        // send the click started would have reached the server before it is checked for no
        // comments.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Thread.sleep(500);
        assertTrue(server.comments(docid).isEmpty());
        // The refused text stays in the box for editing.
        assertEquals(310, edit.getText().toString().trim().length());
    }

    /** Whether a toast with the text was shown, plain or in a custom view. */
    private boolean shown(String text) {
        // Idling first makes toasts posted to the main looper show up in the shadow's list;
        // custom-view toasts are matched by the first TextView that find returns, and plain ones
        // by ShadowToast.showedToast.
        ShadowLooper.idleMainLooper();
        for (Toast toast : shadowOf(app).getShownToasts()) {
            if (toast.getView() != null && text.equals(((TextView) find(toast.getView(), TextView.class)).getText().toString())) {
                return true;
            }
        }
        return org.robolectric.shadows.ShadowToast.showedToast(text);
    }
}
