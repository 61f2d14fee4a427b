/*
 * Parses a search reply into Five_SearchResult for SearchCallback; transport failures become an
 * ErrorParser detail for onError.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.bean.search.Five_SearchResult;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;

class SearchResponseHandler extends TextHttpResponseHandler {
    final SearchClient client;
    final SearchClient.SearchCallback callback;

    SearchResponseHandler(SearchClient client, SearchClient.SearchCallback callback) {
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
        // Only HTTP 200 is handled; any other success code, such as 204, calls neither onSuccess
        // nor onError.
        if (i == 200) {
            try {
                Five_SearchResult result = new Five_SearchResult(message);
                callback.onSuccess(result);
            } catch (JSONException e) {
                // A reply that Five_SearchResult cannot parse yields a new FileDetail with
                // fileName set to "error ".
                FileDetail fileDetail = new FileDetail();
                fileDetail.fileName = "error ";
                callback.onError(fileDetail);
            }
        }
    }
}
