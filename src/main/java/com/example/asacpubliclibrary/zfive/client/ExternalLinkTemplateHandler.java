/*
 * Turns the reply to getExternalLinkTemplate, which holds the server's default external-link
 * settings, into a Five_ExternalLinkInfo for the ExternalLinkCallback. Transport failures become a
 * FileDetail through ErrorParser.
 */
package com.example.asacpubliclibrary.zfive.client;

import android.util.Log;

import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.bean.share.Five_ExternalLinkInfo;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ExternalLinkTemplateHandler extends TextHttpResponseHandler
{
    final FileShareClient client;
    final FileShareClient.ExternalLinkCallback callback;
    ExternalLinkTemplateHandler(FileShareClient client, FileShareClient.ExternalLinkCallback callback)
    {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
    {
        // The raw failure body is logged under the client's tag before the callback check.
        Log.i("Five_FileShareClient", "onFailure:getexternallinktemplate " + responseString);
        if(callback != null) {
            FileDetail error = ErrorParser.getInstance().parseError(responseString, throwable, client.context);
            callback.onError(error);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String json)
    {
        // A reply with any status other than 200 produces no callback.
        if(statusCode == 200) {
            try {
                Log.i("Five_FileShareClient", "onSuccess:getexternallinktemplate " + json);
                JSONObject obj = new JSONObject(json);
                Five_ExternalLinkInfo info = new Five_ExternalLinkInfo();
                // Every key is required. One missing or mistyped key throws, and the whole
                // template is then reported as an error with a null FileDetail.
                info.setLimitexpiredays(obj.getBoolean("limitexpiredays"));
                info.setAllowexpiredays(obj.getInt("allowexpiredays"));
                info.setAllowperm(obj.getInt("allowperm"));
                info.setDefaultperm(obj.getInt("defaultperm"));
                info.setLimitaccesstimes(obj.getBoolean("limitaccesstimes"));
                info.setAllowaccesstimes(obj.getInt("allowaccesstimes"));
                // Access counts and expiry days are copied as plain ints; no range is checked
                // here.
                info.setAccesspassword(obj.getBoolean("accesspassword"));



                callback.onSuccess(info);
            } catch (JSONException e) {
                callback.onError(null);
            }
        }
    }
}
