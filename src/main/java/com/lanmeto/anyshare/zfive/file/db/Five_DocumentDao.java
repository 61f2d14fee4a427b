/*
 * Reads and writes cached document entries in a per-account SQLite file. It uses an ORMLite Dao
 * for single-row work and raw SQL on the helper's writable database for bulk deletes and inserts.
 * If the constructor fails to open the helper or the Dao, they stay null. Each method then does
 * nothing and returns false, an empty list or nothing. Rows are grouped by parentPath, so listing,
 * clearing and refilling a folder all key on that string.
 */
package com.lanmeto.anyshare.zfive.file.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.lanmeto.anyshare.zfive.util.CacheDatabaseHelper;
import com.lanmeto.anyshare.zfive.util.DebugLog;
import com.lanmeto.anyshare.zfive.util.ListUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
import com.j256.ormlite.dao.Dao;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class Five_DocumentDao {
    private CacheDatabaseHelper dbHelper;
    private Dao<Five_DocumentCacheInfo, Integer> dao;
    private Context context;
    private String dbFileName = "anyshare.db";

    public Five_DocumentDao(Context context) {
        super();
        this.context = context;
        // The account name picks the folder, giving each account its own file at
        // db/<account>/anyshare.db. Without a stored account, the literal default string becomes
        // the folder name.
        String account = PreferenceUtil.getString("account", "defualt", this.context);
        try {
            dbHelper = CacheDatabaseHelper.getInstance(context,
                    new Five_SdcardFileUtil(context).createFile("db/"+account+"/"+dbFileName).getAbsolutePath());
            dao = dbHelper.getDao(Five_DocumentCacheInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries by docid and returns true when at least one row matches. A null dao or a failed
     * query both read as false.
     */
    public synchronized boolean exists(Five_DocumentCacheInfo info){
        boolean existsflag = false;
        if (dao == null) {
            return existsflag;
        }
        try {
            List<Five_DocumentCacheInfo> documents = dao.queryBuilder().where()
                    .eq("docid", info.docid).query();
            if (documents.size() > 0){
                existsflag = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return existsflag;
    }

    /**
     * createOrUpdate inserts the row or overwrites the one with the same docid, so saving an item
     * twice leaves one row.
     */
    public synchronized void save(Five_ANObjectItem item){
        Five_DocumentCacheInfo info = new Five_DocumentCacheInfo(item);
        if (dao == null) {
            return;
        }
        try {
            dao.createOrUpdate(info);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is not synchronized itself, but exists is. When dao is null, exists returns
     * false, so dao.delete is never reached.
     */
    public void delete(Five_ANObjectItem item){
        Five_DocumentCacheInfo info = new Five_DocumentCacheInfo(item);
        try {
            if (this.exists(info)){
                dao.delete(info);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every row filed under the given path, files and folders alike. Returns false for a
     * null or empty path or when the SQL throws, and true otherwise, even if nothing matched.
     */
    public boolean deleteByParentPath(String parentPath) {
        boolean flag = false;
        if (dbHelper != null && !TextUtils.isEmpty(parentPath)) {
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                String delSql = "delete from t_document_base where parentPath=?";
                db.execSQL(delSql, new Object[]{parentPath});
                flag = true;
            } catch (Exception e) {
                DebugLog.logInfo("Five_DocumentDao", "Five_DocumentDao-->e"+e.getMessage());
            }
        }
        return flag;
    }

    /**
     * Works like deleteByParentPath but removes only rows with size -1, the entries marked as
     * folders, so files under that path stay.
     */
    public boolean deleteFoldersByParentPath(String parentPath) {
        boolean flag = false;
        if (dbHelper != null && !TextUtils.isEmpty(parentPath)) {
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                String delSql = "delete from t_document_base where parentPath=? and size=-1";
                db.execSQL(delSql, new Object[]{parentPath});
                flag = true;
            } catch (Exception e) {
                DebugLog.logInfo("Five_DocumentDao", "Five_DocumentDao-->e"+e.getMessage());
            }
        }
        return flag;
    }

    /**
     * dao.update changes only the row whose docid matches; unlike save, it inserts nothing when no
     * such row exists.
     */
    public void update(Five_ANObjectItem item){
        Five_DocumentCacheInfo info = new Five_DocumentCacheInfo(item);
        if (dao == null) {
            return;
        }
        try {
            dao.update(info);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A query error is swallowed and the list is returned as built so far, normally empty.
     */
    public List<Five_ANObjectItem> listByParentPath(String parentPath){
        List<Five_ANObjectItem> list = new ArrayList<Five_ANObjectItem>();
        if (dao == null) {
            return list;
        }
        try {
            List<Five_DocumentCacheInfo> documents = dao.queryBuilder().where()
                    .eq("parentPath", parentPath).query();
            if (documents != null ){
                for (Five_DocumentCacheInfo doc : documents) {
                    list.add(doc.toANObjectItem());
                }
            }
        } catch (SQLException e) {

        }
        return list;
    }

    /**
     * Inserts all items in one transaction, so either all rows are written or none are. Unlike
     * save, this is a plain insert: a docid that is already stored makes executeInsert throw. The
     * catch logs the error, the rollback leaves the table unchanged, and the method returns false.
     */
    public boolean saveAll(List<Five_ANObjectItem> listObjects) {
        boolean flag = false;
        if (dbHelper != null) {
            if (!ListUtil.isEmpty(listObjects)) {
                SQLiteDatabase db = null;
                SQLiteStatement stat = null;
                try {
                    db = dbHelper.getWritableDatabase();
                    String sql = "insert into t_document_base (docid,doctype,typeName,"
                            + "docname,display,otag,size,attr,modified,parentPath) values(?,?,?,?,?,?,?,?,?,?)";
                    stat = db.compileStatement(sql);
                    db.beginTransaction();
                    for (Five_ANObjectItem e : listObjects) {
                        // bindString does not accept null, so missing text fields are stored as
                        // empty strings.
                        stat.bindString(1,
                                TextUtils.isEmpty(e.docid) ? "" : e.docid);
                        stat.bindString(2, TextUtils.isEmpty(e.doctype) ? ""
                                : e.doctype);
                        stat.bindString(3, TextUtils.isEmpty(e.typeName) ? ""
                                : e.typeName);
                        stat.bindString(4,
                                TextUtils.isEmpty(e.docname) ? "" : e.docname);
                        stat.bindString(5,
                                TextUtils.isEmpty(e.display) ? "" : e.display);
                        stat.bindString(6,
                                TextUtils.isEmpty(e.otag) ? "" : e.otag);
                        stat.bindLong(7, e.size);
                        stat.bindLong(8, e.attr);
                        // A null timestamp is written as 0, matching what the
                        // Five_DocumentCacheInfo constructor leaves for a null mModified.
                        stat.bindLong(9,
                                e.mModified == null ? 0 : e.mModified.longValue());
                        stat.bindString(10, TextUtils.isEmpty(e.mParentPath) ? "" : e.mParentPath);
                        if (stat.executeInsert() < 0) {
                            // The finally block still runs here. Because setTransactionSuccessful
                            // was not called, endTransaction rolls back the rows already inserted
                            // in this batch.
                            return flag;
                        }
                    }

                    db.setTransactionSuccessful();
                    flag = true;
                } catch (Exception e) {
                    DebugLog.logInfo("Five_DocumentDao", "Five_DocumentDao-->e"+e.getMessage());
                } finally {
                    if (db != null) {
                        try {
                            db.endTransaction();
                        } catch (Exception e) {
                            DebugLog.logInfo("Five_DocumentDao", "Five_DocumentDao-->e"+e.getMessage());
                        }
                    }
                    if (stat != null) {
                        stat.close();
                    }
                }
            }
        }
        return flag;
    }

}
