/*
 * Reads the "islocked" flag from a lock-status reply and passes it to an AutoLockCallback. Parse
 * errors and failed requests become ErrorInfo values built by ErrorParser with the client's
 * context. The callback is used without a null check, so it must be set before a reply arrives.
 */
package com.example.asacpubliclibrary.zfive.client;

import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.error.ErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class LockStatusHandler extends TextHttpResponseHandler {
                    final  FiveApiClient.AutoLockCallback callback;
                    final FiveApiClient client;

                    /**
                     * The client is kept only for its context, which ErrorParser needs on both
                     * error paths.
                     */
                    LockStatusHandler(FiveApiClient client, FiveApiClient.AutoLockCallback cb) {
                        super();
                        this.client = client;
                        this.callback = cb;
                    }


                    @Override
                    public void onSuccess(int httpResp, Header[] headers, String response) {
                        boolean b = false;
                        // Only status 200 is parsed, and any other success status calls neither
                        // callback method. Example: 200 with {"islocked":true} gives
                        // onSuccess(true).
                        if (httpResp == 200)
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                b = jsonObject.getBoolean("islocked");
                                callback.onSuccess(b);
                            } catch (JSONException e) {
                                // A reply that cannot be parsed, or one missing the "islocked"
                                // key, is reported as a failure.
                                callback.onFailure(ErrorParser.getInstance()
                                        .parseError(response, e, client.context));
                            }

                    }

                    @Override
                    public void onFailure(int httpStatus, Header[] headers, String response, Throwable throwable) {
                        // The raw response and the throwable are turned into an ErrorInfo using
                        // the client's context.
                        ErrorInfo fileDetail = ErrorParser.getInstance()
                                .parseError(response , throwable ,client.context);
                        callback.onFailure(fileDetail);
                    }

}
