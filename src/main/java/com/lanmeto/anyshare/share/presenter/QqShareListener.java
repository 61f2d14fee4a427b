/*
 * Reports the outcome of a Tencent SDK share call with a toast built from the sender's context: a
 * success toast on completion, a failure toast on error, and nothing when the user cancels.
 */
package com.lanmeto.anyshare.share.presenter;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.ToastHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqShareListener implements IUiListener {

    final ShareSender sender;

    QqShareListener(ShareSender sender) {
        this.sender = sender;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onComplete(Object response) {
        ToastHelper.showToast(sender.context, R.string.share_success);
    }

    @Override
    public void onError(UiError e) {
        ToastHelper.showToast(sender.context, R.string.share_fail);
    }
}
