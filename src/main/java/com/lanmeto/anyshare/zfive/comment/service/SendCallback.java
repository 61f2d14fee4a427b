/*
 * Handles the answer to a comment submission. Success hides the indicator and lets the view reset
 * the input and reload. Failure hides the indicator and, when a connection exists, shows one toast
 * giving the reason. The view is told nothing else about a failure, so the typed text and reply
 * state remain as they were.
 */
package com.lanmeto.anyshare.zfive.comment.service;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;

class SendCallback implements FiveApiClient.SubmitCommentCallback {
    final CommentService owner;

     SendCallback(CommentService owner){
         this.owner = owner;
     }

    @Override
    public void onSuccess() {
        owner.callback.hideLoading();
        owner.callback.onSendSuccess();
    }

    @Override
    public void onFailure(ErrorInfo detail) {
        owner.callback.hideLoading();
        // Offline failures show nothing beyond hiding the indicator.
        if (NetworkCheckUtils.checkConnection(owner.context)) {
            String msg = ResourceUtil.getString(R.string.toast_request_time_out, owner.context);
            // Recognised codes fill comment_send_failed with a reason and return at once: 400002
            // uses comment_no_emoji, 403002 comment_no_peimission, 403142 comment_function_close
            // and 404006 comment_file_not_exist. Unlisted codes fall out of the switch to the
            // time-out toast below.
            switch (detail.fileType) {
                case 400002:
                    msg = String.format(ResourceUtil.getString(R.string.comment_send_failed,  owner.context), ResourceUtil.getString(R.string.comment_no_emoji, owner.context));
                    ToastUtils.showToastText(owner.context, msg);
                    return;
                case 403002:
                    String noPermissionMsg = String.format(ResourceUtil.getString(R.string.comment_send_failed,  owner.context), ResourceUtil.getString(R.string.comment_no_peimission, owner.context));
                    ToastUtils.showToastText(owner.context, noPermissionMsg);
                    return;
                case 403142:
                    String functionClosedMsg = String.format(ResourceUtil.getString(R.string.comment_send_failed,  owner.context), ResourceUtil.getString(R.string.comment_function_close,  owner.context));
                    ToastUtils.showToastText(owner.context, functionClosedMsg);
                    return;
                case 404006: //文件不存在
                    String notExistMsg = String.format(ResourceUtil.getString(R.string.comment_send_failed,  owner.context), ResourceUtil.getString(R.string.comment_file_not_exist,  owner.context));
                    ToastUtils.showToastText(owner.context, notExistMsg);
                    return;
                default:
                    break;
            }
            ToastUtils.showToastText(owner.context, msg);
        }
    }

}
