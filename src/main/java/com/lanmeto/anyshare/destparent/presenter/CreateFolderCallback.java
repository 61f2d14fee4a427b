/*
 * Handles the result of a create-directory request made for a FolderBrowser. On success it saves
 * the new folder's name in presenter.targetName and reloads the current top folder with
 * FileListPage's shared sort order and field. On failure it hides loading and shows a toast picked
 * by the error code in timedInfo.count.
 */
package com.lanmeto.anyshare.destparent.presenter;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.file.logic.FileListPage;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DocApiClient;

import org.json.JSONException;
import org.json.JSONObject;

class CreateFolderCallback implements DocApiClient.CreateDirCallback {
    final FolderBrowser presenter;

    CreateFolderCallback(FolderBrowser presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // If the response cannot be parsed, the exception is printed, targetName keeps its old
            // value, and the reload below still runs.
            presenter.targetName = jsonObject.getString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        presenter.loadFolderRemote(presenter.getTopItem().docid, FileListPage.sortOrder, FileListPage.sortField);
    }

    @Override
    public void onError(TimedInfo timedInfo) {
        // Loading is hidden first so that it ends in every error branch below.
        presenter.view.hideLoading();
        if (timedInfo.count == 403002) {    //该用户无创建文件/文件夹权限
            // The permission message names the top item, which is the parent folder the request
            // was made in.
            String tip = String.format(ResourceUtils.getString(R.string.create_file_fail_o_permission_do_operation, presenter.context), presenter.getTopItem().docname);
            ToastHelper.showToastText(presenter.context, tip);
        } else if (timedInfo.count == 404006) {
            ToastHelper.showToast(presenter.context, R.string.create_file_fail_parent_folder_is_not_exist);
        } else if (timedInfo.count == 400012) {
            ToastHelper.showToast(presenter.context, R.string.illegal_filename);
        } else if (timedInfo.count == 403171) {// 用户被冻结
            String tips = ResourceUtils.getString(R.string.no_create_operation, presenter.context)
                    + ResourceUtils.getString(R.string.the_user_has_been_frozen, presenter.context);
            ToastHelper.showToastText(presenter.context, tips);
        } else if (timedInfo.count == 403172) {// 文件夹被冻结
            String tips = ResourceUtils.getString(R.string.no_create_operation, presenter.context)
                    + ResourceUtils.getString(R.string.the_folder_create_has_been_frozen, presenter.context);
            ToastHelper.showToastText(presenter.context, tips);
        } else if (timedInfo.count == 403179) {// 访问者没有创建者的本地权限 403179
            String tips = ResourceUtils.getString(R.string.asc_user_not_auth_create, presenter.context);
            ToastHelper.showToastText(presenter.context, tips);
        } else if (timedInfo.count == 403180) {// 创建者没有外链权限 403180
            String tips = ResourceUtils.getString(R.string.asc_doc_author_not_auth_create, presenter.context);
            ToastHelper.showToastText(presenter.context, tips);
        } else {
            // For codes not listed above, -10000 with a passing network and service check shows
            // the timeout string. Every other case shows the text in timedInfo.name.
            if (NetworkCheckUtils.checkNetworkAndService(presenter.context) && timedInfo != null && timedInfo.count == -10000) {
                ToastHelper.showToast(presenter.context, R.string.login_config_server_timeout);
            } else {
                ToastHelper.showToastText(presenter.context, timedInfo.name);
            }
        }
    }
}
