/*
 * Decides whether network work may go ahead and reports why it may not. checkNetworkWithCallback
 * and checkConnection run the same two checks, connectivity and then
 * AnyShareApplication.isConService; they differ only in reporting through a callback or through a
 * toast. When the service flag is false, both also broadcast
 * com.lanmeto.anyshare.CONNECTIVITY_ACTION. checkTransportNetwork adds a Wi-Fi/mobile prompt,
 * chosen by the private predicates, whose buttons and key listener report back through
 * NetworkDialogCallback. The remaining predicates combine Wi-Fi and mobile connectivity with
 * either the per-user mobile setting or the image backup client's idle state.
 */
package com.lanmeto.anyshare.zfive.util;

import android.content.Context;
import android.content.Intent;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.AnyShareApplication;
import com.lanmeto.anyshare.zfive.imgbackup.logic.ImgBackupServiceClient;
import com.lanmeto.anyshare.zfive.setting.db.Five_WifiSetupManager;
import com.lanmeto.anyshare.zfive.transport.logic.DownloadServiceFacade;
import com.lanmeto.anyshare.zfive.transport.logic.Five_UploadAPI;
import com.lanmeto.libcommon.zfive.customview.Five_CustomDialog;
import com.lanmeto.libcommon.zfive.util.Five_SystemUtil;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

public class NetworkCheckUtils {

    public interface NetworkCallback {
        void onNoNetwork();
        void onServiceUnavailable();
    }

    public interface NetworkDialogCallback {
        void onConfirm();
        void onCancel();
    }

    /**
     * Returns true only when a network is connected and the service flag is set. Otherwise exactly
     * one callback method runs before false is returned.
     */
    public static boolean checkNetworkWithCallback(Context ctx, NetworkCallback callback) {
        if (!Five_SystemUtil.isNetworkConnected(ctx)) {
            callback.onNoNetwork();
            return false;
        }
        // The returned instance is discarded; the flag read on the next line is static.
        AnyShareApplication.getInstance();
        if (!AnyShareApplication.isConService) {
            Intent intent = new Intent();
            // This broadcast goes out only in the service-flag branch, never when the device has
            // no connection.
            intent.setAction("com.lanmeto.anyshare.CONNECTIVITY_ACTION");
            ctx.sendBroadcast(intent);
            callback.onServiceUnavailable();
            return false;
        }
        return true;
    }

    public static boolean checkConnection(Context context) {
        if (!Five_SystemUtil.isNetworkConnected(context)) {
            ToastUtils.showToastRes(context, R.string.toast_check_net_first);
            return false;
        }
        AnyShareApplication.getInstance();
        if (!AnyShareApplication.isConService) {
            Intent intent = new Intent();
            intent.setAction("com.lanmeto.anyshare.CONNECTIVITY_ACTION");
            context.sendBroadcast(intent);
            ToastUtils.showToastRes(context, R.string.login_config_server_notvalid);
            return false;
        }
        return true;
    }

    /**
     * isRetry skips both prompts, so a retry with a connection always returns true. With a
     * connection and no retry, the Wi-Fi-only condition is checked before the mobile-data
     * condition. When a dialog is shown, the method returns false and the user's choice arrives
     * later through callback. With no connection, a toast is shown and false is returned.
     */
    public static boolean checkTransportNetwork(final Context ctx, final NetworkDialogCallback callback, boolean isRetry) {
        if (!Five_SystemUtil.isNetworkConnected(ctx)) {
            ToastUtils.showToastRes(ctx, R.string.toast_check_net_first);
            return false;
        } else if (!isRetry) {
            if (isWifiOnlyBlocked(ctx)) {
                Five_CustomDialog.Builder builder = new Five_CustomDialog.Builder(ctx,
                        -1, -1,
                        ctx.getResources().getColor(R.color.blue_047AFF), -1, null);
                builder.setTitleRes(R.string.dialog_title_prompt);
                builder.setMessageRes(R.string.dialog_message_wifi_only_and_no_net_connect_to_transport);
                builder.setNegativeButtonRes(R.string.dialog_cancel_wait_wifi, new WaitWifiListener(ctx, callback));
                builder.setPositiveButtonRes(R.string.dialog_ok_continue_transport, new DisableWifiOnlyListener(ctx, callback));
                builder.setOnKeyListener(new WifiDialogKeyListener(callback));
                // The dialog is made non-cancelable. The key listener is what reports key code 4
                // to callback.onCancel.
                builder.setCancelable(false);
                builder.create().show();
                return false;
            } else if (isMobileDataBlocked(ctx)) {
                Five_CustomDialog.Builder builder = new Five_CustomDialog.Builder(ctx,
                        -1, -1,
                        ctx.getResources().getColor(R.color.blue_047AFF), -1, null);
                builder.setTitleRes(R.string.dialog_title_prompt);
                builder.setMessageRes(R.string.dialog_message_not_wifi_only_and_no_net_connect_to_transport);
                builder.setNegativeButtonRes(R.string.dialog_cancel_wait_wifi, new EnableWifiOnlyListener(ctx, callback));
                builder.setPositiveButtonRes(R.string.dialog_ok_continue_transport, new ContinueTransportListener(ctx, callback));
                builder.setOnKeyListener(new MobileDialogKeyListener(callback));
                builder.setCancelable(false);
                builder.create().show();
                return false;
            }
        }
        return true;
    }

