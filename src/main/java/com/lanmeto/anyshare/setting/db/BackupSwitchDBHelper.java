/*
 * Stores each user's image-backup settings, namely whether automatic backup is on and whether it
 * may run only on Wi-Fi, as rows keyed by userid in a table inside the account's anyshare.db.
 * Flags are written as the strings "1" and "0", and the readers treat only an exact "1" as set.
 * Every read runs the same SELECT on userid and, if several rows match, keeps the value from the
 * last row. save replaces a user's row by deleting and then inserting. The update methods change
 * only an existing row. The class never creates its table.
 */
package com.lanmeto.anyshare.setting.db;

import android.content.Context;
import android.database.Cursor;

import com.lanmeto.libcommon.util.DbUtil;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;

import java.io.IOException;

public class BackupSwitchDBHelper {
    private Context context;
    /**
     * Public, static and non-final, so every instance and any outside code share and can change
     * this one name.
     */
    public static String tableName = "t_imgbackup_wifiSetup_base";
    /**
     * Null when the database file could not be created; each method below checks it directly or
     * reaches it only after exists has returned true.
     */
    private DbUtil database;

    public BackupSwitchDBHelper(Context context) {
        this.context = context;
        // The database file is chosen from the "account" preference once, here. If createFile
        // throws, database stays null: reads then return their no-row defaults and saves do nothing.
        String account = AppPreferences.getString("account",
                "defualt", context);
        SdcardFileUtil sdcardFileUtil = new SdcardFileUtil(context);
        try {
            database = DbUtil.getInstance(context,
                    sdcardFileUtil.createFile("db/" + account + "/anyshare.db")
                            .getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 转义单引号，避免拼接SQL时出错或被注入
    private static String escapeSql(String value) {
        // Doubling quotes turns O'Neil into O''Neil inside a quoted literal; a null uid passes
        // through and String.format then writes the text null, so the query compares userid with
        // 'null'.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 判断该用户是否有一条设置记录
     */
    public boolean exists(String uid) {
        boolean isExist = false;
        String sql = String.format("SELECT * FROM " + tableName
                + " WHERE userid = '%s'", escapeSql(uid));
        // Without a database the cursor is null, the loop is skipped, and false is returned.
        Cursor cursor = database == null ? null : database.query(sql);
        if (cursor != null) {
            // The loop drains every row; any single match is enough to report true.
            while (cursor.moveToNext()) {
                isExist = true;
            }
            cursor.close();
        }
        return isExist;
    }

    /**
     * 是否允许自动备份
     */
    public boolean isBackup(String uid) {
        // Defaults to false, so a user with no row, or no database, counts as backup off.
        boolean isBackup = false;
        String sql = String.format("SELECT * FROM " + tableName
                + " WHERE userid = '%s'", escapeSql(uid));
        Cursor cursor = database == null ? null : database.query(sql);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String temp = cursor.getString(cursor
                        .getColumnIndex("isbackup"));
                // Anything other than exactly "1" (for example "0", NULL or "true") reads as off;
                // with duplicate rows, the last one decides.
                if ("1".equals(temp)) {
                    isBackup = true;
                } else {
                    isBackup = false;
                }
            }
            cursor.close();
        }
        return isBackup;
    }

    /**
     * 是否只允许Wi-Fi网络执行备份
     */
    public boolean isWifiOnly(String uid) {
        // Defaults to true, unlike isBackup, so a missing row means Wi-Fi only.
        boolean isWifiOnly = true;
        String sql = String.format("SELECT * FROM " + tableName
                + " WHERE userid = '%s'", escapeSql(uid));
        Cursor cursor = database == null ? null : database.query(sql);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String temp = cursor.getString(cursor.getColumnIndex("wifi"));
                if ("1".equals(temp)) {
                    isWifiOnly = true;
                } else {
                    isWifiOnly = false;
                }
            }
            cursor.close();
        }
        return isWifiOnly;
    }

    /**
     * 保存数据
     */
    public void save(String uid, boolean isBackup, boolean isWifiOnly) {
        // Encoded as "1"/"0" to match the string checks in isBackup and isWifiOnly.
        String backup = isBackup ? "1" : "0";
        String wifi = isWifiOnly ? "1" : "0";

        // 保存之前，先删除该用户的记录
        delete(uid);

        // Bound arguments are used here, so uid needs no escaping. Since delete removed all of the
        // user's rows first, a successful save leaves exactly one row for the uid.
        String sql = "INSERT INTO " + tableName
                + "(userid,isbackup,wifi) VALUES(?,?,?)";
        Object[] bindArgs = new Object[]{uid, backup, wifi};
        if (database != null) {
            database.execSQL(sql, bindArgs);
        }

    }

    /**
     * 删除某个用户的所以设置数据
     */
    public void delete(String uid) {
        // exists also guards the null database: with no database it returns false, so execSQL
        // below is never reached on null.
        if (!exists(uid)) {
            return;
        }
        String sql = String.format("DELETE FROM " + tableName
                + " WHERE userid = '%s'", escapeSql(uid));
        database.execSQL(sql);
    }

    /**
     * 更新某个用户的备份情况
     */
    public void updateBackup(String uid, boolean isBackUp) {
        String temp = isBackUp ? "1" : "0";
        // The same guard applies here, and an update for a user without a row is silently dropped;
        // save must run first to create the row.
        if (exists(uid)) {
            String sql = String
                    .format("UPDATE "
                                    + tableName
                                    + " SET isbackup = '%s' WHERE userid = '%s'",
                            temp, escapeSql(uid));
            database.execSQL(sql);
        }
    }

    /**
     * 更新某个用户的wifi情况
     */
    public void updateWifiOnly(String uid, boolean isWifi) {
        String temp = isWifi ? "1" : "0";
        if (exists(uid)) {
            String sql = String
                    .format("UPDATE "
                                    + tableName
                                    + " SET wifi = '%s' WHERE userid = '%s'",
                            temp, escapeSql(uid));
            database.execSQL(sql);
        }
    }

    public void close() {
        // Only closes a database that was actually opened in the constructor.
        if (database != null) {
            database.close();
        }
    }
}
