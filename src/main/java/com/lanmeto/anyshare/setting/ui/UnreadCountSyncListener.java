/*
 * Writes the presenter's unread count to preferences, then passes the stored value back to the
 * fragment's unread display, so what is shown matches what was saved.
 */
package com.lanmeto.anyshare.setting.ui;

import com.lanmeto.anyshare.setting.messages.MessagePresenter;
import com.example.asacpubliclibrary.utils.AppPreferences;

class UnreadCountSyncListener implements MessagePresenter.UnreadCountCallback{
    final SettingFragment fragment;

    UnreadCountSyncListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUnreadCount(int count) {
        AppPreferences.setInt("unread_message_num", count, fragment.context);
        fragment.updateUnreadCount(AppPreferences.getInt("unread_message_num", 0, fragment.context));
    }
}