    /**
     * True when isMobileAllowed is set for the user key, Wi-Fi is off, both the download and
     * upload task lists are empty, and either the first-show flag or the wifi_mobile_change
     * preference is set. For example, mobile allowed, no Wi-Fi, no tasks and first show true gives
     * true, which leads to the first dialog.
     */
    private static boolean isWifiOnlyBlocked(Context ctx) {
        boolean isFirst = new Five_WifiSetupManager(ctx).isFirstShow(PreferenceUtil.getUserKey(ctx));
        boolean mobileAllowed = new Five_WifiSetupManager(ctx).isMobileAllowed(PreferenceUtil.getUserKey(ctx));
        boolean isChanged = PreferenceUtil.getBoolean("wifi_mobile_change", false, ctx);
        return mobileAllowed
                && !Five_SystemUtil.isWifiConnected(ctx)
                && ListUtil.isEmpty(DownloadServiceFacade.getInstance().getTasks())
                && ListUtil.isEmpty(Five_UploadAPI.getInstance().getTasks())
                && (isFirst || isChanged);
    }

    /**
     * The same test as isWifiOnlyBlocked except that isMobileAllowed must be false. At most one of
     * the two predicates can hold, so checkTransportNetwork shows at most one dialog.
     */
    private static boolean isMobileDataBlocked(Context ctx) {
        boolean isFirst = new Five_WifiSetupManager(ctx).isFirstShow(PreferenceUtil.getUserKey(ctx));
        boolean mobileAllowed = new Five_WifiSetupManager(ctx).isMobileAllowed(PreferenceUtil.getUserKey(ctx));
        boolean isChanged = PreferenceUtil.getBoolean("wifi_mobile_change", false, ctx);
        return !mobileAllowed
                && !Five_SystemUtil.isWifiConnected(ctx)
                && ListUtil.isEmpty(DownloadServiceFacade.getInstance().getTasks())
                && ListUtil.isEmpty(Five_UploadAPI.getInstance().getTasks())
                && (isFirst || isChanged);
    }

    /**
     * Clears both triggers the two predicates require, so neither dialog condition holds until
     * isFirstShow or wifi_mobile_change becomes true again. Each flag is written only when it is
     * currently set.
     */
    static void resetWifiMobileFlag(Context ctx) {
        boolean isFirst = new Five_WifiSetupManager(ctx).isFirstShow(PreferenceUtil.getUserKey(ctx));
        boolean isChanged = PreferenceUtil.getBoolean("wifi_mobile_change", false, ctx);
        if (isFirst) {
            new Five_WifiSetupManager(ctx).setFirstShow(PreferenceUtil.getUserKey(ctx), false);
        }
        if (isChanged) {
            PreferenceUtil.putBoolean("wifi_mobile_change", false, ctx);
        }
    }

    /**
     * True only on a mobile connection without Wi-Fi and with isMobileAllowed set for the current
     * user key.
     */
    public static boolean isWifiUploadAllowed(Context ctx) {
        return new Five_WifiSetupManager(ctx).isMobileAllowed(PreferenceUtil.getUserKey(ctx))
                && Five_SystemUtil.isMobileConnected(ctx)
                && !Five_SystemUtil.isWifiConnected(ctx);
    }

    /**
     * Uses the same connectivity test as isWifiUploadAllowed, but gates on the image backup client
     * reporting idle instead of on the user setting.
     */
    public static boolean isImgBackupAllowed(Context ctx) {
        return ImgBackupServiceClient.getInstance().isIdle()
                && Five_SystemUtil.isMobileConnected(ctx)
                && !Five_SystemUtil.isWifiConnected(ctx);
    }

    /**
     * Any Wi-Fi connection returns true at once. Otherwise the result is true only on a mobile
     * connection with isMobileAllowed false; with no connection it is false.
     */
    public static boolean shouldBlockUpload(Context ctx) {
        return Five_SystemUtil.isWifiConnected(ctx)
                || (Five_SystemUtil.isMobileConnected(ctx)
                && !new Five_WifiSetupManager(ctx).isMobileAllowed(PreferenceUtil.getUserKey(ctx)));
    }

    /**
     * Works like shouldBlockUpload, but the mobile branch requires the backup client to be
     * non-idle.
     */
    public static boolean shouldBlockImageBackup(Context ctx) {
        return Five_SystemUtil.isWifiConnected(ctx)
                || (Five_SystemUtil.isMobileConnected(ctx)
                && !ImgBackupServiceClient.getInstance().isIdle());
    }

    public static boolean isMobileNetworkOnly(Context ctx) {
        return !Five_SystemUtil.isWifiConnected(ctx) && Five_SystemUtil.isMobileConnected(ctx);
    }

    /**
     * Uses only the Wi-Fi and mobile checks, not isNetworkConnected.
     */
    public static boolean isOffline(Context ctx) {
        return !Five_SystemUtil.isWifiConnected(ctx) && !Five_SystemUtil.isMobileConnected(ctx);
    }
}
