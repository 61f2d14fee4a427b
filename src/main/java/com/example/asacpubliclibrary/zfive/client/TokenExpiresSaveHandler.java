/*
 * Stores the token lifetime from a 200 reply under the "token_expires" preference, the same key
 * that TokenClearHandler resets to -1.
 */
package com.example.asacpubliclibrary.zfive.client;

import android.content.Context;

import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class TokenExpiresSaveHandler extends TextHttpResponseHandler {
    final LoginClient client;
    final Context context;

    TokenExpiresSaveHandler(LoginClient loginClient, Context context) {
        super();
        this.client = loginClient;
        this.context = context;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // Only status 200 is read; other statuses leave the stored value as it was.
        if (statusCode == 200) {
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                // A reply of {"expires": 3600} stores 3600; a missing or non-integer "expires"
                // throws and is ignored, so the old value stays.
                PreferenceUtil.putInt("token_expires", jsonObject.getInt("expires"), this.context);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Failures change nothing, so whatever was stored before remains.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    }
}
