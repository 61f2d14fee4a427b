/*
 * Reports a server's directory-existence reply to a DeleteFileCallback as a boolean, and turns
 * HTTP and JSON errors into TimedInfo values for onError.
 */
package com.example.asacpubliclibrary.client;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Directory Existence Check Handler.
 */
class DirExistHandler extends TextHttpResponseHandler {
    final DocApiClient.DeleteFileCallback callback;

    final DocApiClient owner;

    /**
     * Selects which answer is read; only "dir" reads the isdirexist flag.
     */
    final String type;

    DirExistHandler(DocApiClient docApiClient, DocApiClient.DeleteFileCallback callback, String type) {
        owner = docApiClient;
        this.callback = callback;
        this.type = type;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        if (callback != null) {
            // With a body, LoginErrorParser builds the error; without one, only the throwable's
            // message is passed on, as the TimedInfo name.
            if (responseString != null) {
                final TimedInfo errInfo = LoginErrorParser.getInstance().parseError(responseString,
                        throwable, owner.context);
                callback.onError(errInfo);
            } else {
                final TimedInfo timedInfo = new TimedInfo();
                timedInfo.name = throwable.getMessage();
                callback.onError(timedInfo);
            }
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        if (callback != null) {
            boolean ret = false;
            // The body must still parse as a JSON object even when type is not "dir"; in that case
            // ret stays false and onSuccess(false) is reported.
            try {
                JSONObject jObj = new JSONObject(responseString);
                if ("dir".equals(type)) {
                    ret = jObj.getBoolean("isdirexist");
                }
                callback.onSuccess(ret);
            } catch (JSONException e) {
                // Also reached when type is "dir" and isdirexist is missing or not a boolean; the
                // exception message becomes the TimedInfo name.
                final TimedInfo timedInfo = new TimedInfo();
                timedInfo.name = e.getMessage();
                callback.onError(timedInfo);
            }
        }
    }

}
