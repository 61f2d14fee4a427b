/*
 * Handles the reply to a template request. Failures are parsed into a FileDetail for onError. A
 * success with status 200 is logged, then Gson turns it into one Five_InnerTemplateInfo, with
 * InnerTemplateTypeToken giving the target type, and the result goes to onTemplate.
 */
package com.example.asacpubliclibrary.zfive.client;

import android.util.Log;

import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.bean.inner.Five_InnerTemplateInfo;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;

import java.lang.reflect.Type;

import org.apache.http.Header;

class InnerTemplateHandler extends TextHttpResponseHandler {
    final DocApiClient outer;
    final DocApiClient.InnerTemplateCallback callback;

    InnerTemplateHandler(DocApiClient outer, DocApiClient.InnerTemplateCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        Log.i("Five_FileInnerClient", "onFailure:getInternalLinkTemplate " + response);
        if (callback != null) {
            FileDetail error = ErrorParser.getInstance().parseError(response, throwable, outer.context);
            callback.onError(error);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        // Only status 200 is handled here, so any other success code, such as 204, leads to no
        // callback at all.
        if (statusCode == 200) {
            Five_InnerTemplateInfo infos;
            try {
                Log.i("Five_FileInnerClient", "onSuccess:getInternalLinkTemplate " + response);

                Type listType = new InnerTemplateTypeToken(this).getType();
                infos = new Gson().fromJson(response, listType);
            } catch (Exception e) {
                infos = null;
            }
            if (callback != null) {
                callback.onTemplate(infos);
            }
        }
    }
}
