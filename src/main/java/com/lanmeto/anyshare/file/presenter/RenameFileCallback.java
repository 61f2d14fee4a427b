/*
 * Applies the result of a rename request to the presenter's list and storage, or explains a
 * failure. On success, if the file is still in currentItems, its docname and display are set, the
 * list is redrawn and edit mode ends. The title and the renamed item are then refreshed and the
 * DAO row is updated. On failure TimedInfo.count selects a toast, several formatted with the
 * file's unchanged docname, and unlisted codes show the server's name text.
 */
package com.lanmeto.anyshare.file.presenter;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DocApiClient;

class RenameFileCallback implements DocApiClient.RenameCallback {

    final CloudFileOperatePresenter presenter;

    /**
     * name is the requested new name; it is only used when the server returns no new name.
     */
    RenameFileCallback(CloudFileOperatePresenter presenter, ANObjectItem file, String name) {
        this.presenter = presenter;
        this.file = file;
        this.name = name;
    }

    final ANObjectItem file;
    final String name;

    @Override
    public void onSuccess(String newName) {

        // A file no longer in currentItems is ignored: no field, view or DAO update happens.
        if (this.presenter.currentItems.contains(file)) {
            int index = this.presenter.currentItems.indexOf(file);
            // A name returned by the server wins; a null newName falls back to the requested name.
            if (newName == null) {
                file.docname = name;
            } else {
                file.docname = newName;
            }
            file.display = file.docname;
            // Writing the item back at its found index keeps its place in the list before
            // showItems redraws it.
            this.presenter.currentItems.set(index, file);
            this.presenter.view.showItems(this.presenter.currentItems);
            this.presenter.view.hideLoadingPage();
            this.presenter.view.setEditMode(false);
            this.presenter.showCurrentTitle();
            this.presenter.updateRenamedItem(file);
            this.presenter.updateItem(file);
            // Exceptions from the DAO update are swallowed; by this point the view already shows
            // the new name.
            try {
                this.presenter.documentDao.updateItem(file);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onError(TimedInfo retVal) {
        if (retVal.count == 403002) {
            String title = ResourceUtils.getString(R.string.rename_file_fail_no_permission_do_operation, this.presenter.context);
            // A size of -1 selects the folder wording; the old docname fills the placeholder
            // because docname is only changed on success.
            if (file.size == -1) {
                title = ResourceUtils.getString(R.string.rename_folder_fail_no_permission_do_operation, this.presenter.context);
            }
            title = String.format(title, file.docname);

            ToastHelper.showToastText(this.presenter.context, title);
        } else if (retVal.count == 403039 || retVal.count == 403041 || retVal.count == 403040) {
            ToastHelper.showToast(this.presenter.context, R.string.rename_file_fail_file_name_exists);
        } else if (retVal.count == 404006) {
            if (file.size == -1) {
                ToastHelper.showToast(this.presenter.context, R.string.rename_folder_fail_file_is_not_exists);
            } else {
                ToastHelper.showToast(this.presenter.context, R.string.rename_file_fail_file_is_not_exists);
            }
        } else if (retVal.count == 400012) {//文件名违规
            ToastHelper.showToast(this.presenter.context, R.string.illegal_filename);
        } else if (retVal.count == 403065) {//密级等级高于父目录
            String title = null;
            if (file.size == -1) {
                title = ResourceUtils.getString(R.string.rename_folder_fail_file_user_permission_low_than_folder, this.presenter.context);
                title = String.format(title, file.docname);
            } else {
                title = ResourceUtils.getString(R.string.rename_file_fail_file_user_permission_low_than_file, this.presenter.context);
                title = String.format(title, file.docname);
            }

            ToastHelper.showToastText(this.presenter.context, title);
        } else if (retVal.count == 403155) {//当前网络不允许此操作重命名，网络切换中...
            ToastHelper.showToast(this.presenter.context, R.string.open_in_out_network_exchange_rename);
        } else if (retVal.count == 403171) {//"用户已被冻结",重命名功能不可用
            String message = ResourceUtils.getString(R.string.no_rename_operation, this.presenter.context);
            message += ResourceUtils.getString(R.string.the_user_has_been_frozen, this.presenter.context);
            ToastHelper.showToastText(this.presenter.context, message);
        } else if (retVal.count == 403172) {//创建者密级状态为已冻结,重命名功能不可用
            String message = ResourceUtils.getString(R.string.no_rename_operation, this.presenter.context);
            message += ResourceUtils.getString(R.string.the_folder_create_has_been_frozen, this.presenter.context);
            ToastHelper.showToastText(this.presenter.context, message);
        } else if (retVal.count == 403179) {//没有[asc-pc]应用访问控制的授权
            String message = ResourceUtils.getString(R.string.asc_user_not_auth_rename, this.presenter.context);
            ToastHelper.showToastText(this.presenter.context, message);
        } else if (retVal.count == 403180) {//文档作者没有[asc-pc]应用访问控制的授权
            String message = ResourceUtils.getString(R.string.asc_doc_author_not_auth_rename, this.presenter.context);
            ToastHelper.showToastText(this.presenter.context, message);
        } else if (retVal.count == 403031) {
            String text = "";
            if (retVal.path != null && retVal.path.length() > 0) {
                // 截取错误详情中 locked 之后的文本
                int lockedAt = retVal.path.indexOf("locked");
                // begin skips 10 characters past "locked" and end stops one before "错误提供者": with
                // "locked" at 5 and the marker at 30, text is characters 15 to 28. Only
                // substring's exception is caught, leaving text empty when either marker is
                // missing.
                int begin = lockedAt < 0 ? -1 : lockedAt + 10;
                int end = retVal.path.indexOf("错误提供者") - 1;
                try {
                    text = retVal.path.substring(begin, end);
                } catch (Exception e) {
                }

            }
            String message = ResourceUtils.getString(R.string.toast_file_locked, this.presenter.context);
            message = String.format(message, file.docname, text);
            message = ResourceUtils.getString(R.string.no_rename_operation, this.presenter.context) + message;
            ToastHelper.showToastText(this.presenter.context, message);
        } else if (NetworkCheckUtils.checkNetworkAndService(this.presenter.context) && retVal != null && retVal.count == -10000) {
            ToastHelper.showToast(this.presenter.context, R.string.login_config_server_timeout);//config服务超时，请退出应用重新登录
        } else if (retVal.count == 400002) {
            ToastHelper.showToast(this.presenter.context, R.string.rename_failure_long_name);
        } else if (retVal.count == 403182) {//asc管理员禁止了文档格式XXX
            String message = null;
            message = ResourceUtils.getString(R.string.toast_rename_fail_filetype_forbidden_by_admin, this.presenter.context);
            // The docname fills the placeholder of the forbidden-file-type message.
            message = String.format(message, file.docname);
            ToastHelper.showToastText(this.presenter.context, message);
        } else {
            ToastHelper.showToastText(this.presenter.context, retVal.name);
        }
    }
}
