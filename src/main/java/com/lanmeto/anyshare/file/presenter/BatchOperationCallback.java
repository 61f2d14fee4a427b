/*
 * Reacts to the result of a permission check made before a batch upload. When the check allows it,
 * the upload runs on the calling thread, or on a BatchOperationThread when more than 50 items are
 * involved; that thread is stored in the presenter's loadThread field. A denial shows a
 * no-permission toast. An error shows a toast chosen by its code.
 */
package com.lanmeto.anyshare.file.presenter;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DocApiClient;

import android.util.Log;

import java.util.ArrayList;

/**
 * 批量操作权限检查
 */
class BatchOperationCallback implements DocApiClient.PermissionCallback {
    final ArrayList items;
    final CloudFileOperatePresenter presenter;

    BatchOperationCallback(CloudFileOperatePresenter presenter, ArrayList list) {
        this.presenter = presenter;
        this.items = list;
    }

    @Override
    public void onAllowed() {
        // Example: with 51 items the upload moves to a background thread, while exactly 50 items,
        // or a null list, run inline here.
        if (items != null && items.size() > 50) {//超过50就开启子线程处理
            // The new thread replaces whatever the presenter held in loadThread before.
            presenter.loadThread = new BatchOperationThread(this);
            presenter.loadThread.start();
        } else {
            try {
                presenter.uploadFiles(items);
            } catch (Exception e) {
                // An inline failure is only logged, and the user sees no toast.
                Log.e("BatchOperationCallback", "uploadFiles failed", e);
            }
        }
    }

    @Override
    public void onDenied() {
        ToastHelper.showToast(presenter.context, R.string.toast_upload_fail_no_permission_do_operation);
    }

    @Override
    public void onError(TimedInfo info) {
        // Codes 404006 and 404013 show the folder-missing toast. For any other error, the
        // reachability check runs first, and the timeout toast appears only for -10000. A null
        // info shows nothing.
        if (info != null && (info.count == 404006
                || info.count == 404013)) {
            ToastHelper.showToast(presenter.context, R.string.toast_upload_fail_folder_is_not_exist);

        } else if (NetworkCheckUtils.checkNetworkAndService(presenter.context) && info != null && info.count == -10000) {
            //当网络和网关可用的时候才提示
            ToastHelper.showToast(presenter.context, R.string.login_config_server_timeout);

        }
    }
}
