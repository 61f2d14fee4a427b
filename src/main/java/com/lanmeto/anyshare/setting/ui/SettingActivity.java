/*
 * Runs the settings screen: it inflates activity_setting, binds its views through xUtils, then
 * wires a Wi-Fi checkbox, a one-shot cache-clearing entry and rows that open the gesture-lock,
 * backup, language and download-place screens. initViews builds the helpers, reads the per-account
 * Wi-Fi record and starts a CacheSizeThread that is given this activity. The checkbox listener and
 * the dialog callbacks share wifiSetupManager, userAccount and cacheCleared. Clearing the cache
 * empties Glide's cache at once, then asks for confirmation before wiping downloads and history
 * and starting a ClearCacheThread.
 */
package com.lanmeto.anyshare.setting.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.customview.ASTextView;
import com.lanmeto.anyshare.customview.GlideCacheUtil;
import com.lanmeto.anyshare.global.TaskEvents;
import com.lanmeto.anyshare.imgbackup.logic.BackupImgServiceManager;
import com.lanmeto.anyshare.recently.db.CommonHistoryDBHelper;
import com.lanmeto.anyshare.setting.db.WifiSetupManager;
import com.lanmeto.anyshare.setting.ui.gesturelock.ANLockActivity;
import com.lanmeto.anyshare.transport.logic.DownloadServiceClient;
import com.lanmeto.anyshare.util.CacheUtil;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.libcommon.customview.CustomDialog;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    private ASTextView titleView;       //标题
    @ViewInject(R.id.tv_cache_total)
    ASTextView cacheTotalView;          //缓存大小
    @ViewInject(R.id.cb_personal_setting_wifi)
    CheckBox wifiCheckBox;
    @ViewInject(R.id.tv_gesture_state)
    private ASTextView gestureStateView;
    CacheUtil cacheUtil;
    private SdcardFileUtil sdcardFileUtil;
    WifiSetupManager wifiSetupManager;
    String userAccount;
    /**
     * Set on the first clear-cache tap and never reset, so the clear-cache entry acts at most once
     * per activity instance, whether or not the dialog is confirmed.
     */
    boolean cacheCleared = false;

    /**
     * Both handlers are built at field initialization and receive this activity. messageHandler is
     * public so that code outside the class can post to it.
     */
    Handler workHandler = new SettingCacheHandler(this);
    public Handler messageHandler = new SettingMessageHandler(this);

    @Override
    public View createContentView() {
        View view=View.inflate(context, R.layout.activity_setting, null);
        // Binds every @ViewInject field from the inflated view. The @OnClick handler onClickView
        // is also bound here.
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void initViews() {
        titleView.setText(R.string.setting);
        cacheUtil = new CacheUtil(context);
        sdcardFileUtil=new SdcardFileUtil(context);
        wifiSetupManager=new WifiSetupManager(context);
        // userAccount keys every WifiSetupManager read and write in this class.
        userAccount= AppPreferences.getUserId(context);
        new CacheSizeThread(this).start();
        // The checkbox mirrors the stored isWifiOff value. This read happens before the default
        // record below is saved.
        boolean wifiOff=wifiSetupManager.isWifiOff(userAccount);
        wifiCheckBox.setChecked(wifiOff);
        // When the account has no record yet, one is stored with both flags true.
        if (!wifiSetupManager.exists(userAccount)){
            wifiSetupManager.save(userAccount,true,true);
        }
        wifiCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                // Reads the stored value through a new manager and the current user id, not from
                // the checkbox, so the choice follows what is saved at click time.
                boolean off = new WifiSetupManager(context).isWifiOff(
                        AppPreferences.getUserId(context));
                // A stored true needs confirmation. "Sure" broadcasts false and stores false.
                // "Cancel" re-checks the box and leaves the stored value unchanged.
                if (off) {
                    CustomDialog.Builder customBuilder = new CustomDialog.Builder(
                            context, -1, -1, -1, -1, null);
                    customBuilder.setMessage(getResources().getString(
                            R.string.dialog_message_wifi));
                    customBuilder.setTitle(getResources().getString(
                            R.string.dialog_title_prompt));
                    customBuilder.setPositiveButton(getResources().getString(
                            R.string.dialog_button_sure), new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this,dialog, which);
                            dialog.dismiss();
                            sendWifiSettingChange(false);
                            wifiSetupManager.updateWifi(userAccount, false);
                        }
                    });
                    customBuilder.setNegativeButton(getResources().getString(
                            R.string.dialog_button_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    VdsAgent.onClick(this,dialog, which);
                                    dialog.dismiss();
                                    // The click has already unchecked the box, so cancelling
                                    // restores it to match the unchanged stored value.
                                    wifiCheckBox.setChecked(true);
                                }
                            });
                    // Back and outside touches cannot close the dialog, so one of the two buttons
                    // always decides the outcome.
                    customBuilder.setCancelable(false);
                    customBuilder.setCanceledOnTouchOutside(false);
                    customBuilder.create().show();
                } else {
                    // A stored false switches to true without a prompt.
                    sendWifiSettingChange(true);
                    wifiSetupManager.updateWifi(userAccount, true);
                }
            }
        });
        gestureStateView.setText(AppPreferences.getEasyLock(context) ? getResources().getString(R.string.setting_gesture_on) : getResources().getString(R.string.setting_gesture_off));
        // Resumes the image-backup manager each time the views are set up.
        BackupImgServiceManager.getInstance().resumeBackup();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume, so the label reflects changes made on ANLockActivity once it
        // returns.
        gestureStateView.setText(AppPreferences.getEasyLock(context) ? getResources().getString(R.string.setting_gesture_on) : getResources().getString(R.string.setting_gesture_off));
    }

    @OnClick({R.id.ll_back,//返回
            R.id.ll_clear_cache,//清除缓存
            R.id.rl_gesture_password,//手势密码
            R.id.rl_backup_set,//图片备份
            R.id.rl_language_set,//语言
            R.id.rl_download_place_set//下载设置
    })
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.ll_clear_cache:
                // The guard skips the whole flow, dialog included, after the first tap.
                if(!cacheCleared){
                    onSendSuccess();
                }
                break;
            case R.id.rl_gesture_password:
                openGesturePassword();
                break;
            case R.id.rl_backup_set:
                openBackupSet();
                break;
            case R.id.rl_language_set:
                openLanguageSet();
                break;
            case R.id.rl_download_place_set:
                openDownloadPlaceSet();
                break;
            default:
                break;
        }
    }

    private void onSendSuccess() {
        //清除glide缓存
        GlideCacheUtil.getInstance().clearImageAllCache(context);
        cacheCleared = true;
        CustomDialog.Builder builder = new CustomDialog.Builder(context, -1, -1, -1, -1, null);
        builder.setMessage(getResources().getString(R.string.dialog_message_clear_cache));
        builder.setTitle(getResources().getString(R.string.dialog_title_prompt));
        builder.setPositiveButton(getResources().getString(R.string.dialog_button_sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this,dialog, which);
                        dialog.dismiss();

                        // On confirm, in order: clear the download client, post AdapterEvent(7),
                        // clear the history database, start ClearCacheThread and post
                        // ObjectEvent(11). The thread runs in the background, so the second event
                        // can be posted before it finishes.
                        DownloadServiceClient.getInstance().clearAll();
                        EventBus.getDefault().post(new TaskEvents.AdapterEvent(7));
                        CommonHistoryDBHelper commonHistoryDBHelper = new CommonHistoryDBHelper(context);
                        commonHistoryDBHelper.clearAll();
                        new ClearCacheThread(SettingActivity.this).start();
                        EventBus.getDefault().post(new TaskEvents.ObjectEvent(11));
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.dialog_button_cancel), new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this,dialog, which);
                dialog.dismiss();
            }
        });
        builder.setCanceledOnTouchOutside(false);
        // Attached to the dialog with this activity, so it is called after either button dismisses
        // the dialog.
        builder.setOnDismissListener(new SettingDismissListener(this));
        builder.create().show();
    }

    /**
     * 打开手势密码
     */
    private void openGesturePassword() {
        // Started with request code 4401. onResume re-reads the gesture flag when this activity
        // comes back.
        startActivityForResult(new Intent(context, ANLockActivity.class), 4401);
        // Each of the four open methods calls slideNext right after starting its screen.
        slideNext();
    }

    /**
     * 打开备份设置
     */
    private void openBackupSet() {
        startActivity(new Intent(context,BackupSetActivity.class));
        slideNext();
    }

    /**
     * 打开语言设置
     */
    private void openLanguageSet() {
        startActivity(new Intent(context, LanguageSetActivity.class));
        slideNext();
    }

    /**
     * 打开默认下载地址设置
     */
    private void openDownloadPlaceSet() {
        startActivity(new Intent(context, DefaultDownloadPlaceSetActivity.class));
        slideNext();
    }

    /**
     * 根据账户获取缓存
     */
    final String getAccountPath() {
        // Falls back to the literal "defualt" when no account is stored. The method returns a
        // formatted cache size for that account, not a path.
        String account = AppPreferences.getString("account", "defualt", context);
        return SdcardFileUtil.formatSize(sdcardFileUtil.getSizeInCache(account));
    }

    // 通知activity wifi设置状态发生变化
    private void sendWifiSettingChange(boolean is_wifi) {
        // The broadcast is sent only when isMobileOnly is true. Otherwise only the stored value
        // changes.
        if (NetworkCheckUtils.isMobileOnly(context)) {
            Intent intent = new Intent("com.lanmeto.anyshare.wifi_setting_change_action");
            // Receivers read the new value from the "wifi_only" boolean extra.
            intent.putExtra("wifi_only", is_wifi);
            context.sendBroadcast(intent);
        }
    }

    @Override
    public void onDestroy() {
        // Drops the helpers created in initViews before the base class runs its own teardown.
        sdcardFileUtil=null;
        wifiSetupManager=null;
        super.onDestroy();
    }
}
