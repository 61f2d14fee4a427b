/*
 * Reads the "enable_doc_comment" flag from the reply to the "auth1"/"getconfig" request made by
 * DocApiClient.getAuthConfig and reports it to the AuthConfigCallback. A null callback silently
 * drops every outcome.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class DocCommentConfigHandler extends TextHttpResponseHandler {

    final DocApiClient client;
    final DocApiClient.AuthConfigCallback callback;

    DocCommentConfigHandler(DocApiClient client, DocApiClient.AuthConfigCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        if (callback != null) {
            TimedInfo errorInfo = LoginErrorParser.getInstance().parseError(responseString, throwable, this.client.context);
            callback.onError(errorInfo);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        boolean isEnabled = false;
        // Any other success status reports nothing.
        if (statusCode == 200) {
            try {
                JSONObject json = new JSONObject(responseString);
                isEnabled = json.getBoolean("enable_doc_comment");
            } catch (JSONException e) {
                if (callback != null) {
                    // A parse failure reports a null TimedInfo, unlike onFailure, which builds one
                    // through LoginErrorParser.
                    callback.onError(null);
                }
                // Needed because isEnabled still holds false here; without the return the callback
                // would also get onSuccess(false).
                return;
            }
            if (callback != null) {
                callback.onSuccess(isEnabled);
            }
        }
    }

}
