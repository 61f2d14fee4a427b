/*
 * Reads the user-agreement text and its auto-popup flag from a JSON reply and passes them to an
 * OemConfigCallback; any failure calls onOemConfigFailed.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UserAgreementHandler extends TextHttpResponseHandler {
    final LoginClient.OemConfigCallback callback;
    final LoginClient client;

    UserAgreementHandler(LoginClient loginClient, LoginClient.OemConfigCallback callback) {
        super();
        this.client = loginClient;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        try {
            JSONObject object = new JSONObject(responseString);
            // Both keys must be readable. If either is missing or has the wrong type, the catch
            // calls onOemConfigFailed, so the success path always gets both values. No status
            // check is made.
            this.callback.onOemConfigLoaded(object.getString("agreementText"), object.getBoolean("autoPopUserAgreement"));
        } catch (JSONException e) {
            this.callback.onOemConfigFailed();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        this.callback.onOemConfigFailed();
    }
}
