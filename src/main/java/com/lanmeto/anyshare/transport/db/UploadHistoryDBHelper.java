/*
 * Keeps a per-account record of uploaded files in the t_uploadfile_base table of a SQLite database
 * file, through the DbUtil wrapper opened in the constructor. Rows are keyed by docid. addHistory,
 * deleteByDocId and updateNames first probe with existsByDocId, so inserting a known docid or
 * changing an unknown one does nothing. getAll turns the table back into ANObjectItem objects
 * through cursorToItems, which parses the numbers that the writes stored as text. close passes on
 * to DbUtil.close.
 */
package com.lanmeto.anyshare.transport.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lanmeto.libcommon.util.DbUtil;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;

import java.io.IOException;
import java.util.ArrayList;

public class UploadHistoryDBHelper {

    public static String tableName = "t_uploadfile_base";
    private String dbName = "anyshare.db";
    private DbUtil dbHelper;
    private Context context;

    /**
     * The database file goes under db/<account>/anyshare.db via SdcardFileUtil, with the account
     * read from AppPreferences and falling back to "defualt". For example, account user1 gives
     * db/user1/anyshare.db. On IOException the trace is printed and dbHelper stays null, which
     * close checks for.
     */
    public UploadHistoryDBHelper(Context context){
        this.context=context;
        String sdcard_path;
        String account = AppPreferences.getString("account", "defualt", context);
        try {
            SdcardFileUtil sdcardFileUtil=new SdcardFileUtil(context);
            sdcard_path= sdcardFileUtil.createFile("db/"+account+"/"+dbName).getAbsolutePath();
            dbHelper = DbUtil.getInstance(context, sdcard_path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when at least one row has this docid, closing the cursor before returning. A
     * null docid becomes the text "null" through String.valueOf and is searched for as such.
     */
    private boolean existsByDocId(String docid) {
        // quotes are doubled so the id cannot end the SQL literal
        String sql = String.format("SELECT * FROM " + tableName + " WHERE docid = '%s'",
                String.valueOf(docid).replace("'", "''"));
        Cursor cursor=dbHelper.rawQuery(sql);
        if (cursor != null) {
            try {
                return cursor.moveToNext();
            } finally {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Inserts only when no row has the docid, so a second call for the same docid leaves the first
     * row unchanged. size and mModified are written as decimal strings, and otag goes into the rev
     * column, which cursorToItems reads back into otag.
     */
    public void addHistory(ANObjectItem objectItem, String originalPath) {
        if (!existsByDocId(objectItem.docid)) {
            String sql = "INSERT INTO " + tableName +
                    " (docid,display,docname,doctype,size,parentpath,originalPath,rev,modified,mparentdocid) " +
                    "VALUES(?,?,?,?,?,?,?,?,?,?)";
            dbHelper.execSQL(sql, new Object[]{objectItem.docid, objectItem.display, objectItem.docname, objectItem.doctype, String.valueOf(objectItem.size), objectItem.mParentPath, originalPath, objectItem.otag, String.valueOf(objectItem.mModified), objectItem.mParentDocId});
        }
    }

    /**
     * Does nothing when the docid is absent; otherwise every row with that docid is removed.
     */
    public void deleteByDocId(String docid) {
        if (existsByDocId(docid)) {
            String sql = "DELETE FROM " + tableName + " WHERE docid = ?";
            dbHelper.execSQL(sql, new Object[]{docid});
        }
    }

    /**
     * Deletes each item's docid inside one transaction on the database from dbHelper. If a delete
     * throws, setTransactionSuccessful is skipped and endTransaction rolls the transaction back;
     * the exception is printed and not rethrown.
     */
    public void deleteBatch(ArrayList<ANObjectItem> deleteFileLists) {
        SQLiteDatabase db =  dbHelper.getDatabase();
        try {
            db.beginTransaction();
            for (ANObjectItem item : deleteFileLists) {
                String sql = "DELETE FROM " + tableName + " WHERE docid = ?";
                dbHelper.execSQL(sql, new Object[]{item.docid});
            }
            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only display and docname of an existing row change; every other column keeps its value.
     */
    public void updateNames(String docid, String display, String docname) {
        if (existsByDocId(docid)) {
            String sql = "UPDATE " + tableName + " SET display = ?, docname = ? WHERE docid = ?";
            dbHelper.execSQL(sql, new Object[]{display, docname, docid});
        }
    }

    /**
     * Rows come back sorted by the modified column, largest first. A SQLException from the query
     * is swallowed and gives an empty list.
     */
    public ArrayList<ANObjectItem> getAll() {
        ArrayList<ANObjectItem> items = new ArrayList<>();
        String sql = "SELECT * FROM " + tableName + " order by  modified desc";
        try {
            Cursor cursor=dbHelper.rawQuery(sql);
            try {
                items = cursorToItems(cursor);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (SQLException ignore) {
        }
        return items;
    }

    /**
     * Reads each remaining row into a new ANObjectItem by column name, and a null cursor gives an
     * empty list. A SQLException mid-way stops reading and returns the items mapped so far. The
     * cursor is closed by getAll, not here.
     */
    private ArrayList<ANObjectItem> cursorToItems(Cursor cursor) {
        ArrayList<ANObjectItem> items = new ArrayList<>();
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ANObjectItem item = new ANObjectItem();
                    item.docid = cursor.getString(cursor.getColumnIndex("docid"));
                    item.display = cursor.getString(cursor.getColumnIndex("display"));
                    item.docname = cursor.getString(cursor.getColumnIndex("docname"));
                    item.doctype = cursor.getString(cursor.getColumnIndex("doctype"));
                    item.mParentPath = cursor.getString(cursor.getColumnIndex("parentpath"));
                    item.originalPath = cursor.getString(cursor.getColumnIndex("originalPath"));
                    item.otag = cursor.getString(cursor.getColumnIndex("rev"));
                    item.mParentDocId = cursor.getString(cursor.getColumnIndex("mparentdocid"));
                    String mModified= cursor.getString(cursor.getColumnIndex("modified"));
                    // Both SQL NULL and the stored text "null" leave mModified at its default
                    // instead of being parsed.
                    if (mModified != null && !"null".equals(mModified)){
                        item.mModified =Long.valueOf(mModified);
                    }
                    String size= cursor.getString(cursor.getColumnIndex("size"));
                    if(size!= null){
                        item.size=Long.valueOf(size);
                    }
                    // Every item read from the history is marked as not a directory.
                    item.mIsDirectory = false;
                    items.add(item);
                }
            }
        } catch (SQLException ignore) {
        }
        return items;
    }

    /**
     * Removes every row but keeps the table itself.
     */
    public void clearAll() {
        String sql = "delete from " + tableName;
        dbHelper.execSQL(sql);
    }

    public void close() {
        if (dbHelper != null) {
            dbHelper.close();
        }
    }
}
