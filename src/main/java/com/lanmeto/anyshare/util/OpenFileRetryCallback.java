/*
 * Handles the permission answer requested by OpenFileCallback, reading the item, context, activity
 * and list from that parent. Every outcome first cancels the activity's loading. Allowed opens the
 * file through FileOpener, denied or error 403002 shows the no-permission toast naming the file,
 * and other errors go to ErrorToast.
 */
package com.lanmeto.anyshare.util;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.global.ErrorToast;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DocApiClient;
import com.lanmeto.libcommon.util.ResourceUtils;

class OpenFileRetryCallback implements DocApiClient.PermissionCallback {
    final OpenFileCallback parent;

    OpenFileRetryCallback(OpenFileCallback parent) {
        this.parent = parent;
    }

    public void onAllowed() {
        this.parent.activity.cancelLoading();
        FileOpener.openItem(this.parent.context, this.parent.item, this.parent.list, null, null);
    }

    public void onDenied() {
        this.parent.activity.cancelLoading();
        // Denial and error 403002 produce the same formatted message.
        ToastHelper.showToastText(this.parent.context, String.format(ResourceUtils.getString(R.string.toast_third_open_file_no_permission_do_operation, this.parent.context), new Object[]{this.parent.item.docname}));
    }

    public void onError(TimedInfo error) {
        this.parent.activity.cancelLoading();
        // A null error is reported as code 1000.
        int errorcode = 1000;
        if (error != null) {
            errorcode = error.count;
        }
        if (errorcode == 403002) {
            ToastHelper.showToastText(this.parent.context, String.format(ResourceUtils.getString(R.string.toast_third_open_file_no_permission_do_operation, this.parent.context), new Object[]{this.parent.item.docname}));
            return;
        }
        ErrorToast.showError(this.parent.context, errorcode, this.parent.item.docname);
        if (!(error == null || error.count == 404006 || error.count != 403002)) {
        }
    }
}
