package com.lanmeto.anyshare.zfive.search.actions;

import android.content.Intent;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.share.ui.Five_ShareActivity;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.error.ErrorInfo;
import com.example.asacpubliclibrary.zfive.bean.share.Five_ExternalLinkInfo;
import com.example.asacpubliclibrary.zfive.bean.share.Five_LinkInfo;
import com.example.asacpubliclibrary.zfive.client.FileShareClient;

/**
 * 生成链接回调，生成成功后跳转到分享界面
 */
class ShareLinkCallback implements FileShareClient.LinkCallback {

    final SearchPresenter presenter;
    final Five_ANObjectItem item;
    final Five_ExternalLinkInfo externalInfo;

    ShareLinkCallback(SearchPresenter presenter, Five_ANObjectItem item, Five_ExternalLinkInfo externalInfo) {
        this.presenter = presenter;
        this.item = item;
        this.externalInfo = externalInfo;
    }

    @Override
    public void onSuccess(Five_LinkInfo linkInfo) {
        // Loading is cancelled before the share screen starts. The item, the external link config
        // and the new link travel as extras under fixed keys.
        presenter.view.cancelLoading();

        Intent shareActivityIntent = new Intent(presenter.context, Five_ShareActivity.class);
        shareActivityIntent.putExtra("file", item);
        shareActivityIntent.putExtra("externalLinkInfo", externalInfo);
        shareActivityIntent.putExtra("linkInfo", linkInfo);
        presenter.context.startActivity(shareActivityIntent);
    }

    @Override
    public void onError(ErrorInfo error) {
        // Loading is cancelled first for every error, so the branches below only choose the
        // message.
        presenter.view.cancelLoading();
        if (error != null && error.code == 403002) {
            String text = ResourceUtil.getString(R.string.share_no_file_owner_permission, presenter.context);
            // An item with size -1 gets the folder wording instead of the file wording.
            if (item.size == -1) {
                text = ResourceUtil.getString(R.string.share_no_folder_owner_permission, presenter.context);
            }
            ToastUtils.showToastText(presenter.context, text);
        } else if (error != null && error.code == 403063) {
            ToastUtils.showToastRes(presenter.context, R.string.share_no_share_permission);
        } else if (error != null && error.code == 404006) {
            ToastUtils.showToastRes(presenter.context, R.string.share_file_or_folder_not_exists);
        } else if (error.code == 403171) {
            ToastUtils.showToastRes(presenter.context, R.string.the_user_has_been_frozen);
        } else if (error.code == 403172) {
            ToastUtils.showToastRes(presenter.context, R.string.the_folder_create_has_been_frozen);
        } else if (error.code == 403179) {
            ToastUtils.showToastRes(presenter.context, R.string.asc_user_not_auth_share);
        } else if (error.code == 403180) {
            ToastUtils.showToastRes(presenter.context, R.string.asc_doc_author_not_auth_share);
        } else if (NetworkCheckUtils.checkConnection(presenter.context) && error != null && error.code == -10000) {
            ToastUtils.showToastRes(presenter.context, R.string.login_config_server_timeout);
        } else {
            ToastUtils.showToastText(presenter.context, error.message);
        }
    }
}
