/*
 * Keeps a per-user Wi-Fi backup preference and a first-show flag in a table of the account's
 * anyshare.db, keyed by userid. The wifi column is inverted relative to the method parameters:
 * wifiOff true is stored as "0", and isWifiOff returns true whenever the stored value is not "1".
 * With no row, isWifiOff and isFirstShow both report true. save deletes and then inserts;
 * updateWifi and updateFirstShow change only an existing row. All methods call database directly,
 * and the table is not created here.
 */
package com.lanmeto.anyshare.setting.db;

import android.content.Context;
import android.database.Cursor;

import com.lanmeto.libcommon.util.DbUtil;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;

import java.io.IOException;

/**
 * Wifi 设置 数据库管理：
 * <p>
 * Column name     comments
 * userid          用户名
 * wifi            是否仅在wifi情况下备份
 * isFirstShow     是否为首次显示
 */
public class WifiSetupManager {

    private Context context;
    /**
     * Public, static and non-final, so the name is shared across instances.
     */
    public static String tableName = "t_wifiSetup_base";
    private DbUtil database;

    public WifiSetupManager(Context context) {
        this.context = context;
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
        // Doubles single quotes, so a uid like O'Neil stays inside the quoted literal. A null uid
        // becomes the text null after formatting.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 判断该用户是否有wifi设置记录
     */
    public boolean exists(String uid) {
        boolean isExist = false;
        String sql = String.format("SELECT * FROM " + tableName
                + " WHERE userid = '%s'", escapeSql(uid));
        // Each method here dereferences database without a null check, so an instance whose file
        // creation failed fails on first use.
        Cursor cursor = database.query(sql);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                isExist = true;
            }
            cursor.close();
        }
        return isExist;
    }

    /**
     * wifi 列不为 "1" 时返回 true,默认 是
     */
    public boolean isWifiOff(String uid) {
        // Defaults to true, so a user without a row is treated as Wi-Fi off.
        boolean isWifiOff = true;
        String sql = String.format("SELECT * FROM " + tableName
                + " WHERE userid = '%s'", escapeSql(uid));
        Cursor cursor = database.query(sql);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String temp = cursor.getString(cursor.getColumnIndex("wifi"));
                // The comparison ignores case, but "1" has no case variants. For example, "0",
                // NULL or "yes" give true, and only "1" gives false. With several rows, the last
                // one wins.
                if (!("1".equalsIgnoreCase(temp))) {
                    isWifiOff = true;
                } else {
                    isWifiOff = false;
                }
            }
            cursor.close();
        }
        return isWifiOff;
    }

    /**
     * 是否是第一次显示,默认true
     */
    public boolean isFirstShow(String uid) {
        // Defaults to true, so the first-show state holds until a row records "0".
        boolean isFirstShow = true;
        String sql = String.format("SELECT * FROM " + tableName
                + " WHERE userid = '%s'", escapeSql(uid));
        Cursor cursor = database.query(sql);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String temp = cursor.getString(cursor
                        .getColumnIndex("isFirstShow"));
                // Only an exact "1" keeps first-show true. Any other stored value, including NULL,
                // reads as false.
                isFirstShow = "1".equals(temp);
            }
            cursor.close();
        }

        return isFirstShow;
    }

    /**
     * 保存数据
     */
    public void save(String uid, boolean wifiOff, boolean isFristShow) {
        String wifi = "";
        // Inversion example: save(uid, true, false) stores wifi "0" and isFirstShow "0". isWifiOff
        // then returns true and isFirstShow returns false.
        if (wifiOff) {
            wifi = "0";
        } else {
            wifi = "1";
        }
        String first = "";
        if (isFristShow) {
            first = "1";
        } else {
            first = "0";
        }

        // 保存之前，先删除该用户的记录
        delete(uid);

        String sql = "INSERT INTO " + tableName
                + "(userid,wifi,isFirstShow) VALUES(?,?,?)";
        Object[] bindArgs = new Object[]{uid, wifi, first};
        // delete has already removed every row for uid, so after this insert the user has exactly
        // one row.
        database.execSQL(sql, bindArgs);

    }

    /**
     * 删除某个用户的所以设置数据
     */
    public void delete(String uid) {
        // The DELETE is skipped when no row exists, which saves a write but costs an extra query.
        boolean isExists = exists(uid);
        if (!isExists) {
            return;
        }
        String sql = String.format("DELETE FROM " + tableName
                + " WHERE userid = '%s'", escapeSql(uid));
        database.execSQL(sql);
    }

    /**
     * 更新某个用户的wifi情况
     */
    public void updateWifi(String uid, boolean wifiOff) {
        String temp = "";
        if (wifiOff) {
            temp = "0";
        } else {
            temp = "1";
        }
        // Updates for a user without a row are dropped silently; save is the only way to create
        // one.
        if (!exists(uid)) {
            return;
        }

        String sql = String.format("UPDATE " + tableName
                + " SET wifi = '%s' WHERE userid = '%s'", temp, escapeSql(uid));
        database.execSQL(sql);
    }

    /**
     * 设置某个用户此登录下是否是第一次显示
     */
    public void updateFirstShow(String uid, boolean isFireshow) {
        String temp = "";
        if (isFireshow) {
            temp = "1";
        } else {
            temp = "0";
        }

        // As with updateWifi, this only marks an existing row; it never inserts.
        if (!exists(uid)) {
            return;
        }

        String sql = String.format("UPDATE " + tableName
                + " SET isFirstShow = '%s' WHERE userid = '%s'", temp, escapeSql(uid));
        database.execSQL(sql);
    }
}
