package com.lanmeto.anyshare.setting.ui;

import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.BadgeUtil;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.MessageClient;
import com.example.asacpubliclibrary.utils.AppPreferences;

/**
 * Runs after one message was marked read from its row: the row, the stored unread count and the
 * badge follow.
 */
class MessageCallback implements MessageClient.MarkReadCallback {
    final MessageAdapterClickListener listener;

    MessageCallback(MessageAdapterClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        listener.info.setIsread(true);
        // The count does not go below 0.
        if (listener.adapter.getUnreadCount() > 0) {
            AppPreferences.setInt("unread_message_num", listener.adapter.getUnreadCount() - 1, listener.adapter.context);
        }
        BadgeUtil.setBadgeCount(listener.adapter.context, listener.adapter.getUnreadCount());
        listener.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(TimedInfo info) {
        ToastHelper.showToastText(listener.adapter.context, info.name);
    }
}
