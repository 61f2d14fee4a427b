/*
 * A process-wide ORMLite SQLite helper, at schema version 9, for the two document cache tables.
 * getInstance builds one instance from the application context on the first call and returns that
 * instance afterwards. onCreate creates both tables and onUpgrade simply reruns it; a SQLException
 * from createTable is printed, not thrown. obtainDao caches DAOs by class simple name, so each
 * entity class's DAO is looked up only once.
 */
package com.lanmeto.anyshare.zfive.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lanmeto.anyshare.zfive.file.db.Five_DocumentCacheInfo;
import com.lanmeto.anyshare.zfive.file.db.Five_EntryFileCacheInfo;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;

public class CacheDatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Keyed by Class.getSimpleName, so two entity classes with the same simple name in different
     * packages would share one entry.
     */
    private HashMap<String, Dao> daoCache = new HashMap<>();

    private static CacheDatabaseHelper instance;

    private CacheDatabaseHelper(Context context, String name) {
        // A null factory selects the default cursor factory. A database stored with a lower
        // version goes through onUpgrade when opened.
        super(context, name, null, 9);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {

        try {
            // Both calls share one try, so a SQLException on the first table skips creating the
            // second.
            TableUtils.createTable(connectionSource, Five_EntryFileCacheInfo.class);
            TableUtils.createTable(connectionSource, Five_DocumentCacheInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // 重新执行建表
        onCreate(database, connectionSource);
    }

    /**
     * The name is used only on the first call; later calls return the existing instance whatever
     * name they pass. The application context is stored instead of the caller's context.
     */
    public static synchronized CacheDatabaseHelper getInstance(Context context, String name) {
        Context appContext = context.getApplicationContext();
        if (instance == null) {
            synchronized (CacheDatabaseHelper.class) {
                if (instance == null) {
                    instance = new CacheDatabaseHelper(appContext, name);
                }
            }
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public synchronized Dao obtainDao(Class clazz) throws SQLException {
        String name = clazz.getSimpleName();
        Dao result = null;
        // Any key mapped to null falls through to getDao, and its entry is overwritten with the
        // new DAO.
        if (daoCache.containsKey(name)) {
            result = daoCache.get(name);
        }
        if (result == null) {
            result = getDao(clazz);
            daoCache.put(name, result);
        }
        return result;
    }

    @Override
    public void close() {
        super.close();
        for (String key : daoCache.keySet()) {
            Dao dao = daoCache.get(key);
        }
    }
}
