/*
 * Handles the link getdetail reply, the first handler of its chain. An empty link means the
 * document has no open share link, and the chain ends at once with a closed LinkInfo. Otherwise
 * the link settings are copied into a new LinkInfo, which fetchAuthConfig and the later handlers
 * complete into a full URL.
 */
package com.example.asacpubliclibrary.client;

import android.text.TextUtils;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.bean.share.LinkInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class LinkDetailHandler extends TextHttpResponseHandler {
    final FileShareClient.LinkDetailCallback callback;

    final FileShareClient owner;

    LinkDetailHandler(FileShareClient fileShare, FileShareClient.LinkDetailCallback callback) {
        owner = fileShare;
        this.callback = callback;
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
        try {
            final JSONObject json = new JSONObject(responseString);
            // link, endtime, perm and password must all be present, even when the link is empty,
            // or the whole reply counts as a parse failure.
            final String orgLink = json.getString("link");
            final long endtime = json.getLong("endtime");
            final int perm = json.getInt("perm");
            final String password = json.getString("password");
            // Stays -1 when the reply has no limittimes key.
            int limittimes = -1;
            if (json.has("limittimes")) {
                limittimes = json.getInt("limittimes");
            }

            final LinkInfo tlevelLinkInfo = new LinkInfo();
            // TextUtils.isEmpty treats both null and "" as empty.
            if (TextUtils.isEmpty(orgLink)) {
                if (callback != null) {
                    tlevelLinkInfo.setIsOpen(false);
                    callback.getLinkSuccess(tlevelLinkInfo);
                }
            } else {
                tlevelLinkInfo.setLink(orgLink);
                tlevelLinkInfo.setIsOpen(true);
                tlevelLinkInfo.setEndtime(endtime);
                tlevelLinkInfo.setPerm(perm);
                tlevelLinkInfo.setPassword(password);
                tlevelLinkInfo.setLimittimes(limittimes);

                // Success is not reported here; the callback fires later from HostInfoHandler or
                // from a failure path of the next two requests.
                owner.fetchAuthConfig(tlevelLinkInfo, callback);

            }

        } catch (JSONException e) {
            // Any missing or mistyped key lands here and reports a null error.
            e.printStackTrace();
            if (callback != null) {
                callback.getLinkFilure(null);
            }
        }
    }

}
