/*
 * Turns the text reply of an existence query into a boolean for a DeleteCallback, and turns a
 * failed request into an ErrorInfo. When the callback is null, both paths do nothing. The client
 * is read only for its context, which is used when parsing errors.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ExistsHandler extends TextHttpResponseHandler {
    final  FiveApiClient.DeleteCallback callback;
    /**
     * Only the value "dir" makes onSuccess read the reply; with any other type the callback gets
     * false.
     */
    final String type;
    final FiveApiClient client;

    ExistsHandler(FiveApiClient client, FiveApiClient.DeleteCallback callback, String type) {
        super();
        this.client = client;
        this.callback = callback;
        this.type = type;
    }
    @Override
    public  void onFailure(int httpStatus, Header[] headers, String response, Throwable throwable){
        if(null != callback){
            ErrorInfo fileDetail;
            if (response != null) {
                fileDetail = ErrorParser.getInstance()
                        .parseError(response, throwable, client.context);
                callback.onFailure(fileDetail);
            } else {
                fileDetail = new ErrorInfo();
                fileDetail.fileName = throwable.getMessage();
                callback.onFailure(fileDetail);
            }
        }
    }

    @Override
    public  void onSuccess(int httpStatus, Header[] headers, String response){
        if(null != callback){
                boolean b = false;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Example: type "dir" with reply {"isdirexist":true} gives true, while type
                    // "file" with the same reply gives false and the key is never read.
                    if ("dir".equals(type)) {
                       b = jsonObject.getBoolean("isdirexist");
                    }
                    callback.onSuccess(b);
                } catch (JSONException e) {
                    // A reply that cannot be parsed, or one missing the key, is reported as a failure.
                    ErrorInfo fileDetail = new ErrorInfo();
                    fileDetail.fileName = e.getMessage();
                    callback.onFailure(fileDetail);
                }
        }
    }
}
