/*
 * Keeps, per user id, the image names chosen for backup, in table t_imgbackup_designated_base of
 * the same per-account database file that BackupImgTaskDHHelper opens. The constructor creates the
 * table when it is absent. insertImage and insertImages replace a user's whole selection by
 * clearing old rows through deleteByUser first. getImgNames returns the names for the user id
 * stored in preferences, and BackupImgTaskDHHelper uses that list to choose which tasks getTasks
 * returns.
 */
package com.lanmeto.anyshare.imgbackup.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lanmeto.anyshare.util.CollectionUtil;
import com.lanmeto.anyshare.util.Logger;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.DbUtil;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SelectBackupImgDBHelper {
    private DbUtil dbHelper;
    private Context context;
    public static String TABLE_NAME = "t_imgbackup_designated_base";

    public SelectBackupImgDBHelper(Context context) {
        this.context=context;
        // When no account is stored, the folder name falls back to the literal "defualt".
        String account = AppPreferences.getString("account", "defualt",context);

        try {
            dbHelper = DbUtil.getInstance(context, new SdcardFileUtil(context).createFile("db/" + account + "/anyshare.db").getAbsolutePath());
            // Runs only when the file was created; an IOException skips it and leaves dbHelper
            // null.
            ensureTable();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public void ensureTable() {
        // The primary key on (userid, img_name) lets each name appear at most once per user.
        if (!dbHelper.isTableExist(TABLE_NAME)) {
            dbHelper.execSql("CREATE TABLE IF NOT EXISTS t_imgbackup_designated_base (" +
                    "[userid] TEXT NOT NULL," +
                    "[img_name] TEXT," +
                    "PRIMARY KEY(userid,img_name))");
        }
    }

    /**
     * 录入任务
     */
    public void insertImage(String userid, String ImgName) {
        // Clears every earlier name for the user, so afterwards the selection holds just this one
        // name.
        deleteByUser(userid);
        String sql = "INSERT INTO " + TABLE_NAME + "(userid,img_name)" + " VALUES(?,?)";
        dbHelper.execSqlWithArgs(sql, new Object[]{userid, ImgName});//有参数的
    }
    /**
     * Returns false when the database is unavailable or any insert fails. It returns true after
     * the commit, or when the list is empty.
     */
    public boolean insertImages(String userid, List<String> ImgNames) {
        SQLiteDatabase db = null;
        SQLiteStatement statement = null;
        if (dbHelper.getDatabase() == null) {
            ToastHelper.showToastText(context,"null1");
            return false;
        }
        // A null or empty list clears the user's selection and still reports success.
        if (CollectionUtil.isEmpty(ImgNames)) {
            ToastHelper.showToastText(context,"null2");
            deleteByUser(userid);
            return true;
        }
        try {
            db = dbHelper.getDatabase();
            // 批量插入sql语句
            String sql = "INSERT INTO " + TABLE_NAME + "(userid,img_name)" + " VALUES(?,?)";
            statement = db.compileStatement(sql);
            // 先要开启事务
            db.beginTransaction();
            // The old selection is removed inside the transaction, so a rollback keeps it.
            deleteByUser(userid);
            for (String ImgName : ImgNames) {
                statement.bindString(1, userid);
                statement.bindString(2, ImgName);

                // A name repeated in the list breaks the primary key, so the insert fails or
                // throws; either way the method returns false and the batch is rolled back.
                if (statement.executeInsert() < 0) {
                    ToastHelper.showToastText(context,"null3");
                    return false;
                }
            }
            // 调用setTransactionSuccessful方法进行标记，则事务成功
            // 若下面这句话不调用的话，事务会回滚,但不会崩溃
            db.setTransactionSuccessful();
        } catch (Exception e) {
            ToastHelper.showToastText(context,"null4"+e.getMessage());
            Logger.logInfo("SelectBackupImgDBHelper","SelectBackupImgDBHelper-->e"+e.getMessage());
            return false;
        } finally {
            // Ending the transaction here, after no setTransactionSuccessful on the failure paths,
            // undoes both the deletion and any partial inserts.
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    Logger.logInfo("SelectBackupImgDBHelper","SelectBackupImgDBHelper-->e"+e.getMessage());
                }
            }
            if (statement != null) {
                statement.close();
            }
        }
        return true;
    }

    /**
     * 删除指定内容
     */
    public void deleteByUser(String userid) {
        // 判断cursor中是否存在数据
        if (hasUser(userid)) {
            String sql = String.format(
                    "DELETE FROM " + TABLE_NAME + " WHERE userid = '%s'", escapeSql(userid));
            dbHelper.execSql(sql);
        }
    }

    /**
     * 获取指定内容
     */
    public List<String> getImgNames() {
        List<String> result = new ArrayList<String>();
        // The user id is read from preferences on each call, so the result follows whichever user
        // is current.
        String sql = String.format("SELECT * FROM "  + TABLE_NAME + " WHERE userid = '%s'", escapeSql(AppPreferences.getUserId(context)));
        try {
            // An SQLException is swallowed and an empty list is returned.
            Cursor cursor = dbHelper.query(sql);
            result = readImgNames(cursor);
        } catch (SQLException e) {
        }
        return result;
    }

    private ArrayList<String> readImgNames(Cursor cursor) {
        ArrayList<String> result = new ArrayList<String>();
        // A null cursor yields an empty list.
        if (cursor == null) {
            if (cursor != null) {
                if (cursor != null)
                    cursor.close();
            }
            return result;
        }

        try {
            while (cursor.moveToNext()) {
                // Reads only the img_name column, keeping row order as SQLite returns it.
                result.add(cursor.getString(cursor.getColumnIndex("img_name")));
            }
        } catch (SQLException e) {
        } finally {
            if (cursor != null) {
                if (cursor != null)
                    cursor.close();
            }
        }
        return result;
    }

    /**
     * 判断表中指定id是否存在数据
     */
    public boolean hasUser(String userId) {
        // Returns true when at least one row exists for the id; the cursor is closed in the
        // finally block in both outcomes.
        String sql = String.format(
                "SELECT * FROM " + TABLE_NAME + " WHERE userid = '%s'", escapeSql(userId));
        Cursor c = dbHelper.query(sql);
        if (c != null) {
            try {
                if (c.moveToNext()) {
                    return true;
                }
            } finally {
                c.close();
            }
        }
        return false;
    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal
    private static String escapeSql(String value) {
        // Example: it's becomes it''s. A null value stays null, which String.format writes as the
        // text null.
        return value == null ? null : value.replace("'", "''");
    }
}
