package com.lanmeto.anyshare.setting.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lanmeto.anyshare.AppStartActivity;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.customview.ASTextView;
import com.lanmeto.anyshare.customview.GlideCacheUtil;
import com.lanmeto.anyshare.global.ServerConstants;
import com.lanmeto.anyshare.global.TaskEvents;
import com.lanmeto.anyshare.imgbackup.logic.BackupImgServiceManager;
import com.lanmeto.anyshare.login.db.UserManager;
import com.lanmeto.anyshare.main.ui.MainActivity;
import com.lanmeto.anyshare.recently.db.CommonHistoryDBHelper;
import com.lanmeto.anyshare.setting.db.WifiSetupManager;
import com.lanmeto.anyshare.setting.messages.MessagePresenter;
import com.lanmeto.anyshare.transport.logic.DownloadServiceClient;
import com.lanmeto.anyshare.transport.logic.UploadAPI;
import com.lanmeto.anyshare.util.CacheUtil;
import com.lanmeto.libcommon.base.BaseFragment;
import com.lanmeto.libcommon.customview.CustomDialog;
import com.lanmeto.libcommon.util.BadgeUtil;
import com.lanmeto.libcommon.util.BadgeView;
import com.lanmeto.libcommon.util.SystemUtil;
import com.example.asacpubliclibrary.client.LoginClient;
import com.example.asacpubliclibrary.client.MessageClient;
import com.example.asacpubliclibrary.client.QuotaClient;
import com.example.asacpubliclibrary.client.TransportClient;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.greenrobot.eventbus.EventBus;

/**
 * 主页设置Fragment
 */
public class SettingFragment extends BaseFragment {

    @ViewInject(R.id.tv_personal_name)
    private ASTextView personalNameView;//个人名称
    @ViewInject(R.id.tv_personal_account)
    private ASTextView personalAccountView;//个人账号
    @ViewInject(R.id.pb_userquota)
    private ProgressBar quotaProgress;//个人空间进度条
    @ViewInject(R.id.tv_userquota)
    private ASTextView quotaText;//个人空间文本
    @ViewInject(R.id.rl_mymessage_sum)
    private RelativeLayout messageLayout;
    @ViewInject(R.id.tv_version_information)
    private ASTextView versionText; //版本号
    private BadgeView badgeView;//共享消息小圆圈
    private QuotaClient apiClient;
    LoginClient shareClient;
    private MessageClient messageClient;
    CacheUtil cacheUtil;
    private WifiSetupManager wifiSetupManager;
    private String tokenId;
    private String userId;
    private String quotaFormat;//个人空间默认值
    private int progress;
    private Resources resources;
    UserManager userManager;
    public boolean openingSettings = false;

