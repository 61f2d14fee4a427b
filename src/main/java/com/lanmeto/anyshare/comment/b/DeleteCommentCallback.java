/*
 * Receives the outcome of a comment delete request started by CommentPresenter. Success hides
 * progress and asks the view to remove the comment by the document and comment ids captured at
 * construction. Failure hides progress and, only when network and service are reachable, toasts a
 * reason chosen from the error code in tInfo.count.
 */
package com.lanmeto.anyshare.comment.b;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DocApiClient;

class DeleteCommentCallback implements DocApiClient.DeleteCommentCallback {
    final CommentPresenter presenter;
    final String docId;
    final long commentId;

    DeleteCommentCallback(final CommentPresenter presenter, final String docid, final long commentid) {
        this.presenter = presenter;
        this.docId = docid;
        this.commentId = commentid;
    }
    @Override
    public void onSuccess() {
        presenter.view.hideProgress();
        presenter.view.removeComment(docId, commentId);
    }

    @Override
    public void onError(TimedInfo tInfo) {
        presenter.view.hideProgress();
        // When the reachability check fails, the error ends silently after hiding progress.
        if (NetworkCheckUtils.checkNetworkAndService(presenter.context)) {

            // The request-timeout text is the message for any code not listed below.
            String errorstring = ResourceUtils.getString(R.string.toast_request_time_out, presenter.context);
            // Listed codes fill the delete-failed template: 403143 and 403142 give the
            // function-closed reason, 403002 no permission, 404006 file missing; for example
            // 403002 formats comment_delete_failed with comment_no_peimission.
            switch (tInfo.count) {
                case 403143:
                    errorstring = String.format(ResourceUtils.getString(R.string.comment_delete_failed, presenter.context),
                            ResourceUtils.getString(R.string.comment_function_close, presenter.context));
                    ToastHelper.showToastText(presenter.context, errorstring);
                    break;
                case 403142:
                    errorstring = String.format(ResourceUtils.getString(R.string.comment_delete_failed, presenter.context),
                            ResourceUtils.getString(R.string.comment_function_close, presenter.context));
                    ToastHelper.showToastText(presenter.context, errorstring);
                    break;
                case 403002:
                    errorstring = String.format(ResourceUtils.getString(R.string.comment_delete_failed, presenter.context),
                            ResourceUtils.getString(R.string.comment_no_peimission, presenter.context));
                    ToastHelper.showToastText(presenter.context, errorstring);
                    break;
                case 404006:
                    errorstring = String.format(ResourceUtils.getString(R.string.comment_delete_failed, presenter.context),
                            ResourceUtils.getString(R.string.comment_file_not_exist, presenter.context));
                    ToastHelper.showToastText(presenter.context, errorstring);
                    break;
                default:
                    ToastHelper.showToastText(presenter.context, errorstring);
            }
        }
    }
}
