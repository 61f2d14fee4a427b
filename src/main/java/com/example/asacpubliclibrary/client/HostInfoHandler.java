/*
 * Last step of the link chain. It reads the server's host and port from the gethostinfo reply,
 * rewrites the pending LinkInfo's link into a full URL and passes it to getLinkSuccess. The https
 * flag decided by AuthConfigHandler selects both the scheme and which port key is read.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.bean.share.LinkInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An AsyncHttpResponseHandler callback implementation for Host Info Query Handler.
 */
class HostInfoHandler extends TextHttpResponseHandler {
    final FileShareClient.LinkDetailCallback callback;

    final FileShareClient owner;

    final boolean https;

    final LinkInfo info;

    HostInfoHandler(FileShareClient fileShare, FileShareClient.LinkDetailCallback callback, boolean https, LinkInfo info) {
        owner = fileShare;
        this.callback = callback;
        this.https = https;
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
        try {
            final JSONObject json = new JSONObject(responseString);
            String hostInfo = json.getString("host");

            StringBuffer newLink;
            String port;
            if (https) {
                newLink = new StringBuffer("https://");
                port = json.getString("https_port");
            } else {
                newLink = new StringBuffer("http://");
                port = json.getString("port");
            }
            newLink.append(hostInfo).append(":").append(port).append("/link/")
                    .append(info.getLink());
            info.setLink(newLink.toString());
            if (callback != null) {
                callback.getLinkSuccess(info);
            }
        } catch (JSONException e) {
            // A missing host or port key, or a body that is not JSON, reports failure with no
            // details.
            if (callback != null) {
                callback.getLinkFilure(null);
            }
        }

    }

}
