/*
 * Decides whether network work may start. It checks device connectivity through SystemUtil, the
 * application's isConService flag, and per-user Wi-Fi settings from WifiSetupManager and
 * AppPreferences. A failure is reported through a callback, a toast, or a CustomDialog whose
 * buttons and back key act through listener objects. When the service flag is down, the checks
 * also send the com.lanmeto.anyshare.CONNECTIVITY_ACTION broadcast. The dialogs appear only on
 * first show or when the wifi_mobile_change preference is true, and resetWifiMobileSetting clears
 * whichever of those two flags is set.
 */
package com.lanmeto.anyshare.util;

import android.content.Context;
import android.content.Intent;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.AnyShareApplication;
import com.lanmeto.anyshare.imgbackup.logic.BackupImgServiceManager;
import com.lanmeto.anyshare.setting.db.WifiSetupManager;
import com.lanmeto.anyshare.transport.logic.DownloadServiceClient;
import com.lanmeto.anyshare.transport.logic.UploadAPI;
import com.lanmeto.libcommon.customview.CustomDialog;
import com.lanmeto.libcommon.util.SystemUtil;
import com.example.asacpubliclibrary.utils.AppPreferences;

/**
 * 检查网络状态，并给出提示
 */

public class NetworkCheckUtils {
    /**
     * Returns true only when the device is connected and isConService is set. Otherwise exactly
     * one NetworkCallback method runs and false is returned; in the service case the broadcast is
     * sent before the callback.
     */
    public static boolean checkNetworkAndConnect(Context context, NetworkCallback callback) {
        if (!SystemUtil.isNetworkConnected(context)) {//检查网络
            callback.onConnectionUnavailable();
        } else if (!AnyShareApplication.getInstance().isConService) {//检查服务是否正常
            Intent intent = new Intent();
            intent.setAction("com.lanmeto.anyshare.CONNECTIVITY_ACTION");
            context.sendBroadcast(intent);
            callback.onServiceNotConnected();
        } else {
            return true;
        }
        return false;
    }

    /**
     * 检查网络和服务是否可用，不可用时给出提示
     */
    public static boolean checkNetworkAndService(Context context) {
        // Same order as checkNetworkAndConnect, but each failure shows a toast instead of calling
        // back, so callers get only the boolean.
        if (!SystemUtil.isNetworkConnected(context)) {//检查网络
            ToastHelper.showToast(context, R.string.toast_check_net_first);
        } else if (!AnyShareApplication.getInstance().isConService) {//检查服务是否正常
            Intent intent = new Intent();
            intent.setAction("com.lanmeto.anyshare.CONNECTIVITY_ACTION");
            context.sendBroadcast(intent);
            ToastHelper.showToast(context, R.string.login_config_server_notvalid);
        } else {
            return true;
        }
        return false;
    }

