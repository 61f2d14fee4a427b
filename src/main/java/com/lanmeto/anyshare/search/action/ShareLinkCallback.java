/*
 * Final step of the external-link flow. On success it opens ShareActivity with the item, the
 * template chosen earlier and the returned link info. The template is either the server's or the
 * ExternalLinkCallback defaults. On failure it hides the loading view and maps specific server
 * error codes to localized toasts. Other codes fall back to the server's own error name.
 */
package com.lanmeto.anyshare.search.action;

import android.content.Intent;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.share.ui.ShareActivity;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.bean.share.ExternalLinkInfo;
import com.example.asacpubliclibrary.bean.share.LinkInfo;
import com.example.asacpubliclibrary.client.FileShareClient;

class ShareLinkCallback implements FileShareClient.LinkDetailCallback {
    final ANObjectItem item;
    /**
     * Template passed in by fetchExternalLink, forwarded unchanged to ShareActivity as
     * "externalLinkInfo".
     */
    final ExternalLinkInfo info;
    final SearchActionPresenter presenter;

    ShareLinkCallback(SearchActionPresenter presenter, ANObjectItem item, ExternalLinkInfo externalLinkInfo) {
        this.presenter = presenter;
        this.item = item;
        this.info = externalLinkInfo;
    }

    @Override
    public void getLinkSuccess(LinkInfo linkInfo) {
        presenter.view.hideLoading();
        // Extras go directly on the Intent, not in a Bundle, under the keys "file",
        // "externalLinkInfo" and "linkInfo".
        Intent intent = new Intent(presenter.context, ShareActivity.class);
        intent.putExtra("file", item);
        intent.putExtra("externalLinkInfo", info);
        intent.putExtra("linkInfo", linkInfo);
        presenter.context.startActivity(intent);
    }

    @Override
    public void getLinkFilure(TimedInfo timedInfo) {
        presenter.view.hideLoading();
        // A null error ends here with only the loading view hidden, so every later branch can read
        // timedInfo.count.
        if (timedInfo == null) {
            return;
        }
        /**
         * 没有文件（夹）所有者权限
         */
        if (timedInfo != null && timedInfo.count == 403002) {
            // Both strings are loaded, and item.size == -1 picks the folder text: size -1 shows
            // the folder message, size 2048 the file message. The else-if order below decides the
            // message for each code. Known codes come first, then -10000 only when the network
            // check passes.
            String file = ResourceUtils.getString(R.string.share_no_file_owner_permission, presenter.context);
            String folder = ResourceUtils.getString(R.string.share_no_folder_owner_permission, presenter.context);
            ToastHelper.showToastText(presenter.context, item.size == -1L ? folder : file);
        } else if (timedInfo != null && timedInfo.count == 403063) {
            /**
             * 没有分享权限
             */
            ToastHelper.showToast(presenter.context, R.string.share_no_share_permission);
        } else if (timedInfo != null && timedInfo.count == 404006) {
            /**
             * 文件（夹）不存在
             */
            ToastHelper.showToast(presenter.context, R.string.share_file_or_folder_not_exists);
        } else if (timedInfo.count == 403171) {
            /**
             * 用户被冻结
             */
            ToastHelper.showToast(presenter.context, R.string.the_user_has_been_frozen);
        } else if (timedInfo.count == 403172) {
            /**
             * 文件创建者被冻结
             */
            ToastHelper.showToast(presenter.context, R.string.the_folder_create_has_been_frozen);
        } else if (timedInfo.count == 403179) {
            /**
             * ASC 用户没有 Share 权限
             */
            ToastHelper.showToast(presenter.context, R.string.asc_user_not_auth_share);
        } else if (timedInfo.count == 403180) {
            /**
             * ASC 目录所有者没有 Share 权限
             */
            ToastHelper.showToast(presenter.context, R.string.asc_doc_author_not_auth_share);
        } else if (NetworkCheckUtils.checkNetworkAndService(presenter.context) && timedInfo != null && timedInfo.count == -10000) {
            //服务器超时
            ToastHelper.showToast(presenter.context, R.string.login_config_server_timeout);
        } else {
            // Codes not matched above, and -10000 while offline, show the server's message as
            // is.
            ToastHelper.showToastText(presenter.context, timedInfo.name);
        }
    }
}
