/*
 * Handles the server's reply to marking one message read. On success it flags the message read,
 * lowers the stored unread count by one and publishes it through UnreadUtils. It then refreshes
 * the list, so the red point and read icon disappear. On failure it shows the file name carried in
 * the FileDetail as a toast.
 */
package com.lanmeto.anyshare.zfive.setting.ui;

import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.UnreadUtils;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.client.MessageClient;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

class MessageReadListener implements MessageClient.MessageReadCallback {
    final MessageMarkClickListener clickListener;

    MessageReadListener(MessageMarkClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onSuccess() {
        clickListener.info.setIsread(true);
        // The guard keeps the stored count from going below 0.
        if (clickListener.adapter.getUnreadCount() > 0)
            PreferenceUtil.setInt("unread_message_num", clickListener.adapter.getUnreadCount() - 1, clickListener.adapter.context);
        UnreadUtils.setUnreadCount(clickListener.adapter.context, clickListener.adapter.getUnreadCount());
        clickListener.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(FileDetail filedetail) {
        ToastUtils.showToastText(clickListener.adapter.context, filedetail.fileName);
    }
}
