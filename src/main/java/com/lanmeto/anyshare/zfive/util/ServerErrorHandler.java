/*
 * Shows the server-timeout toast for any error code outside the listed set, but only after
 * checkConnection passes. When checkConnection fails, it shows its own toast instead. Codes in the
 * set show nothing.
 */
package com.lanmeto.anyshare.zfive.util;

import android.content.Context;

import com.lanmeto.anyshare.R;

/**
 * 统一处理请求返回的错误码
 */
public class ServerErrorHandler {

    /**
     * @param errorCode 错误码
     */

    public static void showServerErrorIfNeeded(Context ctx, int errorCode) {
        if (errorCode == 401001 || errorCode == 401009
                || errorCode == 401010 || errorCode == 401031
                || errorCode == 404027 || errorCode == 401036
                || errorCode == 401033 || errorCode == 401011) {
        } else {
            // 先判断是否有网络，再判断是否服务异常
            if (NetworkCheckUtils.checkConnection(ctx)) {
                ToastUtils.showToastRes(ctx, R.string.login_config_server_timeout);
            }
        }
    }
}
