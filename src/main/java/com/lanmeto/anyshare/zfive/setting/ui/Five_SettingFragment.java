package com.lanmeto.anyshare.zfive.setting.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lanmeto.anyshare.AppStartActivity;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.setting.ui.LanguageSetActivity;
import com.lanmeto.anyshare.zfive.customview.Five_ASTextView;
import com.lanmeto.anyshare.zfive.customview.PopupManager;
import com.lanmeto.anyshare.zfive.global.ServerCodes;
import com.lanmeto.anyshare.zfive.global.TransportEvents;
import com.lanmeto.anyshare.zfive.imgbackup.logic.ImgBackupServiceClient;
import com.lanmeto.anyshare.zfive.login.db.Five_UserManager;
import com.lanmeto.anyshare.zfive.recently.db.Five_CommonHistoryDBHelper;
import com.lanmeto.anyshare.zfive.setting.db.Five_WifiSetupManager;
import com.lanmeto.anyshare.zfive.setting.message.MessagePresenter;
import com.lanmeto.anyshare.zfive.setting.ui.gesturelock.Five_ANLockActivity;
import com.lanmeto.anyshare.zfive.transport.logic.Five_UploadAPI;
import com.lanmeto.anyshare.zfive.transport.logic.DownloadServiceFacade;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;
import com.lanmeto.anyshare.zfive.util.Five_CacheUtil;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.libcommon.zfive.base.Five_BaseFragment;
import com.lanmeto.libcommon.zfive.customview.Five_CustomDialog;
import com.lanmeto.libcommon.zfive.util.Five_BadgeView;
import com.lanmeto.libcommon.zfive.util.UnreadUtils;
import com.example.asacpubliclibrary.zfive.client.LoginClient;
import com.example.asacpubliclibrary.zfive.client.MessageClient;
import com.example.asacpubliclibrary.zfive.client.QuotaClient;
import com.example.asacpubliclibrary.zfive.client.Five_TransportClient;
import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.greenrobot.eventbus.EventBus;

public class Five_SettingFragment extends Five_BaseFragment {

    Five_UserManager userManager;
    @ViewInject(R.id.tv_personal_name)
    private Five_ASTextView personalNameView;
    @ViewInject(R.id.tv_personal_account)
    private Five_ASTextView accountView;
    @ViewInject(R.id.pb_userquota)
    private ProgressBar quotaProgress;
    @ViewInject(R.id.tv_userquota)
    private Five_ASTextView quotaText;
    @ViewInject(R.id.tv_cache_total)
    Five_ASTextView cacheTotalView;
    @ViewInject(R.id.cb_personal_setting_wifi)
    CheckBox wifiCheckBox;
    @ViewInject(R.id.tv_gesture_state)
    private Five_ASTextView gestureStateView;
    @ViewInject(R.id.rl_mymessage_sum)
    private RelativeLayout messageLayout;
    @ViewInject(R.id.tv_version_information)
    private Five_ASTextView versionView;

    private Five_BadgeView badgeView;
    private QuotaClient transportClient;
    LoginClient uploadClient;
    private MessageClient messageClient;
    Five_CacheUtil cacheUtil;
    private Five_SdcardFileUtil sdcardFileUtil;
    Five_WifiSetupManager wifiSetupManager;
    private String userId;
    String accountKey;
    private String sizeFormat;// 容量显示字符串格式
    private int quotaProgressValue;
    Resources resources;
    boolean clearingCache = false;
    Handler wifiHandler = new SettingMessageHandler(this);

    @OnClick({R.id.ll_personal_userinfo, R.id.rl_gesture_password,
            R.id.rl_backup_set, R.id.rl_language_set, R.id.rl_mymessage,
            R.id.ll_clear_cache, R.id.tv_outapp})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.ll_personal_userinfo:
                openPersonalInfo();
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
            case R.id.rl_mymessage:
                openShareMessage();
                break;
            case R.id.ll_clear_cache:
                if (!clearingCache) {
                    clearCache();
                }
                break;
            case R.id.tv_outapp:
                logout();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        gestureStateView.setText(PreferenceUtil.isGestureLockEnabled(context) ? resources
                .getString(R.string.setting_gesture_on) : resources
                .getString(R.string.setting_gesture_off));

        messageClient = messageClient == null ? new MessageClient(context,
                PreferenceUtil.getHost(context),
                PreferenceUtil.getString("eacp", ServerCodes.normalCode, context))
                : messageClient;

