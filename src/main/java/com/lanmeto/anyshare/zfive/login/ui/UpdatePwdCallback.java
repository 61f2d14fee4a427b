/*
 * Handles the outcome of a password change request on the update screen, and both outcomes first
 * call setSubmitting(true). Success shows an image toast and closes the activity. An error parses
 * the JSON body for an error code, a message and an optional remaining lock time, then maps the
 * code to a string resource. That resource is then shown as a dialog, as a toast, or not at all.
 */
package com.lanmeto.anyshare.zfive.login.ui;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.ImageToast;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.customview.Five_CustomDialog;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.client.LoginClient;

import org.json.JSONException;
import org.json.JSONObject;

class UpdatePwdCallback implements LoginClient.PasswordChangeCallback {
    final Five_UpdatePwdActivity activity;

    UpdatePwdCallback(Five_UpdatePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPasswordChanged(String response) {
        activity.setSubmitting(true);
        ImageToast.showImageToast(activity.context, this.activity.context.getResources().getString(R.string.update_password_success), R.drawable.img_complete_gou);
        activity.finish();
    }

    @Override
    public void onPasswordError(String response) {
        int messageResId;
        activity.setSubmitting(true);
        // These defaults apply when the body can't be fully read. For example, a body that fails
        // at errcode keeps code 0 and this timeout text, which the default branch then toasts.
        String errMsg = ResourceUtil.getString(R.string.login_fail_time_out, activity.context);
        int remainlockTime = 60;
        boolean hasLockTime = false;
        int errorCode = 0;

        // Fields are read in order, and a JSONException keeps whatever was read before it. For
        // example, if remainlockTime is present but not an int, hasLockTime is already true, so 60 is
        // shown.
        try {
            JSONObject jsonObject = new JSONObject(response);
            errorCode = jsonObject.getInt("errcode");
            errMsg = jsonObject.getString("errmsg");
            if (jsonObject.has("detail")) {
                JSONObject detailJson = jsonObject.getJSONObject("detail");
                if (detailJson.has("remainlockTime")) {
                    hasLockTime = true;
                    remainlockTime = detailJson.getInt("remainlockTime");
                }
            }
        } catch (JSONException e) {
            // A parse failure with no connection ends the method without any message. With a
            // connection, the values read so far are used.
            if (!NetworkCheckUtils.checkConnection(activity.context)) {
                return;
            }
        }
        switch (errorCode) {
            // Unknown codes, including 0 from an unreadable body, toast errMsg directly. The
            // timeout resource id set here only marks the case so the final check does not show a
            // second toast.
            default:
                messageResId = R.string.login_config_server_timeout;
                ToastUtils.showToastText(activity.context, errMsg);
                break;
            case 401003:
                messageResId = R.string.update_password_not_correcte;
                break;
            case 401014:
                messageResId = R.string.update_usual_password_not_valid;
                break;
            case 401015:
                messageResId = R.string.update_strong_password_not_valid;
                break;
            case 401016:
                messageResId = R.string.update_not_local_users;
                break;
            case 401020:
                // With a lock time, the formatted minutes message is toasted here; for example,
                // remainlockTime 5 fills the placeholder with 5. The resource id set after it is
                // never shown, because the final check skips code 401020 when a lock time is
                // present.
                if (hasLockTime) {
                    String message = String.format(ResourceUtil.getString(R.string.login_account_locked_xx_minute, activity.context), Integer.valueOf(remainlockTime));
                    ToastUtils.showToastText(activity.context, message);
                    messageResId = R.string.update_password_not_correcte;
                } else {
                    messageResId = R.string.login_account_locked;
                }
                break;
            case 401035:
                messageResId = R.string.update_password_default;
                break;
        }
        // Only the strong-password rule error (401015) opens a cancelable dialog. Every other
        // mapped code is toasted in the branch below unless it was already handled above.
        if (messageResId == R.string.update_strong_password_not_valid) {
            Five_CustomDialog.Builder chooseDialog = new Five_CustomDialog.Builder(activity.context, 0, null);
            chooseDialog.setTitle(activity.context.getResources().getString(R.string.dialog_title_modifyfail)).setMessage(activity.context.getResources().getString(messageResId));
            chooseDialog.setPositiveButton(activity.context.getResources().getString(R.string.dialog_title_good), new DismissDialogListener(this));
            chooseDialog.setCancelable(true);
            chooseDialog.create().show();
        } else if ((401020 != errorCode || !hasLockTime) && messageResId != R.string.login_config_server_timeout) {
            ToastUtils.showToastRes(activity.context, messageResId);
        }
    }
}
