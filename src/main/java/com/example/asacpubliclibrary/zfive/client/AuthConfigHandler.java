/*
 * Handles the reply to the auth1 getconfig request that FileShareClient.getAuthConfig sends
 * without a user token. It decides whether the finished link should use the https scheme. It then
 * passes the partly built Five_LinkInfo on to getHostInfo, which completes the link and notifies
 * the caller's LinkCallback.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.bean.share.Five_LinkInfo;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class AuthConfigHandler extends TextHttpResponseHandler
{
    final FileShareClient client;
    final FileShareClient.LinkCallback callback;
    /**
     * Link info built by an earlier link handler; it is carried on to getHostInfo.
     */
    final Five_LinkInfo info;

    AuthConfigHandler(FileShareClient client, FileShareClient.LinkCallback callback, Five_LinkInfo info)
    {
        this.client = client;
        this.callback = callback;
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
        // Only a 200 reply continues the chain; any other success code ends here with no callback.
        if( i==200)//正确返回数据
        {
            try {

                JSONObject obj = new JSONObject(json);
                boolean  https = false;
                boolean hasHttps = false;
                // The https key is optional. A missing or non-boolean value throws here and is
                // ignored, which leaves hasHttps false.
                try {
                    https = obj.getBoolean("https");
                    hasHttps = true;
                } catch (JSONException ignored) {
                }
                // Without an explicit https flag, a client port of "9999" turns https on; for
                // example, port "80" with no key keeps https false.
                if (!hasHttps && "9999".equals(client.port)) {
                    https = true;
                }
                client.getHostInfo(info, https, callback);
            } catch (JSONException e) {
                // Malformed JSON is reported with a null FileDetail.
                callback.onError(null);
            }
        }
    }
}
