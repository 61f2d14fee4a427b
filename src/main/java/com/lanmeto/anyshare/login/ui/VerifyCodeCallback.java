/*
 * Handles the server's answer to a submitted verification code. Success dismisses the dialog and
 * completes the login with the UserInfo held by the confirm listener's parent and the AuthInfoNew
 * held by that parent's parent. Failure leaves the dialog open and shows a toast; a null TimedInfo
 * shows nothing.
 */
package com.lanmeto.anyshare.login.ui;

import android.content.DialogInterface;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.LoginClient;

class VerifyCodeCallback implements LoginClient.SecurityDeviceCallback {
                final VerificationCodeConfirmListener confirmListener;
                final DialogInterface dialog;

                VerifyCodeCallback(VerificationCodeConfirmListener confirmListener, DialogInterface dialog) {
                    this.confirmListener = confirmListener;
                    this.dialog = dialog;
                }

                @Override
                public void onSuccess() {
                    // The dialog is dismissed only on this path; the failure paths keep it
                    // showing.
                    this.dialog.dismiss();
                    this.confirmListener.parent.parent.fragment.onLoginSuccess(this.confirmListener.parent.userInfo, this.confirmListener.parent.parent.authInfo);
                }

                @Override
                public void onFailure(TimedInfo timedInfo) {
                    if (timedInfo != null) {
                        // Count -101 shows the localized wrong-code message. Any other count shows
                        // timedInfo.name, and appending "" turns a null name into "null".
                        if (timedInfo.count == -101) {
                            ToastHelper.showToast(this.confirmListener.parent.parent.fragment.context, R.string.cjsjy_verification_code_error);
                            return;
                        }
                        ToastHelper.showToastText(this.confirmListener.parent.parent.fragment.context, timedInfo.name + "");
                    }
                }
            }
