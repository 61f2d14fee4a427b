/*
 * First step in opening comments for an item. It receives whether the comment feature is enabled
 * and, if so, starts the item's permission check with a CommentCheckCallback, which reads the
 * presenter and item back from this object.
 */
package com.lanmeto.anyshare.zfive.file.presenter;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;

class CommentPermissionCallback implements com.example.asacpubliclibrary.zfive.client.FiveApiClient.AuthConfigCallback {
    final Five_CloudFileOperatePresenter presenter;
    final Five_ANObjectItem item;

    CommentPermissionCallback(Five_CloudFileOperatePresenter presenter, Five_ANObjectItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onSuccess(boolean enabled) {
        if (enabled) {
            // The progress stays visible here; each CommentCheckCallback method hides it when the
            // check replies.
            this.presenter.fileClient.checkPermission(this.item.docid, 1, new CommentCheckCallback(this));
        } else {
            this.presenter.view.hideProgress();
            ToastUtils.showToastRes(this.presenter.context, R.string.comment_function_close);
        }
    }

    @Override
    public void onFailure(ErrorInfo error) {
        // Progress is always hidden, but the timeout toast is shown only when a connection exists.
        this.presenter.view.hideProgress();
        if (NetworkCheckUtils.checkConnection(this.presenter.context)) {
            ToastUtils.showToastRes(this.presenter.context, R.string.login_config_server_timeout);
        }
    }
}
