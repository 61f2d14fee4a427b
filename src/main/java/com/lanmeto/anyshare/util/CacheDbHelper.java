/*
 * Holds one OrmLite SQLite helper for the cache database and hands out Dao objects for its tables.
 * getInstance builds the helper once, from the application context and the first path given.
 * getCachedDao then creates each Dao through OrmLite on first request and reuses it afterwards.
 * onCreate makes the EntryFileCacheInfo and DocumentCacheInfo tables, and onUpgrade runs that same
 * creation rather than any migration.
 */
package com.lanmeto.anyshare.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lanmeto.anyshare.file.db.DocumentCacheInfo;
import com.lanmeto.anyshare.file.db.EntryFileCacheInfo;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;

/**
 * cache数据库帮助类,此类主要针对复杂的缓存业务操作
 */
public class CacheDbHelper extends OrmLiteSqliteOpenHelper {
    private HashMap<String, Dao> daoMap = new HashMap<String, Dao>();

    private static CacheDbHelper instance = null;

    /**
     * 数据库版本号
     */
    static final int DATABASE_VERSION = 9;

    /**
     * 构造方法
     *
     * @param appContext
     */
    private CacheDbHelper(Context appContext, String path) {
        super(appContext, path, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            // Both tables share one try block, so a SQLException on the first table also skips the
            // second; the exception is only printed.
            TableUtils.createTable(connectionSource, EntryFileCacheInfo.class);
            TableUtils.createTable(connectionSource, DocumentCacheInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // No table is dropped and no rows are moved; only the creation from onCreate is repeated.
        onCreate(sqLiteDatabase, connectionSource);
    }

    /**
     * 创建或获得数据库访问的帮助类.最终的访问都是通过这个类来调用数据库操作.
     * 采用了单例模式:通过在类上加上synchronized，在方法或代码块属性上加以Double-Check机制.
     * 这样，既保证了单例模式的线程安全，也提升了效率.
     *
     * @param context
     * @return
     */
    public synchronized static CacheDbHelper getInstance(Context context, String databasePath) {
        Context appContext = context.getApplicationContext();
        // Later calls return the first instance and ignore both the context and the databasePath
        // passed to them.
        if (instance == null) {
            synchronized (CacheDbHelper.class) {
                if (instance == null) {
                    instance = new CacheDbHelper(appContext, databasePath);
                }
            }
        }
        return instance;
    }

    /**
     * 获得单例执的Dao
     *
     * @param clazz
     * @return
     * @throws SQLException
     */
    public synchronized Dao getCachedDao(Class clazz) throws SQLException {
        Dao dao = null;
        // Entries are keyed by simple class name. An absent key and a stored null both lead to
        // getDao and a fresh put.
        String className = clazz.getSimpleName();

        if (daoMap.containsKey(className)) {
            dao = daoMap.get(className);
        }
        if (dao == null) {
            dao = getDao(clazz);
            daoMap.put(className, dao);
        }
        return dao;
    }

    /**
     * 关闭Cache
     *
     * @see com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper#close()
     */
    @Override
    public void close() {
        super.close();
        Iterator<String> iter = daoMap.keySet().iterator();
        Dao dao = null;
        while (iter.hasNext()) {
            dao = daoMap.get(iter.next());
        }
    }

}
