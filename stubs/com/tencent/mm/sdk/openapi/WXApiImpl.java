// Stand-in for the WeChat SDK's IWXAPI implementation: WeChat counts as installed (and supporting
// the API) when the package com.tencent.mm is; sendReq takes the request as WeChat would and keeps
// it in lastRequest; handleIntent reads WeChat's answer from the intent extras that WeChat sets
// (_wxapi_command_type, _wxapi_baseresp_errcode, _wxapi_baseresp_errstr, _wxapi_baseresp_transaction).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class WXApiImpl implements IWXAPI {

    /** The last request sent to WeChat, for tests to read. */
    public static volatile BaseReq lastRequest;
    /** The app id last registered. */
    public static volatile String registeredAppId;

    private final Context context;
    private final String appId;

    WXApiImpl(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        registeredAppId = appId != null ? appId : this.appId;
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        try {
            return context.getPackageManager().getPackageInfo("com.tencent.mm", 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean isWXAppSupportAPI() {
        return isWXAppInstalled();
    }

    @Override
    public boolean sendReq(BaseReq req) {
        lastRequest = req;
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null || !intent.hasExtra("_wxapi_command_type")) {
            return false;
        }
        final int type = intent.getIntExtra("_wxapi_command_type", 0);
        if (intent.hasExtra("_wxapi_baseresp_errcode")) {
            BaseResp resp = new BaseResp() {
                @Override
                public int getType() {
                    return type;
                }
            };
            resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
            resp.errStr = intent.getStringExtra("_wxapi_baseresp_errstr");
            resp.transaction = intent.getStringExtra("_wxapi_baseresp_transaction");
            handler.onResp(resp);
        } else {
            BaseReq req = new BaseReq() {
                @Override
                public int getType() {
                    return type;
                }
            };
            req.transaction = intent.getStringExtra("_wxapi_basereq_transaction");
            handler.onReq(req);
        }
        return true;
    }
}
