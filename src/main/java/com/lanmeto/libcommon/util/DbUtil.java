package com.lanmeto.libcommon.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmeto.libcommon.zfive.util.DatabaseManager;

/**
 * The current UI's access to the local database. It goes through DatabaseManager, so both UIs
 * share one database handle with one schema; what DatabaseManager says about the context, the
 * name, closing and failures holds here too.
 */
public class DbUtil {
    private final DatabaseManager manager;

    private DbUtil(DatabaseManager manager) {
        this.manager = manager;
    }

    public static DbUtil getInstance(Context context, String name) {
        return new DbUtil(DatabaseManager.getInstance(context, name));
    }

    public static DbUtil open(Context context, String name) {
        return getInstance(context, name);
    }

    public SQLiteDatabase getDatabase() {
        return manager.getDatabase();
    }

    public void close() {
        manager.close();
    }

    public void execSQL(String sql) {
        manager.execSql(sql);
    }

    public void execSql(String sql) {
        manager.execSql(sql);
    }

    public void execSQL(String sql, Object[] args) {
        manager.execSqlWithArgs(sql, args);
    }

    public void execSQLWithArgs(String sql, Object[] args) {
        manager.execSqlWithArgs(sql, args);
    }

    public void execSqlWithArgs(String sql, Object[] args) {
        manager.execSqlWithArgs(sql, args);
    }

    /** The caller closes the cursor; null when the query fails. */
    public Cursor query(String sql) {
        return manager.rawQuery(sql);
    }

    public Cursor rawQuery(String sql) {
        return manager.rawQuery(sql);
    }

    public Cursor rawQuery(String sql, String[] args) {
        return manager.rawQueryWithArgs(sql, args);
    }

    public Cursor rawQueryWithArgs(String sql, String[] args) {
        return manager.rawQueryWithArgs(sql, args);
    }

    public boolean tableExists(String tableName) {
        return manager.isTableExists(tableName);
    }

    public boolean isTableExist(String tableName) {
        return manager.isTableExists(tableName);
    }

    /** The value of column col in the first row; "" without rows, null when the query fails. */
    public String getString(String sql, String col) {
        return manager.querySingleValue(sql, col);
    }
}
