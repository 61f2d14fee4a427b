/*
 * Handles the reply to DestPathPresenter.createFolder. On success it records the created folder's
 * name from the JSON reply in targetName and reloads the current folder, which lets
 * ChildListCallback put the new folder into matchedItems. On failure it clears the loading state
 * and maps each listed server error code to a toast, with a generic fallback.
 */
package com.lanmeto.anyshare.zfive.destparent.folderpicker;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.file.logic.Five_FileListPage;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;

import org.json.JSONException;
import org.json.JSONObject;

class CreateFolderCallback implements FiveApiClient.CreateDirCallback {
    final DestPathPresenter presenter;

    CreateFolderCallback(DestPathPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String result) {
        // If the reply is not JSON or lacks "name", targetName keeps its previous value and the
        // folder is still reloaded.
        JSONObject json = null;
        try {
            json = new JSONObject(result);
            presenter.targetName = json.getString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reloads whichever folder is current when the reply arrives; createFolder sends the
        // request only while a folder is open.
        presenter.loadFolder(presenter.getCurrentItem().docid, Five_FileListPage.sortOrder,
                Five_FileListPage.sortField);
    }

    @Override
    public void onFailure(ErrorInfo exception) {
        String msg;
        presenter.view.updateLoadingState();
        if (exception.fileType == 403002) {
            // The permission message is formatted with the current folder's name.
            msg = String.format(
                    ResourceUtil.getString(R.string.create_file_fail_o_permission_do_operation, presenter.context)
                    , presenter.getCurrentItem().docname);

            ToastUtils.showToastText(presenter.context, msg);
        } else if (exception.fileType == 404006) {
            ToastUtils.showToastRes(presenter.context, R.string.create_file_fail_parent_folder_is_not_exist);
        } else if (exception.fileType == 400012) {
            ToastUtils.showToastRes(presenter.context, R.string.illegal_filename);
        } else if (exception.fileType == 403171) {
            // Both frozen cases put the shared no_create_operation text in front of a
            // reason-specific string.
            msg = ResourceUtil.getString(R.string.no_create_operation, presenter.context) + ResourceUtil.getString(R.string.the_user_has_been_frozen, presenter.context);
            ToastUtils.showToastText(presenter.context, msg);
        } else if (exception.fileType == 403172) {
            msg = ResourceUtil.getString(R.string.no_create_operation, presenter.context) + ResourceUtil.getString(R.string.the_folder_create_has_been_frozen, presenter.context);
            ToastUtils.showToastText(presenter.context, msg);
        } else if (exception.fileType == 403179) {
            msg = ResourceUtil.getString(R.string.asc_user_not_auth_create, presenter.context);
            ToastUtils.showToastText(presenter.context, msg);
        } else if (exception.fileType == 403180) {
            msg = ResourceUtil.getString(R.string.asc_doc_author_not_auth_create, presenter.context);
            ToastUtils.showToastText(presenter.context, msg);
        } else {
            // For unlisted codes, the server timeout text is shown only when fileType is -10000
            // and the connection check passes; every other case shows the error's fileName as the
            // toast text.
            if (NetworkCheckUtils.checkConnection(presenter.context)
                    && exception != null && exception.fileType == -10000) {
                ToastUtils.showToastRes(presenter.context, R.string.login_config_server_timeout);
            } else {
                ToastUtils.showToastText(presenter.context, exception.fileName);
            }
        }
    }
}
