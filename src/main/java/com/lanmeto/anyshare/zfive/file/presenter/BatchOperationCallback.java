/*
 * Decides what happens after a permission check for uploading a list of items. On success the list
 * goes to the presenter's uploadFileList: up to 50 items run on the thread that delivered
 * onSuccess, and larger lists run on a new BatchOperationThread. That thread reads presenter and
 * items back through this object's fields. Rejection and failure only show a toast; no upload
 * starts.
 */
package com.lanmeto.anyshare.zfive.file.presenter;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;

import android.util.Log;

import java.util.ArrayList;

class BatchOperationCallback implements FiveApiClient.PermCheckCallback{

    final Five_CloudFileOperatePresenter presenter;
    /**
     * Raw list whose size picks the thread: 50 items upload inline, 51 go to BatchOperationThread;
     * a null list is never sent to the thread and goes to uploadFileList inline.
     */
    final ArrayList items;

    BatchOperationCallback(final Five_CloudFileOperatePresenter presenter,
                           final ArrayList items) {
        this.presenter = presenter;
        this.items = items;
    }

    @Override
    public void onSuccess() {
        // large batches run on a background thread
        if ((this.items != null) && (this.items.size() > 50)) {
            (new BatchOperationThread(this)).start();
        } else {
            // Fifty items or fewer upload on the calling thread. Exceptions from uploadFileList are
            // caught here.
            try {
                this.presenter.uploadFileList(this.items);
            } catch (Exception e) {
                Log.e("BatchOperationCallback", "uploadFileList failed", e);
            }
        }
    }

    @Override
    public void onRejected() {
        // Rejection only shows the no-permission toast.
        ToastUtils.showToastRes(this.presenter.context, R.string.toast_upload_fail_no_permission_do_operation);
    }

    @Override
    public void onFailure(final ErrorInfo result) {
        // Codes 404006 and 404013 both mean the target folder is missing. Any other code is
        // checked against the connection first. A null result skips the first test and reaches the
        // connection check.
        if ((result != null) && ((result.fileType == 404006) || (result.fileType == 404013)))
            ToastUtils.showToastRes(this.presenter.context, R.string.toast_upload_fail_folder_is_not_exist);
        else if (NetworkCheckUtils.checkConnection(this.presenter.context)) {
            // With a connection, only -10000 produces the timeout toast. Every other code, a null
            // result, or no connection shows nothing.
            if ((result != null) && (result.fileType == -10000))
                ToastUtils.showToastRes(this.presenter.context, R.string.login_config_server_timeout);
        }
    }
}
