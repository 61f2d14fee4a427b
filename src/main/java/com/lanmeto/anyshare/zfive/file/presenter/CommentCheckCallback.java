/*
 * Handles the reply to the per-item comment permission check, reading the presenter and item
 * through the CommentPermissionCallback that created it. Every outcome first hides the progress
 * shown by the presenter's view. Success opens Five_CommentActivity for the item, while a
 * rejection or a failure shows a toast instead.
 */
package com.lanmeto.anyshare.zfive.file.presenter;

import android.content.Intent;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.comment.ui.Five_CommentActivity;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;

class CommentCheckCallback implements com.example.asacpubliclibrary.zfive.client.FiveApiClient.PermCheckCallback {
    final CommentPermissionCallback parent;

    CommentCheckCallback(CommentPermissionCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess() {
        this.parent.presenter.view.hideProgress();
        // The docid and name travel under the keys "docid_comment" and "filename_comment";
        // whatever reads these extras has to use the same key strings.
        Intent intent = new Intent(this.parent.presenter.context, Five_CommentActivity.class);
        intent.putExtra("docid_comment", this.parent.item.docid);
        intent.putExtra("filename_comment", this.parent.item.docname);
        this.parent.presenter.context.startActivity(intent);
    }

    @Override
    public void onRejected() {
        this.parent.presenter.view.hideProgress();
        // Shows the same text as the 403002 failure below: comment_unable_comment formatted with
        // the item name and the no-permission reason.
        ToastUtils.showToastText(this.parent.presenter.context, String.format(ResourceUtil.getString(R.string.comment_unable_comment, this.parent.presenter.context), this.parent.item.docname, ResourceUtil.getString(R.string.comment_no_peimission, this.parent.presenter.context)));
    }

    @Override
    public void onFailure(ErrorInfo error) {
        this.parent.presenter.view.hideProgress();
        // When checkConnection returns false, no toast is shown; only the progress is hidden.
        if (NetworkCheckUtils.checkConnection(this.parent.presenter.context)) {
            switch (error.fileType) {
                case 403002:
                    ToastUtils.showToastText(this.parent.presenter.context, String.format(ResourceUtil.getString(R.string.comment_unable_comment, this.parent.presenter.context), this.parent.item.docname, ResourceUtil.getString(R.string.comment_no_peimission, this.parent.presenter.context)));
                    break;
                case 404006:
                    ToastUtils.showToastText(this.parent.presenter.context, String.format(ResourceUtil.getString(R.string.comment_unable_comment, this.parent.presenter.context), this.parent.item.docname, ResourceUtil.getString(R.string.comment_file_not_exist, this.parent.presenter.context)));
                    break;
                // Any other code gets the generic server timeout message.
                default:
                    ToastUtils.showToastRes(this.parent.presenter.context, R.string.login_config_server_timeout);
                    break;
            }
        }
    }
}
