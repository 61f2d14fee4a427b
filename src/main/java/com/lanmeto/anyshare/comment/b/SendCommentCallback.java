/*
 * Receives the outcome of a comment submit request started by CommentPresenter.sendComment.
 * Success hides progress and calls onSendSuccess. Failure hides progress and, only when network
 * and service are reachable, toasts a reason picked by the error code in tInfo.count; it never
 * calls setLoadFinished.
 */
package com.lanmeto.anyshare.comment.b;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DocApiClient;

class SendCommentCallback implements DocApiClient.SubmitCommentCallback {
    final CommentPresenter presenter;

    SendCommentCallback(CommentPresenter presenter) {
        this.presenter = presenter;
    }
    @Override
    public void onSuccess() {
        presenter.view.hideProgress();
        presenter.view.onSendSuccess();
    }

    @Override
    public void onError(TimedInfo tInfo) {
        presenter.view.hideProgress();
        if (NetworkCheckUtils.checkNetworkAndService(presenter.context)) {
            // Unlisted codes fall back to the request-timeout text.
            String errorstring = ResourceUtils.getString(R.string.toast_request_time_out, presenter.context);
            // Each listed code fills the send-failed template with a reason: 400002 the no-emoji
            // text, 403142 function closed, 403002 no permission, 404006 file missing.
            switch (tInfo.count) {
                case 400002:
                    errorstring = String.format(ResourceUtils.getString(R.string.comment_send_failed, presenter.context),
                            ResourceUtils.getString(R.string.comment_no_emoji, presenter.context));
                    ToastHelper.showToastText(presenter.context, errorstring);
                    break;
                case 403142:
                    errorstring = String.format(ResourceUtils.getString(R.string.comment_send_failed, presenter.context),
                            ResourceUtils.getString(R.string.comment_function_close, presenter.context));
                    ToastHelper.showToastText(presenter.context, errorstring);
                    break;
                case 403002:
                    errorstring = String.format(ResourceUtils.getString(R.string.comment_send_failed, presenter.context),
                            ResourceUtils.getString(R.string.comment_no_peimission, presenter.context));
                    ToastHelper.showToastText(presenter.context, errorstring);
                    break;
                case 404006:
                    errorstring = String.format(ResourceUtils.getString(R.string.comment_send_failed, presenter.context),
                            ResourceUtils.getString(R.string.comment_file_not_exist, presenter.context));
                    ToastHelper.showToastText(presenter.context, errorstring);
                    break;
                default:
                    ToastHelper.showToastText(presenter.context, errorstring);
            }
        }
    }
}
