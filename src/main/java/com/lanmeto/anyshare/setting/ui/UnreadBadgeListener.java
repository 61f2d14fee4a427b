/*
 * Stores the unread count reported by the presenter, then reads it back from preferences and
 * passes that value to the fragment, so the display matches the stored count.
 */
package com.lanmeto.anyshare.setting.ui;

import com.lanmeto.anyshare.setting.messages.MessagePresenter;
import com.example.asacpubliclibrary.utils.AppPreferences;

class UnreadBadgeListener implements MessagePresenter.UnreadCountCallback {
    final SettingFragment fragment;

    UnreadBadgeListener( SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUnreadCount(int count) {
        AppPreferences.setInt("unread_message_num", count, fragment.context);
        fragment.updateUnreadCount(AppPreferences.getInt("unread_message_num", 0, fragment.context));
    }
}
