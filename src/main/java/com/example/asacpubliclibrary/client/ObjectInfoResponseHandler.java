/*
 * Maps a lookup-by-path reply into an ANObjectItem for ObjectInfoCallback, or reports a TimedInfo
 * from LoginErrorParser on HTTP failure.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ObjectInfoResponseHandler extends TextHttpResponseHandler {
    final ApiClient client;
    final ApiClient.ObjectInfoCallback callback;

    ObjectInfoResponseHandler(ApiClient client, ApiClient.ObjectInfoCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        if (callback != null) {
            TimedInfo timeinfo = LoginErrorParser.getInstance().parseError(responseString, throwable, client.context) ;
            callback.getFailure(timeinfo);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            // All five fields are required: docid, name as docname, rev as otag, size, and
            // modified as mModified. Any missing or mistyped field throws JSONException, so the
            // callback gets getFailure(null) instead of a partial item.
            ANObjectItem item = new ANObjectItem();
            item.docid = jsonObject.getString("docid");
            item.docname = jsonObject.getString("name");
            item.otag = jsonObject.getString("rev");
            item.size = jsonObject.getLong("size");
            item.mModified = jsonObject.getLong("modified");
            if (callback != null) callback.getSuccess(item);
        } catch (JSONException e) {
            if (callback != null) callback.getFailure(null);
        }
    }
}
