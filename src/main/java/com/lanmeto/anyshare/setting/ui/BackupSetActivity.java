/*
 * Screen for the image auto-backup settings: a backup on/off switch, and a Wi-Fi-only switch whose
 * row is visible only while backup is on. initViews loads the stored login data, builds the API
 * clients, shows switch states taken from BackupImgServiceManager, and only then attaches the
 * listeners. The listener classes call back into this class's package-private members. Confirming
 * backup leads to onSendSuccess, which fetches user info when network and service checks pass and
 * otherwise reverts through turnOffBackup. startBackup either lists files for an account's first
 * backup or binds the service and stops backup.
 */
package com.lanmeto.anyshare.setting.ui;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.customview.ASTextView;
import com.lanmeto.anyshare.global.ServerConstants;
import com.lanmeto.anyshare.imgbackup.logic.BackupImgServiceManager;
import com.lanmeto.anyshare.imgbackup.logic.BackupImgUtils;
import com.lanmeto.anyshare.imgbackup.ui.SelectImageBackupActivity;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.client.ApiClient;
import com.example.asacpubliclibrary.client.LoginClient;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * (1) 备份开关打开时显示"仅wifi"开关，关闭时隐藏
 * <p/>
 * (2) "仅wifi"设置改变时发广播，通知备份服务
 */
public class BackupSetActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    private ASTextView titleView;
    @ViewInject(R.id.rl_only_wifi)
    private RelativeLayout onlyWifiLayout;
    /**
     * Package-private so listener classes such as CancelBackupClickListener can uncheck it
     * directly.
     */
    @ViewInject(R.id.cb_backup_switch)
    CheckBox backupSwitch;
    @ViewInject(R.id.cb_only_wifi_switch)
    CheckBox onlyWifiSwitch;

    private String accountName;
    /**
     * Built from the domain and the "eacp" port, then used only to fetch user info in
     * onSendSuccess.
     */
    private LoginClient efastClient;
    /**
     * Holds the user id, token, domain and both port preferences. startBackup passes it to
     * listFilesInDir.
     */
    ApiClient eacpClient;
    BackupImgUtils imgBackupUtils;
    String username;

    @Override
    public View createContentView() {
        View view = View.inflate(context, R.layout.activity_backup_set, null);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void initViews() {
        titleView.setText(ResourceUtils.getString(R.string.backup_img_title, context));

        // accountName is also the key for the first-backup flag checked in startBackup.
        accountName = AppPreferences.getUserId(context);

        eacpClient = new ApiClient(context, accountName, AppPreferences.getTokenId(context), AppPreferences.getDomain(context),
                AppPreferences.getString("eacp", ServerConstants.httpPort, context),
                AppPreferences.getString("efast", ServerConstants.httpsPort, context));

        efastClient = new LoginClient(context, AppPreferences.getDomain(context),
                AppPreferences.getString("eacp", ServerConstants.httpPort, context));

        imgBackupUtils = new BackupImgUtils(context);

        username = AppPreferences.getString("username", "", context);

        // 显示开关状态
        boolean isRunning = BackupImgServiceManager.getInstance().isRunning();
        // The switches are set before the listeners are attached, so these initial setChecked
        // calls do not trigger the listeners.
        backupSwitch.setChecked(isRunning);
        boolean isWifiOnly = BackupImgServiceManager.getInstance().isWifiOnly();
        onlyWifiSwitch.setChecked(isWifiOnly);

        // 备份开关是否打开，决定仅 REF wifi 是否可见
        setOnlyWifiVisible(isRunning);

        // 监听开关状态

        backupSwitch.setOnCheckedChangeListener(new BackupSwitchListener(this));

        // 监听wifi开关
        onlyWifiSwitch.setOnCheckedChangeListener(new BackupToggleListener(
                BackupSetActivity.this));

    }

    public void onSendSuccess() {
        // This is reached after the user confirms backup. If the check fails, the enabled state
        // just set by ConfirmBackupClickListener is rolled back.
        if (NetworkCheckUtils.checkNetworkAndService(context)) {

            // 获取当前用户信息
            efastClient.fetchUserInfo(AppPreferences.getUserId(context),
                    AppPreferences.getTokenId(context),
                    new BackupUserInfoCallback(this));
        } else {// 开启 备份 情况下没有网络或者网络不可用
            turnOffBackup();
        }
    }

    public void startBackup() {
        // The first-backup flag is tracked per account. Only a first backup lists files from the
        // server, and only when the network check passes.
        if (AppPreferences.getFirstBackup(context, accountName)) {// 首次备份

            if (NetworkCheckUtils.checkNetworkAndService(context)) {

                imgBackupUtils.listFilesInDir(eacpClient, username, true,
                        true, new BackupImgCallback(this));
            } else {
                // 开启备份，但是服务不可用
                turnOffBackup();
            }
        } else {

            // 绑定服务，然后停止备份
            BackupImgServiceManager.getInstance().bind(context);
            // This branch binds the service and then calls stopBackup on it; it does not start
            // anything.
            BackupImgServiceManager.getInstance().stopBackup();

        }

    }

    final void turnOffBackup() {
        // Puts the switch, the manager's enabled flag and the Wi-Fi-only row back into the off
        // state together.
        backupSwitch.setChecked(false);
        BackupImgServiceManager.getInstance().setBackupEnabled(false);
        setOnlyWifiVisible(false);
    }

    /**
     * 单击事件,
     *
     * @param view view
     */
    @OnClick({R.id.ll_back, R.id.rl_backup_select})
    public void onClickView(View view) {
        switch (view.getId()) {
            // 返回
            case R.id.ll_back:
                onBackPressed();
                break;
            // 选择要自动备份的文件夹
            case R.id.rl_backup_select:
                // Opens the folder picker, followed by the activity's slide transition.
                Intent intent = new Intent(context, SelectImageBackupActivity.class);
                startActivity(intent);
                ((BackupSetActivity) context).slideNext();
                break;
            default:
                break;
        }
    }

    /**
     * @param isVisible true:显示, false:隐藏
     */
    void setOnlyWifiVisible(boolean isVisible) {
        // View.GONE removes the row from layout, not just from sight.
        if (isVisible) {
            onlyWifiLayout.setVisibility(View.VISIBLE);
        } else {
            onlyWifiLayout.setVisibility(View.GONE);
        }
    }

    final void sendWifiSettingBroadcast(boolean isWifi) {
        // Nothing is sent unless NetworkCheckUtils.isMobileOnly reports true; otherwise a change
        // of the Wi-Fi setting notifies no one.
        if (!NetworkCheckUtils.isMobileOnly(context)) {
            return;
        }
        // Receivers must listen for this exact action string and read the boolean extra
        // "wifi_only".
        Intent intent = new Intent("com.lanmeto.anyshare.imgbackup_wifi_setting_change_action");
        intent.putExtra("wifi_only", isWifi);
        context.sendBroadcast(intent);
    }

}
