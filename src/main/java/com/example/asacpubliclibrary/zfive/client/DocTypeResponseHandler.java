/*
 * Turns the reply of SearchClient.getDocType into a document type string for DocTypeCallback. A
 * request failure is run through ErrorParser into a FileDetail, while a body that is not JSON
 * reports onError with null.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class DocTypeResponseHandler extends TextHttpResponseHandler {
    final SearchClient client;
    final SearchClient.DocTypeCallback callback;

    DocTypeResponseHandler(SearchClient client, SearchClient.DocTypeCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onFailure(int i, Header[] headers, String message, Throwable throwable) {
        if (callback != null) {
            FileDetail detail = ErrorParser.getInstance().parseError(message, throwable, client.context);
            callback.onError(detail);
        }
    }

    @Override
    public void onSuccess(int i, Header[] headers, String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            String docType = "";
            // A JSON object without "doctype" is read as "userdoc", so {} yields "userdoc" and
            // {"doctype":"x"} yields "x".
            if (jsonObject.has("doctype")) {
                docType = jsonObject.getString("doctype");
            } else {
                docType = "userdoc";
            }
            callback.onSuccess(docType);
        } catch (JSONException e) {
            // A null detail marks a malformed body, which the caller can tell apart from the
            // parsed detail of a transport failure.
            callback.onError(null);
        }
    }
}
