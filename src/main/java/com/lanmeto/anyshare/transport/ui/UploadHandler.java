/*
 * Dispatches upload list updates. Message 9999 refreshes both the uploading and uploaded views,
 * 9998 passes its obj to updateBackupState, and every other code is ignored.
 */
package com.lanmeto.anyshare.transport.ui;

import android.os.Handler;
import android.os.Message;

import com.lanmeto.anyshare.transport.bean.UploadTaskData;

class UploadHandler extends Handler {
    final UploadFragment fragment;

    UploadHandler(UploadFragment uploadFragment) {
        fragment = uploadFragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 9999:
                fragment.refreshUploadingView();
                fragment.refreshUploadedView();
                return;
            case 9998:
                // obj must be an UploadTaskData or the cast throws ClassCastException; a null obj
                // passes through unchanged.
                fragment.updateBackupState((UploadTaskData) message.obj);
                return;
            default:
                return;
        }
    }
}
