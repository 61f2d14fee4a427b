/*
 * Stores one cached entry record per user id, through an ORMLite Dao, in the same per-account
 * anyshare.db file as the document cache. save replaces any existing row for the user by deleting
 * it and then creating the new one. findByUserId returns the stored record, or an empty
 * placeholder, so callers never get null. If opening the database fails, dao stays null and every
 * public method does nothing.
 */
package com.lanmeto.anyshare.zfive.file.db;

import android.content.Context;

import com.lanmeto.anyshare.zfive.util.CacheDatabaseHelper;
import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
import com.j256.ormlite.dao.Dao;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

public class Five_EntryDao {
    private CacheDatabaseHelper dbHelper;
    private Dao<Five_EntryFileCacheInfo, Integer> dao;
    private Context context;
    private String dbFileName = "anyshare.db";

    public Five_EntryDao(Context context) {
        super();
        this.context = context;
        String account = PreferenceUtil.getString("account", "defualt", this.context);
        try {
            dbHelper = CacheDatabaseHelper.getInstance(context,
                    new Five_SdcardFileUtil(context).createFile("db/"+account+"/"+dbFileName).getAbsolutePath());
            dao = dbHelper.getDao(Five_EntryFileCacheInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only save calls this, after its null check on dao. A query error is printed and reported as
     * false.
     */
    private boolean existsByUserId(Five_EntryFileCacheInfo info){
        boolean existsflag = false;
        try {
            List<Five_EntryFileCacheInfo> documents = dao.queryBuilder().where()
                    .eq("userid", info.userid).query();
            if (documents.size() > 0){
                existsflag = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return existsflag;
    }

    public void save(Five_EntryFileCacheInfo info){
        if (dao == null) {
            return;
        }
        try {
            // Deleting first keeps create from failing on the userid primary key when the user
            // already has a row.
            if (existsByUserId(info)){
                delete(info);
            }
            dao.create(info);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delete(Five_EntryFileCacheInfo info){
        if (dao == null) {
            return;
        }
        try {
            dao.delete(info);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Five_EntryFileCacheInfo findByUserId(String userid){
        // This placeholder has empty strings and is returned when dao is null, nothing matches or
        // the query fails.
        Five_EntryFileCacheInfo info = new Five_EntryFileCacheInfo("","");
        if (dao == null) {
            return info;
        }
        try {
            List<Five_EntryFileCacheInfo> documents = dao.queryBuilder().where()
                    .eq("userid", userid).query();
            if (documents != null && documents.size() > 0){
                // userid is the primary key, so at most one row matches, and taking the last
                // element picks it.
                info = documents.get(documents.size() - 1);
            }
        } catch (SQLException e) {
        }
        return info;
    }

}
