/*
 * Turns a document-type reply into a DocTypeCallback call: the doctype on success, or a TimedInfo
 * from LoginErrorParser on HTTP failure.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class DocTypeResponseHandler extends TextHttpResponseHandler {
    final ApiClient client;
    final ApiClient.DocTypeCallback callback;

    DocTypeResponseHandler(ApiClient client, ApiClient.DocTypeCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        if (callback != null) {
            TimedInfo timeinfo = LoginErrorParser.getInstance().parseError(responseString, throwable, client.context) ;
            callback.getFailure(timeinfo);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            // Used when the reply is valid JSON but has no doctype field.
            String docType = "userdoc";
            if (jsonObject.has("doctype")) {
                docType = jsonObject.getString("doctype");
            }
            callback.getSuccess(docType);
        } catch (JSONException e) {
            // A body that is not valid JSON is reported with null info, so getFailure must accept
            // null.
            callback.getFailure(null);
        }
    }
}
