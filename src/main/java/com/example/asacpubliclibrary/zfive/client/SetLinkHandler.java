/*
 * Parses the reply to setLink and forwards a Five_LinkInfo to getAuthConfig, from which
 * AuthConfigHandler and HostInfoHandler finish the link and call the LinkCallback. A parse failure
 * is reported as a FileDetail built from the raw reply.
 */
package com.example.asacpubliclibrary.zfive.client;

import android.text.TextUtils;

import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.bean.share.Five_LinkInfo;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class SetLinkHandler extends TextHttpResponseHandler
{
    final FileShareClient client;
    final FileShareClient.LinkCallback callback;

    SetLinkHandler(FileShareClient client, FileShareClient.LinkCallback callback)
    {
        this.client = client;
        this.callback = callback;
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
    public void onSuccess(int i, Header[] headers, String s)
    {
        try{
            JSONObject obj = new JSONObject(s);
            String link = obj.getString("link");
            long endTime = obj.getLong("endtime");
            int perm = obj.getInt("perm");
            String password = obj.getString("password");
            int limittimes = obj.getInt("limittimes");
            // All six keys are required; if any is missing, parsing throws before any info is
            // built.
            int result = obj.getInt("result");

            Five_LinkInfo linkInfo = new Five_LinkInfo();
            // With an empty link the info is still marked open with its expiry and permission, but
            // password, limit and result are not copied. When there is no callback, no further
            // request is sent.
            if (TextUtils.isEmpty(link))
            {
                if(callback != null) {
                    linkInfo.setIsOpen(true);
                    linkInfo.setEndtime(endTime);
                    linkInfo.setPerm(perm);

                    client.getAuthConfig(linkInfo, callback);
                }
            }
            else
            {
                // A non-empty link copies every parsed setting before the chain continues.
                linkInfo.setLink(link);
                linkInfo.setIsOpen(true);
                linkInfo.setEndtime(endTime);
                linkInfo.setPerm(perm);
                linkInfo.setPassword(password);
                linkInfo.setLimittimes(limittimes);
                linkInfo.setResult(result);

                client.getAuthConfig(linkInfo, callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if(callback != null) {
                // Unlike the other link handlers, this one passes the reply body and the JSON
                // exception to ErrorParser instead of reporting a null error.
                callback.onError(ErrorParser.getInstance().parseError(s, e, client.context));
            }
        }
    }
}
