/*
 * Handles the reply to DocApiClient.moveEntry and reports the new docid, an optional name and an
 * isdirexist flag to the MoveCallback. Which fields are read depends on the api type and ondup
 * value that moveEntry passed in.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class MoveHandler extends TextHttpResponseHandler {

    final DocApiClient client;
    final DocApiClient.MoveCallback callback;

    /**
     * Holds the api type passed by moveEntry, such as "dir" or "file", not a document id.
     */
    final String docId;

    /**
     * The ondup value from moveEntry.
     */
    final int mode;

    MoveHandler(DocApiClient client, DocApiClient.MoveCallback callback,
                String docId,int mode) {
        this.client = client;
        this.callback = callback;
        this.docId = docId;
        this.mode = mode;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        if (callback != null) {
            TimedInfo errorInfo = LoginErrorParser.getInstance().parseError(
                    responseString, throwable, this.client.context);
            callback.onError(errorInfo);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // Unlike the other handlers, no status code check is made, so any success reply is parsed.
        try {
            JSONObject json = new JSONObject(responseString);
            String docid = json.getString("docid");
            boolean isDirExist = false;
            // isdirexist is only read when a folder is moved
            if("dir".equals(this.docId)){
                isDirExist = json.getBoolean("isdirexist");
            }

            // With ondup 2 the reply's "name" is read and passed on. For example,
            // moveEntry("file", id, dest, 2, cb) leads to onSuccess(docid, name, false), while any
            // other ondup passes a null name.
            if (this.mode == 2) {

                String name = json.getString("name");
                if (callback != null) {
                    callback.onSuccess(docid, name, isDirExist);
                }
            } else if (callback != null) {
                callback.onSuccess(docid, null, isDirExist);
            }
        } catch (JSONException e) {
            if (callback != null) {
                // A missing docid, name or isdirexist reports a null TimedInfo.
                callback.onError(null);
            }
        }
    }

}
