/*
 * Handles the ownership check that starts the internal-link flow. An owner goes on to
 * presenter.loadTemplates to set permissions. A non-owner gets loading cancelled and is sent
 * straight to InnerLinkActivity with the share path and the file. A failure cancels loading and
 * may show a toast.
 */
package com.lanmeto.anyshare.file.presenter;

import android.content.Intent;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.inner.ui.InnerLinkActivity;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.PermissionClient;

class InnerLinkCallback implements PermissionClient.OwnerCheckListener {

    final CloudFileOperatePresenter presenter;

    InnerLinkCallback(CloudFileOperatePresenter presenter, ANObjectItem file) {
        this.presenter = presenter;
        this.file = file;
    }

    final ANObjectItem file;

    @Override
    public void onSuccess(Boolean isOwner) {
        // A null isOwner does nothing, so loading is not cancelled on that path.
        if (isOwner != null) {//内部链接，可以去设置权限
            if (isOwner) {
                this.presenter.loadTemplates(this.file);
            } else {//内部链接，不可以设置权限
                ((BaseActivity) this.presenter.context).cancelLoading();
                Intent intent = new Intent(this.presenter.context, InnerLinkActivity.class);
                // The link under "innerLink" comes from presenter.buildSharePath for the file; the
                // file itself goes under "chooseShare".
                intent.putExtra("innerLink", this.presenter.buildSharePath(this.file));
                intent.putExtra("chooseShare", this.file);
                this.presenter.context.startActivity(intent);
            }
        }
    }


    @Override
    public void onFailure(TimedInfo retVal) {//内部链接，网络请求失败
        ((BaseActivity) this.presenter.context).cancelLoading();
        if (retVal != null) {
            if (retVal.count == 404006) {//"文件或目录不存在"
                ToastHelper.showToast(this.presenter.context, R.string.share_file_or_folder_not_exists);
            } else {
                // Other errors show the server's name text only when the network check passes, and
                // a null retVal shows nothing at all.
                if (NetworkCheckUtils.checkNetworkAndService(this.presenter.context)) {
                    ToastHelper.showToastText(this.presenter.context, retVal.name);
                }
            }
        }
    }
}
