/*
 * Keeps per-server user records (user id, token, PIN and privacy-space lock flag) in a SQLite
 * table inside a database file chosen by the account saved in preferences. The constructor opens
 * that file and creates the table. After that, every method builds SQL keyed on account plus
 * domain. Most embed the values with String.format after escape; only the insert binds them as
 * arguments.
 */
package com.lanmeto.anyshare.zfive.login.db;

import android.content.Context;
import android.database.Cursor;

import com.lanmeto.libcommon.zfive.util.DatabaseManager;
import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

import java.io.IOException;

public class Five_UserManager {
    private DatabaseManager dbHelper = null;
    private Context context;
    private Cursor cursor;

    public Five_UserManager(Context context) {
        this.context = context;
        // With no saved account the literal "defualt" is used, giving the path
        // db/defualt/anyshare.db.
        String account = PreferenceUtil.getPreferenceValue(
                "account", "defualt", this.context);
        try {
            dbHelper = DatabaseManager.getInstance(this.context, new Five_SdcardFileUtil(this.context).createFile("db/" + account + "/anyshare.db").getAbsolutePath());
            createTable();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 转义单引号，避免拼接进SQL的值破坏语句
    private static String escape(String value) {
        // Doubles each single quote so the value stays inside its quoted SQL literal, for example
        // a'b becomes a''b; null stays null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 创建表
     */
    public void createTable() {
        String tableSql = "CREATE TABLE IF NOT EXISTS t_user_base "
                + "([id] INTEGER PRIMARY KEY autoincrement, "
                + "[account] TEXT NOT NULL, "
                + "[userid] TEXT, "
                + "[tokenid] TEXT, "
                + "[domain] TEXT, "
                + "[islock] INT, "
                + "[pin] TEXT)";
        dbHelper.execSql(tableSql);
    }

    /**
     * 保存用户账户，用户id，token,domain
     */
    public void saveUser(String account, String userid, String tokenid, String domain) {
        // Creates the table if it is missing, before the lookup that follows.
        if (!dbHelper.isTableExists("t_user_base")) {
            createTable();
        }
        // An existing account/domain row keeps its pin and islock and gets only the new userid and
        // tokenid. A new row starts with an empty pin and no islock value.
        if (hasUser(account, domain)) {
            String deleteSql = String.format("UPDATE t_user_base SET userid = '%s', tokenid = '%s' WHERE account = '%s' AND domain = '%s'", escape(userid), escape(tokenid), escape(account), escape(domain));
            dbHelper.execSql(deleteSql);
        } else {
            Object[] param = {account, userid, tokenid, domain, ""};
            dbHelper.execSqlWithArgs("INSERT INTO t_user_base(account,userid,tokenid,domain,pin) VALUES(?,?,?,?,?)", param);
        }
    }

    /**
     * 保存PIN码和隐私空间锁定状态
     */
    public void updatePinAndLock(String account, String domain, String pin) {
        // Saving a PIN also sets islock to '1', so a fresh PIN leaves the privacy space locked.
        String deleteSql = String.format("UPDATE t_user_base SET pin = '%s'  , islock ='1' WHERE account = '%s' AND domain = '%s'", escape(pin), escape(account), escape(domain));
        dbHelper.execSql(deleteSql);
    }

    /**
     * 保存隐私空间锁定状态
     */
    public void setLockState(String account, String domain, int islock) {
        // The int is written as quoted text, for example 1 becomes '1', which is the form isLocked
        // compares against.
        String deleteSql = String.format("UPDATE t_user_base SET islock = '%s' WHERE account = '%s' AND domain = '%s'", islock, escape(account), escape(domain));
        dbHelper.execSql(deleteSql);
    }

    /**
     * 获取PIN码
     */
    public String getPin(String account, String domain) {
        String sql = String.format("SELECT * FROM t_user_base WHERE account = '%s' AND domain = '%s'", escape(account), escape(domain));
        try {
            // Any query failure is swallowed and reported as null.
            return dbHelper.querySingleValue(sql, "pin");
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 隐私空间是否锁定
     */
    public boolean isLocked(String account, String domain) {
        String sql = String.format("SELECT * FROM t_user_base WHERE account = '%s' AND domain = '%s'", escape(account), escape(domain));
        try {
            // Only the text "1" counts as locked. A null value throws on equals, and that
            // exception, like a failed query, is caught and gives false.
            if (dbHelper.querySingleValue(sql, "islock").equals("1")) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 用户账户，domain是否存在
     */
    public boolean hasUser(String account, String domain) {
        String sql = String.format("select * from t_user_base WHERE account = '%s' AND domain = '%s'", escape(account), escape(domain));
        cursor = null;
        try {
            cursor = dbHelper.rawQuery(sql);
        } catch (Exception e) {
            return false;
        }
        if (null != cursor) {
            try {
                // True when at least one row matches; the finally block closes the cursor in both
                // outcomes.
                return cursor.moveToNext();
            } finally {
                cursor.close();
            }
        }
        return false;
    }

    public void close() {
    }
}
