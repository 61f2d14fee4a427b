/*
 * Wraps the reply to DocApiClient.getMetadata in a DocumentDetail, which parses the whole body
 * itself, and hands it to the MetadataCallback. The callback is used without a null check, so
 * getMetadata needs a non-null one.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.DocumentDetail;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;

class MetadataHandler extends TextHttpResponseHandler {

    final DocApiClient client;
    final DocApiClient.MetadataCallback callback;

    MetadataHandler(DocApiClient client, DocApiClient.MetadataCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {

        // Other success statuses report nothing.
        if (statusCode == 200) {
            try {
                DocumentDetail detail = new DocumentDetail(
                        responseString);
                callback.onSuccess(detail);
            } catch (JSONException e) {
                // A body that DocumentDetail cannot parse gets the same LoginErrorParser treatment
                // as a transport failure.
                TimedInfo errorInfo = LoginErrorParser.getInstance()
                        .parseError(responseString, e,
                                this.client.context);
                callback.onError(errorInfo);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        TimedInfo errorInfo = LoginErrorParser.getInstance().parseError(responseString, throwable, this.client.context);
        callback.onError(errorInfo);
    }

}
