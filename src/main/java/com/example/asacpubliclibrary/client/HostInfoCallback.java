/*
 * Handles the redirect service's host-info reply for a play-info request that needed one. It
 * passes the HTTPS port on to the PlayInfoListener, together with the values carried over from the
 * first response.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class HostInfoCallback extends RequestCallBack<String> {

    final DocumentClient client;
    final DocumentClient.PlayInfoListener listener;
    final String docId;
    final String path;
    final int sdStatus;

    HostInfoCallback(DocumentClient client, DocumentClient.PlayInfoListener listener, String path, String docId, int
            sdStatus) {
        this.client = client;
        this.listener = listener;
        this.path = path;
        this.docId = docId;
        this.sdStatus = sdStatus;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject object = new JSONObject(responseInfo.result);
            // For example, {"https_port":443} is read as 443 and passed on as the string "443".
            int httpsPort = object.getInt("https_port");
            String httpsPortStr = "" + httpsPort;
            listener.onSuccess(path, docId, sdStatus, httpsPortStr);
        } catch (JSONException e) {
            // A body that is not JSON or lacks https_port still counts as success, with a null
            // port, so the listener must cope with a missing port.
            listener.onSuccess(path, docId, sdStatus, null);
        }
    }

    @Override
    public void onFailure(HttpException error, String respStr) {
        LoginErrorParser parser = LoginErrorParser.getInstance();
        // Transport and HTTP errors are turned into a TimedInfo by LoginErrorParser using the
        // client's context.
        TimedInfo timedInfo = parser.parseError(respStr, error, client.context);
        if (listener != null) {
            listener.onFailure(error, timedInfo);
        }
    }
}
