/*
 * Turns upload status messages posted to it into toasts on the presenter's context.
 */
package com.lanmeto.anyshare.zfive.file.presenter;

import android.os.Handler;
import android.os.Message;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.ToastUtils;

class UploadHandler extends Handler {
    final Five_CloudFileOperatePresenter presenter;

    /**
     * The implicit no-argument Handler constructor binds to the Looper of the creating thread, so
     * this must be built on a thread that has a Looper; messages are then handled on that thread.
     */
    UploadHandler(Five_CloudFileOperatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A what of 1 or 2 shows a fixed toast; any other value is ignored.
        switch (msg.what) {
            case 1:
                ToastUtils.showToastRes(presenter.context, R.string.toast_upload_fail_file_is_not_exist);
                break;
            case 2:
                ToastUtils.showToastRes(presenter.context, R.string.toast_upload_add);
                break;
            default:
                break;
        }
    }
}
