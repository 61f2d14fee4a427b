package com.lanmeto.anyshare.setting.messages;

import com.lanmeto.libcommon.util.BadgeUtil;
import com.example.asacpubliclibrary.bean.MessageInfo;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.MessageClient;
import com.example.asacpubliclibrary.utils.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;

class MessageLoadListener implements MessageClient.MessagesCallback {

    final MessagePresenter presenter;

    MessageLoadListener(MessagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(ArrayList<MessageInfo> results) {
        presenter.view.hideLoading();
        Collections.reverse(results);
        ArrayList<MessageInfo> messageInfoArrayList = new ArrayList<>();
        int unreadNum =0;
        for (MessageInfo messageInfo : results){
            if (messageInfo.getType()<5){
                messageInfoArrayList.add(messageInfo);
                if (!messageInfo.isIsread()){
                    unreadNum++;
                }
            }
        }
        AppPreferences.setInt("unread_message_num",unreadNum,presenter.context);
        BadgeUtil.setBadgeCount(presenter.context,AppPreferences.getInt("unread_message_num", unreadNum, presenter.context));
        presenter.view.showMessages(messageInfoArrayList);
    }

    @Override
    public void onFailure(TimedInfo timedInfo) {
        presenter.view.hideLoading();
        presenter.view.showError(timedInfo);
    }
}
