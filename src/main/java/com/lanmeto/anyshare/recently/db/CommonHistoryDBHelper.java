/*
 * Stores recently opened documents in a per-account SQLite table and reads them back grouped by
 * age. The constructor opens db/<account>/anyshare.db; if that fails, the database stays null and
 * every method then returns false, returns an empty list or does nothing. insertItem keeps one row
 * per docid, stamped with the current time. Each of the four query methods selects one time window
 * relative to the start of today, newest first. queryAllGroups chains those queries into one list
 * in which each non-empty window is preceded by a header item carrying only its localized title.
 */
package com.lanmeto.anyshare.recently.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.lanmeto.anyshare.R;
import com.lanmeto.libcommon.util.DbUtil;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class CommonHistoryDBHelper {
    private Context context;
    private DbUtil database;
    private String tableName = "t_commonhistory_base";
    private String dbName = "anyshare.db";
    /**
     * Header titles, indexed in the order queryAllGroups uses: today, yesterday, the seven-day
     * window and the thirty-day window.
     */
    private String[] groupTitles;

    public CommonHistoryDBHelper(Context context) {
        this.context = context;
        this.groupTitles = new String[] {
                this.context.getResources().getString(R.string.today),
                this.context.getResources().getString(R.string.yesterday),
                this.context.getResources().getString(R.string.seven_days_ago),
                this.context.getResources().getString(R.string.thirty_days_ago)
        };
        // Falls back to the literal defualt when no account is stored, so all such users share one
        // database directory.
        String account = AppPreferences.getString("account", "defualt", this.context);
        try {
            SdcardFileUtil fileUtil = new SdcardFileUtil(this.context);
            database = DbUtil.open(this.context, fileUtil.createFile("db/" + account + "/" + dbName).getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断指定的文档是否存在
     */
    public boolean existsDocument(String docId) {
        boolean result = false;
        // The id is embedded in the SQL text, so its single quotes are doubled first; O'Neil is
        // written as 'O''Neil'.
        String sql = String.format("SELECT * FROM " + tableName + " WHERE docid = '%s'", escapeQuotes(docId));
        Cursor cursor = database == null ? null : database.query(sql);
        if (cursor != null) {
            result = cursor.moveToNext();
            cursor.close();
        }
        return result;
    }

    // Doubles single quotes so the value stays inside its SQL string literal
    private String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public void insertItem(ANObjectItem file) {
        if (database == null) {
            return;
        }
        // Deleting an existing row first keeps at most one row per docid and moves a reopened
        // document to the newest timestamp.
        if (existsDocument(file.getDocid())) {
            deleteDocument(file.docid);
        }
        String sql = "INSERT INTO " + tableName + "(docid,display,docname,doctype,size,rev,modified,mparentdocid) VALUES(?,?,?,?,?,?,?,?)";
        // modified is the current time in milliseconds multiplied by 1000 and, like size, is
        // stored as a string; the adapters divide it by 1000 again for display.
        Object[] value = {file.docid, file.display, file.docname, file.doctype, String.valueOf(file.size), file.otag, String.valueOf(Calendar.getInstance().getTimeInMillis() * 1000), file.mParentDocId};
        database.execSQL(sql, value);
    }

    /**
     * 删除指定文档
     *
     * @param docId 文档id
     */
    public void deleteDocument(String docId) {
        // When the database failed to open, existsDocument returns false, so no statement is run
        // against a null database.
        if (existsDocument(docId)) {
            String sql = "DELETE FROM " + tableName + " WHERE docid = ?";
            database.execSQL(sql, new Object[]{docId});
        }
    }

    /**
     * 修改指定文档的displayName
     */
    public void updateDisplayName(String docId, String displayName, String docName) {
        if (existsDocument(docId)) {
            String sql = "UPDATE " + tableName + " SET display = ?, docname = ? WHERE docid = ?";
            database.execSQL(sql, new Object[]{displayName, docName, docId});
        }
    }

    /**
     * 解析cursor
     *
     * @param cursor 查询结果
     */
    private ArrayList<ANObjectItem> parseCursor(Cursor cursor) {
        ArrayList<ANObjectItem> fileList = new ArrayList<>();
        if (null != cursor) {
            try {
                // Each row becomes a non-directory item. modified and size are parsed from their
                // stored string form, and a missing or "null" modified leaves mModified unset.
                while (cursor.moveToNext()) {
                    ANObjectItem file = new ANObjectItem();
                    file.docid = cursor.getString(cursor.getColumnIndex("docid"));
                    file.display = cursor.getString(cursor.getColumnIndex("display"));
                    file.docname = cursor.getString(cursor.getColumnIndex("docname"));
                    file.doctype = cursor.getString(cursor.getColumnIndex("doctype"));
                    file.otag = cursor.getString(cursor.getColumnIndex("rev"));
                    file.mParentDocId = cursor.getString(cursor.getColumnIndex("mparentdocid"));
                    String modifiedStr = cursor.getString(cursor.getColumnIndex("modified"));
                    if (modifiedStr != null && !"null".equals(modifiedStr)) {
                        file.mModified = Long.valueOf(modifiedStr);
                    }
                    String sizeStr = cursor.getString(cursor.getColumnIndex("size"));
                    if (sizeStr != null) {
                        file.size = Long.valueOf(sizeStr);
                    }
                    file.mIsDirectory = false;
                    fileList.add(file);
                }
                cursor.close();
            } catch (SQLException e) {
                return fileList;
            }
        }
        return fileList;
    }

    private Long startOfToday() {
        Calendar cal = Calendar.getInstance();
        Long timeInMilis = cal.getTimeInMillis(); // 当前毫秒数
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        int sec = cal.get(Calendar.SECOND);
        // Only hours, minutes and seconds are removed, so the current millisecond remains: at
        // 14:30:15.250 this subtracts 52,215,000 ms and returns 00:00:00.250 of today.
        Long todayStartMils = timeInMilis - ((hour * 60 * 60 + min * 60 + sec) * 1000);
        return todayStartMils;
    }

    /**
     * 查询今天的记录
     *
     */
    public ArrayList<ANObjectItem> queryToday() {
        ArrayList<ANObjectItem> todayList = null;
        ArrayList<ANObjectItem> db = new ArrayList<>();
        Long todayStartMils = startOfToday();

        Long tomorrowStartMils = todayStartMils + 24 * 60 * 60 * 1000;
        // The window is the 24 hours after the start of today, both ends exclusive, newest first.
        String sql = String.format("SELECT * FROM " + tableName + " WHERE modified > '%s' AND modified < '%s' ORDER BY modified DESC", todayStartMils, tomorrowStartMils);
        try {
            Cursor query = database == null ? null : database.query(sql);
            todayList = parseCursor(query);
        } catch (SQLException e) {
            return null;
        }
        return todayList;
    }

    /**
     * 查询昨天的记录
     */
    public ArrayList<ANObjectItem> queryYesterday() {
        ArrayList<ANObjectItem> sevenList = null;
        ArrayList<ANObjectItem> db = new ArrayList<>();
        Long todayStartMils = startOfToday();
        // Yesterday spans the 24 hours before the start of today.
        Long yesterdayStartMils = todayStartMils - 24 * 60 * 60 * 1000;

        String sql = String.format("SELECT * FROM " + tableName + " WHERE modified > '%s' AND modified < '%s' ORDER BY modified DESC", yesterdayStartMils, todayStartMils);
        try {
            Cursor query = database == null ? null : database.query(sql);
            sevenList = parseCursor(query);
        } catch (SQLException e) {
            return null;
        }
        return sevenList;
    }

    /**
     * 查询最近7天的记录
     */
    public ArrayList<ANObjectItem> queryLastWeek() {
        ArrayList<ANObjectItem> sevenList = null;
        ArrayList<ANObjectItem> db = new ArrayList<>();
        Long todayStartMils = startOfToday();
        // The window runs from seven days before the start of today up to the start of yesterday.
        // That covers the six days before yesterday, so it does not overlap queryYesterday.
        Long sevenDaysAgoMils = todayStartMils - 24 * 60 * 60 * 1000;
        // 7 * 24 * 60 * 60 * 1000 is 604,800,000 ms, which still fits in an int.
        Long thirtyDaysAgoMils = todayStartMils - 7 * 24 * 60 * 60 * 1000;

        String sql = String.format("SELECT * FROM " + tableName + " WHERE modified > '%s' AND modified < '%s' ORDER BY modified DESC", thirtyDaysAgoMils, sevenDaysAgoMils);
        try {
            Cursor query = database == null ? null : database.query(sql);
            sevenList = parseCursor(query);
        } catch (SQLException e) {
            return null;
        }
        return sevenList;
    }

    /**
     * 查询最近30天的记录
     */
    public ArrayList<ANObjectItem> queryLastMonth() {
        ArrayList<ANObjectItem> sevenList = null;
        ArrayList<ANObjectItem> db = new ArrayList<>();
        Long todayStartMils = startOfToday();
        Long sevenDaysAgoMils = todayStartMils - 7 * 24 * 60 * 60 * 1000;
        // The 30L forces long arithmetic. Thirty days is 2,592,000,000 ms, which is above
        // Integer.MAX_VALUE (2,147,483,647), so int arithmetic would overflow.
        Long thirtyDaysAgoMils = todayStartMils - 30L * 24 * 60 * 60 * 1000;

        // This window runs from 30 days to 7 days before the start of today, starting where the
        // window of queryLastWeek ends.
        String sql = String.format("SELECT * FROM " + tableName + " WHERE modified > '%s' AND modified < '%s' ORDER BY modified DESC", thirtyDaysAgoMils, sevenDaysAgoMils);
        try {
            Cursor query = database == null ? null : database.query(sql);
            sevenList = parseCursor(query);
        } catch (SQLException e) {
            return null;
        }
        return sevenList;
    }


    /**
     * 按群组的次序查出所有记录
     */
    public ArrayList<ANObjectItem> queryAllGroups() {
        ArrayList<ANObjectItem> result = new ArrayList<>();
        ArrayList<ANObjectItem> groupArray = new ArrayList<>();
        // Windows are appended in the order today, yesterday, week, month; a window that is empty
        // or whose query failed gets no header.
        ArrayList<ANObjectItem> queryResult = queryToday();

        if (queryResult != null && queryResult.size() > 0) {
            // A header item carries only mGroupKey, which HistoryListAdapter uses to render it as
            // a title row.
            ANObjectItem group = new ANObjectItem();
            group.mGroupKey = groupTitles[0];
            groupArray.add(group);
            groupArray.addAll(queryResult);
        }

        queryResult = queryYesterday();
        if (queryResult != null && queryResult.size() > 0) {
            ANObjectItem group = new ANObjectItem();
            group.mGroupKey = groupTitles[1];
            groupArray.add(group);
            groupArray.addAll(queryResult);
        }

        queryResult = queryLastWeek();
        if (queryResult != null && queryResult.size() > 0) {
            ANObjectItem group = new ANObjectItem();
            group.mGroupKey = groupTitles[2];
            groupArray.add(group);
            groupArray.addAll(queryResult);
        }

        queryResult = queryLastMonth();
        if (queryResult != null && queryResult.size() > 0) {
            ANObjectItem group = new ANObjectItem();
            group.mGroupKey = groupTitles[3];
            groupArray.add(group);
            groupArray.addAll(queryResult);
        }

        return groupArray;
    }

    public void clearAll() {
        // Removes every history row from the current account's database; the table itself remains.
        String sql = "delete from " + tableName;
        if (database != null) {
            database.execSQL(sql);
        }
    }
}
