/*
 * Interprets the play-info reply by reading status and sdstat from the JSON body. It then either
 * reports the play right, starts a host-info lookup through DocumentClient.queryHostInfo, or
 * reports failure with a TimedInfo from LoginErrorParser.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class PlayInfoCallback extends RequestCallBack<String> {

    final DocumentClient client;
    final DocumentClient.PlayInfoListener listener;
    final String docId;

    PlayInfoCallback(DocumentClient client, DocumentClient.PlayInfoListener listener, String docId) {
        this.client = client;
        this.listener = listener;
        this.docId = docId;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject object = new JSONObject(responseInfo.result);
            int status = object.getInt("status");
            // Both keys are read before status is checked, so a reply without sdstat fails even
            // when status is 0 or 1.
            int sdStatus = object.getInt("sdstat");

            // Status 0 and status 1 both report true. Any status other than 0, 1 or 2 leads to no
            // listener call at all.
            if (status == 0 || status == 1) {
                if (listener != null) {
                    listener.onSuccess(true);
                }
            } else if (status == 2) {
                // 需要先查询主机信息
                if (listener != null) {
                    // The raw response text and sdStatus travel into the second request, so its
                    // callback can hand them on with the port.
                    client.queryHostInfo(responseInfo.result, docId, sdStatus, listener);
                }
            }
        } catch (JSONException e) {
            // Parse errors are wrapped as an HttpException and go through the same failure path,
            // so the listener sees one kind of error.
            onFailure(new HttpException(e), responseInfo.result);
        }
    }

    @Override
    public void onFailure(HttpException error, String respStr) {
        LoginErrorParser parser = LoginErrorParser.getInstance();
        TimedInfo timedInfo = parser.parseError(respStr, error, client.context);
        if (listener != null) {
            listener.onFailure(error, timedInfo);
        }
    }
}
