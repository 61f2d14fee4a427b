/*
 * Handles the result of the password-change request for UpdatePwdActivity. Success shows a
 * completion toast, sets result code 7703 and closes the screen. Failure parses the JSON error
 * body for errcode, errmsg and an optional detail.remainlockTime, then maps the code to a string
 * resource. That message is then shown as a dialog or a toast, or not at all when a custom toast
 * has already been shown.
 */
package com.lanmeto.anyshare.login.ui;

import android.content.DialogInterface;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.ImageToast;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.customview.CustomDialog;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.client.LoginClient;

import org.json.JSONException;
import org.json.JSONObject;

class UpdatePwdCallback implements LoginClient.PasswordChangeCallback {

    final UpdatePwdActivity activity;

    UpdatePwdCallback(UpdatePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPasswordChanged(String response) {
        activity.setSubmitting(true);
        ImageToast.showToast(activity.context,
                activity.context.getResources().getString(R.string.update_password_success),
                R.drawable.img_complete_gou);
        activity.setResult(7703);
        activity.finish();
    }

    @Override
    public void onPasswordChangeFailed(String response) {
        activity.setSubmitting(true);
        int msgRes;
        int errorCode = 0;
        // These defaults apply when the body is not JSON or lacks fields: code 0 falls to the
        // default branch, which toasts this timeout text, and the lock time stays 60.
        String errMsg = ResourceUtils.getString(R.string.login_fail_time_out, activity.context);
        boolean hasLockTime = false;
        int remainlockTime = 60;
        try {
            JSONObject jsonObject = new JSONObject(response);
            errorCode = jsonObject.getInt("errcode");
            errMsg = jsonObject.getString("errmsg");
            if (jsonObject.has("detail")) {
                JSONObject objDetail = jsonObject.getJSONObject("detail");
                if (objDetail.has("remainlockTime")) {
                    hasLockTime = true;
                    remainlockTime = objDetail.getInt("remainlockTime");
                }
            }
        } catch (JSONException e) {
            // When parsing fails and the network or service check also fails, the method returns
            // without any message. When parsing fails but the check passes, the defaults above,
            // plus any fields read before the failure, drive the switch.
            if (!NetworkCheckUtils.checkNetworkAndService(activity.context)) {
                return;
            }
        }
        switch (errorCode) {
            case 401003:
                msgRes = R.string.update_password_not_correcte;
                break;
            case 401014:
                msgRes = R.string.update_usual_password_not_valid;
                break;
            case 401015:
                msgRes = R.string.update_strong_password_not_valid;
                break;
            case 401016:
                msgRes = R.string.update_not_local_users;
                break;
            case 401020:
                // With a lock time, the remaining time is formatted into the locked message and
                // toasted here; for example, remainlockTime 5 fills the format with 5. The
                // resource chosen on the next line is never shown, because the final branch skips
                // this case.
                if (hasLockTime) {
                    String lockedFormat = ResourceUtils.getString(R.string.login_account_locked_xx_minute, activity.context);
                    String errorMsg = String.format(lockedFormat, remainlockTime);
                    ToastHelper.showToastText(activity.context, errorMsg);
                    msgRes = R.string.update_password_not_correcte;
                } else {
                    msgRes = R.string.login_account_locked;
                }
                break;
            case 401035:
                msgRes = R.string.update_password_default;
                break;
            // Unknown codes toast the server's errmsg directly. The timeout resource then acts as
            // a marker that stops the final branch from showing a second message.
            default:
                msgRes = R.string.login_config_server_timeout;
                ToastHelper.showToastText(activity.context, errMsg);
        }
        // The strong-password rule appears in a dialog with a single dismiss button, which also
        // closes on a touch outside, instead of in a toast.
        if (msgRes == R.string.update_strong_password_not_valid) {
            CustomDialog.Builder builder = new CustomDialog.Builder(activity.context, 0, null);
            builder.setTitle(activity.context.getResources().getString(R.string.dialog_title_modifyfail))
                    .setMessage(activity.context.getResources().getString(msgRes));
            builder.setSingleButton(activity.context.getResources().getString(R.string.dialog_title_good), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setCanceledOnTouchOutside(true);
            builder.create().show();
        } else if ((401020 != errorCode || !hasLockTime) && msgRes != R.string.login_config_server_timeout) {
            // the locked-with-time case has already shown its own message
            ToastHelper.showToast(activity.context, msgRes);
        }
    }
}
