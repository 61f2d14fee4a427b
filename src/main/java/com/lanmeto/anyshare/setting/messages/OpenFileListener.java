package com.lanmeto.anyshare.setting.messages;

import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.MessageClient;

class OpenFileListener implements MessageClient.MarkReadCallback {

    final MessagePresenter presenter;

    final String path;
    final int position;
    final int code;
    final boolean isFolder;

    OpenFileListener(MessagePresenter presenter, String path, int position, int code, boolean isFolder) {
        this.presenter = presenter;
        this.path = path;
        this.position = position;
        this.code = code;
        this.isFolder = isFolder;
    }

    @Override
    public void onSuccess() {
        if (path.length() > 0) {
            presenter.view.setUnreadCount(position);
            if (code % 2 == 1) {
                presenter.openDocument(path,isFolder);
            } else {
                presenter.view.hideLoading();
            }
        } else {

            presenter.view.hideLoading();
            presenter.view.setUnreadCount(position);

        }
    }

    @Override
    public void onFailure(TimedInfo timedInfo) {
        presenter.view.hideLoading();
        ToastHelper.showToastText(presenter.context, timedInfo.name);
    }
}
