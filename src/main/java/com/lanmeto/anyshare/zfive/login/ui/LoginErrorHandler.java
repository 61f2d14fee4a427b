/*
 * Handles the result of the login auth request. Success moves on to fetching user info through the
 * fragment. Failure re-enables login and turns the server's error into a toast or dialog. The
 * error string is parsed as JSON with errcode, errmsg and an optional detail.remainlockTime. Each
 * listed code maps to a localized message, and any other code shows the server's own errmsg.
 */
package com.lanmeto.anyshare.zfive.login.ui;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.login.Five_AuthInfoNew;
import com.example.asacpubliclibrary.zfive.client.LoginClient;

import org.json.JSONException;
import org.json.JSONObject;

class LoginErrorHandler implements LoginClient.AuthInfoCallback {
    final Five_UserLoginFragment fragment;

    LoginErrorHandler(Five_UserLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAuthInfo(Five_AuthInfoNew authInfoNew) {
        fragment.fetchUserInfo(authInfoNew);
    }

    @Override
    public void onError(Exception e, String exceptionString) {
        fragment.setLoginEnabled(true);
        // These defaults apply when the error string is not JSON. errcode 0 falls to the default
        // branch, which shows the time-out text, and timer 60 is read only when flag is set.
        int errcode = 0;
        String errmsg = ResourceUtil.getString(R.string.login_fail_time_out, fragment.context);
        boolean flag = false;
        int timer = 60;
        // Fields are read in order, so a parse that fails partway keeps what was already read. For
        // example, if errcode is present but errmsg is missing, the code is kept together with the
        // time-out text.
        try {
            JSONObject object = new JSONObject(exceptionString);
            errcode = object.getInt("errcode");
            errmsg = object.getString("errmsg");
            if (object.has("detail")) {
                JSONObject detail = object.getJSONObject("detail");
                if (detail.has("remainlockTime")) {
                    flag = true;
                    timer = detail.getInt("remainlockTime");
                }
            }
        } catch (JSONException ex) {
            // If the error string is not valid JSON and there is no network connection, the
            // handler returns here with no message. With a connection, it falls through to the
            // default time-out toast.
            if (!NetworkCheckUtils.checkConnection(fragment.context)) {
                return;
            }
        }
        // errorHead is a format string that the String.format call below fills with a specific
        // message; formatMessage receives it together with a string resource id.
        String errorHead = ResourceUtil.getString(R.string.login_fail_error_head, fragment.context);
        switch (errcode) {
            case 401003:
                ToastUtils.showToastRes(fragment.context, R.string.login_fail);
                break;
            case 401011:
                ToastUtils.showToastText(fragment.context, fragment.formatMessage(errorHead, R.string.login_usebinddevice));

                break;
            // The password-related codes 401012, 401013 and 401017 show a dialog rather than a
            // toast.
            case 401012:
                fragment.showLoginFailDialog(ResourceUtil.getString(R.string.login_password_invalid, fragment.context));
                break;
            case 401013:
                fragment.showLoginFailDialog(ResourceUtil.getString(R.string.login_password_unsafe, fragment.context));
                break;
            case 401017:
                fragment.showLoginFailDialog(ResourceUtil.getString(R.string.login_initpwd_notvalid, fragment.context));
                break;
            case 401004:
                //用户被禁用
                ToastUtils.showToastText(fragment.context, fragment.formatMessage(errorHead, R.string.login_account_disable));
                break;
            case 401021:
                //用户无权限登录
                ToastUtils.showToastText(fragment.context, fragment.formatMessage(errorHead, R.string.login_unauthorized));
                break;
            case 401031:
                //IP受限
                ToastUtils.showToastRes(fragment.context, R.string.login_account_ip_limited);
                break;
            case 404027:
                //服务器资源不足
                ToastUtils.showToastRes(fragment.context, R.string.insufficient_system_resources_to_access);
                break;
            case 401006:
                //管理员账号被禁用
                ToastUtils.showToastText(fragment.context, fragment.formatMessage(errorHead, R.string.login_admin_disable));
                break;
            case 401009:
                //设备类型被禁止
                ToastUtils.showToastText(fragment.context, fragment.formatMessage(errorHead, R.string.login_device_forbidden));
                break;
            case 500001:
                ToastUtils.showToastText(fragment.context, fragment.formatMessage(errorHead, R.string.login_fail));
                break;
            case 401036:
                ToastUtils.showToastRes(fragment.context, R.string.login_account_net_change);
                break;
            case 401033://账号被限制android设备登录
                ToastUtils.showToastText(fragment.context, fragment.getResources().getString(R.string.login_account_device_android_limited_continue));
                break;
            case 401020:
                //账号被锁定
                if (flag) {
                    String hint = String.format(ResourceUtil.getString(R.string.login_account_locked_xx_minute, fragment.context), timer);
                    String timemsg = String.format(errorHead, hint);
                    ToastUtils.showToastText(fragment.context, timemsg);
                } else {
                    ToastUtils.showToastText(fragment.context, fragment.formatMessage(errorHead, R.string.login_account_locked));
                }
                break;
            default:
                // Any code not listed shows the server's errmsg, or the time-out text when the
                // error string did not parse.
                ToastUtils.showToastText(fragment.context, errmsg);
                break;
        }
    }
}
