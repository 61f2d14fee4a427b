/*
 * Caches organization tree listings in a per-account SQLite file so that a directory's children
 * can be shown again without loading them a second time. The constructor opens
 * db/<account>/anyshare.db and creates the table. If creating the file throws, database stays null
 * and every other method returns early. Rows are keyed by (parent id, visitor id). saveVisitors
 * writes a whole listing for one parent inside a transaction, findVisitors reads it back in
 * insertion order, and clearAll empties the table for all parents.
 */
package com.lanmeto.anyshare.zfive.organization.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lanmeto.anyshare.zfive.organization.bean.Five_Visitor;
import com.lanmeto.libcommon.zfive.util.DatabaseManager;
import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class Five_VisitorDBHelper {
    /**
     * Null when the database file could not be created; each public method checks this before
     * touching SQLite.
     */
    public DatabaseManager database;
    public Context context;
    public String dbName = "anyshare.db";
    public String tableName = "t_organization_base";

    public Five_VisitorDBHelper(Context context) {
        this.context = context;

        // The stored account name picks the directory, so each account gets its own database file.
        // When no account is stored, the fixed fallback string is used as the directory name.
        String account = PreferenceUtil.getPreferenceString("account", "defualt", this.context);
        File file = null;
        try {
            file = new Five_SdcardFileUtil(this.context).createFile("db/" + account + "/" + this.dbName);
            this.database = DatabaseManager.getInstance(this.context, file.getAbsolutePath());
            this.createTable();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建表
     */
    public void createTable() {
        if (!this.database.isTableExists(this.tableName)) {
            this.database.execSql("CREATE TABLE IF NOT EXISTS t_organization_base ("
                    + "[visitor_fatherid] TEXT NOT NULL"
                    + ", [visitor_id] TEXT NOT NULL"
                    + ", [visitor_name] TEXT NOT NULL"
                    + ", [visitor_isdep] TEXT NOT NULL"
                    + ", [visitor_isconfig] TEXT NOT NULL"
                    + ", [visitor_isorg] TEXT NOT NULL"
                    + ", [visitor_csflevel] TEXT NOT NULL"
                    + ", PRIMARY KEY(visitor_fatherid, visitor_id)"
                    + ")");
        }
    }

    public void clearAll() {
        if (this.database == null) {
            return;
        }
        this.database.execSql("DELETE FROM t_organization_base");
    }

    public void saveVisitors(String fatherId, ArrayList<Five_Visitor> visitors) {
        if (this.database == null) {
            return;
        }
        SQLiteDatabase sdb = this.database.getDatabase();
        // The statement is compiled once and rebound for each row. bindAllArgsAsStrings stores all
        // seven columns as text, so the booleans become "1" or "0" and csflevel becomes its
        // decimal string.
        SQLiteStatement stat = sdb.compileStatement("INSERT INTO t_organization_base"
                + "(visitor_fatherid,visitor_id,visitor_name,visitor_isdep,visitor_isconfig,visitor_isorg,visitor_csflevel)"
                + " VALUES(?,?,?,?,?,?,?)");
        // The transaction makes a listing commit as one batch. An exception such as a primary-key
        // conflict, when this parent already has rows, skips setTransactionSuccessful, and
        // endTransaction then rolls back every row of the batch.
        sdb.beginTransaction();
        try {
            if (visitors.size() == 0) {
                // An empty listing is stored as one placeholder row whose visitor_id is the text
                // "null". findVisitors then returns a one-item list instead of an empty one, so
                // callers treat the parent as already cached.
                // Five_AddVisitorsActivity.onVisitorsLoaded recognises the placeholder by that id
                // and drops it.
                stat.bindAllArgsAsStrings(new String[]{fatherId, "null", "null", "null", "null", "null", "0"});
                stat.executeInsert();
            } else {
                for (Five_Visitor visitor : visitors) {
                    stat.bindAllArgsAsStrings(new String[]{
                            fatherId,
                            visitor.visitor_id,
                            visitor.visitor_name,
                            visitor.visitor_isdep ? "1" : "0",
                            visitor.visitor_isconfig ? "1" : "0",
                            visitor.visitor_isorg ? "1" : "0",
                            visitor.visitor_csflevel + ""});
                    stat.executeInsert();
                }
            }
            sdb.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            // Runs on success and on failure, so the transaction is always ended and the compiled
            // statement released.
            sdb.endTransaction();
            stat.close();
        }
    }

    /**
     * Returns null when the database or the cursor is unavailable, otherwise the rows for fatherId
     * in rowid order, which is the order saveVisitors inserted them. An uncached parent gives an
     * empty list.
     */
    public ArrayList<Five_Visitor> findVisitors(String fatherId) {
        ArrayList<Five_Visitor> visitors = new ArrayList<Five_Visitor>();
        if (this.database == null) {
            return null;
        }
        Cursor cursor = this.database.rawQueryWithArgs("SELECT * FROM t_organization_base WHERE visitor_fatherid = ? ORDER BY rowid ASC", new String[]{fatherId});

        if (cursor == null) {
            visitors = null;
        } else {
            while (cursor.moveToNext()) {
                Five_Visitor visitor = new Five_Visitor();
                visitor.visitor_id = cursor.getString(cursor.getColumnIndexOrThrow("visitor_id"));
                visitor.visitor_name = cursor.getString(cursor.getColumnIndexOrThrow("visitor_name"));
                // Any stored value other than "0" reads as true. For example, "1" gives true, and
                // the placeholder's "null" also gives true.
                visitor.visitor_isdep = !"0".equals(cursor.getString(cursor.getColumnIndexOrThrow("visitor_isdep")));
                visitor.visitor_isconfig = !"0".equals(cursor.getString(cursor.getColumnIndexOrThrow("visitor_isconfig")));
                visitor.visitor_isorg = !"0".equals(cursor.getString(cursor.getColumnIndexOrThrow("visitor_isorg")));
                // The placeholder row stores "0" here, so this parse succeeds for it as well as
                // for real rows.
                visitor.visitor_csflevel = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("visitor_csflevel")));

                visitors.add(visitor);
            }
            cursor.close();
        }
        return visitors;
    }
}
