/*
 * Turns an owner-list reply into an ArrayList of Five_Ownerinfo. Failures go through ErrorParser
 * to onError. A success body is parsed with org.json, its "ownerinfos" value is taken as text, and
 * Gson turns that text into a LinkedList using OwnerInfoTypeToken. The entries are then copied
 * into the list passed to onOwnerInfos.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.inner.Five_Ownerinfo;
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

class OwnerInfoListHandler extends TextHttpResponseHandler {
    final DocApiClient outer;
    final DocApiClient.OwnerInfoCallback callback;

    OwnerInfoListHandler(DocApiClient outer, DocApiClient.OwnerInfoCallback callback) {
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
            // for Gson to parse again. A missing key throws, which leads to onOwnerInfos(null).
            String infoString = json.getString("ownerinfos");

            Type listType = new OwnerInfoTypeToken(this).getType();
            LinkedList<Five_Ownerinfo> ownerinfoLinkedList = new Gson().fromJson(infoString, listType);

            // The copy keeps Gson's order, so the callback receives the entries in the order they
            // appear in the JSON array.
            ArrayList<Five_Ownerinfo> list = new ArrayList<Five_Ownerinfo>();
            for (Five_Ownerinfo p : ownerinfoLinkedList) {
                list.add(p);
            }
            callback.onOwnerInfos(list);
        } catch (JSONException e) {
            callback.onOwnerInfos(null);
        }
    }
}
