/*
 * Finishes the share chain. It reads the server's host and ports from the gethostinfo reply, turns
 * the relative link in the carried Five_LinkInfo into a full URL, and reports it through the
 * LinkCallback.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.bean.share.Five_LinkInfo;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class HostInfoHandler extends TextHttpResponseHandler
{
    final FileShareClient client;
    final FileShareClient.LinkCallback callback;
    /**
     * Set by AuthConfigHandler; it selects the scheme and which port key is read.
     */
    final boolean https;
    final Five_LinkInfo info;

    HostInfoHandler(FileShareClient client, FileShareClient.LinkCallback callback, boolean https, Five_LinkInfo info)
    {
        this.client = client;
        this.callback = callback;
        this.https=https;
        this.info=info;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
    {
        if(callback != null) {
            FileDetail error = ErrorParser.getInstance().parseError(responseString, throwable, client.context);
            callback.onError(error);
        }
    }

    @Override
    public void onSuccess(int i, Header[] headers, String json)
    {
        try {
            JSONObject obj = new JSONObject(json);
            String host = obj.getString("host");
            StringBuffer url;
            String port;
            // With https the https_port key is read, otherwise port. That key and host must both
            // be present, or the callback receives a null error.
            if (https) {
                url=new StringBuffer("https://");
                port = obj.getString("https_port");
            } else {
                url=new StringBuffer("http://");
                port = obj.getString("port");
            }

            url.append(host).append(":").append(port).append("/link/").append(info.getLink());
            // The info object is changed in place, so the instance made by the first handler is
            // the one that reaches the caller.
            info.setLink(url.toString());
            if(callback != null)
                callback.onSuccess(info);

        } catch (JSONException e) {
            if(callback != null)
                callback.onError(null);
        }
    }
}
