package com.lanmeto.anyshare.util;

import android.content.Context;

import com.lanmeto.anyshare.R;

/**
 * Maps a business error code to user feedback. A fixed set of codes is ignored, and every other
 * code leads to at most one toast.
 */
public class ErrorHandler {
    //处理业务错误码
    public static void handleErrorCode(Context context, int code) {
        switch (code) {
            case 401001:
            case 401009:
            case 401010:
            case 401031:
            case 404027:
            case 401036:
            case 401033:
            case 401011:
            case 401004:
                break;
            default:
                //判断服务和网络是否正常
                if (!NetworkCheckUtils.checkNetworkAndService(context)) {
                    return;
                }
                int resId=R.string.login_config_server_timeout;
                ToastHelper.showToast(context,resId);
                break;
        }
    }
}
