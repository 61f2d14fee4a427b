package com.lanmeto.anyshare.zfive.setting.message;

import com.example.asacpubliclibrary.zfive.bean.Five_MessageInfo;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;

import java.util.ArrayList;

/**
 * The message screen as MessagePresenter drives it.
 */
public interface MessageView {

    void showMessages(ArrayList<Five_MessageInfo> messages);

    /**
     * A message was marked read: its row, or -1 for the whole list.
     */
    void showUnreadCount(int position);

    void showError(FileDetail errorDetail);

    void onSendSuccess();

    void hideLoading();
}
