/*
 * Keeps a record of downloaded documents in the t_downloadhistory_base table of a per-account
 * SQLite file, with rows looked up by docid. The constructor picks the file from the saved account
 * preference and gets a DatabaseManager that every other method uses. insert flattens a
 * Five_ANObjectItem into ten columns and stores size and download date as text. The two find
 * methods and readItems parse those columns back into the same item type. Batch deletes run inside
 * one SQLiteDatabase transaction.
 */
package com.lanmeto.anyshare.zfive.transport.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lanmeto.libcommon.zfive.util.DatabaseManager;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

import java.io.IOException;
import java.util.ArrayList;

public class Five_DownloadedHistoryDBHelper {

    /**
     * File name placed under db/<account>/; the upload helpers build the same path, so all three
     * tables share one database file.
     */
    private String dbName = "anyshare.db";
    private String tableName = "t_downloadhistory_base";

    private Context context;
    private DatabaseManager database;
    public Five_DownloadedHistoryDBHelper(Context context) {
        this.context = context;
        // When no account is stored, the folder name is the literal "defualt". So account "u1"
        // gives db/u1/anyshare.db, and no account gives db/defualt/anyshare.db.
        String account = PreferenceUtil.getString("account","defualt", this.context);
        try{
            this.database = DatabaseManager.getInstance(this.context,new Five_SdcardFileUtil(context).createFile("db/"+account+"/"+this.dbName).getAbsolutePath());

        }catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when at least one row has this docid. String.valueOf turns a null id into the
     * text "null", which is then matched as such. A null cursor counts as absent, and the finally
     * block closes any cursor that was obtained.
     */
    public boolean containsDocId(String mOwerDocId, String url, String urlStatusCode) {
        String sql= "SELECT * FROM " + tableName + " WHERE docid = ?";
        Cursor cursor=database.rawQueryWithArgs(sql, new String[]{String.valueOf(mOwerDocId)});
        if(cursor==null){
            return false;
        }else{
            try {
                return cursor.moveToNext();   //存在行数据返回ture
            } finally {
                cursor.close();
            }
        }

    }

    /**
     * No existence check is made, so callers that want one row per docid must call containsDocId
     * first. size and mDownloadDate are bound as text through String.valueOf; mDownloadDate goes
     * into the modified column and otag into rev, which is where the readers parse them back from.
     */
    public void insert(Five_ANObjectItem anObjectItem) {
        String sql = "INSERT INTO " + tableName + "(docid,display,docname,doctype,size,parentpath,rev,modified,mparentdocid,watermark) "
                + "VALUES(?,?,?,?,?,?,?,?,?,?)";
        Object[] objarray={anObjectItem.docid,
                anObjectItem.display,
                anObjectItem.docname,
                anObjectItem.doctype,
                String.valueOf(anObjectItem.size),
                anObjectItem.mParentPath,
                anObjectItem.otag,
                String.valueOf(anObjectItem.mDownloadDate),
                anObjectItem.mParentDocId,
                anObjectItem.waterMarkType};
        database.execSqlWithArgs(sql, objarray);
    }

    public void delete(Five_ANObjectItem anObjectItem) {
        String sql = "DELETE FROM " + tableName + " WHERE docid = ?";
        database.execSqlWithArgs(sql, new Object[]{anObjectItem.docid});
    }

    /**
     * Every delete runs between beginTransaction and setTransactionSuccessful. If any of them
     * throws, the success mark is skipped and endTransaction rolls the whole batch back instead of
     * committing part of it. An empty list commits an empty transaction.
     */
    public void deleteItems(ArrayList<Five_ANObjectItem> deleteLists) {
        SQLiteDatabase sqdb=database.getDatabase();
        try {
            sqdb.beginTransaction();
            for (Five_ANObjectItem anObjectItem:deleteLists) {
                String sql = "DELETE FROM " + tableName + " WHERE docid = ?";
                database.execSqlWithArgs(sql, new Object[]{anObjectItem.docid});
            }
            sqdb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (sqdb != null) {
                    sqdb.endTransaction();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Changes only display and docname, and only for an existing docid; a missing row is ignored,
     * not inserted.
     */
    public void updateNames(String docId, String display, String docname, String urlStatusCode) {
        if (containsDocId(docId,docname, urlStatusCode)) {
            String sql = "UPDATE " + tableName + " SET display = ?, docname = ? WHERE docid = ?";
            database.execSqlWithArgs(sql, new Object[]{display, docname, docId});
        }
    }

    /**
     * rev narrows the query only when non-empty: docId "d1" with rev "" binds one argument, while
     * rev "r2" adds "and rev=?" and binds two. Returns null only when no cursor comes back. With
     * no matching row it returns a fresh item with none of these fields set, and with several rows
     * the last one wins because each pass overwrites the same object.
     */
    public Five_ANObjectItem findByDocIdAndRev(String docId, String rev, String appVersion) {
        Five_ANObjectItem  anObjectItem=new Five_ANObjectItem();
        try{
            StringBuffer sb = new StringBuffer("SELECT * FROM " + tableName + " WHERE docid = ?");
            ArrayList cmd = new ArrayList();
            cmd.add(docId);
            if (!TextUtils.isEmpty(rev)) {
                sb.append("    and rev=?");
                cmd.add(rev);
            }
            String sql = sb.toString();

            Object[] objects = cmd.toArray();
            String[] args = new String[objects.length];
            for (int i=0;i<objects.length;i++) {
                args[i] = (String) objects[i];
            }

            Cursor cursor=database.rawQueryWithArgs(sql,args);
            if(cursor==null){
                return null;
            }
            while (cursor.moveToNext()) {
                anObjectItem.docid = docId;
                anObjectItem.display=cursor.getString(cursor.getColumnIndex("display"));
                // docname is copied from display here, not read from the docname column as
                // readItems does.
                anObjectItem.docname = anObjectItem.display;
                anObjectItem.doctype = cursor.getString(cursor.getColumnIndex("doctype"));
                String modified=cursor.getString(cursor.getColumnIndex("modified"));
                // The literal text "null" is skipped just like SQL NULL, leaving mDownloadDate at
                // its default. Other non-numeric text throws NumberFormatException, which the
                // outer catch prints before the partly filled item is returned.
                if(modified!=null&&!"null".equals(modified))
                {
                    anObjectItem.mDownloadDate = Long.valueOf(modified);
                }
                String size=cursor.getString(cursor.getColumnIndex("size"));
                if(size!=null)
                {
                    anObjectItem.size = Long.valueOf(size);
                }
                anObjectItem.mParentPath=cursor.getString(cursor.getColumnIndex("parentpath"));
                anObjectItem.otag = cursor.getString(cursor.getColumnIndex("rev"));
                anObjectItem.waterMarkType = cursor.getString(cursor.getColumnIndex("watermark"));
                anObjectItem.mParentDocId = cursor.getString(cursor.getColumnIndex("mparentdocid"));

                anObjectItem.mIsDirectory=false;
            }
            if(cursor != null)
                cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return anObjectItem;
    }
    /**
     * Same lookup and field mapping as findByDocIdAndRev without the rev filter, but with no
     * catch, so a bad modified or size value reaches the caller as NumberFormatException.
     */
    public Five_ANObjectItem findByDocId(String docId) {
        Five_ANObjectItem  anObjectItem=new Five_ANObjectItem();

        StringBuffer sb = new StringBuffer("SELECT * FROM " + tableName + " WHERE docid = ?");
        ArrayList cmd = new ArrayList();
        cmd.add(docId);
        String sql = sb.toString();

        Object[] objects = cmd.toArray();
        String[] args = new String[objects.length];
        for (int i=0;i<objects.length;i++) {
            args[i] = (String) objects[i];
        }

        Cursor cursor=database.rawQueryWithArgs(sql,args);
        if(cursor==null){
            return null;
        }
        while (cursor.moveToNext()) {
            anObjectItem.docid = docId;
            anObjectItem.display=cursor.getString(cursor.getColumnIndex("display"));
            anObjectItem.docname = anObjectItem.display;
            anObjectItem.doctype = cursor.getString(cursor.getColumnIndex("doctype"));
            String modified=cursor.getString(cursor.getColumnIndex("modified"));
            if(modified!=null&&!"null".equals(modified))
            {
                anObjectItem.mDownloadDate = Long.valueOf(modified);
            }
            String size=cursor.getString(cursor.getColumnIndex("size"));
            if(size!=null)
            {
                anObjectItem.size = Long.valueOf(size);
            }
            anObjectItem.mParentPath=cursor.getString(cursor.getColumnIndex("parentpath"));
            anObjectItem.otag = cursor.getString(cursor.getColumnIndex("rev"));
            anObjectItem.waterMarkType = cursor.getString(cursor.getColumnIndex("watermark"));
            anObjectItem.mParentDocId = cursor.getString(cursor.getColumnIndex("mparentdocid"));

            anObjectItem.mIsDirectory=false;
        }
        if(cursor != null)
            cursor.close();
        return anObjectItem;
    }

    public ArrayList<Five_ANObjectItem> listAll() {
        ArrayList<Five_ANObjectItem> anObjectItemArrayList=new ArrayList<Five_ANObjectItem>();
        // Newest first by the modified column, which holds the download date written by insert.
        String sql = "SELECT * FROM " + tableName+" order by "+" modified desc";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql);
            anObjectItemArrayList = readItems(cursor);
        } catch (SQLException e) {
        }
        return anObjectItemArrayList;
    }

    /**
     * Builds one item per row and reads docname from its own column; a null cursor or an empty
     * result gives an empty list. The cursor is closed here after the last row, which is why
     * listAll does not close it.
     */
    private ArrayList<Five_ANObjectItem> readItems(Cursor cursor) {
        ArrayList<Five_ANObjectItem> anObjectItemArrayList=new ArrayList<Five_ANObjectItem>();
        if (cursor!=null) {
            try {
                while (cursor.moveToNext()) {
                    Five_ANObjectItem anObjectItem=new Five_ANObjectItem();
                    anObjectItem.docid = cursor.getString(cursor.getColumnIndex("docid"));
                    anObjectItem.display=cursor.getString(cursor.getColumnIndex("display"));
                    anObjectItem.docname = cursor.getString(cursor.getColumnIndex("docname"));
                    anObjectItem.doctype = cursor.getString(cursor.getColumnIndex("doctype"));
                    anObjectItem.mParentPath=cursor.getString(cursor.getColumnIndex("parentpath"));
                    anObjectItem.otag = cursor.getString(cursor.getColumnIndex("rev"));
                    anObjectItem.waterMarkType = cursor.getString(cursor.getColumnIndex("watermark"));
                    anObjectItem.mParentDocId = cursor.getString(cursor.getColumnIndex("mparentdocid"));

                    String modified=cursor.getString(cursor.getColumnIndex("modified"));
                    if(modified!=null&&!"null".equals(modified))
                    {
                        anObjectItem.mDownloadDate = Long.valueOf(modified);
                    }
                    String size=cursor.getString(cursor.getColumnIndex("size"));
                    if(size!=null)
                    {
                        anObjectItem.size = Long.valueOf(size);
                    }

                    anObjectItem.mIsDirectory=false;

                    anObjectItemArrayList.add(anObjectItem);
                }
                if(cursor != null)
                    cursor.close();
            } catch (SQLException e) {
            }
        }
        return anObjectItemArrayList;
    }

    /**
     * Empties only this table; the other tables in the same file are untouched.
     */
    public void clearAll() {
        String sql = "delete from "+tableName;
        database.execSql(sql);
    }

    /**
     * Releases the manager obtained in the constructor.
     */
    public void close() {
        if(database!=null)
            database.close();
    }
}
