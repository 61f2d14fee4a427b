/*
 * Handles the result of a password login for UserLoginFragment. Success passes the AuthInfoNew to
 * loginWithAuthInfo. Failure re-enables the login button, parses the JSON error body for errcode,
 * errmsg and an optional detail.remainlockTime, and turns the code into a toast or a failure
 * dialog.
 */
package com.lanmeto.anyshare.login.ui;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.login.AuthInfoNew;
import com.example.asacpubliclibrary.client.LoginClient;

import org.json.JSONException;
import org.json.JSONObject;

class LoginErrorListener implements LoginClient.AuthCallback {
        final UserLoginFragment fragment;

        LoginErrorListener(UserLoginFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onLoginSuccess(AuthInfoNew authInfo) {
            this.fragment.loginWithAuthInfo(authInfo);
        }

        @Override
        public void onLoginFailed(Exception ex, String responseString) {
            this.fragment.setLoginButtonState(true);

            // These defaults are kept when parsing stops early. remainMinutes is read only when
            // remainlockTime was found, and finding it also sets isValid.
            String errorMsg = ResourceUtils.getString(R.string.login_fail_time_out, this.fragment.context);
            int errorCode = 0;
            int remainMinutes = 60;
            boolean isValid = false;

            try {
                JSONObject jsonObject = new JSONObject(responseString);
                // getInt and getString throw when a key is missing, so fields read before the
                // failure keep their parsed values. For example, a body with errcode but no errmsg
                // keeps the code and the time-out message.
                errorCode = jsonObject.getInt("errcode");
                errorMsg = jsonObject.getString("errmsg");
                if (jsonObject.has("detail")) {
                    JSONObject detailObject = jsonObject.getJSONObject("detail");
                    if (detailObject.has("remainlockTime")) {
                        isValid = true;
                        remainMinutes = detailObject.getInt("remainlockTime");
                    }
                }
            } catch (JSONException e) {
                // On a parse failure the method returns without a toast only when the network
                // check fails. Otherwise it continues with whatever was parsed; with nothing
                // parsed, errorCode stays 0 and the default branch shows the time-out message.
                if (!NetworkCheckUtils.checkNetworkAndService(this.fragment.context)) {
                    return;
                }
            }

            // errorHead serves as a format pattern: the lock branch fills it with String.format,
            // and the other prefixed cases pass it to formatWithResource together with a message
            // resource.
            String errorHead = ResourceUtils.getString(R.string.login_fail_error_head, this.fragment.context);

            // Codes lead to one of three outcomes: some toast a resource as it is, some toast it
            // wrapped in errorHead, and 401012, 401013 and 401017 open the fragment's failure
            // dialog instead of a toast.
            switch (errorCode) {
                case 401003:
                    ToastHelper.showToast(this.fragment.context, R.string.login_fail);
                    break;
                case 401004:
                    ToastHelper.showToastText(this.fragment.context,
                        this.fragment.formatWithResource(errorHead, R.string.login_account_disable));
                    break;
                case 401006:
                    ToastHelper.showToastText(this.fragment.context,
                        this.fragment.formatWithResource(errorHead, R.string.login_admin_disable));
                    break;
                case 401009:
                    ToastHelper.showToastText(this.fragment.context,
                        this.fragment.formatWithResource(errorHead, R.string.login_device_forbidden));
                    break;
                case 401011:
                    ToastHelper.showToastText(this.fragment.context,
                        this.fragment.formatWithResource(errorHead, R.string.login_usebinddevice));
                    break;
                case 401012:
                    this.fragment.showLoginFailDialog(
                        ResourceUtils.getString(R.string.login_password_invalid, this.fragment.context));
                    break;
                case 401013:
                    this.fragment.showLoginFailDialog(ResourceUtils.getString(R.string.login_password_unsafe, this.fragment.context));
                    break;
                case 401017:
                    this.fragment.showLoginFailDialog(ResourceUtils.getString(R.string.login_initpwd_notvalid, this.fragment.context));
                    break;
                case 401020:
                    // With remainlockTime present, the minutes go into the locked-for message,
                    // which then goes into errorHead. For example, 15 yields the 15-minute lock
                    // text inside the header. Without remainlockTime, the generic locked message
                    // is used.
                    if (isValid) {
                        String unlockedFormat = ResourceUtils.getString(R.string.login_account_locked_xx_minute, this.fragment.context);
                        String formattedTime = String.format(unlockedFormat, remainMinutes);
                        errorMsg = String.format(errorHead, formattedTime);
                    } else {
                        errorMsg = this.fragment.formatWithResource(errorHead, R.string.login_account_locked);
                    }
                    ToastHelper.showToastText(this.fragment.context, errorMsg);
                    break;
                case 401021:
                    ToastHelper.showToastText(this.fragment.context,
                        this.fragment.formatWithResource(errorHead, R.string.login_unauthorized));
                    break;
                case 401031:
                    ToastHelper.showToast(this.fragment.context, R.string.login_account_ip_limited);
                    break;
                case 401033:
                    ToastHelper.showToastText(this.fragment.context,
                        this.fragment.getResources().getString(R.string.login_account_device_android_limited_continue));
                    break;
                case 401036:
                    ToastHelper.showToast(this.fragment.context, R.string.login_account_net_change);
                    break;
                case 404027:
                    ToastHelper.showToast(this.fragment.context, R.string.insufficient_system_resources_to_access);
                    break;
                case 500001:
                    ToastHelper.showToastText(this.fragment.context,
                        this.fragment.formatWithResource(errorHead, R.string.login_fail));
                    break;
                // Unlisted codes, including 0 after a parse failure, show errorMsg unchanged: the
                // server's errmsg, or the time-out text.
                default:
                    ToastHelper.showToastText(this.fragment.context, errorMsg);
            }
        }
    }
