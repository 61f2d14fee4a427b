/*
 * Handles the link open reply. It requires every field, including limittimes and result. It
 * forwards a new LinkInfo through fetchAuthConfig whether or not the server returned a link, so
 * the final answer reaches the callback only from the later handlers.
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

class OpenLinkHandler extends TextHttpResponseHandler {
    final FileShareClient.LinkDetailCallback callback;

    final FileShareClient owner;

    OpenLinkHandler(FileShareClient fileShare, FileShareClient.LinkDetailCallback callback) {
        owner = fileShare;
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

        if (callback != null) {
            Log.i("FileShareClient","onFailure:open " + responseString);
            final TimedInfo errInfo = LoginErrorParser.getInstance().parseError(responseString,
                    throwable, owner.context);
            callback.getLinkFilure(errInfo);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        try {
            Log.i("FileShareClient","onSuccess:open " + responseString);
            final JSONObject json = new JSONObject(responseString);
            final String orgLink = json.getString("link");
            final long endtime = json.getLong("endtime");
            final int perm = json.getInt("perm");
            final String password = json.getString("password");
            // limittimes and result are mandatory here, unlike in LinkDetailHandler and
            // OpenAndSetLinkHandler; if either is absent, the whole reply fails.
            final int limitimes = json.getInt("limittimes");
            final int result = json.getInt("result");

            final LinkInfo topLevelLinkInfo = new LinkInfo();
            // An empty link yields a LinkInfo with only result set, and it still continues down
            // the chain.
            if (TextUtils.isEmpty(orgLink)) {
                topLevelLinkInfo.setResult(result);
                owner.fetchAuthConfig(topLevelLinkInfo, callback);
            } else {
                topLevelLinkInfo.setLink(orgLink);
                topLevelLinkInfo.setIsOpen(true);
                topLevelLinkInfo.setEndtime(endtime);
                topLevelLinkInfo.setPerm(perm);
                topLevelLinkInfo.setPassword(password);
                topLevelLinkInfo.setLimittimes(limitimes);
                topLevelLinkInfo.setResult(result);
                // The same chain as the empty case, with all fields copied.
                owner.fetchAuthConfig(topLevelLinkInfo, callback);

            }

        } catch (JSONException e) {
            // Any missing or mistyped key reports a null error.
            callback.getLinkFilure(null);
        }
    }

}
