/*
 * Turns numeric status codes posted to the activity's handler into user feedback and a follow-up
 * action on the activity. Codes 1003 and 1004 are the ones posted by the erase-device callbacks in
 * this package. Each toast case picks its toast helper by ImageUtil.isLegacyVersion, then calls
 * one of three activity methods: logoutKeepData, sendRefreshDelayed or onSessionInvalid.
 */
package com.lanmeto.anyshare.base;

import android.os.Handler;
import android.os.Message;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.anyshare.util.ImageUtil;
import com.lanmeto.anyshare.zfive.util.ToastUtils;

class ErrorMessageHandler extends Handler {
    final BaseActivity activity;

    ErrorMessageHandler(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes fall into three groups: 1003, 1004, 1006 and 1012 end in logoutKeepData; 1007 to
        // 1011 end in sendRefreshDelayed; 1005 goes straight to onSessionInvalid with no toast.
        switch (msg.what) {
            case 1012:
                // The legacy interface uses the blocking ToastUtils variant and the current one
                // uses ToastHelper's muted toast; every toast case below repeats this same branch
                // with its own string resource.
                if(ImageUtil.isLegacyVersion(activity.context)){
                    ToastUtils.showBlockingToastRes(activity.context, R.string.login_account_disable);
                }else{
                    ToastHelper.showMutedToast(activity.context, R.string.login_account_disable);
                }
                // Leaves through logoutKeepData, the same exit used for codes 1006, 1004 and 1003.
                activity.logoutKeepData();
                break;
            case 1011:
                if(ImageUtil.isLegacyVersion(activity.context)){
                    ToastUtils.showBlockingToastRes(activity.context, R.string.insufficient_system_resources_to_access);
                }else{
                    ToastHelper.showMutedToast(activity.context, R.string.insufficient_system_resources_to_access);
                }
                // These restriction and network-change cases keep the session and ask the activity
                // for a delayed refresh instead of logging out.
                activity.sendRefreshDelayed();
                break;
            case 1010:
                if(ImageUtil.isLegacyVersion(activity.context)){
                    ToastUtils.showBlockingToastRes(activity.context, R.string.login_account_net_change);
                }else{
                    ToastHelper.showMutedToast(activity.context, R.string.login_account_net_change);
                }
                activity.sendRefreshDelayed();
                break;
            case 1009:
                if(ImageUtil.isLegacyVersion(activity.context)){
                    ToastUtils.showBlockingToastRes(activity.context, R.string.login_account_device_android_limited_continue);
                }else {
                    ToastHelper.showMutedToast(activity.context, R.string.login_account_device_android_limited_continue);
                }
                activity.sendRefreshDelayed();
                break;
            case 1008:
                if(ImageUtil.isLegacyVersion(activity.context)){
                    ToastUtils.showBlockingToastRes(activity.context, R.string.login_usebinddevice);
                }else {
                    ToastHelper.showMutedToast(activity.context, R.string.login_usebinddevice);
                }
                activity.sendRefreshDelayed();
                break;
            case 1007:
                if(ImageUtil.isLegacyVersion(activity.context)){
                    ToastUtils.showBlockingToastRes(activity.context, R.string.login_account_ip_limited_continue);
                }else{
                    ToastHelper.showMutedToast(activity.context, R.string.login_account_ip_limited_continue);
                }
                activity.sendRefreshDelayed();
                break;
            case 1006:
                if(ImageUtil.isLegacyVersion(activity.context)){
                    ToastUtils.showBlockingToastRes(activity.context, R.string.account_disabled);
                }else {
                    ToastHelper.showMutedToast(activity.context, R.string.account_disabled);
                }
                activity.logoutKeepData();
                break;
            case 1005:
                // No toast is shown for this code; all handling is left to onSessionInvalid.
                activity.onSessionInvalid();
                break;
            case 1004:
                if(ImageUtil.isLegacyVersion(activity.context)){
                    ToastUtils.showBlockingToastRes(activity.context, R.string.toast_device_is_disabled);
                }else{
                    ToastHelper.showMutedToast(activity.context, R.string.toast_device_is_disabled);
                }
                activity.logoutKeepData();
                break;
            case 1003:
                if(ImageUtil.isLegacyVersion(activity.context)){
                    ToastUtils.showBlockingToastRes(activity.context, R.string.toast_device_is_erased);
                }else {
                    ToastHelper.showMutedToast(activity.context, R.string.toast_device_is_erased);
                }
                activity.logoutKeepData();
                break;
            // Unknown codes are ignored, so posting a new code has no effect until a case for it
            // is added here.
            default:
                break;
        }
    }
}
