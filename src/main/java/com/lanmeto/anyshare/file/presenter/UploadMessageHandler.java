/*
 * Handler that turns upload status messages into toasts on the presenter's context.
 */
package com.lanmeto.anyshare.file.presenter;

import android.os.Handler;
import android.os.Message;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.ToastHelper;

class UploadMessageHandler extends Handler{
    final CloudFileOperatePresenter presenter;

    /**
     * The no-argument Handler constructor binds to the looper of the creating thread, so this must
     * be created on a thread with a Looper, and the toasts run there.
     */
    UploadMessageHandler(CloudFileOperatePresenter cloudFileOperatePresenter) {
        this.presenter = cloudFileOperatePresenter;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A what of 1 shows the file-not-exist toast and 2 the added-to-list toast; any other
        // value is ignored.
        switch (msg.what) {
            case 1:
                ToastHelper.showToast(this.presenter.context, R.string.toast_upload_fail_file_is_not_exist);//上传失败，文件不存在
                break;
            case 2:
                ToastHelper.showToast(this.presenter.context, R.string.toast_upload_add);//已经添加到任务列表
                break;
        }
    }
}
