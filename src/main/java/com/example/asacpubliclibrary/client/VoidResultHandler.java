/*
 * Tells a DocApiClient.FavoriteRemoveCallback whether a request succeeded, ignoring the reply
 * body. Failures become a TimedInfo through LoginErrorParser with the outer client's context.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

class VoidResultHandler extends TextHttpResponseHandler {
    final DocApiClient outer;
    final DocApiClient.FavoriteRemoveCallback callback;

    VoidResultHandler(DocApiClient outer, DocApiClient.FavoriteRemoveCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString,
                          Throwable throwable) {
        if (callback != null) {
            TimedInfo timedInfo = LoginErrorParser.getInstance().parseError(responseString, throwable, outer.context);
            callback.onError(timedInfo);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // Any status that the library routes to onSuccess counts as success, and the reply text is
        // not inspected.
        if (callback != null) {
            callback.onSuccess();
        }
    }

}
