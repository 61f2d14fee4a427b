/*
 * Screen for turning automatic picture backup on and off and for the wifi-only upload option.
 * initViews builds the clients, shows the current ImgBackupServiceClient state in the two check
 * boxes and then attaches the listeners. Same-package listeners and callbacks drive the flow back
 * through onSendSuccess, startBackup and resetBackupSwitch, which use the fields set in initViews.
 * On the paths shown, setWifiLayoutVisible keeps the wifi-only row in step with the backup state.
 */
package com.lanmeto.anyshare.zfive.setting.ui;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.zfive.customview.Five_ASTextView;
import com.lanmeto.anyshare.zfive.global.ServerCodes;
import com.lanmeto.anyshare.zfive.imgbackup.logic.Five_BackupImgUtils;
import com.lanmeto.anyshare.zfive.imgbackup.logic.ImgBackupServiceClient;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.client.LoginClient;
import com.example.asacpubliclibrary.zfive.client.SearchClient;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class Five_BackupSetActivity extends BaseActivity{
	@ViewInject(R.id.tv_title)
	private Five_ASTextView titleView;
	@ViewInject(R.id.cb_backup_switch)
	CheckBox backupSwitch;//备份开关
	@ViewInject(R.id.cb_only_wifi_switch)
	CheckBox wifiOnlySwitch;//wifi网络开关
	@ViewInject(R.id.rl_only_wifi)
	private RelativeLayout wifiOnlyLayout;//只允许WIFI上传
	SearchClient backupClient;//检查图片备份
	private LoginClient updateChecker;//用户信息
	Five_BackupImgUtils backupUtils;
	String userName;//用户名
	private String userId;//用户ID
	
	/**
	 * 供同包的监听类调用私有的布局显示方法
	 */
	static void updateWifiLayout(Five_BackupSetActivity activity, boolean visible) {
		activity.setWifiLayoutVisible(visible);
	}
	
	@Override
	public View createContentView() {
		View root = View.inflate(context, R.layout.zfive_activity_backup_set, null);
		// Injects the @ViewInject fields from the inflated root so that initViews can use them.
		ViewUtils.inject(this, root);
		return root;
	}

	@Override
	public void initViews() {
		titleView.setText(ResourceUtil.getString(R.string.backup_img_title, context));
		userId = PreferenceUtil.getUserId(context);
		backupClient = new SearchClient(context,userId,
				PreferenceUtil.getTokenId(context),
				PreferenceUtil.getHost(context),
				PreferenceUtil.getPreference("eacp",ServerCodes.normalCode,context),
				PreferenceUtil.getPreference("efast",ServerCodes.alternateCode,context));
		updateChecker = new LoginClient(context, PreferenceUtil.getHost(context), PreferenceUtil.getPreference("eacp", ServerCodes.normalCode, context));
		backupUtils = new Five_BackupImgUtils(context);
		userName = PreferenceUtil.getPreference("username", "", context);
		boolean isBackup = ImgBackupServiceClient.getInstance().isRunning();//备份开关
		backupSwitch.setChecked(isBackup);
		boolean isIdle = ImgBackupServiceClient.getInstance().isIdle();
		wifiOnlySwitch.setChecked(isIdle);//wifi网络开关
		setWifiLayoutVisible(isBackup);//是否显示只允许WIFI上传
		// Listeners are attached after the initial setChecked calls, so restoring the stored state
		// does not trigger them.
		backupSwitch.setOnCheckedChangeListener(new BackupSwitchListener(this));
		wifiOnlySwitch.setOnCheckedChangeListener(new BackupCheckListener(this));
	}
	
	/**
	 * 联网时获取用户信息，否则关闭备份开关
	 */
	public void onSendSuccess(){
		if (NetworkCheckUtils.checkConnection(context)) {
				// The callback receives this activity so the user info response can be handled
				// here.
				updateChecker.getUserInfo(PreferenceUtil.getUserId(context), PreferenceUtil.getTokenId(context),
						new BackupUserInfoCallback(Five_BackupSetActivity.this));
		} else {
			resetBackupSwitch();
		}
	}
	
	/**
	 * 开启图片自动备份开关
	 */
	public void startBackup(){
		// On a user's first backup the image list is fetched through backupUtils, and only when
		// connected; later runs bind to the backup service and start it directly.
		if (PreferenceUtil.isFirstBackup(context, userId)) {
			if (NetworkCheckUtils.checkConnection(context)) {
				backupUtils.fetchImages(backupClient, userName,true,true, new BackupImgCallback(Five_BackupSetActivity.this));
			} else {
				resetBackupSwitch();
			}
		} else {
			ImgBackupServiceClient.getInstance().bind(context);
			ImgBackupServiceClient.getInstance().startBackup();
		}
	}

	final void resetBackupSwitch(){
		// The listener is already attached at this point, so unchecking here fires it if the box
		// was checked.
		backupSwitch.setChecked(false);
		ImgBackupServiceClient.getInstance().setAutoUpload(false);
		setWifiLayoutVisible(false);
	}
	
	@OnClick(value = {R.id.ll_back})
	public void onClickView(View view){
		switch (view.getId()) {
		case R.id.ll_back:
			onBackPressed();
			break;

		default:
			break;
		}
	}
	
	private void setWifiLayoutVisible(boolean visible){
		if (visible){
			wifiOnlyLayout.setVisibility(View.VISIBLE);
		}else{
			wifiOnlyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 发送是否是Wifi网络广播
	 * @param param
	 */
	final void sendWifiSettingBroadcast(boolean param) {
		// The broadcast is sent only when the device is on mobile data alone; otherwise nothing is
		// sent.
		if (NetworkCheckUtils.isMobileNetworkOnly(context)) {
			Intent wifiSettingIntent = new Intent("com.lanmeto.anyshare.imgbackup_wifi_setting_change_action");
			wifiSettingIntent.putExtra("wifi_only", param);
			context.sendBroadcast(wifiSettingIntent);
		}
	}
}
