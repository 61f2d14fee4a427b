/*
 * Builds a Five_ANObjectItem from the getinfobypath reply of SearchClient.getObjectInfo and hands
 * it to ObjectInfoCallback. A transport failure reaches the callback as ErrorParser's detail
 * instead.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ObjectInfoResponseHandler extends TextHttpResponseHandler {
    final SearchClient client;
    final SearchClient.ObjectInfoCallback callback;

    ObjectInfoResponseHandler(SearchClient client, SearchClient.ObjectInfoCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onFailure(int i, Header[] headers, String message, Throwable throwable) {
        if (callback != null) {
            FileDetail detail = ErrorParser.getInstance().parseError(message, throwable, client.context);
            callback.onError(detail);
        }
    }

    @Override
    public void onSuccess(int i, Header[] headers, String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            // Maps docid to docid, name to docname, rev to otag, size to size and modified to
            // mModified. Each key is required, so one missing or mistyped field throws and no
            // partial item is delivered.
            Five_ANObjectItem actualObject = new Five_ANObjectItem();
            actualObject.docid = jsonObject.getString("docid");
            actualObject.docname = jsonObject.getString("name");
            actualObject.otag = jsonObject.getString("rev");
            actualObject.size = jsonObject.getLong("size");
            actualObject.mModified = jsonObject.getLong("modified");
            if (callback != null) callback.onSuccess(actualObject);
        } catch (JSONException e) {
            // A body that fails to parse yields onError(null), while a transport failure in
            // onFailure yields a parsed detail.
            if (callback != null) callback.onError(null);
        }
    }
}
