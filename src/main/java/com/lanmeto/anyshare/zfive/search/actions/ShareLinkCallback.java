/*
 * Holds the callbacks for the two share paths of SearchPresenter. The outer class receives the
 * boolean from checkOwner: true continues the inner link flow with loadTemplate, false opens the
 * inner link screen with only the link name and item, and null does nothing. The nested
 * LinkInfoCallback receives the link details for the external link path. It opens the share screen
 * on success and maps server error codes to messages.
 */
package com.lanmeto.anyshare.zfive.search.actions;

import android.content.Intent;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.inner.ui.Five_InnerLinkActivity;
import com.lanmeto.anyshare.zfive.share.ui.Five_ShareActivity;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.bean.share.Five_ExternalLinkInfo;
import com.example.asacpubliclibrary.zfive.bean.share.Five_LinkInfo;
import com.example.asacpubliclibrary.zfive.client.DocApiClient;
import com.example.asacpubliclibrary.zfive.client.FileShareClient;

class ShareLinkCallback implements DocApiClient.CheckCallback {
    final SearchPresenter presenter;
    final Five_ANObjectItem item;

    ShareLinkCallback(SearchPresenter presenter,
                      Five_ANObjectItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onCheck(Boolean aBoolean) {
        // A null answer ends the flow with no view change and no message.
        if (aBoolean == null) {
            return;
        }
        if (aBoolean) {
            presenter.loadTemplate(item);
        }
        else {
            // The view is reset before the inner link screen starts. Here only innerLink and
            // chooseShare are passed, as plain intent extras, unlike PermCallback, which wraps
            // them in a bundle with the template, owners and permissions.
            presenter.view.showErrorState();
            Intent intent = new Intent(presenter.context, Five_InnerLinkActivity.class);
            String linkName = presenter.buildInnerLinkName(item);
            intent.putExtra("innerLink", linkName);
            intent.putExtra("chooseShare", item);
            presenter.context.startActivity(intent);
        }
    }

    @Override
    public void onError(FileDetail error) {
        presenter.view.showErrorState();
        // A null error shows nothing beyond the reset. 404006 shows a fixed not-found message, and
        // any other error shows the server text only while online.
        if (error != null) {
            if (error.fileType == 404006) {
                ToastUtils.showToastRes(presenter.context,R.string.share_file_or_folder_not_exists);
            } else if (NetworkCheckUtils.checkConnection(presenter.context)) {
                ToastUtils.showToastText(presenter.context, error.fileName);
            }
        }
    }

    /**
     * 生成链接回调，生成成功后跳转到分享界面
     */
    static class LinkInfoCallback implements FileShareClient.LinkCallback {

        final SearchPresenter presenter;
        final Five_ANObjectItem item;
        /**
         * Template from the external link step, forwarded unchanged to the share screen.
         */
        final Five_ExternalLinkInfo externalInfo;

        LinkInfoCallback(SearchPresenter presenter, Five_ANObjectItem item, Five_ExternalLinkInfo externalInfo) {
            this.presenter = presenter;
            this.item = item;
            this.externalInfo = externalInfo;
        }

        @Override
        public void onSuccess(Five_LinkInfo linkInfo) {
            // cancelLoading runs first on both success and error. On success, the item, the
            // external template and the link info go to the share activity as extras.
            presenter.view.cancelLoading();

            Intent shareActivityIntent = new Intent(presenter.context, Five_ShareActivity.class);
            shareActivityIntent.putExtra("file", item);
            shareActivityIntent.putExtra("externalLinkInfo", externalInfo);
            shareActivityIntent.putExtra("linkInfo", linkInfo);
            presenter.context.startActivity(shareActivityIntent);
        }

        @Override
        public void onError(FileDetail error) {
            presenter.view.cancelLoading();
            // A null error ends with only the loading cancelled.
            if (error == null) {
                return;
            }
            // Codes are checked in order and the first match wins. 403002 gives the missing owner
            // permission message, worded for a folder when size is -1 and for a file otherwise.
            // Then 403063 maps to no share permission, 404006 to not found, 403171 to frozen user,
            // 403172 to frozen folder creator, and 403179 and 403180 to the two
            // share-not-authorised messages.
            if (error != null && error.fileType == 403002) {
                String text = ResourceUtil.getString(R.string.share_no_file_owner_permission, presenter.context);
                if (item.size == -1) {
                    text = ResourceUtil.getString(R.string.share_no_folder_owner_permission, presenter.context);
                }
                ToastUtils.showToastText(presenter.context, text);
            } else if (error != null && error.fileType == 403063) {
                ToastUtils.showToastRes(presenter.context, R.string.share_no_share_permission);
            } else if (error != null && error.fileType == 404006) {
                ToastUtils.showToastRes(presenter.context, R.string.share_file_or_folder_not_exists);
            } else if (error.fileType == 403171) {
                ToastUtils.showToastRes(presenter.context, R.string.the_user_has_been_frozen);
            } else if (error.fileType == 403172) {
                ToastUtils.showToastRes(presenter.context, R.string.the_folder_create_has_been_frozen);
            } else if (error.fileType == 403179) {
                ToastUtils.showToastRes(presenter.context, R.string.asc_user_not_auth_share);
            } else if (error.fileType == 403180) {
                ToastUtils.showToastRes(presenter.context, R.string.asc_doc_author_not_auth_share);
            } else if (NetworkCheckUtils.checkConnection(presenter.context) && error != null && error.fileType == -10000) {
                ToastUtils.showToastRes(presenter.context, R.string.login_config_server_timeout);
            } else {
                ToastUtils.showToastText(presenter.context, error.fileName);
            }
        }
    }
}
