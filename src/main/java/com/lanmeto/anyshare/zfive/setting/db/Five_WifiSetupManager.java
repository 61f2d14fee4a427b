/*
 * Keeps per-user network prompt settings in table t_wifiSetup_base of an anyshare.db at the same
 * per-account path as the backup switch helper. The wifi column is stored inverted relative to the
 * mobile flag that callers pass: "1" means mobile data is not allowed. Reads default to true when
 * no row exists. insertSetting replaces the user's row by deleting it first, and the setters only
 * touch an existing row.
 */
package com.lanmeto.anyshare.zfive.setting.db;

import android.content.Context;
import android.database.Cursor;

import com.lanmeto.libcommon.zfive.util.DatabaseManager;
import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

import java.io.IOException;

public class Five_WifiSetupManager {
	public static String tableName = "t_wifiSetup_base";
	
	private Context context;
	private DatabaseManager database;
	
	public Five_WifiSetupManager(Context context){
		this.context = context;
		String userId = PreferenceUtil.getPreference("account", "defualt", this.context);
		try {
			// Opens db/<account>/anyshare.db, the same file path as Five_BackupSwitchDBHelper; on
			// IOException database stays null.
			this.database = DatabaseManager.getInstance(context, new Five_SdcardFileUtil(this.context).createFile("db"+"/"+userId+"/anyshare.db").getAbsolutePath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 转义SQL字符串中的单引号
	 * @param value
	 * @return
	 */
	private static String escapeSql(String value){
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * 查看配置是否存在
	 * @param userId
	 * @return
	 */
	public boolean exists(String userId){
		String sql = String.format("SELECT * FROM " + tableName + " WHERE userid = '%s'", escapeSql(userId));
		Cursor cursor = database.rawQuery(sql);
		if (cursor == null) {
			return false;
		}
		try {
			// True when at least one row matches; the cursor is closed on both paths.
			return cursor.moveToNext();
		} finally {
			cursor.close();
		}
	}
	
	/**
	 * 是否使用移动网络
	 * @param userId
	 * @return
	 */
	public boolean isMobileAllowed(String userId){
		boolean is = true;
		String sql = String.format("SELECT * FROM " + tableName + " WHERE userid = '%s'", escapeSql(userId));
		Cursor cursor = database.rawQuery(sql);
		if (cursor != null) {
			while (cursor.moveToNext()){
				is = "1".equals(cursor.getString(cursor.getColumnIndex("wifi"))) ? false : true;
			}
			cursor.close();
		}
		return is;
	}
	
	/**
	 * 是否第一次弹框提示设置WIFI网络
	 * @param userId
	 * @return
	 */
	public boolean isFirstShow(String userId){
		boolean is = true;
		String sql = String.format("SELECT * FROM " + tableName + " WHERE userid = '%s'", escapeSql(userId));
		Cursor cursor = database.rawQuery(sql);
		if (cursor != null) {
			// Only the text "1" counts as true, so a row holding "0" turns the first-time prompt
			// off, while having no row keeps it on.
			while (cursor.moveToNext()){
				is = "1".equals(cursor.getString(cursor.getColumnIndex("isFirstShow"))) ? true : false;
			}
			cursor.close();
		}
		return is;
	}
	
	/**
	 * 插入Wifi网络设置
	 * @param userId
	 * @param isMobile
	 * @param isFirstShow
	 */
	public void insertSetting(String userId, boolean isMobile, boolean isFirstShow){
		// Example: isMobile true stores wifi "0" and false stores "1", which matches the reading
		// in isMobileAllowed.
		String wifiBool = isMobile ? "0" : "1";
		String bool = isFirstShow ? "1" : "0";
		deleteSetting(userId);
		
		String sql = "INSERT INTO " + tableName + "(userid,wifi,isFirstShow) VALUES(?,?,?)";
		Object[] bindArgs = {userId, wifiBool, bool};
		database.execSqlWithArgs(sql, bindArgs);
	}
	
	/**
	 * 删除Wifi网络设置
	 * @param userId
	 */
	public void deleteSetting(String userId){
		if (exists(userId)){
			String sql = String.format("DELETE FROM " + tableName + " WHERE userid = '%s'", escapeSql(userId));
			database.execSql(sql);
		}
	}
	
	/**
	 * 更新WiFi设置
	 * @param userId
	 * @param isMobile
	 */
	public void setMobileAllowed(String userId, boolean isMobile){
		String wifiBool = isMobile ? "0" : "1";
		if (exists(userId)){
			String sql = String.format("UPDATE " + tableName + " SET wifi = '%s' WHERE userid = '%s'", wifiBool, escapeSql(userId) );
			database.execSql(sql);
		}
	}
	
	/**
	 * 是否显示提示设置WIFI网络弹框
	 * @param userId
	 * @param isFirstShow
	 */
	public void setFirstShow(String userId, boolean isFirstShow){
		String bool = isFirstShow ? "1" : "0";
		// Without an existing row the call does nothing.
		if (exists(userId)){
			String sql = String.format("UPDATE " + tableName + " SET isFirstShow = '%s' WHERE userid = '%s'", bool, escapeSql(userId) );
			database.execSql(sql);
		}
	}
	
}
