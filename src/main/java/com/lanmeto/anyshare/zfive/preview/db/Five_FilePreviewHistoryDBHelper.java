/*
 * Keeps a preview history of documents, one row per docid, in a SQLite file kept per account. The
 * constructor reads the account from preferences, creates the file under db/<account>/, opens it
 * through DatabaseManager and creates the table if needed. If file creation throws IOException,
 * database stays null; every public method then returns early or yields false or null. saveItem
 * replaces an existing row by deleting and then inserting. queryItem rebuilds a Five_ANObjectItem
 * from the stored text columns and can narrow the match by rev and docname.
 */
package com.lanmeto.anyshare.zfive.preview.db;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.lanmeto.libcommon.zfive.util.DatabaseManager;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class Five_FilePreviewHistoryDBHelper {

    private Context context;
    private String dbName = "anyshare.db";
    private DatabaseManager database;

    /**
     * All columns are TEXT, so numeric fields such as size and modified are written with
     * String.valueOf and parsed back with Long.valueOf in queryItem.
     */
    private String tableName = "t_filepreviewhistory_base";

    public Five_FilePreviewHistoryDBHelper(Context ctx) {
        this.context = ctx;
        // The account name splits the history by user: a different account gets a separate
        // database file and so a separate history.
        String account = PreferenceUtil.getString("account", "defualt", context);
        try {
            File file = new Five_SdcardFileUtil(context).createFile("db/"+account+"/"+dbName);
            database = DatabaseManager.getInstance(context, file.getAbsolutePath());
            // Runs only when the file and database were obtained; on IOException the table is
            // never created and database stays null.
            createTable();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

    }

    private void createTable() {
        // The existence check skips the DDL on later constructions; IF NOT EXISTS also keeps the
        // statement harmless if it does run twice.
        if (!database.isTableExists(tableName)) {
            // docid is both UNIQUE and the primary key, so a document can have at most one row;
            // this is why saveItem deletes before it inserts.
            String sql = "CREATE TABLE IF NOT EXISTS " + tableName + " " +
                    "([docid] TEXT NOT NULL UNIQUE," +
                    "[display] TEXT," +
                    "[docname] TEXT," +
                    "[doctype] TEXT," +
                    "[size] TEXT," +
                    "[parentpath] TEXT," +
                    "[rev] TEXT," +
                    "[modified] TEXT," +
                    "PRIMARY KEY(docid))";
            database.execSql(sql);
        }
    }

    public boolean hasRecord(String docid) {
        if (database == null) {
            return false;
        }
        String sql = "SELECT * FROM " + tableName + " WHERE docid = ?";
        // String.valueOf turns a null docid into the text "null" here, not a SQL NULL.
        Cursor cr = database.rawQueryWithArgs(sql, new String[]{String.valueOf(docid)});
        if (cr != null) {
            // Only the presence of a first row matters; the cursor is closed before returning.
            boolean found = cr.moveToNext();
            cr.close();
            return found;
        } else {
            return false;
        }
    }

    public void saveItem(Five_ANObjectItem item) {
        if (database == null) {
            return;
        }

        // Delete-then-insert keeps one row per docid; a plain INSERT for an existing docid would
        // break the UNIQUE constraint.
        if (hasRecord(item.getDocid())) {
            deleteRecord(item.docid);
        }
        String insertCPUserItemSql = "INSERT INTO " + tableName + "(" + "docid,display,docname,doctype,size,parentpath,rev,modified" + ") VALUES(?,?,?,?,?,?,?,?)";
        // otag is stored in the rev column and mDownloadDate in modified; size and mDownloadDate
        // are turned into text, e.g. size 2048 is stored as "2048".
        Object[] itemParams = new Object[]{item.docid, item.display, item.docname, item.doctype, String.valueOf(item.size), item.mParentPath, item.otag, String.valueOf(item.mDownloadDate)};

        database.execSqlWithArgs(insertCPUserItemSql, itemParams);

    }

    public void deleteRecord(String docid) {
        // An unknown docid issues no DELETE; when database is null, hasRecord returns false and
        // nothing runs.
        if (hasRecord(docid)) {
            String sql = "DELETE FROM " + tableName + " WHERE docid = ?";
            database.execSqlWithArgs(sql, new Object[]{String.valueOf(docid)});
        }
    }

    /**
     * Returns null when no row has this docid or the cursor is null. When the docid exists but rev
     * or docname does not match, it returns the empty item created here with its fields unset.
     */
    public Five_ANObjectItem queryItem(String docid,String rev,String docname) {
        Five_ANObjectItem item = new Five_ANObjectItem();
        if (hasRecord(docid)) {
            StringBuffer sql = new StringBuffer("SELECT * FROM " + tableName + " WHERE docid = ? ");
            ArrayList<String> list = new ArrayList<>();
            list.add(docid);

            // An empty or null rev or docname is not used as a filter, e.g. queryItem(id, "",
            // null) matches on docid alone, while queryItem(id, "3", null) also needs rev = "3".
            if (!TextUtils.isEmpty(rev)) {
                sql.append("    and rev=?");
                list.add(rev);
            }
            if (!TextUtils.isEmpty(docname)) {
                sql.append("    and docname=?");
                list.add(docname);
            }
            Object[] itemParams =  list.toArray();
            // rawQueryWithArgs takes a String[], so the list is copied over; every element is a
            // String because only docid, rev and docname were added.
            String[] temp = new String[itemParams.length];
            for (int i = 0; i < itemParams.length; i++) {
                temp[i] = (String)itemParams[i];
            }
            Cursor cr = database.rawQueryWithArgs(sql.toString(), temp);
            if (cr != null) {
                // docid is unique, so this loop runs at most once.
                while (cr.moveToNext()) {
                    item.docid = docid;
                    item.display = cr.getString(cr.getColumnIndex("display"));
                    item.doctype = cr.getString(cr.getColumnIndex("doctype"));
                    String modified = cr.getString(cr.getColumnIndex("modified"));
                    // A stored text of "null" is skipped, which leaves mDownloadDate at the value
                    // the new item already had.
                    if (modified != null && !"null".equals(modified))
                        item.mDownloadDate = Long.valueOf(modified);
                    String size = cr.getString(cr.getColumnIndex("size"));
                    if (size != null) {
                        item.size = Long.valueOf(size);
                    }
                    item.mParentPath = cr.getString(cr.getColumnIndex("parentpath"));
                    item.otag = cr.getString(cr.getColumnIndex("rev"));
                    // The directory flag is not stored; every item read here is marked as a file.
                    item.mIsDirectory = false;
                }
                cr.close();
            } else {
                item = null;
            }
        } else {
            item = null;
        }
        return item;
    }

    /**
     * 删除所有记录
     */
    public void clearAll(){
        if (database == null) {
            return;
        }
        // Removes every row but keeps the table, so saveItem can be called again without
        // re-creating it.
        String sql = "delete from " + tableName;
        database.execSql(sql);
    }

}
