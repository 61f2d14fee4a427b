/*
 * Simulates another app sending a text/plain ACTION_SEND. The package manager must pick
 * ShareToAnyShareActivity, which is then opened with the same intent, and its toast must join
 * subject and text with two spaces. serverVersion decides the version stored at sign-in.
 */
package com.lanmeto.anyshare.share;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.lanmeto.anyshare.share.ui.ShareToAnyShareActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Another app sends text to this one (ACTION_SEND, text/plain): the screen the system picks shows it. */
public class ReceiveShareTest extends ShareTestBase {

    private void receive() {
        signIn("alice");
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, "Minutes");
        send.putExtra(Intent.EXTRA_TEXT, "https://example.org/minutes");
        // The system's own resolution picks the target, so the check covers the intent filter and
        // not only the screen.
        ResolveInfo target = app.getPackageManager().resolveActivity(send, 0);
        assertEquals(ShareToAnyShareActivity.class.getName(), target.activityInfo.name);
        send.setClassName(app, target.activityInfo.name);
        open(ShareToAnyShareActivity.class, send);
        assertEquals("Minutes  https://example.org/minutes", lastToast());
    }

    @Test
    public void textFromAnotherAppIsShown() {
        receive();
    }
}
