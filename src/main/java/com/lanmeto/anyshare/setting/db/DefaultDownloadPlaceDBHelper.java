/*
 * Records which cloud documents were downloaded into the user's chosen default download folder.
 * Each row ties a docid, revision (otag) and watermark type to a local file name and the
 * designated path taken from AppPreferences.getDefaultDownloadPlace. The constructor opens the
 * account's anyshare.db and creates the table. saveItem inserts only when exists finds no row with
 * the same docid, rev, path, file name and watermark. queryItems looks up a document under the
 * current default path regardless of file name, and readItems turns the cursor into
 * PlaceDownloadFileInfo objects.
 */
package com.lanmeto.anyshare.setting.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.lanmeto.libcommon.util.DbUtil;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.placefile.PlaceDownloadFileInfo;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 默认下载路径 数据库管理：
 * <p>
 * Column name     type    not null     comments
 * docid           text    yes          云端文档ID
 * rev             text                 文档版本号
 * docname         text                 文档名称
 * filename        text                 本地文件名
 * designated_path text                 手动指定的下载位置
 * modified        int                  修改时间
 * size            int                  文件大小
 * watermark       text                 水印类型
 */
public class DefaultDownloadPlaceDBHelper {
    private Context context;
    /**
     * Public, static and non-final, so the table name is shared by all instances and can be
     * changed from outside.
     */
    public static String tableName = "t_download_designated_base";
    private DbUtil database;

