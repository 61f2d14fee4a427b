/*
 * Handles the result of the second ping, the one on the efast port. Success sets the application's
 * isConService to true, which the first stage never does, and failure sets it false with no retry.
 */
package com.lanmeto.anyshare.zfive.global;

import com.lanmeto.anyshare.base.AnyShareApplication;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class PingResultCallback extends RequestCallBack<String> {
    final Five_ConnectionChangeReceiver receiver;

    PingResultCallback(Five_ConnectionChangeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        AnyShareApplication.getInstance().isConService = false;

    }

    @Override
    public void onSuccess(ResponseInfo<String> result) {
        AnyShareApplication.getInstance().isConService = true;
    }
}
