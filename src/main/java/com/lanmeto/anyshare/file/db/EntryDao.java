/*
 * Keeps one cached entry record for each user id in the account's anyshare.db, table
 * t_entryfile_base, through an ORMLite dao. save replaces any earlier record for the same userid
 * by deleting it before creating the new one. findByUserId reads the record back and falls back to
 * an object with empty userid and docinfos when nothing can be read.
 */
package com.lanmeto.anyshare.file.db;

import android.content.Context;

import com.lanmeto.anyshare.util.CacheDbHelper;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;
import com.j256.ormlite.dao.Dao;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

/**
 * @description: 空间入口数据本地缓存
 * 按登录用户区分用户登录信息
 */
public class EntryDao {
    private Context context;
    /**
     * Null if the constructor could not open the database; save, delete and findByUserId then
     * return without effect.
     */
    private Dao<EntryFileCacheInfo, Integer> dao;
    private  CacheDbHelper dbHelper;
    private String dbName = "anyshare.db";


    public EntryDao(Context context) {
        this.context = context;
        String account = AppPreferences.getString("account", "defualt", this.context);
        try {
            dbHelper = CacheDbHelper.getInstance(context, new SdcardFileUtil(context).createFile("db/"+account+"/"+dbName).getAbsolutePath());
            dao = dbHelper.getCachedDao(EntryFileCacheInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /***
     * 查询是否存在
     *
     * @param info
     * @return 是否存在
     */
    private boolean exists(EntryFileCacheInfo info) {

        // exists has no dao null check of its own; it is only called from save, after save has
        // checked dao.
        try {
            List<EntryFileCacheInfo> downLoadInfos = dao.queryBuilder().where().eq("userid", info.userid).query();
            if (downLoadInfos.size() > 0) {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return false;
    }

    /***
     * 保存实体数据
     * @param info
     */
    public void save(EntryFileCacheInfo info) {
        if (dao == null) {
            return;
        }
        try {
            // Delete-then-create is needed because create fails on an existing userid key; both
            // steps use the passed object, so the stored row ends up with the new docinfos.
            if (exists(info)) {
                delete(info);
            }
            dao.create(info);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /***
     * 删除实体数据
     * @param info
     */
    public void delete(EntryFileCacheInfo info) {
        if (dao == null) {
            return;
        }
        try {
            dao.delete(info);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public EntryFileCacheInfo findByUserId(String userId)
    {
        EntryFileCacheInfo defualtInfo = new EntryFileCacheInfo("","");
        if (dao == null) {
            return defualtInfo;
        }
        try {
            List<EntryFileCacheInfo> downLoadInfos = dao.queryBuilder().where().eq("userid",userId).query();
            if(downLoadInfos!=null&&downLoadInfos.size()>0)
            {
                // userid is the primary key, so the list holds at most one row, and taking the
                // last element returns that row.
                return  downLoadInfos.get(downLoadInfos.size()-1);
            }
        } catch (SQLException e) {

        }
        return defualtInfo;
    }

}
