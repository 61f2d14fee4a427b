/*
 * Receives the link details for a file and opens the share screen. On success it cancels loading
 * and starts ShareActivity, passing the file, the ExternalLinkInfo captured at construction and
 * the returned LinkInfo as extras. On failure it cancels loading and picks a toast from
 * TimedInfo.count. Codes not listed show the server's name text.
 */
package com.lanmeto.anyshare.file.presenter;

import android.content.Intent;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.share.ui.ShareActivity;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.bean.share.ExternalLinkInfo;
import com.example.asacpubliclibrary.bean.share.LinkInfo;
import com.example.asacpubliclibrary.client.FileShareClient;

class GetLinkCallback implements FileShareClient.LinkDetailCallback {

    final CloudFileOperatePresenter presenter;

    /**
     * externalLinkInfo is not read here; it is only forwarded to ShareActivity as an extra.
     */
    GetLinkCallback(CloudFileOperatePresenter presenter, ANObjectItem file, ExternalLinkInfo externalLinkInfo) {
        this.presenter = presenter;
        this.file = file;
        this.externalLinkInfo = externalLinkInfo;
    }

    final ANObjectItem file;
    final ExternalLinkInfo externalLinkInfo;

    @Override
    public void getLinkSuccess(LinkInfo info) {
        ((BaseActivity) this.presenter.context).cancelLoading();
        //跳转分享界面
        Intent intent = new Intent(this.presenter.context, ShareActivity.class);
        // The keys "file", "externalLinkInfo" and "linkInfo" are what ShareActivity receives; the
        // values must be Serializable or Parcelable for these putExtra calls to compile.
        intent.putExtra("file", this.file);
        intent.putExtra("externalLinkInfo", this.externalLinkInfo);
        intent.putExtra("linkInfo", info);
        this.presenter.context.startActivity(intent);
    }

    @Override
    public void getLinkFilure(TimedInfo info) {
        ((BaseActivity) this.presenter.context).cancelLoading();

        if (info != null && info.count == 403002) {//无此文档没有权限
            String shareMessage = ResourceUtils.getString(R.string.share_no_file_owner_permission, this.presenter.context);
            // A size of -1 switches to the folder wording of the no-permission message.
            if (file.size == -1) {
                shareMessage = ResourceUtils.getString(R.string.share_no_folder_owner_permission, this.presenter.context);
            }
            ToastHelper.showToastText(this.presenter.context, shareMessage);
        } else if (info != null && info.count == 403063) {//创建外链没有权限
            ToastHelper.showToast(this.presenter.context, R.string.share_no_share_permission);
        } else if (info != null && info.count == 404006) {//"文件或目录不存在"
            ToastHelper.showToast(this.presenter.context, R.string.share_file_or_folder_not_exists);
        } else if (info != null && info.count == 403171) {//用户已被冻结
            ToastHelper.showToast(this.presenter.context, R.string.the_user_has_been_frozen);
        } else if (info != null && info.count == 403172) {//创建者密级状态为已冻结
            ToastHelper.showToast(this.presenter.context, R.string.the_folder_create_has_been_frozen);
        } else if (info != null && info.count == 403179) {//没有[asc-pc]应用访问控制的授权
            ToastHelper.showToast(this.presenter.context, R.string.asc_user_not_auth_share);
        } else if (info != null && info.count == 403180) {//文档作者没有[asc-pc]应用访问控制的授权
            ToastHelper.showToast(this.presenter.context, R.string.asc_doc_author_not_auth_share);
        } else if (info != null && info.count == -10000) {//config服务超时，请退出应用重新登录
            ToastHelper.showToast(this.presenter.context, R.string.login_config_server_timeout);
        } else if (info != null) {
            ((BaseActivity) this.presenter.context).cancelLoading();
            ToastHelper.showToastText(this.presenter.context, info.name);
        } else {
            ((BaseActivity) this.presenter.context).cancelLoading();
            // A null info falls back to the config-timeout toast, the same text as a -10000 count.
            ToastHelper.showToast(this.presenter.context, R.string.login_config_server_timeout);//config服务超时，请退出应用重新登录

        }
    }
}
