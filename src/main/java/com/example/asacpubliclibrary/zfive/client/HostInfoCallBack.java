/*
 * Finishes the second step of the play flow. It reads "https_port" from the gethostinfo reply and
 * hands it to PlayCallback.onRedirect, together with the document id, revision and sd status saved
 * at construction.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class HostInfoCallBack extends RequestCallBack<String> {
    final DocumentHttpClient client;
    final DocumentHttpClient.PlayCallback callback;
    final String docId;
    final String revision;
    final int sdStatus;

    HostInfoCallBack(DocumentHttpClient client, DocumentHttpClient.PlayCallback callback, String docId, String revision, int sdStatus) {
        this.client = client;
        this.callback = callback;
        this.docId = docId;
        this.revision = revision;
        this.sdStatus = sdStatus;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject jsonObject = new JSONObject(responseInfo.result);
            // The integer port becomes text, e.g. 443 gives "443".
            String httpsPort = jsonObject.getInt("https_port") + "";
            callback.onRedirect(docId, revision, sdStatus, httpsPort);
        } catch (JSONException e) {
            // A missing or non-integer port, or a body that is not JSON, still redirects but with
            // a null port, so the receiver must handle null.
            callback.onRedirect(docId, revision, sdStatus, null);
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // Only a transport failure reaches onFailure, with the detail ErrorParser builds.
        FileDetail detail = ErrorParser.getInstance().parseError(s, e, client.context);
        if (callback != null) {
            callback.onFailure(e, detail);
        }
    }
}
