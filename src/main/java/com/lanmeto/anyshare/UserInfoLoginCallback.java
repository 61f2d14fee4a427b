/*
 * Handles the result of the login user-info request for AppStartActivity. On success it picks the
 * next screen from the easy-lock preference and stores the account and profile fields in
 * AppPreferences. It also tags the GrowingIO session, rebuilds the local database and cache
 * directory, and binds one of two sets of three transfer and backup service clients. On failure it
 * routes the same way and rebuilds the database and cache from the account already stored, without
 * touching profile data or binding services.
 */
package com.lanmeto.anyshare;

import com.lanmeto.anyshare.imgbackup.logic.BackupImgServiceManager;
import com.lanmeto.anyshare.transport.logic.DownloadServiceClient;
import com.lanmeto.anyshare.transport.logic.UploadAPI;
import com.lanmeto.anyshare.util.ImageUtil;
import com.lanmeto.anyshare.zfive.imgbackup.logic.ImgBackupServiceClient;
import com.lanmeto.anyshare.zfive.transport.logic.DownloadServiceFacade;
import com.lanmeto.anyshare.zfive.transport.logic.Five_UploadAPI;
import com.example.asacpubliclibrary.bean.login.UserInfo;
import com.example.asacpubliclibrary.client.LoginClient;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;
import com.growingio.android.sdk.collection.GrowingIO;

import java.util.List;

/**
 * 接收客户端登陆服务通知 UI需要展示的结果
 */
class UserInfoLoginCallback implements LoginClient.UserInfoCallback
{
	final AppStartActivity activity;

	UserInfoLoginCallback(AppStartActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onUserInfoLoaded(UserInfo userInfo)
	{
		// The next screen is chosen from the easy-lock preference alone, and it is requested
		// before any of the user data below is written.
		if (AppPreferences.getEasyLock(activity.context))
		{
			activity.routeTo(activity.MSG_GESTURE_VERIFY);
		}
		else
		{
			activity.routeTo(activity.MSG_GO_MAIN);
		}
		AppPreferences.setAccount(activity.context, userInfo.account);

		if (activity.historyDatabase != null)
		{
			// The account is read back from preferences after it was stored above, so the history
			// entry pairs the stored domain with the new account; this is skipped when the
			// activity has no history database.
			activity.historyDatabase.addAccount(AppPreferences.getDomain(activity.context), AppPreferences.getAccount(activity.context));
		}

		AppPreferences.setUserId(activity.context, userInfo.userid);
		AppPreferences.setString("username", userInfo.name, activity.context);
		AppPreferences.setString("useremail", userInfo.mail, activity.context);
		AppPreferences.setInt("usertype", userInfo.usertype, activity.context);

		/** GrowingIO **/
		GrowingIO growingIO = GrowingIO.getInstance();
		growingIO.setCS1("user_id", userInfo.userid);
		growingIO.setCS3("user_name", userInfo.name);

		List<UserInfo.Directdepinfos> directdepinfosList = userInfo.directdepinfos;
		// Only the first department in the list is kept; a null or empty list leaves any
		// previously stored depid and departmentName unchanged.
		if (directdepinfosList != null && directdepinfosList.size() > 0)
		{
			UserInfo.Directdepinfos directdepinfos = directdepinfosList.get(0);
			AppPreferences.setString("depid", directdepinfos.depid, activity.context);
			AppPreferences.setString("departmentName", directdepinfos.name, activity.context);

			growingIO.setCS2("company_id", directdepinfos.depid);
			growingIO.setCS4("company_name", directdepinfos.name);
		}

		SdcardFileUtil sdcardFileUtil = new SdcardFileUtil(activity.context);

		// The old database is cleared for this account before initDatabase runs, and both calls
		// use the same SdcardFileUtil.
		activity.clearOldDatabase(sdcardFileUtil, userInfo.account);
		activity.initDatabase(sdcardFileUtil);

		sdcardFileUtil.createCacheDir(AppPreferences.getAccount(activity.context));

		// ImageUtil.isLegacyVersion picks which set of image backup, download and upload clients
		// gets bound; exactly one set is bound on each successful load.
		if (ImageUtil.isLegacyVersion(activity.context))
		{
			ImgBackupServiceClient.getInstance().bind(activity.context);
			DownloadServiceFacade.getInstance().bindService(activity.context);
			Five_UploadAPI.getInstance().bind(activity.context);
		}
		else
		{
			BackupImgServiceManager.getInstance().bind(activity.context);
			DownloadServiceClient.getInstance().bind(activity.context);
			UploadAPI.getInstance().bind(activity.context);
		}


	}

	@Override
	public void onUserInfoFailed(Exception e, String mErrorMessage)
	{
		if (AppPreferences.getEasyLock(activity.context))
		{
			activity.routeTo(activity.MSG_GESTURE_VERIFY);
		}
		else
		{
			activity.routeTo(activity.MSG_GO_MAIN);
		}
		SdcardFileUtil sdcardFileUtil = new SdcardFileUtil(activity.context);

		// There is no UserInfo on this path, so the account left in preferences by a previous
		// session names the database and cache directory.
		activity.clearOldDatabase(sdcardFileUtil, AppPreferences.getAccount(activity.context));
		activity.initDatabase(sdcardFileUtil);

		sdcardFileUtil.createCacheDir(AppPreferences.getAccount(activity.context));
	}

}
