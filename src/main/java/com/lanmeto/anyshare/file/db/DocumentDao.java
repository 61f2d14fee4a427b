/*
 * Caches document listings for each account in an SQLite file opened through CacheDbHelper, as
 * DocumentCacheInfo rows in t_document_base. Single-row operations go through the ORMLite dao,
 * while the parent-path deletes and batchInsert run raw SQL on the helper's writable database.
 * Callers pass and receive ANObjectItem, and DocumentCacheInfo converts in both directions. When
 * the constructor could not open the database, each method does nothing, returns false or returns
 * an empty list, and SQL errors are caught inside the methods.
 */
package com.lanmeto.anyshare.file.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.lanmeto.anyshare.util.CacheDbHelper;
import com.lanmeto.anyshare.util.CollectionUtil;
import com.lanmeto.anyshare.util.Logger;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;
import com.j256.ormlite.dao.Dao;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * @description: 保存缓存至数据库；支持逐个添加到数据库
 * 按登录用户区分用户登录信息
 */
public class DocumentDao {
    private Context context;
    /**
     * Stays null when the constructor fails; the methods built on ORMLite test it before use.
     */
    private Dao<DocumentCacheInfo, Integer> dao;
    private  CacheDbHelper dbHelper;
    private String dbName = "anyshare.db";


