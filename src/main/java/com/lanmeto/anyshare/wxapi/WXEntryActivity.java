/*
 * Receives the result of a WeChat share. onCreate passes the launch intent to IWXAPI, which calls
 * back onReq or onResp, and onResp shows the outcome as a toast and closes the activity.
 */
package com.lanmeto.anyshare.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.Logger;
import com.lanmeto.anyshare.util.ToastHelper;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

    private IWXAPI mWXApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The package name chooses which app id to register.
        String appId = "com.lanmeto.anysharecloud".equals(getPackageName()) ? "YOUR_WECHAT_APP_ID_CLOUD" : "YOUR_WECHAT_APP_ID";

        // 通过WXAPIFactory工厂获取IWXAPI的实例
        mWXApi = WXAPIFactory.createWXAPI(this, appId, true);
        // handleIntent dispatches the intent's request or response to this activity's onReq or
        // onResp.
        mWXApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Only logs the request type, under an empty tag.
        Logger.logInfo("", baseReq.getType()+"");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        //分享结果
        int result = R.string.share_fail;
        // Any error code other than OK and user-cancel keeps the default failure message.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.share_success;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.share_cancel;
                break;
            default:
                break;
        }
        ToastHelper.showToast(this, result);
        finish();
    }
}
