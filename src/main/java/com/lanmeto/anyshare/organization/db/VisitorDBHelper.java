/*
 * Caches the organization tree one level at a time in a per-account SQLite table, so a parent's
 * children can be read back instead of fetched again. The constructor opens or creates the
 * database file in the account's folder and creates the table. saveVisitors writes one parent's
 * children in a single transaction, getVisitors reads them back in insertion order, and clearTable
 * empties the whole cache. When setup throws IOException, database stays null, and clearTable,
 * saveVisitors and getVisitors then do nothing or return null.
 */
package com.lanmeto.anyshare.organization.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lanmeto.anyshare.organization.bean.Visitor;
import com.lanmeto.libcommon.util.DbUtil;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 访问者临时存储表
 */
public class VisitorDBHelper {

    public Context context;
    /**
     * Null when opening the file failed; clearTable, saveVisitors and getVisitors check for this
     * before use.
     */
    public DbUtil database;
    public String DB_NAME;
    public String tableName;

    public VisitorDBHelper(Context context){
        this.DB_NAME = "anyshare.db";
        this.tableName = "t_organization_base";
        this.context = context;
        // The account name picks the folder, so each account gets its own database file.
        String account = AppPreferences.getString("account", "defualt", context);
        try {
            File file = new SdcardFileUtil(context).createFile("db/" + account + "/" + DB_NAME);
            database = DbUtil.getInstance(context, file.getAbsolutePath());
            createTable();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建表
     */
    public void createTable() {
        // 表如果不存在, 就创建一个新的SQL表
        if (!database.tableExists(tableName)) {
            // The primary key pairs parent and child id, so inserting the same child under the
            // same parent twice fails with a constraint error. Every column, the flags included,
            // is stored as text.
            String sql = "CREATE TABLE IF NOT EXISTS t_organization_base ([visitor_fatherid] TEXT NOT NULL, " +
                    "[visitor_id] TEXT NOT NULL, " +
                    "[visitor_name] TEXT NOT NULL, " +
                    "[visitor_isdep] TEXT NOT NULL, " +
                    "[visitor_isconfig] TEXT NOT NULL, " +
                    "[visitor_isorg] TEXT NOT NULL, " +
                    "[visitor_csflevel] TEXT NOT NULL, " +
                    "PRIMARY KEY(visitor_fatherid, visitor_id))";
            database.execSQL(sql);
        }
    }

    /**
     * 清空表
     */
    public void clearTable() {
        if (database == null) {
            return;
        }
        database.execSQL("DELETE FROM t_organization_base");
    }

    /**
     * 缓存子节点信息
     */
    public void saveVisitors(String parentId, ArrayList<Visitor> subVisitors) {
        if (database == null) {
            return;
        }
        SQLiteDatabase db = database.getDatabase();
        String sql = "INSERT INTO t_organization_base(visitor_fatherid,visitor_id,visitor_name,visitor_isdep,visitor_isconfig,visitor_isorg,visitor_csflevel) VALUES(?,?,?,?,?,?,?)";
        SQLiteStatement statement = db.compileStatement(sql);
        db.beginTransaction();
        try {
            if (subVisitors.size() == 0) {
                // An empty child list is stored as one placeholder row whose fields are the string
                // "null" and whose level is "0". A parent known to have no children therefore
                // still reads back as non-empty and is not fetched again; AddVisitorsActivity
                // drops the row by checking the first id.
                statement.bindAllArgsAsStrings(new String[] {parentId, "null", "null", "null", "null", "null", "0"});
                statement.executeInsert();
            } else {
                for (Visitor visitor : subVisitors) {
                    // Booleans are stored as "1" or "0" and the level as its decimal text;
                    // getVisitors reverses this, treating anything other than "0" as true.
                    statement.bindAllArgsAsStrings(new String[] {parentId, visitor.visitor_id, visitor.visitor_name, visitor.visitor_isdep ? "1" : "0", visitor.visitor_isconfig ? "1" : "0", visitor.visitor_isorg ? "1" : "0", visitor.visitor_csflevel + ""});
                    statement.executeInsert();
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Any failure, such as a duplicate key, skips setTransactionSuccessful, so
            // endTransaction in the finally block rolls back every row of this batch.
            return;
        } finally {
            db.endTransaction();
            statement.close();
        }
    }

    /**
     * 查询缓存的子节点
     */
    public ArrayList<Visitor> getVisitors(String id){
        ArrayList<Visitor> visitors = new ArrayList<>();
        if (database == null) {
            // Returns null rather than an empty list when the database could not be opened.
            return null;
        }
        // Ordering by rowid returns the children in the order saveVisitors inserted them, which is
        // the order of the list that was saved.
        Cursor cursor = database.rawQuery("SELECT * FROM t_organization_base WHERE visitor_fatherid = ? ORDER BY rowid ASC", new String[] {id});
        if (cursor == null) {
            return null;
        } else {
            while (cursor.moveToNext()) {
                Visitor visitor = new Visitor();
                visitor.visitor_id = cursor.getString(cursor.getColumnIndexOrThrow("visitor_id"));
                visitor.visitor_name = cursor.getString(cursor.getColumnIndexOrThrow("visitor_name"));
                visitor.visitor_isdep = !"0".equals(cursor.getString(cursor.getColumnIndexOrThrow("visitor_isdep")));
                visitor.visitor_isconfig = !"0".equals(cursor.getString(cursor.getColumnIndexOrThrow("visitor_isconfig")));
                visitor.visitor_isorg = !"0".equals(cursor.getString(cursor.getColumnIndexOrThrow("visitor_isorg")));
                // The placeholder's "0" parses cleanly, so the placeholder row reads back as a
                // visitor whose id is the string "null".
                visitor.visitor_csflevel = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("visitor_csflevel")));
                visitors.add(visitor);
            }
            cursor.close();
            return visitors;
        }
    }
}
