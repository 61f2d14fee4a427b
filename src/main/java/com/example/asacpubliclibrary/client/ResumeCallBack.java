/*
 * Handles the reply to a resume request during upload. Any successful reply hands url, savePath
 * and fileId to TransportClient.sendUploadNoticeToCallback. An HTTP failure goes to the upload
 * callback's onError with a TimedInfo from LoginErrorParser.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class ResumeCallBack extends RequestCallBack<String> {

    final TransportClient client;

    final String url;

    final String savePath;

    final String fileId;

    ResumeCallBack(TransportClient client, String url, String savePath, String fileId) {
        this.client = client;
        this.url = url;
        this.savePath = savePath;
        this.fileId = fileId;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // The body is not read; only the successful HTTP outcome matters.
        client.sendUploadNoticeToCallback(url, savePath, fileId);
    }

    @Override
    public void onFailure(HttpException e, String s) {
        if (client.uploadCallback != null) {
            TimedInfo timeinfo = LoginErrorParser.getInstance().parseError(s, e, client.context) ;
            client.uploadCallback.onError(e, timeinfo);
        }
    }
}
