package com.lanmeto.anyshare.setting.messages;

import com.example.asacpubliclibrary.bean.MessageInfo;
import com.example.asacpubliclibrary.bean.common.TimedInfo;

import java.util.ArrayList;

public interface MessageView {

    void showError(TimedInfo info);

    void showMessages(ArrayList<MessageInfo> arrayList);

    void setUnreadCount(int position);

    void onSendSuccess();

    void hideLoading();
}