    /**无网络不能执行上传下载,
     * 处于手机网络且没有上传下载任务时弹出对话框，提示用户，防止产生额外流量
     */
    public static boolean checkTransportNetwork(final Context context, final CancelCallback callback, boolean isBackground) {
        // Checks run in order: offline shows a toast and returns false, background work skips both
        // dialogs and returns true, and otherwise at most one dialog is shown. A false result with
        // a dialog on screen means the transfer waits for that dialog's listeners, which hold the
        // CancelCallback.
        if (!SystemUtil.isNetworkConnected(context)) {//检查网络
            ToastHelper.showToast(context, R.string.toast_check_net_first);
            return false;
        }else if(isBackground)  {
            return true;
        }else if (shouldShowWifiDialog(context)) {
            CustomDialog.Builder builder = new CustomDialog.Builder(context, -1, -1
                    , context.getResources().getColor(R.color.blue_047AFF), -1, null);
            builder.setTitleRes(R.string.dialog_title_prompt);
            builder.setMessageRes(R.string.dialog_message_wifi_only_and_no_net_connect_to_transport);

            // Both buttons clear the first-show and network-switch flags and go on with the
            // transfer: waiting queues it for Wi-Fi, continuing turns Wi-Fi only off first.
            builder.setNegativeButtonRes(R.string.dialog_cancel_wait_wifi, new WaitWifiListener(context, callback));
            builder.setPositiveButtonRes(R.string.dialog_ok_continue_transport, new DisableWifiOnlyListener(context, callback));
            builder.setOnKeyListener(new CancelKeyListener(callback));
            // With touch-outside cancelling off, the buttons and the back key are the only ways
            // out of the dialog.
            builder.setCanceledOnTouchOutside(false);
            builder.create().show();
            return false;
        } else if (shouldShowMobileDialog(context)) {
            CustomDialog.Builder builder = new CustomDialog.Builder(context, -1, -1
                    , context.getResources().getColor(R.color.blue_047AFF), -1, null);
            builder.setTitleRes(R.string.dialog_title_prompt);
            builder.setMessageRes(R.string.dialog_message_not_wifi_only_and_no_net_connect_to_transport);

            builder.setNegativeButtonRes(R.string.dialog_cancel_wait_wifi, new EnableWifiOnlyListener(context, callback));
            builder.setPositiveButtonRes(R.string.dialog_ok_continue_transport, new ContinueTransportListener(context, callback));
            builder.setOnKeyListener(new BackKeyListener(callback));
            builder.setCanceledOnTouchOutside(false);
            builder.create().show();
            return false;
        }else {
            return true;
        }
    }



    private static boolean shouldShowWifiDialog(Context context) {
        // isFirstShow and isWifiOff are read for the current user id. isWifiOff being true is what
        // selects this dialog rather than the mobile one.
        boolean isFirst = new WifiSetupManager(context).isFirstShow(AppPreferences.getUserId(context));
        boolean firstShow = isFirst ? true : false;

        boolean isOpen = new WifiSetupManager(context).isWifiOff(AppPreferences.getUserId(context));
        //第一次显示 已将程序从wifi切换到手机网络
        boolean isShow =  AppPreferences.getBoolean("wifi_mobile_change", false,context);
        //开通仅wifi 且处于手机网络 且没有上传下载任务
        boolean onMobileIdle=isOpen && !SystemUtil.isWifiConnected(context) && CollectionUtil.isEmpty(DownloadServiceClient.getInstance().getTasks()) && CollectionUtil.isEmpty(UploadAPI.getInstance().getTasks());
        //第一次显示或程序从wifi切换到手机网络
        boolean firstOrSwitched=firstShow||isShow;
        // Example: isWifiOff true, Wi-Fi not connected, no download or upload tasks and first show
        // true give onMobileIdle true and firstOrSwitched true, so the dialog shows. A single
        // pending upload makes the result false.
        return onMobileIdle&&firstOrSwitched;
    }


    private static boolean shouldShowMobileDialog(Context context){
        boolean isFirst = new WifiSetupManager(context).isFirstShow(AppPreferences.getUserId(context));
        boolean firstShow = isFirst ? true : false;

        // Differs from shouldShowWifiDialog only in requiring isWifiOff to be false, so for one
        // set of readings at most one of the two returns true.
        boolean isOpen = new WifiSetupManager(context).isWifiOff(AppPreferences.getUserId(context));
        //第一次显示 已将程序从wifi切换到手机网络
        boolean isShow =  AppPreferences.getBoolean("wifi_mobile_change", false,context);

        //没有开通仅wifi 且处于手机网络 且没有上传下载任务
        boolean onMobileIdle=!isOpen && !SystemUtil.isWifiConnected(context) && CollectionUtil.isEmpty(DownloadServiceClient.getInstance().getTasks()) && CollectionUtil.isEmpty(UploadAPI.getInstance().getTasks());
        //第一次显示或程序从wifi切换到手机网络
        boolean firstOrSwitched=firstShow||isShow;
        return onMobileIdle&&firstOrSwitched;
    }

