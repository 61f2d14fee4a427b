/*
 * Saves the unread count MessagePresenter reports under "unread_message_num", then shows the
 * stored value through the fragment's updateUnreadCount.
 */
package com.lanmeto.anyshare.zfive.setting.ui;

import com.lanmeto.anyshare.zfive.setting.message.MessagePresenter;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

class UnreadCountUpdater implements MessagePresenter.UnreadCountListener {
    final Five_SettingFragment fragment;

    UnreadCountUpdater(Five_SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUnreadCount(int count) {
        PreferenceUtil.putInt("unread_message_num", count, fragment.context);
        // The read-back returns the value just stored, with 0 only as the unset default; the
        // message screen shares this key.
        fragment.updateUnreadCount(PreferenceUtil.getInt("unread_message_num", 0, fragment.context));
    }
}
