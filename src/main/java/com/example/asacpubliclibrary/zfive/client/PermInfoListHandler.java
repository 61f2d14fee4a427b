/*
 * Turns a permission-list reply into an ArrayList of Five_Perminfo. Failures go through
 * ErrorParser to onError. A success body is parsed with org.json, its "perminfos" value is taken
 * as text, and Gson turns that text into a LinkedList using PermInfoTypeToken. The entries are
 * then copied into the list passed to onPermInfos.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.inner.Five_Perminfo;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PermInfoListHandler extends TextHttpResponseHandler {
    final DocApiClient outer;
    final DocApiClient.PermInfoCallback callback;

    PermInfoListHandler(DocApiClient outer, DocApiClient.PermInfoCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
        if (callback != null) {
            FileDetail error = ErrorParser.getInstance().parseError(s, throwable, outer.context);
            callback.onError(error);
        }
    }

    @Override
    public void onSuccess(int i, Header[] headers, String s) {
        try {
            JSONObject json = new JSONObject(s);
            // getString returns the value as text, so a JSON array here arrives as its JSON source
            // for Gson to parse again. A missing "perminfos" key throws, which leads to
            // onPermInfos(null).
            String infoString = json.getString("perminfos");

            Type listType = new PermInfoTypeToken(this).getType();
            LinkedList<Five_Perminfo> infoLinkedList = new Gson().fromJson(infoString, listType);

            // The copy keeps Gson's order, so entries reach the callback as they appear in the
            // JSON array.
            ArrayList<Five_Perminfo> list = new ArrayList<Five_Perminfo>();
            for (Five_Perminfo p : infoLinkedList) {
                list.add(p);
            }
            callback.onPermInfos(list);
        } catch (JSONException e) {
            callback.onPermInfos(null);
        }
    }
}
