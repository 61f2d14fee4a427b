/*
 * Reads the modified field from the reply and reports the finished upload, with docId, rev and
 * name, to client.uploadCallback instead of the static shared listener. A body that is not JSON or
 * has no usable modified field becomes onError with a null TimedInfo. An HTTP failure is parsed
 * into a TimedInfo first.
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
class ModifiedTimeListenerCallback extends RequestCallBack<String> {

    /**
     * 外部client引用
     */
    final TransportClient client;

    final String docId;

    final String rev;

    final String name;


    ModifiedTimeListenerCallback(TransportClient client, String docId, String rev, String name) {
        this.client = client;
        this.docId = docId;
        this.rev = rev;
        this.name = name;
    }


    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject jsonObject = new JSONObject(responseInfo.result);
            // A missing or non-numeric modified value throws here and goes to the error branch.
            long modified = jsonObject.getLong("modified");
            // The client's uploadCallback field is read when the reply arrives, so the listener
            // set at that moment is the one notified.
            if (client.uploadCallback != null) {
                client.uploadCallback.onUploadFinished(docId, rev, modified, name);
            }
        } catch (JSONException e) {
            if (client.uploadCallback != null) {
                client.uploadCallback.onError(e, null);
            }
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // Nothing is parsed or reported while the client has no uploadCallback.
        if (client.uploadCallback != null) {
            TimedInfo timedInfo = LoginErrorParser.getInstance().parseError(s, e, client.context);
            client.uploadCallback.onError(e, timedInfo);
        }
    }

}
