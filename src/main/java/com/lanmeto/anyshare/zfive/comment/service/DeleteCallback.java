/*
 * Handles the answer to a delete request. Success hides the indicator and asks the view to drop
 * the comment identified by the docId and time captured when the request was made. Failure hides
 * the indicator and, only while a connection exists, shows a toast chosen from the server error
 * code.
 */
package com.lanmeto.anyshare.zfive.comment.service;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;

class DeleteCallback implements FiveApiClient.DeleteCommentCallback {
    final CommentService owner;
    final String docId;
    final long  time;

     DeleteCallback(CommentService owner, String docId, long time){
         this.owner = owner;
         this.docId = docId;
         this.time = time;
     }

    @Override
    public void onSuccess() {
        owner.callback.hideLoading();
        owner.callback.removeComment(docId, time);
    }

    @Override
    public void onFailure(ErrorInfo detail) {
        owner.callback.hideLoading();
        // With no connection the toast is skipped entirely, and unlike a failed load, nothing
        // tells the view to finish loading.
        if (NetworkCheckUtils.checkConnection(owner.context)) {
            String msg = ResourceUtil.getString(R.string.toast_request_time_out, owner.context);
            // Each known code fills the comment_delete_failed format with a reason string: 403002
            // uses comment_no_peimission, 403142 and 403143 share comment_function_close, and
            // 404006 uses comment_file_not_exist. Any other code shows the request time-out text.
            switch (detail.fileType) {
                case 403002:
                    String noPermissionMsg = String.format(ResourceUtil.getString(R.string.comment_delete_failed,  owner.context), ResourceUtil.getString(R.string.comment_no_peimission, owner.context));
                    ToastUtils.showToastText(owner.context, noPermissionMsg);
                    break;
                case 403142:
                case 403143:
                    msg = String.format(ResourceUtil.getString(R.string.comment_delete_failed,  owner.context), ResourceUtil.getString(R.string.comment_function_close, owner.context));
                    ToastUtils.showToastText(owner.context, msg);
                    break;
                case 404006: //文件不存在
                    String notExistMsg = String.format(ResourceUtil.getString(R.string.comment_delete_failed,  owner.context), ResourceUtil.getString(R.string.comment_file_not_exist,  owner.context));
                    ToastUtils.showToastText(owner.context, notExistMsg);
                    break;
                default:
                    ToastUtils.showToastText(owner.context, msg);
                    break;
            }
        }
    }

}
