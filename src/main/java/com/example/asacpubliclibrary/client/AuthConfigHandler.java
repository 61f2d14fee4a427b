/*
 * Handles the reply to the auth getconfig request in the share-link chain. It decides whether the
 * final link should use https, then hands the pending LinkInfo to FileShareClient.fetchHostInfo,
 * whose handler finishes the link. HTTP failures are turned into a TimedInfo by LoginErrorParser
 * and sent to getLinkFilure.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.bean.share.LinkInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class AuthConfigHandler extends TextHttpResponseHandler {
    /**
     * The caller's callback, passed on to fetchHostInfo so that the final result still reaches it.
     */
    final FileShareClient.LinkDetailCallback callback;

    final FileShareClient owner;

    /**
     * The partly built link from the previous handler; its link field holds the bare link value
     * until HostInfoHandler adds the scheme, host and port.
     */
    final LinkInfo info;

    AuthConfigHandler(FileShareClient fileShare, FileShareClient.LinkDetailCallback callback, LinkInfo info) {
        owner = fileShare;
        this.callback = callback;
        this.info = info;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        if (callback != null) {

            final TimedInfo errInfo = LoginErrorParser.getInstance().parseError(responseString,
                    throwable, owner.context);
            callback.getLinkFilure(errInfo);
        }

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // Only status 200 continues; any other success status ends with no callback.
        if (statusCode == 200) {
            try {
                final JSONObject json = new JSONObject(responseString);
                boolean https = false;

                // Cleared when the reply lacks a usable boolean "https" key, which turns on the
                // access-code check below.
                boolean supportApp = true;
                try {
                    https = json.getBoolean("https");
                } catch (JSONException e) {
                    supportApp = false;
                }
                // without an "https" flag, only access code 9999 falls back to https
                if (!supportApp
                        && "9999".equals(owner.accessCode)) {
                    https = true;
                }
                owner.fetchHostInfo(info, https, callback);
            } catch (JSONException e) {
                // Reached when the body is not a JSON object; failure is reported with no error
                // details.
                callback.getLinkFilure(null);
            }
        }
    }

}
