/*
 * Turns the reply to the "dir"/"attribute" request sent by DocApiClient.getAttributes into an
 * ANObjectItem for the AttributeCallback. Only "name" and "modified" are read from the body; the
 * id comes from the caller, and errors from either path go through LoginErrorParser.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class AttributeHandler extends TextHttpResponseHandler {

    final DocApiClient client;
    final DocApiClient.AttributeCallback callback;

    /**
     * The docid passed to getAttributes; the item's id is taken from here because the body is read
     * only for name and modified.
     */
    final String docId;

    AttributeHandler(DocApiClient client, String fileId,DocApiClient.AttributeCallback callback) {
        this.client=client;
        this.docId = fileId;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // A success status other than 200 calls neither callback method.
        if (statusCode == 200) {
            try {
                JSONObject json = new JSONObject(responseString);
                ANObjectItem item = new ANObjectItem();
                item.docid = docId;
                item.docname= json.getString("name");
                item.size = -1L;
                item.mModified =  json.getLong("modified");
                this.callback.onSuccess(item);
            } catch (JSONException e) {
                // A body that is not a JSON object, or lacks "name" or a numeric "modified", ends
                // up here with the body text passed to the parser.
                TimedInfo errorInfo = LoginErrorParser.getInstance().parseError(responseString, e, this.client.context);
                this.callback.onError(errorInfo);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        TimedInfo errorInfo  = LoginErrorParser.getInstance().parseError(responseString, throwable, this.client.context);
        this.callback.onError(errorInfo);
    }
}
