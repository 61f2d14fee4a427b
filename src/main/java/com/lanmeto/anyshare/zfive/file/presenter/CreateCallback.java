/*
 * Handles the result of a directory-creation request for the presenter it holds. On success it
 * turns off selection mode, hides the loading page and the progress, then searches under the top
 * item's docid for the new name at the stored path. On failure it hides the progress and maps the
 * error code to one toast. The name and path are final, so each instance serves exactly one
 * request.
 */
package com.lanmeto.anyshare.zfive.file.presenter;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;

class CreateCallback implements FiveApiClient.CreateDirCallback {
    final Five_CloudFileOperatePresenter presenter;
    /**
     * Name and path are passed unchanged to searchFiles once creation succeeds.
     */
    final String name;
    final String path;

    CreateCallback(Five_CloudFileOperatePresenter presenter, String name, String path) {
        this.presenter = presenter;
        this.name = name;
        this.path = path;
    }

    @Override
    public void onSuccess(String response) {
        presenter.view.setSelectable(false);
        presenter.view.hideLoadingPage();
        presenter.view.hideProgress();
        // The search uses the top item's docid as it is when the reply arrives, not as it was when
        // the request was sent.
        presenter.searchFiles(presenter.getTopItem().docid, name, path);
    }

    @Override
    public void onFailure(ErrorInfo error) {
        // Progress is hidden before any branch, so every failure code clears it, including the
        // fallback that shows the server text.
        presenter.view.hideProgress();
        // Branches are tested top to bottom and only the first matching code shows a toast; error
        // must not be null because fileType is read at once.
        if (error.fileType == 403002) {
            // The resource string is a format pattern, and the top item's docname fills its
            // placeholder.
            String errorMsg = String.format(ResourceUtil.getString(R.string.create_file_fail_o_permission_do_operation, presenter.context), presenter.getTopItem().docname);
            ToastUtils.showToastText(presenter.context, errorMsg);
        } else if (error.fileType == 404006) {
            ToastUtils.showToastRes(presenter.context, R.string.create_file_fail_parent_folder_is_not_exist);
        } else if (error.fileType == 400012) {
            ToastUtils.showToastRes(presenter.context, R.string.illegal_filename);
        } else if (error.fileType == 403171) {
            // Codes 403171 and 403172 share the same lead-in text and differ only in the reason
            // appended after it.
            String errorMsg = ResourceUtil.getString(R.string.no_create_operation, presenter.context) + ResourceUtil.getString(R.string.the_user_has_been_frozen, presenter.context);
            ToastUtils.showToastText(presenter.context, errorMsg);
        } else if (error.fileType == 403172) {
            String errorMsg = ResourceUtil.getString(R.string.no_create_operation, presenter.context) + ResourceUtil.getString(R.string.the_folder_create_has_been_frozen, presenter.context);
            ToastUtils.showToastText(presenter.context, errorMsg);
        } else if (error.fileType == 403179) {
            String errorMsg = ResourceUtil.getString(R.string.asc_user_not_auth_create, presenter.context);
            ToastUtils.showToastText(presenter.context, errorMsg);
        } else if (error.fileType == 403180) {
            String errorMsg = ResourceUtil.getString(R.string.asc_doc_author_not_auth_create, presenter.context);
            ToastUtils.showToastText(presenter.context, errorMsg);
        } else if (NetworkCheckUtils.checkConnection(presenter.context) && null != error && error.fileType == -10000) {
            ToastUtils.showToastRes(presenter.context, R.string.login_config_server_timeout);
        } else {
            // Any unmatched code shows the text carried in error.fileName as it is.
            ToastUtils.showToastText(presenter.context, error.fileName);
        }
    }
}
