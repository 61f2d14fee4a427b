/*
 * Hands a create-directory reply to a CreateDirCallback as raw text, or on failure an ErrorInfo
 * built by ErrorParser with the client's context. A null callback silences both.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

class TextHandler extends TextHttpResponseHandler {
    final FiveApiClient.CreateDirCallback callback;
    final FiveApiClient client;

    TextHandler(FiveApiClient client, FiveApiClient.CreateDirCallback callback) {
        super();
        this.client = client;
        this.callback = callback;
    }

    @Override
    public  void onFailure(int httpStatus, Header[] headers, String response,Throwable throwable){
        if(null != callback) {
            ErrorInfo fileDetail = ErrorParser.getInstance()
                    .parseError(response, throwable, client.context);
            callback.onFailure(fileDetail);
        }
    }

    @Override
    public  void onSuccess(int httpStatus, Header[] headers, String response){
        if(null != callback){
            // The response string is passed unchanged, so any JSON decoding is left to the
            // callback.
            callback.onSuccess(response);
        }
    }
}
