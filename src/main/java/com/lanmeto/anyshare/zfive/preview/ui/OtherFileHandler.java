package com.lanmeto.anyshare.zfive.preview.ui;

import android.os.Handler;
import android.os.Message;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.ToastUtils;

/**
 * 下载进度 (9999: arg1 the percent, obj the size text) and the network notices of the screen's
 * receiver (1001 gone, 1002 back).
 */
class OtherFileHandler extends Handler {
    final Five_OtherFileDownOpenActivity activity;

    OtherFileHandler(Five_OtherFileDownOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 9999:
                activity.updateProgress(msg.arg1, (String) msg.obj);
                break;
            case 1001:
                ToastUtils.showToastRes(activity.context, R.string.network_connect_failure);
                break;
            default:
                break;
        }
    }
}
