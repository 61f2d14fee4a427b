/*
 * Reports the result of a QQ share started by SharePresenter.shareToQQ as a toast: a success
 * message on completion, a failure message on error, and nothing when the user cancels.
 */
package com.lanmeto.anyshare.zfive.share.presenter;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QQShareListener implements IUiListener {
    /**
     * Held only for its context, which the toasts need.
     */
    final SharePresenter presenter;

    QQShareListener(SharePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete(Object response) {
        ToastUtils.showToastRes(presenter.context, R.string.share_success);

    }

    @Override
    public void onError(UiError error) {
        ToastUtils.showToastRes(presenter.context, R.string.share_fail);
    }
}
