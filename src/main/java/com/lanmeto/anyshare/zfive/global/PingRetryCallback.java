/*
 * Handles the result of the first ping. Failure clears isConService and, while the network is up
 * and fewer than 3 attempts have run, posts another one. Success resets the count and starts the
 * efast ping.
 */
package com.lanmeto.anyshare.zfive.global;

import com.lanmeto.anyshare.base.AnyShareApplication;
import com.lanmeto.libcommon.zfive.util.Five_SystemUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class PingRetryCallback extends RequestCallBack<String> {
    final Five_ConnectionChangeReceiver receiver;

    PingRetryCallback(Five_ConnectionChangeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        AnyShareApplication.getInstance().isConService = false;
        // After the third attempt retryCount is 3, so 3 < 3 fails and retries stop until the next
        // connectivity broadcast.
        if (Five_SystemUtil.isNetworkAvailable(this.receiver.context) && this.receiver.retryCount < 3) {
            this.receiver.handler.sendEmptyMessage(1000);
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> result) {
        // The reset lets a later failure cycle start from zero.
        this.receiver.retryCount = 0;
        this.receiver.pingServerWithStoredHost(this.receiver.context);
    }
}
