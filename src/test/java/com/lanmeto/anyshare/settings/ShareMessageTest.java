/*
 * Follows one unread share message end to end. The server is seeded with one unread message, and
 * the settings tab's badge must show it. The message list names its sender, and marking everything
 * read clears the count both on the server and in the app's stored preference.
 */
package com.lanmeto.anyshare.settings;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.asacpubliclibrary.utils.AppPreferences;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.setting.ui.ShareMessageActivity;
import com.lanmeto.anyshare.zfive.setting.ui.Five_ShareMessageActivity;
import com.lanmeto.libcommon.util.BadgeView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Share messages and the unread badge, current UI. */
public class ShareMessageTest extends SettingsTestBase {

    @Test
    public void unreadMessageNamesItsSenderShowsOnTheBarAndMarkingReadsItOnTheServer() throws Exception {
        // Exactly one message must start unread for the badge text "1" to hold.
        assertEquals(1, server.unreadMessages("alice"));
        final Activity main = startMain("alice");
        showTab(main, R.id.rl_setting);
        // The badge is the first BadgeView found in the bottom bar.
        final BadgeView badge = find(main.findViewById(R.id.bottom_bar), BadgeView.class);
        waitUntil(() -> badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString()));

        main.findViewById(R.id.vp_main).findViewById(R.id.rl_mymessage).performClick();
        final Activity messages = next(legacy() ? Five_ShareMessageActivity.class : ShareMessageActivity.class);
        final ListView list = find(messages.findViewById(R.id.lv_message), ListView.class);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Bob shared with you", ((TextView) row.findViewById(R.id.tv_file_send)).getText().toString());
        messages.findViewById(R.id.tv_all_read).performClick();
        confirmDialog();
        // Both counts are polled, because the read request and the preference update finish later.
        waitUntil(() -> server.unreadMessages("alice") == 0 && AppPreferences.getInt("unread_message_num", -1, app) == 0);
    }
}