    //###############################OnClick############################
    @OnClick({R.id.rl_setting,//设置
            R.id.ll_personal_userinfo,//个人信息
            R.id.rl_mymessage,//我的共享消息
            R.id.tv_outapp//退出
    })

    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.rl_setting:
                openingSettings = true;
                openSettings();
                break;
            case R.id.ll_personal_userinfo:
                openPersonalInfo();
                break;
            case R.id.rl_mymessage:
                openMessages();
                break;
            case R.id.tv_outapp:
                confirmLogout();
                break;
            default:
                break;
        }
    }
    //###############################OnClick############################
    @Override
    public void onResume() {
        super.onResume();
        openingSettings = false;
        messageClient = messageClient == null ? new MessageClient(context, AppPreferences.getDomain(context),
                AppPreferences.getString("eacp", ServerConstants.httpPort, context)) : messageClient;
        MessagePresenter.registerUnreadListener(context, messageClient, new UnreadCountSyncListener(this));
        updateUnreadCount(AppPreferences.getInt("unread_message_num", 0, context));
    }

    @Override
    protected View createView() {
        View view = View.inflate(activity, R.layout.fragment_setting, null);
        ViewUtils.inject(this, view);
        tokenId = AppPreferences.getTokenId(context);
        userId = AppPreferences.getUserId(context);
        return view;
    }

    @Override
    protected void initData() {
        resources = context.getResources();
        //版本号
        versionText.setText(SystemUtil.getVersionName(context));
        wifiSetupManager=wifiSetupManager==null?new WifiSetupManager(context):wifiSetupManager;
        if (!wifiSetupManager.exists(userId)) {
            wifiSetupManager.save(userId, true,true);
        }
        badgeView = new BadgeView(context, messageLayout);
    }

    @Override
    protected void onVisible() {
        apiClient = apiClient == null ? new QuotaClient(context, userId, tokenId, AppPreferences.getDomain(context),
                AppPreferences.getString("eacp",ServerConstants.httpPort,context),
                AppPreferences.getString("efast",ServerConstants.httpsPort,context)) : apiClient;
        shareClient = shareClient == null ? new LoginClient(context, AppPreferences.getDomain(context),
                AppPreferences.getString("eacp",ServerConstants.httpPort,context)) : shareClient;
        cacheUtil = cacheUtil == null ? new CacheUtil(context) : cacheUtil;
        //账号
        String account = AppPreferences.getString("account", "", context);
        personalAccountView.setText(account);
        //用户名
        String username = AppPreferences.getString("username", "", context);
        personalNameView.setText(username);

        if (TextUtils.isEmpty(quotaFormat)) {
            quotaFormat = getResources().getString(R.string.fragment_personal_seting);
            progress = 0;
        }
            long used = AppPreferences.getUsedQuota(context);
            long total = AppPreferences.getTotalQuota(context);
            updateQuota(used, total);
            fetchUserQuota();
        messageClient = messageClient == null ? new MessageClient(context, AppPreferences.getDomain(context),
                AppPreferences.getString("eacp", ServerConstants.httpPort, context)) : messageClient;
        MessagePresenter.registerUnreadListener(context, messageClient, new UnreadBadgeListener(this));
        updateUnreadCount(AppPreferences.getInt("unread_message_num", 0, context));
    }

    /**
     * 更新未读消息数
     */
    public void updateUnreadCount(int counts) {
        EventBus.getDefault().post(new TaskEvents.AdapterEvent(11, counts));
        updateBadge(counts);
        BadgeUtil.setBadgeCount(context, counts);

    }

    public void updateBadge(int num) {
        if (num > 0) {
            if (num > 99) {
                badgeView.setText("99+");
            } else {
                badgeView.setText(num + "");
            }

            badgeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            badgeView.setTextColor(Color.WHITE);
            badgeView.setBadgePosition(2);
            badgeView.setAlpha(1);
            badgeView.setBadgeMargin(0, 5);
            badgeView.show();
        } else {
            badgeView.hide();
        }
    }

    /**
     * 设置wifi设置
     */
    public void setWifiOnly(boolean wifiOnly) {
        wifiSetupManager = wifiSetupManager == null ? new WifiSetupManager(context) : wifiSetupManager;
        wifiSetupManager.updateWifi(userId, wifiOnly);
    }

    @Override
    public void onDestroy() {
        apiClient = null;
        wifiSetupManager = null;
        super.onDestroy();
    }

    /**
     * 获取用户空间信息事件
     */
    private void fetchUserQuota() {
        apiClient.getQuota(new SettingAccountListener(this));
    }

    /**
     * 更新用户空间
     *
     * @param used
     * @param total
     */
    public void updateQuota(long used, long total) {
        if (total != 0) {
            float usedPercent = (used / (float) total) * 100;
            String text = String.format(quotaFormat, SdcardFileUtil.formatSize(used), SdcardFileUtil.formatSize(total));
            quotaText.setText(text);
            if (usedPercent < 1) {
                progress = usedPercent == 0 ? 0 : 1;
            } else {
                progress = (int) usedPercent;
            }
            quotaProgress.setProgress(progress);
        } else {
            String text = String.format(quotaFormat, "0KB", "0KB");
            quotaText.setText(text);
            progress = 0;
            quotaProgress.setProgress(progress);
        }
    }

    /**
     * 打开个人信息
     */
    private void openPersonalInfo() {
        Intent intent = new Intent(context, PersonalActivity.class);
        startActivity(intent);
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).slideNext();
        }
    }

    /**
     * 打开我的共享消息
     */
    private void openMessages() {
        Intent intent = new Intent(context, ShareMessageActivity.class);
        startActivity(intent);
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).slideNext();
        }
    }

    /**
     * 打开设置
     */
    private void openSettings() {
        Intent intent = new Intent(context, SettingActivity.class);
        startActivity(intent);
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).slideNext();
        }
    }

    /**
     * 清除传输会话
     */
    public void clearTransport() {
        DownloadServiceClient.getInstance().clearAll();
        UploadAPI.getInstance().release();
        EventBus.getDefault().post(new TaskEvents.AdapterEvent(7));
    }

    /**
     * 清除历史会话
     */
    public void clearHistory() {
        CommonHistoryDBHelper commonHistoryDBHelper = new CommonHistoryDBHelper(context);
        commonHistoryDBHelper.clearAll();
    }

    /**
     * 确认登出
     */
    private void confirmLogout() {
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(
                context, -1, -1, -1, -1, null);
        customBuilder.setMessage(resources
                .getString(R.string.dialog_message_outlogin));
        customBuilder.setTitle(resources
                .getString(R.string.dialog_title_out));
        customBuilder.setNegativeButton(
                resources.getString(R.string.dialog_button_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this,dialog, which);
                        dialog.dismiss();
                    }
                });
        customBuilder.setPositiveButton(
                resources.getString(R.string.dialog_button_sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this,dialog, which);
                        dialog.dismiss();
                        //清除glide缓存
                        GlideCacheUtil.getInstance().clearImageAllCache(context);
                        AppPreferences.getInt("token_expires", -1, context);
                        shareClient.logout(context);
                        // 清空重置GrowingIO相关设置
                        GrowingIO growingIO = GrowingIO.getInstance();
                        growingIO.setCS1("user_id", null);
                        growingIO.setCS2("company_id", null);
                        growingIO.setCS3("user_name", null);
                        growingIO.setCS4("company_name", null);
                        //每次退出清除
                        AppPreferences.setEasyLock(context, false);
                        //清除登录密码
                        userManager = new UserManager(context);
                        userManager.lockWithPin(AppPreferences.getAccount(context),AppPreferences.getDomain(context),"");
                        userManager.setLockState(AppPreferences.getAccount(context), AppPreferences.getDomain(context), 0);
                        userManager.release();
                        //清除用户信息
                        AppPreferences.setUserId(context, "");
                        AppPreferences.setString("useremail", "", context);
                        AppPreferences.setString("username","",context);
                        AppPreferences.setInt("usertype", 1,context);
                        AppPreferences.setString("depid","", context);
                        AppPreferences.setString("departmentName","",context);
                        //清除未读消息数
                        AppPreferences.setInt("unread_message_num",0,context);
                        BadgeUtil.setBadgeCount(context, 0);
                        clearTransport();
                        EventBus.getDefault().post(new TaskEvents.ObjectEvent(11));
                        clearHistory();
                        cacheUtil.deleteAccountCache();
                        //清除相册备份本地记录和所有任务
                        BackupImgServiceManager.getInstance().unbind();
                        if(TransportClient.enabled){
                            UploadAPI.getInstance().unbind();
                            DownloadServiceClient.getInstance().unbind();
                        }else {
                            DownloadServiceClient.getInstance().unbind();
                            UploadAPI.getInstance().unbind();
                        }
                        Intent intent = new Intent(context, AppStartActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                });
        customBuilder.create().show();
    }
}
