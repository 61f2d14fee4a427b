// Stand-in for the Weibo SDK (com.sina.weibo.sdk.api.share.WeiboShareSDK): makes the share API.
// sendRequest takes the request as Weibo would and keeps it in lastRequest; handleWeiboResponse
// reads Weibo's answer from the extras Weibo sets (_weibo_resp_errcode, _weibo_resp_errstr,
// _weibo_transaction).
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {

    /** The last request sent to Weibo, for tests to read. */
    public static volatile BaseRequest lastRequest;
    /** The app key last registered. */
    public static volatile String registeredAppKey;

    public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                registeredAppKey = appKey;
                return true;
            }

            @Override
            public boolean sendRequest(BaseRequest request) {
                lastRequest = request;
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || handler == null || !intent.hasExtra("_weibo_resp_errcode")) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra("_weibo_resp_errcode", 0);
                response.errMsg = intent.getStringExtra("_weibo_resp_errstr");
                response.transaction = intent.getStringExtra("_weibo_transaction");
                handler.onResponse(response);
                return true;
            }
        };
    }
}
