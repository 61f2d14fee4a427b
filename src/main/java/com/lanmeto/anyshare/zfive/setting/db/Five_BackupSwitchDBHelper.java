/*
 * Stores per-user picture-backup switches in table t_imgbackup_wifiSetup_base of an anyshare.db
 * file kept in a folder named after the saved account. Readers query the user's row and turn its
 * "1"/"0" text columns into booleans with fixed defaults. insertSetting replaces any existing row
 * through deleteSetting, while the two setters only update a row that already exists. Every WHERE
 * clause is built from escapeSql output, and a failed open leaves database null, which the readers
 * and insertSetting treat as no data.
 */
package com.lanmeto.anyshare.zfive.setting.db;

import android.content.Context;
import android.database.Cursor;

import com.lanmeto.libcommon.zfive.util.DatabaseManager;
import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

import java.io.IOException;

public class Five_BackupSwitchDBHelper {
	
	private Context context;
	private DatabaseManager database;
	public static String tableName = "t_imgbackup_wifiSetup_base";
	
	public Five_BackupSwitchDBHelper(Context context){
		this.context = context;
		String userId = PreferenceUtil.getPreference("account", "defualt", this.context);
		try {
			// The path is db/<account>/anyshare.db, and when no account preference is saved the
			// given default string becomes the folder name; on IOException the database field
			// stays null.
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
		// Doubling each quote keeps the id inside its SQL literal, e.g. o'neil becomes o''neil;
		// null stays null, and String.format then writes the text null.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * 查看是否存在配置
	 * @param userId
	 * @return
	 */
	public boolean exists(String userId){
		String sql = String.format("SELECT * FROM " + tableName + " WHERE userid = '%s'", escapeSql(userId));
		Cursor cursor = database == null ? null : database.rawQuery(sql);
		if (cursor == null) {
			return false;
		}
		try {
			// True as soon as one row matches; the finally block closes the cursor on both paths.
			return cursor.moveToNext();
		} finally {
			cursor.close();
		}
	}
	
	/**
	 * 是否开启图片备份
	 * @param userId
	 * @return
	 */
	public boolean isBackup(String userId){
		boolean is = false;
		String sql = String.format("SELECT * FROM " + tableName + " WHERE userid = '%s'", escapeSql(userId));
		Cursor cursor = database == null ? null : database.rawQuery(sql);
		if (cursor != null) {
			// If several rows match, the last one decides; no row or a null database yields false.
			while (cursor.moveToNext()){
				is = "1".equals(cursor.getString(cursor.getColumnIndex("isbackup"))) ? true : false;
			}
			cursor.close();
		}
		return is;
	}
	
	/**
	 * 是否只允许WiFi网络
	 * @param userId
	 * @return
	 */
	public boolean isWifiOnly(String userId){
		boolean is = true;
		String sql = String.format("SELECT * FROM " + tableName + " WHERE userid = '%s'", escapeSql(userId));
		Cursor cursor = database == null ? null : database.rawQuery(sql);
		if (cursor != null) {
			// Unlike isBackup, no matching row yields true, so wifi-only is the default.
			while (cursor.moveToNext()){
				is = "1".equals(cursor.getString(cursor.getColumnIndex("wifi"))) ? true : false;
			}
			cursor.close();
		}
		return is;
	}
	
	/**
	 * 插入开关同步配置
	 * @param userId
	 * @param backup
	 * @param wifiOnly
	 */
	public void insertSetting(String userId, boolean backup, boolean wifiOnly){
		String isBackup = backup ? "1" : "0";
		String isWifi = wifiOnly ? "1" : "0";
		// Deleting first keeps at most one row per user as long as rows are only added here.
		deleteSetting(userId);
		
		String sql = "INSERT INTO " + tableName + "(userid,isbackup,wifi) VALUES(?,?,?)";
		Object[] bindArgs = {userId, isBackup, isWifi};
		if (database != null) {
			database.execSqlWithArgs(sql, bindArgs);
		}
	}
	
	/**
	 * 删除开关同步配置
	 * @param userId
	 */
	public void deleteSetting(String userId){
		if (exists(userId)){
			String sql = String.format("DELETE FROM " + tableName + " WHERE userid = '%s'", escapeSql(userId));
			database.execSql(sql);
		}
	}
	
	/**
	 * 开启或关闭图片自动同步
	 * @param userId
	 * @param backup
	 */
	public void setBackup(String userId, boolean backup){
		String bool = backup ? "1" : "0";
		// Without an existing row nothing is written, so insertSetting has to create the row
		// before this setter has any effect.
		if (exists(userId)){
			String sql = String.format("UPDATE " + tableName +  " SET isbackup = '%s' WHERE userid = '%s'", bool, escapeSql(userId) );
			database.execSql(sql);
		}
	}
	
	/**
	 * 图片同步时，是否只允许WIFI上传
	 * @param userId
	 * @param wifiOnly
	 */
	public void setWifiOnly(String userId, boolean wifiOnly){
		String bool = wifiOnly ? "1" : "0";
		if (exists(userId)){
			String sql = String.format("UPDATE " + tableName + " SET wifi = '%s' WHERE userid = '%s'", bool, escapeSql(userId) );
			database.execSql(sql);
		}
	}
	
	public void close(){
		if (this.database != null){
			this.database.close();
		}
	}
}
