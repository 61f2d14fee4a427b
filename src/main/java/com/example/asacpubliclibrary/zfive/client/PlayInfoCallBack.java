/*
 * Interprets the playinfo reply of DocumentHttpClient.requestPlayInfo. Status 0 or 1 reports
 * onPlayResult(true), and status 2 starts DocumentHttpClient.requestHostInfo so that
 * HostInfoCallBack later calls onRedirect. A malformed body is turned into an HttpException and
 * reported like a transport failure.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class PlayInfoCallBack extends RequestCallBack<String> {
    final DocumentHttpClient client;
    final DocumentHttpClient.PlayCallback callback;
    /**
     * Kept from the request and handed on to requestHostInfo for status 2.
     */
    final String definition;

    PlayInfoCallBack(DocumentHttpClient client, DocumentHttpClient.PlayCallback callback, String definition) {
        this.client = client;
        this.callback = callback;
        this.definition = definition;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject jsonObject = new JSONObject(responseInfo.result);
            // Both fields are required. A missing "status" or "sdstat" throws, and the reply is
            // reported as a failure.
            int status = jsonObject.getInt("status");
            int sdStatus = jsonObject.getInt("sdstat");
            // Any status other than 0, 1 or 2 matches no case, so no callback is made.
            switch (status) {
                case 0:
                case 1:
                    if (callback != null) {
                        callback.onPlayResult(true);
                    }
                    break;
                case 2:
                    // Status 2 needs the host info before the result is reported
                    if (callback != null) {
                        // With a null callback the status-2 branch sends nothing, since no one
                        // would receive the redirect.
                        client.requestHostInfo(responseInfo.result, definition, sdStatus, callback);
                    }
                    break;
            }
        } catch (JSONException e) {
            // Wrapping the JSONException lets onFailure run the raw body through ErrorParser like
            // any other failure.
            onFailure(new HttpException(e), responseInfo.result);
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        FileDetail detail = ErrorParser.getInstance().parseError(s, e, client.context);
        if (callback != null) {
            callback.onFailure(e, detail);
        }
    }
}
