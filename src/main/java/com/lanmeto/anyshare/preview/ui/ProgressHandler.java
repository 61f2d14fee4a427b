package com.lanmeto.anyshare.preview.ui;

import android.os.Handler;
import android.os.Message;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.ToastHelper;

/**
 * Download progress of the screen (0x270F: arg1 the percent, obj the size text) and the network
 * notices of its receiver (1001 gone, 1002 back).
 */
class ProgressHandler extends Handler {
    final OtherFileDownOpenActivity activity;

    ProgressHandler(OtherFileDownOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0x270F:
                activity.setProgress(msg.arg1, (String) msg.obj);
                break;
            case 1001:
                ToastHelper.showToast(activity.context, R.string.network_connect_failure);
                break;
            default:
                break;
        }
    }
}