    public DefaultDownloadPlaceDBHelper(Context context) {
        this.context = context;
        String account = AppPreferences.getString("account",
                "defualt", context);
        SdcardFileUtil sdcardFileUtil = new SdcardFileUtil(context);
        try {
            database = DbUtil.getInstance(context,
                    sdcardFileUtil.createFile("db/" + account + "/anyshare.db")
                            .getAbsolutePath());
            // Runs inside the try, so the table is created only when getInstance succeeded.
            // saveItem and queryItems depend on it existing.
            createTable();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 转义单引号，避免拼接SQL时出错或被注入
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    // 生成用于 IS 比较的SQL字面量，null 对应 NULL
    private static String sqlValue(String value) {
        // Yields an operand for IS: null becomes NULL, giving "rev IS NULL", and a'b becomes
        // 'a''b'. IS is needed because "rev = NULL" never matches a row in SQL, while "rev IS
        // NULL" does.
        return value == null ? "NULL" : "'" + escapeSql(value) + "'";
    }

    /**
     * 创建表 t_download_designated_base
     */
    public void createTable() {
        // The tableExists check and IF NOT EXISTS both make repeated construction harmless.
        if (!database.tableExists(tableName)) {
            StringBuilder sbufferCreate = new StringBuilder();
            sbufferCreate
                    .append("CREATE TABLE IF NOT EXISTS  ")
                    .append(tableName)
                    .append("  ([docid] TEXT NOT NULL,")
                    .append("[rev] TEXT,[docname] TEXT,[filename] TEXT,[designated_path] TEXT,")
                    .append("[modified] INT,[size] INT,[watermark] TEXT,")
                    .append("PRIMARY KEY(docid,rev,designated_path,filename,watermark))");
            database.execSQL(sbufferCreate.toString());
        }
    }

    /**
     * 保存数据
     *
     * @param fileName 本地存储文件名
     */
    public void saveItem(ANObjectItem info, String fileName) {
        // The path is read at save time. If the default place changes later, older rows keep the
        // old path and queryItems for the new path will not return them.
        String designated_path = AppPreferences.getDefaultDownloadPlace(context);
        if (exists(info, fileName, designated_path)) {
            // 已存在,直接返回
            return;
        }


        String sql = "INSERT INTO " + tableName
                + "(docid,rev,docname,filename,designated_path," +
                "modified,size,watermark) " +
                "VALUES(?,?,?,?,?,?,?,?)";
        // otag is stored in the rev column. modified and size are bound with their Java values
        // rather than formatted as text.
        Object[] bindArgs = new Object[]{info.docid, info.otag, info.docname,
                fileName, designated_path, info.modified, info.size, info.waterMarkType};
        database.execSQL(sql, bindArgs);

    }

    public ArrayList<PlaceDownloadFileInfo> queryItems(ANObjectItem info) {
        // Starts empty, so an SQLException from the query yields an empty list instead of
        // propagating.
        ArrayList<PlaceDownloadFileInfo> items = new ArrayList<PlaceDownloadFileInfo>();
        // A null field is compared with IS NULL, so it matches a column holding SQL NULL.
        String sql = String.format("SELECT * FROM " + tableName
                        + " WHERE docid = '%s' AND rev IS %s " +
                        "AND designated_path IS %s AND watermark IS %s",
                escapeSql(info.docid), sqlValue(info.otag),
                sqlValue(AppPreferences.getDefaultDownloadPlace(context)), sqlValue(info.waterMarkType));
        Cursor cursor = null;
        try {
            // Unlike exists and saveItem, this call sits inside a try, so a failing query is
            // absorbed here.
            cursor = database.query(sql);
            items = readItems(cursor);
        } catch (SQLException exception) {
            return items;
        }

        return items;
    }

    /**
     * 读取游标记录，生成PlaceDownloadFileInfo列表
     */
    private ArrayList<PlaceDownloadFileInfo> readItems(Cursor cursor) {
        ArrayList<PlaceDownloadFileInfo> items = new ArrayList<PlaceDownloadFileInfo>();

        if (cursor == null || cursor == null) {
            return items;
        }

        try {
            // Each row yields one PlaceDownloadFileInfo, with the document fields packed into a
            // fresh ANObjectItem and the file name and path set beside it.
            while (cursor.moveToNext()) {
                ANObjectItem anObjectItem = new ANObjectItem();
                anObjectItem.docid = cursor.getString(cursor
                        .getColumnIndex("docid"));
                anObjectItem.otag = cursor.getString(cursor
                        .getColumnIndex("rev"));
                anObjectItem.docname = cursor.getString(cursor.getColumnIndex("docname"));
                // modified and size are read with getLong, so stored values outside int range come
                // back whole.
                anObjectItem.modified = cursor.getLong(cursor.getColumnIndex("modified"));
                anObjectItem.size = cursor.getLong(cursor.getColumnIndex("size"));
                anObjectItem.waterMarkType = cursor.getString(cursor.getColumnIndex("watermark"));
                String filename = cursor.getString(cursor.getColumnIndex("filename"));
                String designated_path = cursor.getString(cursor.getColumnIndex("designated_path"));
                PlaceDownloadFileInfo downloadFileInfo = new PlaceDownloadFileInfo();
                downloadFileInfo.anObjectItem = anObjectItem;
                downloadFileInfo.filename = filename;
                downloadFileInfo.designated_path = designated_path;

                items.add(downloadFileInfo);
            }
        } catch (SQLException exception) {
            return items;
        } finally {
            // The finally block closes the cursor on both the normal path and the early return
            // from the catch.
            if (cursor != null && cursor != null) {
                cursor.close();
            }
        }

        return items;
    }

    /**
     * 判断文件记录是否存在
     */
    public boolean exists(ANObjectItem anObjectItem, String fileName, String designated_path) {
        // This matches on the same five columns as the primary key. docid uses = while the others
        // use IS, so a null docid is compared with the text 'null'.
        boolean isExist = false;
        String sql = String
                .format("SELECT * FROM "
                                + tableName
                                + " WHERE docid = '%s' AND rev IS %s" +
                                " AND designated_path IS %s AND filename IS %s AND watermark IS %s",
                        escapeSql(anObjectItem.docid), sqlValue(anObjectItem.otag), sqlValue(designated_path),
                        sqlValue(fileName), sqlValue(anObjectItem.waterMarkType));
        Cursor cursor = database.query(sql);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                isExist = true;
            }
            cursor.close();
        }
        return isExist;
    }

    public void close() {
        if (database != null) {
            database.close();
        }
    }
}
