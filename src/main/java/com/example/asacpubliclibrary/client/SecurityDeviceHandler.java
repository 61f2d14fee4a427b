/*
 * Reports the result of LoginClient.validateSecurityDevice to a SecurityDeviceCallback. A 200
 * reply is read for its boolean result field: true calls onSuccess, and false builds a TimedInfo
 * with code -101 and a token-code error message. Failed requests go through LoginErrorParser, and
 * a body without a readable result gets code 400004 with an invalid-JSON message.
 */
package com.example.asacpubliclibrary.client;

import android.content.Context;
import android.util.Log;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.ssl.error.LoginErrorParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class SecurityDeviceHandler extends TextHttpResponseHandler {
    final LoginClient.SecurityDeviceCallback callback;
    final LoginClient outer;
    final Context context;

    SecurityDeviceHandler(LoginClient that, Context context, LoginClient.SecurityDeviceCallback callback) {
        outer = that;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
        TimedInfo error = LoginErrorParser.getInstance().parseError(s, throwable, context);
        Log.i("LoginClient"," "+error.name+" "+error.count);
        callback.onFailure(error);
    }

    @Override
    public void onSuccess(int i, Header[] headers, String s) {
        try {
            // Any other status calls neither callback method.
            if (i == 200) {
                Log.i("LoginClient",""+s);
                JSONObject reply = new JSONObject(s);
                // A missing or non-boolean result throws JSONException, which lands in the catch
                // below.
                Boolean result = reply.getBoolean("result");
                if (result) {
                    callback.onSuccess();
                } else {
                    TimedInfo error = new TimedInfo();
                    error.count = -101;
                    error.name = "令牌验证码错误！";
                    callback.onFailure(error);
                }
            }
        } catch (JSONException e) {
            TimedInfo error = new TimedInfo();
            error.count = 400004;
            error.name = "json格式非法";
            callback.onFailure(error);
        }
    }
}
