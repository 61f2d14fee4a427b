/*
 * Handles the answer to whether the comment feature is switched on for an item. If it is on, a
 * permission check on item.docid with value 1 follows, and its result goes to a CommentCallback
 * that wraps this object. If it is off, loading is cancelled and a feature-closed toast appears.
 * The presenter's context must be a BaseActivity because it is cast to one here.
 */
package com.lanmeto.anyshare.file.presenter;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DocApiClient;

/**
 * 文件评论功能开关回调
 */
class CommentToggleCallback implements DocApiClient.AuthConfigCallback {
    final ANObjectItem item;
    final CloudFileOperatePresenter presenter;

    CommentToggleCallback(CloudFileOperatePresenter presenter, ANObjectItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onSuccess(boolean enableMsg) {
        if (enableMsg) {
            // The loading indicator is left showing here, because the flow continues when this
            // check's result comes back.
            presenter.cloudClient.checkPermission(item.docid,
                    1, new CommentCallback(CommentToggleCallback.this));
        } else {
            ((BaseActivity) presenter.context).cancelLoading();
            ToastHelper.showToast(presenter.context, R.string.comment_function_close);
        }
    }

    @Override
    public void onError(TimedInfo timeInfo) {
        ((BaseActivity) CommentToggleCallback.this.presenter.context).cancelLoading();
        // Loading is cancelled on every error, but the timeout toast shows only when the network
        // and the gateway are reachable.
        if (NetworkCheckUtils.checkNetworkAndService(CommentToggleCallback.this.presenter.context)) {//当网络和网关可用的时候才提示
            ToastHelper.showToast(CommentToggleCallback.this.presenter.context, R.string.login_config_server_timeout);
        }
    }
}