    /**
     * Each account has its own file at db/<account>/anyshare.db, and "defualt" is used when no
     * account is stored. If opening fails, dbHelper and dao stay null; the methods check for this
     * and then do nothing.
     */
    public DocumentDao(Context context) {
        this.context = context;
        String account = AppPreferences.getString("account", "defualt", this.context);
        try {
            dbHelper = CacheDbHelper.getInstance(context, new SdcardFileUtil(context).createFile("db/"+account+"/"+dbName).getAbsolutePath());
            dao = dbHelper.getCachedDao(DocumentCacheInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * 查询是否存在
     *
     * @param info
     * @return 是否存在
     */
    synchronized public boolean exists(DocumentCacheInfo info) {
        // Matches on docid alone, so a row with the same key but different other columns still
        // counts as existing.
        if (dao == null) {
            return false;
        }
        try {
            List<DocumentCacheInfo> downLoadInfos = dao.queryBuilder().where().eq("docid", info.docid).query();
            if (downLoadInfos.size() > 0) {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    synchronized public void saveOrUpdate(ANObjectItem item) {
        DocumentCacheInfo info = new DocumentCacheInfo(item);
        if (dao == null) {
            return;
        }
        try {
            // Inserts when no row has this docid; otherwise overwrites every column of the
            // existing row.
            dao.createOrUpdate(info);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteItem(ANObjectItem item)
    {
        DocumentCacheInfo info = new DocumentCacheInfo(item);
        // There is no dao check here because exists returns false when dao is null, so dao.delete
        // only runs on an open dao and removes the row by its docid.
        try {
            if (exists(info)) {
                dao.delete(info);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    public boolean deleteByParentPath(String parentPath)
    {
        boolean flag = false;
        // A null or empty parentPath returns false without touching the table, so this never
        // removes rows that batchInsert stored with an empty parentPath.
        if(dbHelper==null||TextUtils.isEmpty(parentPath))
        {
            return flag;
        }
        try {
            SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
            sqLiteDatabase.execSQL("delete from t_document_base where parentPath=?",
                    new Object[]{parentPath});
            // True means the statement ran, not that any row matched; a parent with no cached rows
            // also gives true.
            flag  = true;
        }catch (Exception e)
        {
            Logger.logInfo("DocumentDao", "DocumentDao" + "-->" + "e" + e.getMessage());
        }

        return flag;
    }
    public boolean deleteFoldersByParentPath(String parentPath)
    {
        boolean flag = false;
        if(dbHelper==null||TextUtils.isEmpty(parentPath))
        {
            return flag;
        }
        try {
            SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
            // size=-1 limits the delete to folder rows and leaves cached files under the same
            // parent in place.
            sqLiteDatabase.execSQL("delete from t_document_base where parentPath=? and size=-1",
                    new Object[]{parentPath});
            flag  = true;
        }catch (Exception e)
        {
            Logger.logInfo("DocumentDao", "DocumentDao" + "-->" + "e" + e.getMessage());
        }

        return flag;
    }
    public void updateItem(ANObjectItem item)
    {
        DocumentCacheInfo info = new DocumentCacheInfo(item);
        if (dao == null) {
            return;
        }
        try {
                // Updates the row whose docid matches; when there is no such row nothing is
                // written, unlike saveOrUpdate.
                dao.update(info);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }
    public List<ANObjectItem> queryByParentPath(String path)
    {
        List<ANObjectItem> rows = new ArrayList<ANObjectItem>();
        if (dao == null) {
            return rows;
        }
        try {
            // Each row goes through toANObjectItem, so folders come back recognised by size -1; an
            // SQLException is ignored and leaves rows empty.
            List<DocumentCacheInfo> downLoadInfos = dao.queryBuilder().where().eq("parentPath",path).query();

            if(downLoadInfos!=null)
            {
                for (DocumentCacheInfo info:downLoadInfos) {
                    rows.add(info.toANObjectItem());
                }
            }

        } catch (SQLException e) {

        }
        return rows;
    }




    // 批量插入数据;docid为主键，所以保证 docid 值不重复
    public boolean batchInsert(List<ANObjectItem> list) {

        if(dbHelper==null||CollectionUtil.isEmpty(list))
        {
            return false;
        }
        SQLiteDatabase sqLiteDatabase =null;
        SQLiteStatement stat = null;
        // The column order differs from the entity: parentPath comes last, so it binds to index 10
        // below.
        String sqlString = "insert into t_document_base " +
                "(docid,doctype,typeName,docname,display,otag,size,attr,modified,parentPath) " +
                "values(?,?,?,?,?,?,?,?,?,?)";


        try {
            sqLiteDatabase = dbHelper.getWritableDatabase();
            stat = sqLiteDatabase.compileStatement(sqlString);
            // 开启事务
           sqLiteDatabase.beginTransaction();
            for (ANObjectItem item:list) {
                // bindString does not accept null, so null or empty strings are stored as empty
                // strings; an item without a docid gets the key "".
                stat.bindString(1, TextUtils.isEmpty(item.docid)?"":item.docid);
                stat.bindString(2, TextUtils.isEmpty(item.doctype)?"":item.doctype);
                stat.bindString(3, TextUtils.isEmpty(item.typeName)?"":item.typeName);
                stat.bindString(4, TextUtils.isEmpty(item.docname)?"":item.docname);
                stat.bindString(5, TextUtils.isEmpty(item.display)?"":item.display);
                stat.bindString(6, TextUtils.isEmpty(item.otag)?"":item.otag);
                stat.bindLong(7, item.size);
                stat.bindLong(8, item.attr);
                // A null mModified is stored as 0, matching what DocumentCacheInfo keeps for the
                // same item.
                stat.bindLong(9, item.mModified == null?0:item.mModified);
                stat.bindString(10, TextUtils.isEmpty(item.mParentPath)?"":item.mParentPath);
                // A docid already in the table, or repeated within the list, makes the insert
                // fail; either this negative result or the exception path returns false, and the
                // whole batch is rolled back.
                if(stat.executeInsert()<0)
                {
                    return false;
                }
            }

            // 设置事务完成的标志 如果没有调用该方法，插入的数据不会保存至数据库
            sqLiteDatabase.setTransactionSuccessful();

        } catch (Exception e) {
            Logger.logInfo("DocumentDao", "DocumentDao" + "-->" + "e" + e.getMessage());
            return false;
        }finally {
            // 关闭事务并提交
            if(sqLiteDatabase!=null)
            {
                try {
                    // Commits only if setTransactionSuccessful ran; after an early return or an
                    // exception it rolls back, and failures here are only logged.
                    sqLiteDatabase.endTransaction();
                }catch (Exception e)
                {
                    Logger.logInfo("DocumentDao", "DocumentDao" + "-->" + "e" + e.getMessage());
                }
            }
            if(stat!=null)
            {
                stat.close();
            }
        }
        return  true;
    }






}
