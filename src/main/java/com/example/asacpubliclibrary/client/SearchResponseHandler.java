/*
 * Turns the search reply into SearchCallback calls: a parsed SearchResult on success, or a
 * TimedInfo from LoginErrorParser on HTTP failure.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.bean.search.SearchResult;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;

class SearchResponseHandler extends TextHttpResponseHandler {
    final ApiClient client;
    final ApiClient.SearchCallback callback;

    SearchResponseHandler(ApiClient client, ApiClient.SearchCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        if (callback != null) {
            TimedInfo timeinfo = LoginErrorParser.getInstance().parseError(responseString, throwable, client.context) ;
            callback.onError(timeinfo);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // Only status 200 is handled, so any other success status leads to no callback call at
        // all.
        if (statusCode == 200) {
            try {
                SearchResult searchResult = new SearchResult(responseString);
                callback.onResult(searchResult);
            } catch (JSONException  e) {
                // A body that SearchResult cannot parse is reported as a new TimedInfo carrying
                // only the name "error ".
                TimedInfo createNewErrorInfo = new TimedInfo();
                createNewErrorInfo.name = "error ";
                callback.onError(createNewErrorInfo);
            }
        }
    }
}
