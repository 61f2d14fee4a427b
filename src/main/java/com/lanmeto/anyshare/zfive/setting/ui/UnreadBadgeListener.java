/*
 * Receives the unread message count from MessagePresenter, stores it under "unread_message_num"
 * and passes the stored value to the fragment's updateUnreadCount.
 */
package com.lanmeto.anyshare.zfive.setting.ui;

import com.lanmeto.anyshare.zfive.setting.message.MessagePresenter;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

class UnreadBadgeListener implements MessagePresenter.UnreadCountListener {
    final Five_SettingFragment fragment;

    UnreadBadgeListener(Five_SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUnreadCount(int count) {
        PreferenceUtil.putInt("unread_message_num", count, fragment.context);
        // Reading the key back returns the count just written; Five_ShareMessageActivity reads and
        // lowers the same key.
        fragment.updateUnreadCount(PreferenceUtil.getInt("unread_message_num", 0, fragment.context));
    }
}
