/*
 * Applies the result of a rename request to one item. On success, and only if the item is still in
 * presenter.currentItems, it takes the new name from the reply and refreshes the list, title and
 * search state. It then pushes the change to local records, to the presenter's item update and to
 * documentDao. On failure each error code maps to one toast; several pick folder or file wording
 * from the item's size and format in its docname. A lock error also cuts the lock holder's name
 * out of the error text.
 */
package com.lanmeto.anyshare.zfive.file.presenter;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;

class RenameCallback implements FiveApiClient.RenameCallback {
    final Five_CloudFileOperatePresenter presenter;
    final Five_ANObjectItem item;
    /**
     * Fallback name given to the item when the success reply is null.
     */
    final String defaultName;

    RenameCallback(Five_CloudFileOperatePresenter presenter, Five_ANObjectItem item, String defaultName) {
        this.presenter = presenter;
        this.item = item;
        this.defaultName = defaultName;
    }

    @Override
    public void onSuccess(String response) {
        // Both contains and indexOf rely on equals, so the item must still match an entry in the
        // list; if it does not, no view or storage call here runs.
        if (presenter.currentItems.contains(item)) {
            int position = presenter.currentItems.indexOf(item);
            // The reply wins over defaultName when present. For example, a null reply with
            // defaultName "a.txt" sets both docname and display to "a.txt".
            item.docname = response != null ? response : defaultName;
            item.display = item.docname;
            // The same object is written back at its own index, so the list keeps its order.
            presenter.currentItems.set(position, item);
            // The list is shown only after the edit, so the view gets the new name.
            presenter.view.showItems(presenter.currentItems);
            presenter.view.hideLoadingPage();
            presenter.view.setSearchVisible(false);
            presenter.showCurrentTitle();
            presenter.updateLocalRecords(item);
            presenter.updateItem(item);
            // A failing save is swallowed; the in-memory list and the view keep the new name
            // regardless.
            try {
                presenter.documentDao.save(item);
            } catch (Exception ignored) {}
        }
    }

    @Override
    public void onFailure(ErrorInfo error) {
        // error is read without a null check, so the client must pass a non-null ErrorInfo; the
        // first matching code wins.
        if (error.fileType == 403002) {
            String permissionErrorMsg = ResourceUtil.getString(R.string.rename_file_fail_no_permission_do_operation, presenter.context);
            // A size of -1 selects the folder wording; both patterns take the item's docname as
            // their argument.
            if (item.size == -1L) {
                permissionErrorMsg = ResourceUtil.getString(R.string.rename_folder_fail_no_permission_do_operation, presenter.context);
            }
            ToastUtils.showToastText(presenter.context, String.format(permissionErrorMsg, item.docname));
        } else if (error.fileType == 403039 || error.fileType == 403041 || error.fileType == 403040) {
            ToastUtils.showToastRes(presenter.context, R.string.rename_file_fail_file_name_exists);
        } else if (error.fileType == 404006) {
            if (item.size == -1L) {
                ToastUtils.showToastRes(presenter.context, R.string.rename_folder_fail_file_is_not_exists );
            } else {
                ToastUtils.showToastRes(presenter.context, R.string.rename_file_fail_file_is_not_exists);
            }
        } else if (error.fileType == 400012) {
            ToastUtils.showToastRes(presenter.context, R.string.illegal_filename);
        } else if (error.fileType == 403065) {
            if (item.size == -1L) {
                ToastUtils.showToastText(presenter.context, String.format(ResourceUtil.getString(R.string.rename_folder_fail_file_user_permission_low_than_folder, presenter.context), item.docname));
            } else {
                ToastUtils.showToastText(presenter.context, String.format(ResourceUtil.getString(R.string.rename_file_fail_file_user_permission_low_than_file, presenter.context), item.docname));
            }
        } else if (error.fileType == 403155) {
            ToastUtils.showToastRes(presenter.context, R.string.open_in_out_network_exchange_rename);
        } else if (error.fileType == 403171) {
            String errorMsg = ResourceUtil.getString(R.string.no_rename_operation, presenter.context) + ResourceUtil.getString(R.string.the_user_has_been_frozen, presenter.context);
            ToastUtils.showToastText(presenter.context, errorMsg);
        } else if (error.fileType == 403172) {
            String errorMsg = ResourceUtil.getString(R.string.no_rename_operation, presenter.context) + ResourceUtil.getString(R.string.the_folder_create_has_been_frozen, presenter.context);
            ToastUtils.showToastText(presenter.context, errorMsg);
        } else if (error.fileType == 403179) {
            String errorMsg = ResourceUtil.getString(R.string.asc_user_not_auth_rename, presenter.context);
            ToastUtils.showToastText(presenter.context, errorMsg);
        } else if (error.fileType == 403180) {
            String errorMsg = ResourceUtil.getString(R.string.asc_doc_author_not_auth_rename, presenter.context);
            ToastUtils.showToastText(presenter.context, errorMsg);
        } else if (error.fileType == 403031) {
            // lockUser stays empty unless the parse below succeeds.
            String lockUser = "";
            if (error.fileId != null && error.fileId.length() > 0) {
                try {
                    // The name is cut from fileId, starting 10 chars past "locked" and ending one
                    // char before "错误提供者". For example, "locked" at 5 and the marker at 30 give
                    // substring(15, 29). If either is missing, a start of -1 or an end of -2 makes
                    // substring throw; the exception is caught and lockUser stays empty.
                    int lockedAt = error.fileId.indexOf("locked");
                    int start = lockedAt < 0 ? -1 : lockedAt + 10;
                    int end = error.fileId.indexOf("错误提供者") - 1;
                    lockUser = error.fileId.substring(start, end);
                } catch (Exception ignored) {}
            }
            // The lock pattern takes the docname and lockUser, so an empty lockUser still yields a
            // message, just with an empty name slot.
            String string = String.format(ResourceUtil.getString(R.string.toast_file_locked, presenter.context), item.docname, lockUser);
            String errorMsg = ResourceUtil.getString(R.string.no_rename_operation, presenter.context) + string;
            ToastUtils.showToastText(presenter.context, errorMsg);
        } else if (NetworkCheckUtils.checkConnection(presenter.context) && null != error && error.fileType == -10000) {
            ToastUtils.showToastRes(presenter.context, R.string.login_config_server_timeout);
        } else if (error.fileType == 400002) {
            ToastUtils.showToastRes(presenter.context, R.string.rename_failure_long_name);
        } else if (error.fileType == 403182) {
            ToastUtils.showToastText(presenter.context, String.format(ResourceUtil.getString(R.string.toast_rename_fail_filetype_forbidden_by_admin, presenter.context), item.docname));
        } else {
            // Unmatched codes show the server text from fileName.
            ToastUtils.showToastText(presenter.context, error.fileName);
        }
    }
}
