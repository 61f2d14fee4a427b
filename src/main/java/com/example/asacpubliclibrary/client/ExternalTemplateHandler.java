/*
 * Turns the getexternallinktemplate reply into an ExternalLinkInfo that holds the server's limits
 * and defaults for external links: expiry days, permissions, access count and password. The result
 * goes to ExternalLinkCallback. Response bodies are logged on both the failure path and the
 * success path.
 */
package com.example.asacpubliclibrary.client;

import android.util.Log;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.bean.share.ExternalLinkInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ExternalTemplateHandler extends TextHttpResponseHandler {
    final FileShareClient.ExternalLinkCallback callback;

    final FileShareClient owner;

    ExternalTemplateHandler(FileShareClient fileShare, FileShareClient.ExternalLinkCallback callback) {
        owner = fileShare;
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Log.i("FileShareClient","onFailure:getexternallinktemplate " + responseString);
        if (callback != null) {
            final TimedInfo errInfo = LoginErrorParser.getInstance().parseError(responseString,
                    throwable, owner.context);
            callback.onError(errInfo);
        }

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // Other success statuses produce no callback.
        if (statusCode == 200) {
            try {
                Log.i("FileShareClient","onSuccess:getexternallinktemplate " + responseString);
                final JSONObject json = new JSONObject(responseString);
                final ExternalLinkInfo meta = new ExternalLinkInfo();
                // Each of the seven keys is required; a single missing or mistyped key aborts the
                // whole template.
                meta.setLimitexpiredays(json.getBoolean("limitexpiredays"));
                meta.setAllowexpiredays(json.getInt("allowexpiredays"));
                meta.setAllowperm(json.getInt("allowperm"));
                meta.setDefaultperm(json.getInt("defaultperm"));
                meta.setLimitaccesstimes(json.getBoolean("limitaccesstimes"));
                meta.setAllowaccesstimes(json.getInt("allowaccesstimes"));
                meta.setAccesspassword(json.getBoolean("accesspassword"));
                callback.onTemplateLoaded(meta);
            } catch (JSONException e) {
                // A parse failure reaches onTemplateLoaded with null rather than onError, so a
                // null template means the reply could not be read.
                callback.onTemplateLoaded(null);
            }
        }
    }
}
