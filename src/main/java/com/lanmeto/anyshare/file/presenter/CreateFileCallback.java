/*
 * Receives the result of a create-directory request made under the presenter's current folder. On
 * success it leaves selection mode, hides the loading page and progress, and reloads the folder
 * through loadFolder with the name and path captured at construction. On failure it hides progress
 * and maps TimedInfo.count to a toast. It falls back to the server's own text in TimedInfo.name
 * when no code matches.
 */
package com.lanmeto.anyshare.file.presenter;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DocApiClient;

class CreateFileCallback implements DocApiClient.CreateDirCallback {

    /**
     * Shared presenter whose view, context and current item are read here; this callback keeps no
     * other state besides the two captured strings.
     */
    final CloudFileOperatePresenter presenter;

    /**
     * name and path are not used when the request fails; after a successful create they are only
     * passed on to loadFolder.
     */
    CreateFileCallback(CloudFileOperatePresenter presenter, String name, String path) {
        this.presenter = presenter;
        this.path = path;
        this.name = name;
    }

    final String path;
    final String name;

    @Override
    public void onSuccess(String newDocid) {
        this.presenter.view.setSelectable(false);
        this.presenter.view.hideLoadingPage();
        this.presenter.view.hideProgress();
        // The reload uses the docid of the presenter's current item when the callback fires, not
        // when the request was made, together with the stored name and path.
        this.presenter.loadFolder(this.presenter.getCurrentItem().docid, name, path);
    }

    @Override
    public void onError(TimedInfo retVal) {
        this.presenter.view.hideProgress();
        if (retVal.count == 403002) {
            String message = ResourceUtils.getString(R.string.create_file_fail_o_permission_do_operation, this.presenter.context);
            // The current folder's docname fills the placeholder of the no-permission message.
            message = String.format(message, this.presenter.getCurrentItem().docname);
            ToastHelper.showToastText(this.presenter.context, message);
        } else if (retVal.count == 404006) {
            ToastHelper.showToast(this.presenter.context, R.string.create_file_fail_parent_folder_is_not_exist);
        } else if (retVal.count == 400012) {//文件名违规
            ToastHelper.showToast(this.presenter.context, R.string.illegal_filename);
        } else if (retVal.count == 403171) {//"用户已被冻结",新建功能不可用
            String message = ResourceUtils.getString(R.string.no_create_operation, this.presenter.context);
            message += ResourceUtils.getString(R.string.the_user_has_been_frozen, this.presenter.context);
            ToastHelper.showToastText(this.presenter.context, message);
        } else if (retVal.count == 403172) {//创建者密级状态为已冻结,新建功能不可用
            String message = ResourceUtils.getString(R.string.no_create_operation, this.presenter.context);
            message += ResourceUtils.getString(R.string.the_folder_create_has_been_frozen, this.presenter.context);
            ToastHelper.showToastText(this.presenter.context, message);
        } else if (retVal.count == 403179) {//没有[asc-pc]应用访问控制的授权
            String message = ResourceUtils.getString(R.string.asc_user_not_auth_create, this.presenter.context);
            ToastHelper.showToastText(this.presenter.context, message);
        } else if (retVal.count == 403180) {//当前目录作者没有[asc-pc]应用访问控制的授权
            String message = ResourceUtils.getString(R.string.asc_doc_author_not_auth_create, this.presenter.context);
            ToastHelper.showToastText(this.presenter.context, message);
        } else if (NetworkCheckUtils.checkNetworkAndService(this.presenter.context) && retVal != null && retVal.count == -10000) {
            ToastHelper.showToast(this.presenter.context, R.string.login_config_server_timeout);//config服务超时，请退出应用重新登录
        } else {
            // Any code not listed above, including other 4xx values, shows retVal.name as is.
            ToastHelper.showToastText(this.presenter.context, retVal.name);
        }
    }
}
