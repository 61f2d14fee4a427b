/*
 * Reports the end of a delete request. Any successful response, whatever its body, calls the
 * FinishListener's onFinish, and a failure calls nothing.
 */
package com.lanmeto.anyshare.zfive.imgbackup.logic;

import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;

class DeleteResponseHandler implements FiveApiClient.CreateDirCallback {

    final Five_BackupImgUtils utils;
    final Five_BackupImgUtils.FinishListener callback;

    DeleteResponseHandler(Five_BackupImgUtils utils, Five_BackupImgUtils.FinishListener callback){
        this.utils = utils;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        callback.onFinish();
    }

    @Override
    public void onFailure(ErrorInfo error) {

    }
}
