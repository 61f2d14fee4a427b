/*
 * Handles the reply to openAndSetLink. It copies the returned link settings into a new LinkInfo
 * and passes it through fetchAuthConfig in both branches, so the caller hears back only after the
 * auth config and host info requests. limittimes and result are optional here, while
 * OpenLinkHandler requires them.
 */
package com.example.asacpubliclibrary.client;

import android.text.TextUtils;
import android.util.Log;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.bean.share.LinkInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An AsyncHttpResponseHandler callback implementation for File Open & Set Link.
 */
class OpenAndSetLinkHandler extends TextHttpResponseHandler {
    final FileShareClient owner;

    final FileShareClient.LinkDetailCallback callback;

    OpenAndSetLinkHandler(FileShareClient fileshareClient, FileShareClient.LinkDetailCallback callback) {
        owner = fileshareClient;
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

        if (callback != null) {
            // Logged only when a callback exists.
            Log.i("FileShareClient","onFailure:openAndSetLink " + responseString);
            final TimedInfo errInfo = LoginErrorParser.getInstance().parseError(responseString,
                    throwable, owner.context);
            callback.getLinkFilure(errInfo);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        try {
            Log.i("FileShareClient","onSuccess:openAndSetLink " + responseString);
            final JSONObject json = new JSONObject(responseString);
            final String orgLink = json.getString("link");
            final long endtime = json.getLong("endtime");
            final int perm = json.getInt("perm");
            final String password = json.getString("password");
            // Defaults when absent: limittimes is -1 and result is 0.
            int limittimes = -1;
            if (json.has("limittimes")) {
                limittimes = json.getInt("limittimes");
            }
            int result = 0;
            if (json.has("result")) {
                result = json.getInt("result");
            }

            final LinkInfo tlevelLinkInfo = new LinkInfo();
            // With an empty link only result is copied, and the other fields keep a new LinkInfo's
            // values. The chain still continues, and HostInfoHandler builds a URL from whatever
            // link the LinkInfo holds.
            if (TextUtils.isEmpty(orgLink)) {
                tlevelLinkInfo.setResult(result);
                owner.fetchAuthConfig(tlevelLinkInfo, callback);

            } else {
                tlevelLinkInfo.setLink(orgLink);
                tlevelLinkInfo.setIsOpen(true);
                tlevelLinkInfo.setEndtime(endtime);
                tlevelLinkInfo.setPerm(perm);
                tlevelLinkInfo.setPassword(password);
                tlevelLinkInfo.setLimittimes(limittimes);
                tlevelLinkInfo.setResult(result);
                // The same chain as the empty case; only the copied fields differ.
                owner.fetchAuthConfig(tlevelLinkInfo, callback);

            }

        } catch (JSONException e) {
            // Reports a null error when a required key is missing or mistyped.
            callback.getLinkFilure(null);
        }
    }

}