        MessagePresenter.getUnreadCount(context, messageClient, new UnreadBadgeListener(this));
        updateUnreadCount(PreferenceUtil.getInt("unread_message_num", 0, context));
    }

    @Override
    protected View createView() {
        View view = View.inflate(activity, R.layout.zfive_fragment_setting, null);
        ViewUtils.inject(this, view);
        userId = PreferenceUtil.getUserId(context);
        accountKey = PreferenceUtil.getAccountKey(context);
        return view;
    }

    @Override
    protected void initView() {
        resources = context.getResources();
        versionView.setText("5.0.23.1");
        wifiSetupManager = wifiSetupManager == null ? new Five_WifiSetupManager(
                context) : wifiSetupManager;
        if (!wifiSetupManager.exists(accountKey)) {
            wifiSetupManager.insertSetting(accountKey, true, true);
        }

        wifiCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (new Five_WifiSetupManager(context)
                        .isMobileAllowed(PreferenceUtil.getAccountKey(context))) {
                    Five_CustomDialog.Builder builder = new Five_CustomDialog.Builder(
                            context, -1, -1, -1, -1, null);
                    builder.setMessage(resources
                            .getString(R.string.dialog_message_wifi));
                    builder.setTitle(resources.getString(R.string.dialog_title_prompt));
                    builder.setPositiveButton(resources.getString(R.string.dialog_button_sure),
                            new DialogInterface.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    VdsAgent.onClick(this, dialog, which);
                                    dialog.dismiss();
                                    sendWifiOnlyBroadcast(false);
                                    wifiSetupManager.setMobileAllowed(accountKey,
                                            false);
                                }

                            });
                    builder.setNegativeButton(
                            resources.getString(R.string.dialog_button_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    VdsAgent.onClick(this, dialog, which);
                                    dialog.dismiss();
                                    wifiCheckBox.setChecked(true);
                                }

                            });
                    builder.setCanceledOnTouchOutside(false);
                    builder.setCancelable(false);
                    builder.create().show();
                } else {
                    sendWifiOnlyBroadcast(true);
                    wifiSetupManager.setMobileAllowed(accountKey, true);
                }
            }
        });

        ImgBackupServiceClient.getInstance().stop();

        badgeView = new Five_BadgeView(context, messageLayout);
    }

    private void sendWifiOnlyBroadcast(boolean wifiOnly) {
        if (NetworkCheckUtils.isMobileNetworkOnly(context)) {
            Intent intent = new Intent(
                    "com.lanmeto.anyshare.wifi_setting_change_action");
            intent.putExtra("wifi_only", wifiOnly);
            context.sendBroadcast(intent);
        }
    }

    @Override
    protected void lazyLoad() {
        transportClient = transportClient == null ? new QuotaClient(context,
                userId, PreferenceUtil.getTokenId(context), PreferenceUtil.getHost(context),
                PreferenceUtil.getString("eacp", ServerCodes.normalCode, context),
                PreferenceUtil.getString("efast", ServerCodes.alternateCode, context)) : transportClient;
        uploadClient = uploadClient == null ? new LoginClient(context,
                PreferenceUtil.getHost(context),
                PreferenceUtil.getString("eacp", ServerCodes.normalCode, context))
                : uploadClient;
        cacheUtil = cacheUtil == null ? new Five_CacheUtil(context) : cacheUtil;
        sdcardFileUtil = sdcardFileUtil == null ? new Five_SdcardFileUtil(
                context) : sdcardFileUtil;

        String name = PreferenceUtil.getString("account", "", context);
        accountView.setText(name);
        String pname = PreferenceUtil.getString("username", "", context);
        personalNameView.setText(pname);
        boolean vibrateOpen = wifiSetupManager
                .isMobileAllowed(accountKey);
        wifiCheckBox.setChecked(vibrateOpen);
        gestureStateView.setText(PreferenceUtil.isGestureLockEnabled(context) ? resources
                .getString(R.string.setting_gesture_on) : resources
                .getString(R.string.setting_gesture_off));
        if (TextUtils.isEmpty(sizeFormat)) {
            sizeFormat = this.getResources().getString(
                    R.string.fragment_personal_seting);
            quotaProgressValue = 0;
        }
        updateQuota(
                PreferenceUtil.getUsedQuota(context),
                PreferenceUtil
                        .getTotalQuota(context));
        refreshUserQuota();

        new CacheSizeThread(this).start();

        messageClient = messageClient == null ? new MessageClient(context,
                PreferenceUtil.getHost(context),
                PreferenceUtil.getString("eacp", ServerCodes.normalCode, context))
                : messageClient;
        MessagePresenter.getUnreadCount(context, messageClient, new UnreadCountUpdater(this));
        updateUnreadCount(PreferenceUtil.getInt("unread_message_num", 0, context));
    }

    // 刷新消息数量
    public void updateUnreadCount(int unreadCount) {
        EventBus.getDefault().post(
                new TransportEvents.ProgressEvent(
                        11,
                        unreadCount));
        updateBadge(unreadCount);
        UnreadUtils.setBadgeCount(context, unreadCount);
    }

    // 更新消息未读数
    public void updateBadge(int unreadCount) {
        if (unreadCount > 0) {
            if (unreadCount > 99) {
                badgeView.setText("99+");
            } else {
                badgeView.setText(unreadCount + "");
            }

            badgeView.setTextSize(12);
            badgeView.setTextColor(Color.WHITE);
            badgeView.setBadgePosition(2);
            badgeView.setAlpha(1);
            badgeView.setBadgeMargin(0, 5);
            badgeView.show();
        } else {
            badgeView.hide();
        }

    }

    public void setWifiOnly(boolean is_wifi_check) {
        wifiSetupManager = wifiSetupManager == null ? new Five_WifiSetupManager(
                context) : wifiSetupManager;
        wifiSetupManager.setMobileAllowed(accountKey,
                is_wifi_check);
        wifiHandler
                .removeMessages(1002);
        Message m = wifiHandler
                .obtainMessage(1002);
        m.obj = is_wifi_check;
        wifiHandler.sendMessage(m);
    }

    @Override
    public void onDestroy() {
        this.transportClient = null;
        this.sdcardFileUtil = null;
        this.wifiSetupManager = null;
        super.onDestroy();
    }

    private void refreshUserQuota() {
        transportClient.getUserQuota(new AccountSaveCallback(this));
    }

    public void updateQuota(long user_quota, long user_quota_total) {
        String quotaTip;
        if (user_quota_total != 0) {
            int percent = (int) ((float) user_quota / (float) user_quota_total * 100);
            String strUsedSize = Five_SdcardFileUtil.formatSize(user_quota);
            String strTotalSize = Five_SdcardFileUtil
                    .formatSize(user_quota_total);
            quotaTip = String.format(sizeFormat, strUsedSize,
                    strTotalSize);
            quotaText.setText(quotaTip);
            if (percent < 1) {
                quotaProgressValue = user_quota == 0 ? 0 : 1;
            } else {
                quotaProgressValue = percent;
            }
            quotaProgress.setProgress(quotaProgressValue);
        } else {
            quotaTip = String.format(sizeFormat, "0KB", "0KB");// 显示0KB
            quotaText.setText(quotaTip);
            quotaProgressValue = 0;
            quotaProgress.setProgress(quotaProgressValue);
        }
    }

    public Handler refreshHandler = new CacheSizeHandler(this);

    final String getCacheSizeText() {
        String account = PreferenceUtil.getString("account",
                "defualt", context);
        long folderSize = 0;
        folderSize = sdcardFileUtil.getFolderSize(account);
        return Five_SdcardFileUtil.formatSize(folderSize);
    }

    private void openPersonalInfo() {
        Intent intent = new Intent(context,
                Five_PersonalActivity.class);
        startActivity(intent);
        if (activity instanceof Five_MainActivity) {
            ((Five_MainActivity) activity).closeMenu();
        }
    }

    private void openGesturePassword() {
        Intent intent = new Intent(context, Five_ANLockActivity.class);
        startActivityForResult(intent,
                4401);
        if (activity instanceof Five_MainActivity) {
            ((Five_MainActivity) activity).closeMenu();
        }

    }

    private void openBackupSet() {
        Intent intent = new Intent(context,
                Five_BackupSetActivity.class);
        startActivity(intent);
        if (activity instanceof Five_MainActivity) {
            ((Five_MainActivity) activity).closeMenu();
        }
    }

    private void openLanguageSet() {
        Intent intent = new Intent(context, LanguageSetActivity.class);
        startActivity(intent);
        if (activity instanceof Five_MainActivity) {
            ((Five_MainActivity) activity).closeMenu();
        }
    }

    private void openShareMessage() {
        Intent intent = new Intent(context, Five_ShareMessageActivity.class);
        startActivity(intent);
        if (activity instanceof Five_MainActivity) {
            ((Five_MainActivity) activity).closeMenu();
        }
    }

    private void clearCache() {
        PopupManager.getInstance().dismiss(context);
        clearingCache = true;
        Five_CustomDialog.Builder builder = new Five_CustomDialog.Builder(
                context, -1, -1, -1, -1, null);
        builder.setMessage(resources.getString(R.string.dialog_message_clear_cache));
        builder.setTitle(resources.getString(R.string.dialog_title_prompt));
        builder.setPositiveButton(resources.getString(R.string.dialog_button_sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                        DownloadServiceFacade.getInstance().clearAll();
                        EventBus.getDefault().post(
                                new TransportEvents.ProgressEvent(
                                        7));
                        clearHistory();
                        Thread ct = new RefreshCacheThread(Five_SettingFragment.this);
                        ct.start();
                        EventBus.getDefault().post(
                                new TransportEvents.ItemsEvent(
                                        11));
                    }

                });
        builder.setNegativeButton(resources.getString(R.string.dialog_button_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                    }

                });

        builder.setCancelable(false);

        builder.setOnDismissListener(new SettingDismissListener(this));
        builder.create().show();
    }

    public void clearTransportData() {
        DownloadServiceFacade.getInstance().clearAll();
        Five_UploadAPI.getInstance().clearHistory();
        EventBus.getDefault().post(
                new TransportEvents.ProgressEvent(7));
    }

    public void clearHistory() {
        new Five_CommonHistoryDBHelper(context).clear();
    }

    private void logout() {
        Five_CustomDialog.Builder builder = new Five_CustomDialog.Builder(context, -1, -1, -1, -1, null);
        builder.setMessage(resources.getString(R.string.dialog_message_outlogin));
        builder.setTitle(resources.getString(R.string.dialog_title_out));
        builder.setNegativeButton(resources.getString(R.string.dialog_button_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton(resources.getString(R.string.dialog_button_sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                        PopupManager.getInstance()
                                .dismiss(context);
                        PreferenceUtil.getInt("token_expires", -1,
                                context);
                        uploadClient.logout(context);

                        GrowingIO growingIO = GrowingIO
                                .getInstance();
                        growingIO.setCS1("user_id",null);
                        growingIO.setCS2("company_id",null);
                        growingIO.setCS3("user_name",null);
                        growingIO.setCS4("company_name",null);

                        // 设置退出状态
                        PreferenceUtil.setLoggedIn(context, false);

                        userManager = new Five_UserManager(context);
                        userManager.updatePinAndLock(PreferenceUtil.getLoginAccount(context), PreferenceUtil.getHost(context), "");
                        userManager.setLockState(PreferenceUtil.getLoginAccount(context), PreferenceUtil.getHost(context), 0);

                        userManager.close();

                        PreferenceUtil.setTokenId(context, "");
                        PreferenceUtil.putString("useremail", "", context);
                        PreferenceUtil.putString("username", "", context);
                        PreferenceUtil.putInt("usertype", 1, context);
                        PreferenceUtil.putString("depid", "", context);
                        PreferenceUtil.putString("departmentName", "", context);

                        PreferenceUtil.putInt("unread_message_num", 0, context);
                        UnreadUtils.setBadgeCount(context, 0);

                        clearTransportData();
                        EventBus.getDefault().post(new TransportEvents.ItemsEvent(11));
                        clearHistory();
                        cacheUtil.clearCache();
                        wifiHandler.sendEmptyMessage(1001);
                        ImgBackupServiceClient.getInstance().unbind();

                        // 停止所有传输，顺序取决于上传服务状态
                        if (Five_TransportClient.debugEnabled) {
                            Five_UploadAPI.getInstance().unbind();
                            DownloadServiceFacade.getInstance().unbindService();
                        } else {
                            DownloadServiceFacade.getInstance().unbindService();
                            Five_UploadAPI.getInstance().unbind();
                        }
                        // 跳转登录页面
                        Intent intent = new Intent(context, AppStartActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                });
        builder.create().show();
    }
}
