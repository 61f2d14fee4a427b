/*
 * Keeps a per-account history of documents in a local database table and returns it grouped by age
 * for display. Insert first deletes any row with the same docid, so each docid ends up with
 * exactly one row stamped with the current time. The four range queries share the midnight from
 * getTodayStart and split the history into today, yesterday, two to seven days and eight to thirty
 * days; getGroupedHistory joins them into one list with a title row before each non-empty group.
 * If the database cannot be opened, every public method does nothing or returns false or an empty
 * list.
 */
package com.lanmeto.anyshare.zfive.recently.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.lanmeto.anyshare.R;
import com.lanmeto.libcommon.zfive.util.DatabaseManager;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class Five_CommonHistoryDBHelper {
    private Context context;
    private DatabaseManager database;
    private String dbName = "anyshare.db";
    private String tableName = "t_commonhistory_base";
    /**
     * Section titles in display order: today, yesterday, seven days ago and thirty days ago;
     * getGroupedHistory uses them by index 0 to 3.
     */
    private String[] groupTitles;

    public Five_CommonHistoryDBHelper(Context context) {
        this.context = context;
        groupTitles = new String[]{this.context.getResources().
                getString(R.string.today), this.context
                .getResources().getString(R.string.yesterday)
                , this.context.getResources().getString(R.string.seven_days_ago)
                , this.context.getResources().getString(R.string.thirty_days_ago)};
        // The stored account name, or the fallback string given here, picks the folder, so each
        // account reads and writes its own database file.
        String acount = PreferenceUtil.getString("account", "defualt", context);
        try {
            database = DatabaseManager.getInstance(context, new Five_SdcardFileUtil(context)
                    .createFile("db/" + acount + "/" + dbName).getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public boolean exists(String docId) {
        // Matches any row with this docid; the value is escaped because it is formatted into the
        // SQL text rather than bound.
        String sql = String.format("SELECT * FROM " + tableName + " WHERE docid = '%s'", escapeSql(docId));
        Cursor cursor = database == null ? null : database.rawQuery(sql);
        if (cursor != null) {
            boolean found = cursor.moveToNext();
            cursor.close();
            return found;
        }
        return false;
    }

    public void insert(Five_ANObjectItem item) {
        if (database == null) {
            return;
        }
        // Removing the old row first keeps one row per docid and gives a re-inserted item a fresh
        // timestamp.
        if (this.exists(item.getDocid())) {
            this.delete(item.docid);
        }
        String sql = "INSERT INTO " + tableName +
                "(docid,display,docname,doctype,size,rev,modified,mparentdocid) " +
                "VALUES(?,?,?,?,?,?,?,?)";
        // Values are bound through placeholders, so no escaping is needed here. The modified
        // column gets the insertion time, as milliseconds times 1000 in text form, rather than the
        // item's own modified time, and rev holds otag.
        Object[] bindArgs = new Object[]{item.docid, item.display,
                item.docname, item.doctype, item.size + "",
                item.otag, String.valueOf(Calendar.getInstance().getTimeInMillis() * 1000),
                item.mParentDocId};
        database.execSqlWithArgs(sql, bindArgs);
    }

    public void delete(String docId) {
        // Nothing happens when no row matches or the database is missing, since exists returns
        // false in both cases.
        if (this.exists(docId)) {
            String sql = String.format("DELETE FROM " + tableName + " WHERE docid = '%s'", escapeSql(docId));
            database.execSql(sql);
        }
    }

    public void updateNames(String docId, String display, String docName) {
        // Only an existing row is renamed, and all three values are escaped because they go into
        // the SQL text.
        if (this.exists(docId)) {
            String sql = String.format("UPDATE " + tableName
                    + " SET display = '%s', docname = '%s' WHERE docid = '%s'", escapeSql(display),
                    escapeSql(docName), escapeSql(docId));
            database.execSql(sql);
        }
    }

    /**
     * Turns every remaining cursor row into a file item, mapping rev back to otag. A null cursor
     * yields an empty list, and an SQLException while reading returns the rows gathered so far.
     */
    private ArrayList<Five_ANObjectItem> readItems(Cursor cursor) {
        ArrayList<Five_ANObjectItem> items = new ArrayList<Five_ANObjectItem>();
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    Five_ANObjectItem item = new Five_ANObjectItem();
                    item.docid = cursor.getString(cursor.getColumnIndex("docid"));
                    item.display = cursor.getString(cursor.getColumnIndex("display"));
                    item.docname = cursor.getString(cursor.getColumnIndex("docname"));
                    item.doctype = cursor.getString(cursor.getColumnIndex("doctype"));
                    item.otag = cursor.getString(cursor.getColumnIndex("rev"));
                    item.mParentDocId = cursor.getString(cursor.getColumnIndex("mparentdocid"));
                    String modified = cursor.getString(cursor.getColumnIndex("modified"));
                    // The modified and size columns are stored as text and parsed back to Long; a
                    // missing modified value or the text "null" leaves mModified unset.
                    if (modified != null && !"null".equals(modified)) {
                        item.mModified = Long.valueOf(modified);
                    }
                    String size = cursor.getString(cursor.getColumnIndex("size"));
                    if (size != null) {
                        item.size = Long.valueOf(size);
                    }
                    item.mIsDirectory = false;
                    items.add(item);
                }
                cursor.close();
            } catch (SQLException e) {
            }
        }
        return items;
    }

    /**
     * Subtracts the hours, minutes and seconds elapsed today from now, which gives local midnight
     * plus the current millisecond part. At 14:05:30.250 it removes (14*3600+5*60+30)*1000 =
     * 50,730,000 ms and returns midnight + 250 ms.
     */
    private Long getTodayStart() {
        Calendar calendar = Calendar.getInstance();
        Long currentStart = calendar.getTimeInMillis();
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        long lv_time_z = (hours * 60 * 60 + min * 60 + second) * 1000;
        return currentStart - lv_time_z;
    }

    public ArrayList<Five_ANObjectItem> queryToday() {
        ArrayList<Five_ANObjectItem> items = null;
        Long currentStart = getTodayStart();
        // The window covers the 86,400,000 ms after today's start; both bounds are exclusive, so a
        // value exactly on a boundary belongs to no group.
        Long currentEnd = currentStart + 24 * 60 * 60 * 1000;
        String sql = String
                .format("SELECT * FROM " + tableName
                                + " WHERE modified > '%s' AND modified < '%s' ORDER BY modified DESC",
                        currentStart, currentEnd);
        try {
            Cursor cursor = database == null ? null : database.rawQuery(sql);
            items = readItems(cursor);
        } catch (SQLException e) {
        }
        return items;
    }

    public ArrayList<Five_ANObjectItem> queryYesterday() {
        ArrayList<Five_ANObjectItem> items = null;
        Long currentStart = getTodayStart();
        Long yesterdayStart = currentStart - 24 * 60 * 60 * 1000;
        String sql = String
                .format("SELECT * FROM " + tableName
                                + " WHERE modified > '%s' AND modified < '%s' "
                                + "ORDER BY modified DESC",
                        yesterdayStart, currentStart);
        try {
            Cursor cursor = database == null ? null : database.rawQuery(sql);
            items = readItems(cursor);
        } catch (SQLException e) {
        }
        return items;
    }

    public ArrayList<Five_ANObjectItem> querySevenDaysAgo() {
        ArrayList<Five_ANObjectItem> items = null;
        Long currentStart = getTodayStart();
        Long yesterdayStart = currentStart - 24 * 60 * 60 * 1000;
        // Seven days is 604,800,000 ms, which still fits in int arithmetic; this group runs from
        // that point up to yesterday's start, covering days two to seven back.
        Long sevendaysagoStart = currentStart - 24 * 60 * 60 * 1000 * 7;
        String sql = String
                .format("SELECT * FROM " + tableName
                                + " WHERE modified > '%s' AND modified < '%s' "
                                + "ORDER BY modified DESC",
                        sevendaysagoStart, yesterdayStart);
        try {
            Cursor cursor = database == null ? null : database.rawQuery(sql);
            items = readItems(cursor);
        } catch (SQLException e) {
        }
        return items;
    }

    public ArrayList<Five_ANObjectItem> queryThirtyDaysAgo() {
        ArrayList<Five_ANObjectItem> items = null;
        Long currentStart = getTodayStart();
        Long sevendaysagoStart = currentStart - 24 * 60 * 60 * 1000 * 7;
        // Thirty days is 2,592,000,000 ms, past the int maximum of 2,147,483,647, so the 1000L
        // literal forces long arithmetic here.
        Long thirtydaysagoStart = currentStart - 24 * 60 * 60 * 1000L * 30;
        String sql = String
                .format("SELECT * FROM " + tableName
                                + " WHERE modified > '%s' AND modified < '%s' "
                                + "ORDER BY modified DESC",
                        thirtydaysagoStart, sevendaysagoStart);
        try {
            Cursor cursor = database == null ? null : database.rawQuery(sql);
            items = readItems(cursor);
        } catch (SQLException e) {
        }
        return items;
    }

    /**
     * Produces the flat list that RecentFileAdapter renders: for each non-empty group in order, a
     * title-only item with mGroupKey set, followed by that group's rows ordered by modified
     * descending. Anything older than thirty days is left out.
     */
    public ArrayList<Five_ANObjectItem> getGroupedHistory() {
        ArrayList<Five_ANObjectItem> historys = new ArrayList<Five_ANObjectItem>();
        ArrayList<Five_ANObjectItem> currentitems = new ArrayList<Five_ANObjectItem>();
        currentitems = queryToday();
        // A query returns null when rawQuery throws, and that group is skipped just like an empty
        // one.
        if (currentitems != null && currentitems.size() > 0) {
            Five_ANObjectItem item = new Five_ANObjectItem();
            item.mGroupKey = groupTitles[0];
            historys.add(item);
            historys.addAll(currentitems);
        }

        currentitems = queryYesterday();
        if (currentitems != null && currentitems.size() > 0) {
            Five_ANObjectItem item = new Five_ANObjectItem();
            item.mGroupKey = groupTitles[1];
            historys.add(item);
            historys.addAll(currentitems);
        }

        currentitems = querySevenDaysAgo();
        if (currentitems != null && currentitems.size() > 0) {
            Five_ANObjectItem item = new Five_ANObjectItem();
            item.mGroupKey = groupTitles[2];
            historys.add(item);
            historys.addAll(currentitems);
        }

        currentitems = queryThirtyDaysAgo();
        if (currentitems != null && currentitems.size() > 0) {
            Five_ANObjectItem item = new Five_ANObjectItem();
            item.mGroupKey = groupTitles[3];
            historys.add(item);
            historys.addAll(currentitems);
        }
        return historys;
    }

    public void clear() {
        // Removes every history row from the current account's database while keeping the table
        // itself.
        String sql = "delete from " + tableName;
        if (database != null) {
            database.execSql(sql);
        }
    }
}