    //重置一些数据
    static void resetWifiMobileSetting(Context context){
        // Each flag is written only when it reads true, and the first-show flag is updated for the
        // current user id only.
        boolean isFirst = new WifiSetupManager(context).isFirstShow(AppPreferences.getUserId(context));
        boolean isShow =  AppPreferences.getBoolean("wifi_mobile_change", false,context);
        boolean firstShow = isFirst ? true : false;
        if(firstShow){
            new WifiSetupManager(context).updateFirstShow(AppPreferences.getUserId(context),false);
        }
        if(isShow){
            AppPreferences.setBoolean("wifi_mobile_change", false,context);
        }
    }

    public static boolean isWifiOnlyConnected(Context context) {
        // True when the user's isWifiOff setting is on and mobile data is the only connection.
        return new WifiSetupManager(context).isWifiOff(AppPreferences.getUserId(context))
                && SystemUtil.isMobileConnected(context)
                && !SystemUtil.isWifiConnected(context);
    }

    public static boolean isImgBackupOnWifi(Context context) {
        // Same test as isWifiOnlyConnected, but it uses the image-backup service's isWifiOnly
        // setting instead of the per-user one.
        return BackupImgServiceManager.getInstance().isWifiOnly() && SystemUtil.isMobileConnected(context)
                && !SystemUtil.isWifiConnected(context);
    }

    public static boolean isNetworkUsable(Context context) {
        // && binds tighter than ||, so a Wi-Fi connection alone gives true, while mobile data
        // counts only when isWifiOff is false for the user. For example, Wi-Fi down, mobile up and
        // isWifiOff true give false.
        return SystemUtil.isWifiConnected(context) || SystemUtil.isMobileConnected(context) && !new WifiSetupManager(context).isWifiOff(AppPreferences.getUserId(context));
    }

    public static boolean canUseNetwork(Context context) {
        // Same rule as isNetworkUsable, with the image-backup isWifiOnly setting in place of the
        // per-user one.
        return SystemUtil.isWifiConnected(context) || SystemUtil.isMobileConnected(context) && !BackupImgServiceManager.getInstance().isWifiOnly();
    }

    /**
     * 是否是使用移动网络
     *
     * @return
     */
    public static boolean isMobileOnly(Context context) {
        return !SystemUtil.isWifiConnected(context) && SystemUtil.isMobileConnected(context);
    }

    /**
     * 是否是离线状态
     *
     * @return
     */
    public static boolean isOffline(Context context) {
        return !SystemUtil.isWifiConnected(context) && !SystemUtil.isMobileConnected(context);
    }


    // Names the callers use for the checks above.
    public static boolean checkNetwork(Context context, NetworkCallback callback) {
        return checkNetworkAndConnect(context, callback);
    }

    public static boolean checkNetwork(Context context, CancelCallback callback, boolean isBackground) {
        return checkTransportNetwork(context, callback, isBackground);
    }

    public static boolean isConnected(Context context) {
        // isConnected is not a plain query: a failed check shows a toast and may send the
        // connectivity broadcast.
        return checkNetworkAndService(context);
    }

    public static boolean isWifiRequired(Context context) {
        return isWifiOnlyConnected(context);
    }

    public static boolean isTransportAllowed(Context context) {
        // Only connectivity and the per-user setting are checked here; the service state is not.
        return isNetworkUsable(context);
    }

    public static boolean isNetworkUnavailable(Context context) {
        return isOffline(context);
    }

    /**
     * Each failed checkNetworkAndConnect call invokes exactly one of these methods.
     */
    public interface NetworkCallback {
        void onConnectionUnavailable();

        void onServiceNotConnected();
    }

    public interface CancelCallback {
        void onConfirm();

        /**
         * onCancel is also called by the back-key listeners on each fresh back press in the
         * transfer dialogs.
         */
        void onCancel();
    }

}
