/*
 * Receives WeChat SDK callbacks: onCreate builds the API client and hands it the launching intent,
 * which calls back onReq or onResp on this activity. A response to a share is shown as a toast and
 * the activity then finishes; requests are only logged.
 */
package com.lanmeto.anyshare.zfive.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.DebugLog;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信客户端回调activity示例
 */
public class Five_WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The app ID depends on the package name; com.lanmeto.anysharecloud registers with its own
        // ID.
        wxApi = WXAPIFactory.createWXAPI(this, "com.lanmeto.anysharecloud".equals(getPackageName())?
                "WECHAT_APP_ID_CLOUD_PLACEHOLDER" : "WECHAT_APP_ID_PLACEHOLDER", true);
        wxApi.handleIntent(getIntent(), this);

    }

    /**
     * 微信发送请求到第三方应用时，会回调到该方法
     */
    @Override
    public void onReq(BaseReq req) {
        // Logs only the numeric request type under an empty tag; the activity stays open after a
        // request.
        DebugLog.logInfo("", req.getType() + "");
    }

    /**
     * 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
     */
    @Override
    public void onResp(BaseResp resp) {
        int result = 0;

        // ERR_OK maps to the success string and a user cancel to the cancel string; every other
        // code shows the failure string.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.share_success;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.share_cancel;
                break;
            default:
                result = R.string.share_fail;
                break;
        }

        ToastUtils.showToastRes(this, result);
        finish();
    }
}
