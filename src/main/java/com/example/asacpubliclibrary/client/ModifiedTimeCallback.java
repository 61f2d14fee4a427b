/*
 * Completes an upload for the shared listener. It reads the modified field from the reply and
 * passes docId, rev, that value and name to TransportClient.sharedUploadCallback.onUploadFinished.
 * A body that is not JSON or has no usable modified field is reported through onError with a null
 * TimedInfo. An HTTP failure is first parsed into a TimedInfo.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取文档修改时间回调
 */
class ModifiedTimeCallback extends RequestCallBack<String> {

    final String docId;

    final String rev;

    final String name;

    /**
     * 外部client引用
     */
    final TransportClient client;


    ModifiedTimeCallback(TransportClient client, String docId, String rev, String name) {
        this.client = client;
        this.docId = docId;
        this.rev = rev;
        this.name = name;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject jsonObject = new JSONObject(responseInfo.result);
            // getLong throws JSONException when modified is missing or cannot be read as a number,
            // so control goes to onError instead of onUploadFinished.
            long modified = jsonObject.getLong("modified");
            if (TransportClient.sharedUploadCallback != null) {
                TransportClient.sharedUploadCallback.onUploadFinished(docId, rev, modified, name);
            }
        } catch (JSONException e) {
            if (TransportClient.sharedUploadCallback != null) {
                TransportClient.sharedUploadCallback.onError(e, null);
            }
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // Parsing runs only when a listener exists to receive the result.
        if (TransportClient.sharedUploadCallback != null) {
            TimedInfo timedInfo = LoginErrorParser.getInstance().parseError(s, e, client.context);
            TransportClient.sharedUploadCallback.onError(e, timedInfo);
        }
    }

}
