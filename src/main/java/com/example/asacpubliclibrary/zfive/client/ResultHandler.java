/*
 * Reports a rename request's outcome to a RenameCallback. Success passes null and ignores the
 * reply text, while failure passes an ErrorInfo parsed with the client's context. A null callback
 * silences both.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

class ResultHandler extends TextHttpResponseHandler {
    final FiveApiClient.RenameCallback callback;
    final FiveApiClient client;

    ResultHandler(FiveApiClient client, FiveApiClient.RenameCallback callback) {
        super();
        this.client = client;
        this.callback = callback;
    }
    @Override
    public  void onFailure(int httpStatus, Header[] headers, String response, Throwable throwable){
        if(null != callback){
            ErrorInfo fileDetail = ErrorParser.getInstance()
                    .parseError(response, throwable, client.context);
            callback.onFailure(fileDetail);
        }
    }
    @Override
    public  void onSuccess(int httpStatus, Header[] headers, String response){
        if(null != callback){
            // The reply body is discarded, so callers learn only that the request succeeded.
            callback.onSuccess(null);
        }
    }
}
