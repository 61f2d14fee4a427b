/*
 * Records finished downloads in the t_downloadhistory_base table of the same per-account
 * anyshare.db file that DownloadTaskDBHelper uses. Each row holds an ANObjectItem's fields, with
 * the download date in the modified column and the parent's doc id in mparentdocid. Lookups by
 * docid, and optionally rev, fill a single item. getAllHistory returns every row, newest date
 * first, and deletes run singly or in one transaction. Unlike the task table, insertHistory does
 * not remove an earlier row for the same docid.
 */
package com.lanmeto.anyshare.transport.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lanmeto.libcommon.util.DbUtil;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;

import java.io.IOException;
import java.util.ArrayList;

/**
 * AnyShare
 * 下载历史表
 */

public class DownloadedHistoryDBHelper {
    private Context context;
    private String dbName = "anyshare.db";
    private String tableName="t_downloadhistory_base";
    private DbUtil database;

    public DownloadedHistoryDBHelper(Context context) {
        this.context = context;
        // Same account-based path as DownloadTaskDBHelper, so both helpers open one database file.
        String account = AppPreferences.getString("account", "defualt", context);
        try {
            this.database = DbUtil.getInstance(context, new SdcardFileUtil(context).createFile("db/" + account + "/" + dbName).getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 是否存在任务
     *
     * @param docId
     * @param display
     * @param downloadTime
     * @return
     */
    public boolean hasHistory(String docId, String display, String downloadTime) {



        // Only docId is used in the query; display and downloadTime do not narrow the match.
        Cursor cursor = null;
        String sql = "SELECT * FROM " + tableName + " WHERE docid = ?";
        cursor = database.rawQueryWithArgs(sql, new String[]{String.valueOf(docId)});
        if (cursor == null) {
            return false;
        }
        try {
            // True when any row exists for the docid; the cursor is closed before returning.
            return cursor.moveToNext();
        } finally {
            cursor.close();
        }
    }

    public void insertHistory(ANObjectItem item) {

        // No existence check is made here, so two calls for one docid leave two rows, and the
        // single lookups then read the last matching row.
        String sql = "INSERT INTO " + tableName + "(docid,display,docname,doctype,size,parentpath,rev,modified,mparentdocid,watermark)" +
                " VALUES(?,?,?,?,?,?,?,?,?,?)";
        // mDownloadDate goes into the modified column as text, and getHistory and parseCursor read
        // it back into mDownloadDate.
        Object[] args = new Object[]{item.docid, item.display, item.docname, item.doctype, String.valueOf(item.size),
                item.mParentPath, item.otag, String.valueOf(item.mDownloadDate), item.mParentDocId, item.waterMarkType};
        database.execSQLWithArgs(sql, args);
    }



    public void deleteHistory(ANObjectItem task) {
        String sql = "DELETE FROM " + tableName + " WHERE docid = ?";
        database.execSQLWithArgs(sql, new Object[]{String.valueOf(task.docid)});
    }

    public void deleteHistories(ArrayList<ANObjectItem> tasks) {
        SQLiteDatabase instance = database.getDatabase();
        try {
            instance.beginTransaction();
            // endTransaction commits only when every delete ran without an exception; otherwise
            // the transaction rolls back and the error is printed.
            for (ANObjectItem task : tasks) {
                String sql = "DELETE FROM " + tableName + " WHERE docid = ?";
                database.execSQLWithArgs(sql, new Object[]{String.valueOf(task.docid)});
            }
            instance.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (instance != null)
                    instance.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void updateHistoryName(String docId, String display, String docName, String rev) {
        // Whether the row exists is decided by docId alone, because hasHistory ignores its other
        // arguments; only display and docname change.
        if (hasHistory(docId, docName, rev)) {
            String sql = "UPDATE " + tableName + " SET display = ?, docname = ? WHERE docid = ?";
            database.execSQLWithArgs(sql, new Object[]{String.valueOf(display), String.valueOf(docName), String.valueOf(docId)});
        }
    }

    public ANObjectItem getHistoryByDocIdAndRev(String docid, String rev, String waterMarkType) {
        Cursor cursor = null;
        ANObjectItem item = new ANObjectItem();
        try {
            // rev joins the filter only when it is non-empty, and waterMarkType is not part of the
            // query. Example: rev "" gives one bind argument, docid; rev "r1" gives two, docid and
            // "r1".
            StringBuffer sql = new StringBuffer("SELECT * FROM " + tableName + " WHERE docid = ?");
            ArrayList args = new ArrayList();
            args.add(docid);

            if (!TextUtils.isEmpty(rev)) {
                sql.append("    and rev=?");
                args.add(rev);
            }

            // The untyped list is copied element by element into the String[] that
            // rawQueryWithArgs takes.
            Object[] tt = args.toArray();
            String[] strings = new String[tt.length];
            for (int i = 0; i < tt.length; i++) {
                strings[i] = (String) tt[i];
            }
            cursor = database.rawQueryWithArgs(sql.toString(),strings);
            if (cursor == null) {
                // A null cursor yields null, but a query with no rows returns a blank
                // ANObjectItem, so callers have to check fields such as docid.
                item = null;
            } else {

                while (cursor.moveToNext()) {
                    item.docid = docid;
                    item.display = cursor.getString(cursor.getColumnIndex("display"));
                    // docname is copied from display rather than read from the docname column.
                    item.docname = item.display;
                    item.doctype = cursor.getString(cursor.getColumnIndex("doctype"));
                    String mModifiedString = cursor.getString(cursor.getColumnIndex("modified"));
                    if (mModifiedString != null && !"null".equals(mModifiedString)) {
                        item.mDownloadDate = Long.valueOf(mModifiedString);
                    }

                    String sizeString = cursor.getString(cursor.getColumnIndex("size"));
                    if (sizeString != null) {
                        item.size = Long.valueOf(sizeString);
                    }
                    item.mParentPath = cursor.getString(cursor.getColumnIndex("parentpath"));
                    item.otag = cursor.getString(cursor.getColumnIndex("rev"));
                    item.waterMarkType = cursor.getString(cursor.getColumnIndex("watermark"));
                    item.mParentDocId = cursor.getString(cursor.getColumnIndex("mparentdocid"));
                    item.mIsDirectory = false;
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            // Exceptions are printed, and the item filled so far is returned.
            e.printStackTrace();
        }
        return item;
    }

    public ANObjectItem getHistory(String docId) {

        // Maps the row the same way as getHistoryByDocIdAndRev, but matches docId alone and does
        // not catch exceptions.
        Cursor cursor = null;
        ANObjectItem item = new ANObjectItem();

        StringBuffer sql = new StringBuffer("SELECT * FROM " + tableName + " WHERE docid = ?");
        ArrayList args = new ArrayList();
        args.add(docId);

        Object[] tt = args.toArray();
        String[] strings = new String[tt.length];
        for (int i = 0; i < tt.length; i++) {
            strings[i] = (String) tt[i];
        }
        cursor = database.rawQueryWithArgs(sql.toString(),strings);
        // A null cursor gives null, while no matching row gives a blank item.
        if (cursor == null) {
            item = null;
        } else {
            while (cursor.moveToNext()) {
                item.docid = docId;
                item.display = cursor.getString(cursor.getColumnIndex("display"));
                item.docname = item.display;
                item.doctype = cursor.getString(cursor.getColumnIndex("doctype"));
                String mModifiedString = cursor.getString(cursor.getColumnIndex("modified"));
                if (mModifiedString != null && !"null".equals(mModifiedString)) {
                    item.mDownloadDate = Long.valueOf(mModifiedString);
                }

                String sizeString = cursor.getString(cursor.getColumnIndex("size"));
                if (sizeString != null) {
                    item.size = Long.valueOf(sizeString);
                }
                item.mParentPath = cursor.getString(cursor.getColumnIndex("parentpath"));
                item.otag = cursor.getString(cursor.getColumnIndex("rev"));
                item.waterMarkType = cursor.getString(cursor.getColumnIndex("watermark"));
                item.mParentDocId = cursor.getString(cursor.getColumnIndex("mparentdocid"));
                item.mIsDirectory = false;
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return item;
    }

    public ArrayList<ANObjectItem> getAllHistory() {
        ArrayList<ANObjectItem> tasks = new ArrayList<ANObjectItem>();
        // Rows come newest first by the modified column, which holds the download date.
        String sql = "SELECT * FROM " + tableName+" order by  modified desc";

        try {
            Cursor cursor = database.rawQuery(sql);
            tasks = parseCursor(cursor);
        } catch (SQLException e) {

        }
        return tasks;
    }

    /**
     * Unlike the single lookups, this reads docname from its own column.
     */
    private ArrayList<ANObjectItem> parseCursor(Cursor cursor) {
        ArrayList<ANObjectItem> tasks = new ArrayList<ANObjectItem>();
        ANObjectItem objectItem ;
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    objectItem = new ANObjectItem();

                    objectItem.docid = cursor.getString(cursor.getColumnIndex("docid"));
                    objectItem.display = cursor.getString(cursor.getColumnIndex("display"));
                    objectItem.docname = cursor.getString(cursor.getColumnIndex("docname"));
                    objectItem.doctype = cursor.getString(cursor.getColumnIndex("doctype"));
                    objectItem.mParentPath = cursor.getString(cursor.getColumnIndex("parentpath"));
                    objectItem.otag = cursor.getString(cursor.getColumnIndex("rev"));
                    objectItem.waterMarkType = cursor.getString(cursor.getColumnIndex("watermark"));
                    objectItem.mParentDocId = cursor.getString(cursor.getColumnIndex("mparentdocid"));

                    String mModifiedString = cursor.getString(cursor.getColumnIndex("modified"));
                    if (mModifiedString != null && !"null".equals(mModifiedString)) {
                        objectItem.mDownloadDate = Long.valueOf(mModifiedString);
                    }

                    String sizeString = cursor.getString(cursor.getColumnIndex("size"));
                    if (sizeString != null) {
                        objectItem.size = Long.valueOf(sizeString);
                    }
                    objectItem.mIsDirectory = false;
                    tasks.add(objectItem);
                }
                // On a SQLException the loop stops and the rows collected so far are returned.
                if (cursor != null)
                    cursor.close();
            } catch (SQLException e) {

            }
        }
        return tasks;
    }

    public void clearHistory() {
        String sql = "delete from " + tableName;
        // Deletes every history row in the current account's file.
        database.execSQL(sql);
    }

    public void close() {
        if (this.database != null)
            this.database.close();
    }
}
