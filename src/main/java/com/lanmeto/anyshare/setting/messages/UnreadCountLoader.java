package com.lanmeto.anyshare.setting.messages;

import com.example.asacpubliclibrary.bean.MessageInfo;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.MessageClient;

import java.util.ArrayList;

final class UnreadCountLoader implements MessageClient.MessagesCallback {

    final MessagePresenter.UnreadCountCallback listener;

    UnreadCountLoader(MessagePresenter.UnreadCountCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(ArrayList<MessageInfo> list) {
        int len = 0;
        // 只统计类型小于5的未读消息
        for (MessageInfo info : list) {
            if (info.getType() <5 && !info.isIsread()) {
                len ++;
            }
        }
        listener.onUnreadCount(len);
    }

    @Override
    public void onFailure(TimedInfo timedInfo) {

    }
}
