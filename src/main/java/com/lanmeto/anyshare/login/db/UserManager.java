/*
 * Keeps per-user login data in a SQLite file at db/<account>/anyshare.db, one row per account and
 * domain pair holding userid, tokenid, a lock flag and a pin. The constructor opens that file
 * through DbUtil and creates the table. saveUser() calls exists() to choose between an update and
 * an insert. lockWithPin() and setLockState() write the lock columns, and getPin() and isLocked()
 * read them back through DbUtil.getString(). isLocked() and getPin() swallow every exception, so a
 * failure reads as not locked or as a null pin.
 */
package com.lanmeto.anyshare.login.db;

import android.content.Context;
import android.database.Cursor;

import com.lanmeto.libcommon.util.DbUtil;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;

import java.io.IOException;

/**
 * 用户信息存储管理
 */
public class UserManager {
    private Context context;
    private DbUtil database;
    /**
     * Shared by exists() for each query and closed there before it returns.
     */
    private Cursor cursor;

    public UserManager(Context ctx) {
        this.context = ctx;
        // The stored account picks the database directory. With no account stored, the literal
        // "defualt" is used, so all such sessions share db/defualt/anyshare.db.
        String account = AppPreferences.getString("account", "defualt", this.context);
        try {
            this.database = DbUtil.open(this.context, new SdcardFileUtil(this.context).createFile("db/" + account + "/anyshare.db").getAbsolutePath());//创建用户本地数据库
            // Runs on every construction; IF NOT EXISTS makes the repeat harmless.
            createTable();//创建所需表
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String escape(String value) {//转义单引号，防止SQL注入
        // For example, O'Neil becomes O''Neil, which SQLite reads back as O'Neil inside a quoted
        // literal.
        return value == null ? null : value.replace("'", "''");
    }

    public void createTable() {//创建表
        String sql = "CREATE TABLE IF NOT EXISTS t_user_base ([id] INTEGER PRIMARY KEY autoincrement,"
                + " [account] TEXT NOT NULL, [userid] TEXT, [tokenid] TEXT, [domain] TEXT, [islock] INT, [pin] TEXT)";
        database.execSQL(sql);
    }

    public void saveUser(String account, String userid, String tokenid, String domain) {//保存用户信息
        // Recreates the table if it has been dropped since construction.
        if (!database.tableExists("t_user_base")) {
            createTable();
        }
        // An existing pair only gets new userid and tokenid values; its pin and lock state are
        // left as they were.
        if (exists(account, domain)) {
            String sql = String.format("UPDATE t_user_base SET userid = '%s', tokenid = '%s' WHERE account = '%s' AND domain = '%s'", escape(userid), escape(tokenid), escape(account), escape(domain));
            database.execSQL(sql);
            return;
        }
        // New rows start with an empty pin. islock is not listed, so it starts NULL.
        Object[] Objects = new Object[]{account, userid, tokenid, domain, ""};
        String sql = "INSERT INTO t_user_base(account,userid,tokenid,domain,pin) VALUES(?,?,?,?,?)";
        database.execSQL(sql, Objects);
    }

    public void lockWithPin(String account, String domain, String pin) {
        // Sets the pin and the '1' flag in one statement; isLocked() compares against that '1'.
        String sql = String.format("UPDATE t_user_base SET pin = '%s'  , islock ='1' WHERE account = '%s' AND domain = '%s'", escape(pin), escape(account), escape(domain));
        database.execSQL(sql);
    }

    public void setLockState(String account, String domain, int state) {
        // The int is written as text, so 0 stores '0'; only 1 later makes isLocked() return true.
        String sql = String.format("UPDATE t_user_base SET islock = '%s' WHERE account = '%s' AND domain = '%s'", state, escape(account), escape(domain));
        database.execSQL(sql);
    }

    public String getPin(String account, String domain) {
        String sql = String.format("SELECT * FROM t_user_base WHERE account = '%s' AND domain = '%s'", escape(account), escape(domain));
        String ret = null;
        try {
            // Any failure while reading leaves the result null.
            ret = database.getString(sql, "pin");
        } catch (Exception e) {

        }
        return ret;
    }

    public boolean isLocked(String account, String domain) {
        String sql = String.format("SELECT * FROM t_user_base WHERE account = '%s' AND domain = '%s'", escape(account), escape(domain));
        try {
            String value = database.getString(sql, "islock");
            // A null value here throws, and the catch turns that into false, just like a missing
            // row.
            if (value.equals("1")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {

        }
        return false;
    }

    public boolean exists(String account, String domain) {
        String sql = String.format("select * from t_user_base WHERE account = '%s' AND domain = '%s'", escape(account), escape(domain));
        cursor = null;
        try {
            cursor = database.rawQuery(sql);
        } catch (Exception e) {
            return false;
        }
        if (cursor != null) {
            try {
                // Returns true when at least one row matches; the finally closes the cursor on
                // both paths.
                if (cursor.moveToNext()) {
                    return true;
                } else {
                    return false;
                }
            } finally {
                cursor.close();
            }
        } else {
            return false;
        }
    }

    public void release() {
    }

}
