/*
 * Reads the islocked flag from a lock-status reply and reports it to a DirLockCallback. Both parse
 * errors and HTTP failures go through LoginErrorParser to onError.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lock Status Query Handler.
 */
class LockStatusHandler extends TextHttpResponseHandler {

    /**
     * Called with no null check on both the success path and the failure path, so it must be
     * non-null.
     */
    final DocApiClient.DirLockCallback callback;

    final DocApiClient owner;

    LockStatusHandler(DocApiClient docApiClient, DocApiClient.DirLockCallback callback) {
        owner = docApiClient;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // Other success statuses produce no callback.
        if (statusCode == 200) {
            try {
                JSONObject json = new JSONObject(responseString);
                final boolean isLock = json.getBoolean("islocked");
                callback.onSuccess(isLock);
            } catch (JSONException e) {
                // A missing or non-boolean islocked key is reported with the JSONException as the
                // cause.
                callback.onError(LoginErrorParser.getInstance().parseError(responseString,
                        e, owner.context));
            }
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, String responseBody, Throwable throwable) {
        final TimedInfo errInfo = LoginErrorParser.getInstance().parseError(responseBody,
                throwable, owner.context);
        callback.onError(errInfo);
    }

}
