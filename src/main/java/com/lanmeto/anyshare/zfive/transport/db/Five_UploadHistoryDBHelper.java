/*
 * Keeps a history of uploaded files in the t_uploadfile_base table, in the same per-account
 * database file the download helper uses. Unlike the download history, insert and deleteByDocId
 * first query for the docid. So a docid already present is not inserted again, and a missing one
 * is not deleted. Rows carry the local originalPath and the item's mModified time, which readItems
 * parses back into Five_ANObjectItem objects for listAll.
 */
package com.lanmeto.anyshare.zfive.transport.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lanmeto.libcommon.zfive.util.DatabaseManager;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

import java.io.IOException;
import java.util.ArrayList;

public class Five_UploadHistoryDBHelper {

    /**
     * Public and static, so other code can name the table without an instance; every query here
     * reads it at call time.
     */
    public static String  tableName = "t_uploadfile_base";

    private String dbName = "anyshare.db";

    private Context context;
    private DatabaseManager database;
    public Five_UploadHistoryDBHelper(Context context) {
        this.context = context;
        // Same path rule as the download helper: the account preference, or "defualt" when absent,
        // selects db/<account>/anyshare.db.
        String account = PreferenceUtil.getString("account","defualt", this.context);
        try{
            this.database = DatabaseManager.getInstance(this.context,new Five_SdcardFileUtil(context).createFile("db/"+account+"/"+ this.dbName).getAbsolutePath());
        }catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * A null docid becomes the text "null" through String.valueOf. A null cursor counts as absent,
     * and the cursor is closed in finally.
     */
    private boolean existsByDocId(String mOwerDocId) {
        String sql="SELECT * FROM " + tableName + " WHERE docid = ?";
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
     * originalPath is stored next to the item's fields. mModified goes to the modified column and
     * size is stored as text, so readItems can parse both back with Long.valueOf.
     */
    public void insert(Five_ANObjectItem fileItem, String originalPath) {
        if (!existsByDocId(fileItem.docid)) {
            String sql = "INSERT INTO " + tableName + " (docid,display,docname,doctype,size,parentpath,originalPath,rev,modified,mparentdocid) "
                    + "VALUES(?,?,?,?,?,?,?,?,?,?)";
            Object[] objarray={fileItem.docid,
                    fileItem.display,
                    fileItem.docname,
                    fileItem.doctype,
                    String.valueOf(fileItem.size),
                    fileItem.mParentPath,
                    originalPath,
                    fileItem.otag,
                    String.valueOf(fileItem.mModified),
                    fileItem.mParentDocId};
            database.execSqlWithArgs(sql, objarray);
        }
    }

    public void deleteByDocId(String docid) {
        if (existsByDocId(docid)) {
            String sql = "DELETE FROM " + tableName + " WHERE docid = ?";
            database.execSqlWithArgs(sql, new Object[]{docid});
        }
    }

    /**
     * Unlike deleteByDocId, there is no existence check per item. The batch commits as a whole, or
     * endTransaction rolls it all back if any delete throws.
     */
    public void deleteItems(ArrayList<Five_ANObjectItem> deletedItems) {
        SQLiteDatabase sqdb=database.getDatabase();
        try {
            sqdb.beginTransaction();
            for (Five_ANObjectItem anObjectItem:deletedItems) {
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
     * Renames only existing rows; unknown docids are ignored.
     */
    public void updateNames(String docId, String display, String docname) {
        if (existsByDocId(docId)) {
            String sql = "UPDATE " + tableName + " SET display = ?, docname = ? WHERE docid = ?";
            database.execSqlWithArgs(sql, new Object[]{display, docname, docId});
        }
    }


    public ArrayList<Five_ANObjectItem> listAll() {
        ArrayList<Five_ANObjectItem> anObjectItemArrayList=new ArrayList<Five_ANObjectItem>();
        // Newest first by modified, which holds mModified.
        String sql = "SELECT * FROM " + tableName+" order by "+" modified desc";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql);
            anObjectItemArrayList = readItems(cursor);
        } catch (SQLException e) {
        } finally {
            // readItems does not close the cursor, so this finally is what releases it, including
            // after an SQLException.
            if (cursor != null) {
                cursor.close();
            }
        }
        return anObjectItemArrayList;
    }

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
                    anObjectItem.originalPath=cursor.getString(cursor.getColumnIndex("originalPath"));
                    anObjectItem.otag = cursor.getString(cursor.getColumnIndex("rev"));
                    anObjectItem.mParentDocId = cursor.getString(cursor.getColumnIndex("mparentdocid"));

                    String modified=cursor.getString(cursor.getColumnIndex("modified"));
                    // The text "null" is treated like SQL NULL and leaves mModified unset; size
                    // only has to be non-null before it is parsed.
                    if(modified!=null&&!"null".equals(modified))
                    {
                        anObjectItem.mModified = Long.valueOf(modified);
                    }
                    String size=cursor.getString(cursor.getColumnIndex("size"));
                    if(size!=null)
                    {
                        anObjectItem.size = Long.valueOf(size);
                    }

                    anObjectItem.mIsDirectory=false;

                    anObjectItemArrayList.add(anObjectItem);
                }
            } catch (SQLException e) {
            }
        }
        return anObjectItemArrayList;
    }
    public void clearAll() {
        String sql = "delete from "+tableName;
        database.execSql(sql);
    }

    public void close() {
        if(database!=null)
            database.close();
    }
}
