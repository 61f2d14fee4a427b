/*
 * Answers a permission check for commenting on the item held by the owning CommentToggleCallback,
 * reaching the presenter and item through that owner. Each outcome first dismisses the loading
 * indicator, so the presenter's context must be a BaseActivity. Allowed opens CommentActivity with
 * the item's docid and name as extras. Denied and the 403002 and 404006 errors become toasts built
 * from the comment_unable_comment template.
 */
package com.lanmeto.anyshare.file.presenter;

import android.content.Intent;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.comment.ui.CommentActivity;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DocApiClient;

class CommentCallback implements DocApiClient.PermissionCallback {


    final CommentToggleCallback owner;

    CommentCallback(CommentToggleCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onAllowed() {

        ((BaseActivity) owner.presenter.context).cancelLoading();
        Intent intent = new Intent(owner.presenter.context, CommentActivity.class);
        intent.putExtra("docid_comment", owner.item.docid);
        intent.putExtra("filename_comment", owner.item.docname);
        owner.presenter.context.startActivity(intent);
    }

    @Override
    public void onDenied() {
        ((BaseActivity) owner.presenter.context).cancelLoading();
        String unableComment = ResourceUtils.getString(R.string.comment_unable_comment, owner.presenter.context);
        String noPermission = ResourceUtils.getString(R.string.comment_no_peimission, owner.presenter.context);
        // The template takes two arguments, the item name and the reason text.
        ToastHelper.showToastText(owner.presenter.context,
                String.format(unableComment, (Object) owner.item.docname, noPermission));

    }

    @Override
    public void onError(TimedInfo info) {

        ((BaseActivity) owner.presenter.context).cancelLoading();

        // When the network or service check fails, no code-specific toast is shown.
        if (NetworkCheckUtils.checkNetworkAndService(owner.presenter.context) == false) {
            return;
        }

        int errorCode = info.count;
        switch (errorCode) {
            // 403002 repeats the denied message, 404006 uses the file-not-exist reason instead,
            // and any other code shows the server timeout toast.
            case 403002:
                ToastHelper.showToastText(owner.presenter.context,
                        String.format(ResourceUtils.getString(R.string.comment_unable_comment, owner.presenter.context), owner.item.docname, ResourceUtils.getString(R.string.comment_no_peimission, owner.presenter.context)));
                break;
            case 404006:
                ToastHelper.showToastText(owner.presenter.context,
                        String.format(ResourceUtils.getString(R.string.comment_unable_comment, owner.presenter.context), owner.item.docname, ResourceUtils.getString(R.string.comment_file_not_exist, owner.presenter.context)));
                break;
            default:
                ToastHelper.showToast(owner.presenter.context, R.string.login_config_server_timeout);
                break;
        }
    }
}
