/*
 * Handles the permission check result for the open flow, reading activity, context, item and list
 * from its OpenFileCallback parent. It cancels loading on every outcome. On success it performs
 * the item action; otherwise it shows a toast. A rejection and error code 403002 both produce the
 * same formatted no-permission string.
 */
package com.lanmeto.anyshare.zfive.util;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.global.ErrorToaster;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;

class OpenFileClientCallback implements FiveApiClient.PermCheckCallback {
    final OpenFileCallback parent;

    OpenFileClientCallback(OpenFileCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess() {
        parent.activity.cancelLoading();
        // Passes null for the last two arguments, the same call NetworkRetryCallback makes.
        ItemActionUtil.performAction(parent.context, parent.item, parent.list, null, null);
    }

    @Override
    public void onRejected() {
        parent.activity.cancelLoading();
        String toastMsg = String.format(ResourceUtil.getString(R.string.toast_third_open_file_no_permission_do_operation, parent.context), parent.item.docname);
        ToastUtils.showToastText(parent.context, toastMsg);
    }

    @Override
    public void onFailure(ErrorInfo error) {
        parent.activity.cancelLoading();
        // A null error maps to 1000 and is handed to ErrorToaster.
        int code = 1000;
        if (error != null) {
            code = error.fileType;
        }
        if (code == 403002) {
            String toastMsg = String.format(ResourceUtil.getString(R.string.toast_third_open_file_no_permission_do_operation, parent.context), parent.item.docname);
            ToastUtils.showToastText(parent.context, toastMsg);
        } else {
            ErrorToaster.showError(parent.context, code, parent.item.docname);
            if (error != null && error.fileType != 404006 && error.fileType == 403002) {
            }
        }
    }
}
