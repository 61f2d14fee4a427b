package com.lanmeto.anyshare.imgbackup.logic;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DocApiClient;

/**
 * Calls FinishCallback once the folder is created. On error the callback is never called.
 */
class BackupStepCallback implements DocApiClient.CreateDirCallback {
    final BackupImgUtils utils;
    final BackupImgUtils.FinishCallback callback;

    BackupStepCallback(BackupImgUtils utils, BackupImgUtils.FinishCallback callback) {
        this.utils = utils;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String entity) {
        callback.onFinished();
    }

    @Override
    public void onError(TimedInfo error) {
    }
}
