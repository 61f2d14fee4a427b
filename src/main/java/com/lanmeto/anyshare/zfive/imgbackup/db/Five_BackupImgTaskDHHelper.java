/*
 * Stores image-backup upload tasks in an SQLite table of a per-account database and converts them
 * to and from Five_UploadTaskData. The constructor opens the database file for the stored account.
 * insertTasks writes a batch in one transaction. queryAllTasks reads the current user's rows
 * through cursorToTasks and cursorToTask, and updateTask and deleteTask change single rows by
 * taskId. Several columns hold a field whose name differs from the column's, so insertTasks,
 * cursorToTask and updateTask must all keep the same column-to-field mapping.
 */
package com.lanmeto.anyshare.zfive.imgbackup.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.lanmeto.anyshare.zfive.transport.bean.Five_UploadTaskData;
import com.lanmeto.anyshare.zfive.util.DebugLog;
import com.lanmeto.anyshare.zfive.util.ListUtil;
import com.lanmeto.libcommon.zfive.util.DatabaseManager;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.upload.Five_ANPictureInfo;
import com.example.asacpubliclibrary.zfive.bean.upload.Five_UploadFileInfo;
import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Five_BackupImgTaskDHHelper {
    private DatabaseManager dbHelper;
    private Context context;
    /**
     * Used by the query, update and delete statements; insertTasks spells the table name out in
     * its own SQL, so a rename must touch both.
     */
    public static String TABLE_NAME ="t_imgbackuptask_base";

    public Five_BackupImgTaskDHHelper(Context context) {
        this.context = context;
        try {
            // The database lives at db/<account>/anyshare.db under the directory
            // Five_SdcardFileUtil resolves, with the account taken from the "account" preference
            // and "defualt" when unset, so each account gets its own file; if creating the file
            // throws, dbHelper stays null and insertTasks and queryAllTasks return false or an
            // empty list.
            dbHelper = DatabaseManager.getInstance(context,new Five_SdcardFileUtil(context).createFile("db/"+ PreferenceUtil.getString("account","defualt",context)+"/anyshare.db").getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the whole list in one transaction, so either all rows land or none do; a null or
     * empty list returns true without touching the database, while an unavailable database, a
     * failed insert or any exception returns false.
     */
    public boolean insertTasks(List<Five_UploadTaskData> data) {
        if (dbHelper == null || dbHelper.getDatabase() == null) {
            return false;
        }
        if (ListUtil.isEmpty(data)){

            return true;
        }
        boolean insertOk = true;
        SQLiteDatabase db=null;
        SQLiteStatement insertStmt = null;
        try {

            db = dbHelper.getDatabase();
            // Columns and fields do not pair by name: taskId takes the task's filePath (its id),
            // progress takes status, time takes totalSize, sizeprogress takes the task's fileName,
            // state takes progress and ondup takes priority; mFilePath, mTitle and mSize come from
            // the file info, and docid and userid are read from preferences for each row.
            insertStmt = db.compileStatement("insert into t_imgbackuptask_base"
                    + " (taskId,mFilePath,mTitle,parentName,mSize,progress,docid,time,sizeprogress,state,ondup,userid) values(?,?,?,?,?,?,?,?,?,?,?,?)");
            db.beginTransaction();
            for (Five_UploadTaskData uploadData : data) {
                Five_UploadFileInfo info = uploadData.getFileInfo();
                insertStmt.bindString(1, uploadData.filePath);
                insertStmt.bindString(2, info.filePath);
                // bindString rejects null, so a null or empty file name is stored as empty text.
                insertStmt.bindString(3,TextUtils.isEmpty(info.fileName) ? "" : info.fileName);
                insertStmt.bindString(4, uploadData.ownerName);
                // Numbers are stored as text and parsed back in cursorToTask, so a size of 2048 is
                // written as "2048".
                insertStmt.bindString(5, info.fileSize + "");
                insertStmt.bindLong(6, uploadData.status);
                insertStmt.bindString(7, PreferenceUtil.getAlbumDocId(context,PreferenceUtil.getUserId(context)));
                insertStmt.bindString(8,uploadData.totalSize+"");
                insertStmt.bindString(9,uploadData.fileName);
                insertStmt.bindString(10,uploadData.progress+"");
                insertStmt.bindLong(11,uploadData.priority);
                insertStmt.bindString(12, PreferenceUtil.getUserId(context));

                // a failed insert leaves the transaction unmarked so it is rolled back
                if (insertStmt.executeInsert() < 0) {
                    return false;
                }
            }
            // Success is marked only after every row is in, so endTransaction in finally commits
            // the batch; any earlier exit leaves it to roll back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            DebugLog.logInfo("Five_BackupImgTaskDHHelper","Five_BackupImgTaskDHHelper-->e"+e.getMessage());
            insertOk = false;
        }finally {
            if (insertStmt != null) {
                insertStmt.close();
            }
            // endTransaction runs even after an exception or the early return, and its own failure
            // is only logged so the computed result is still returned.
            try{
                if (db != null){
                    db.endTransaction();
                }
            }catch (Exception e){
                DebugLog.logInfo("Five_BackupImgTaskDHHelper","Five_BackupImgTaskDHHelper-->e"+e.getMessage());
            }

        }
        return insertOk;
    }

    /**
     * Returns the rows whose userid matches the current user; a null dbHelper or an SQLException
     * yields an empty list.
     */
    public ArrayList<Five_UploadTaskData> queryAllTasks() {
        String sql = String.format(
                "SELECT * FROM " + TABLE_NAME + " WHERE userid = '%s'",
                PreferenceUtil.getUserId(context));
        ArrayList<Five_UploadTaskData>  le=new ArrayList<Five_UploadTaskData>();
        if (dbHelper == null) {
            return le;
        }
        try {
            Cursor cursor = dbHelper.rawQuery(sql);
            le=cursorToTasks(cursor);
        } catch (SQLException e) {
        }
        return le;
    }

    /**
     * Reads every remaining row and closes the cursor in finally, so the caller must not use it
     * afterwards; if an SQLException occurs mid-way, the rows already read are returned.
     */
    private ArrayList<Five_UploadTaskData> cursorToTasks(Cursor cursor) {
        ArrayList<Five_UploadTaskData> le = new ArrayList<Five_UploadTaskData>();
        try {
            if (cursor == null) {
                return le;
            }
            while (cursor.moveToNext()) {
                le.add(cursorToTask(cursor));
            }

        } catch (SQLException e) {

        } finally {
            if (cursor != null && cursor != null) {
                cursor.close();
            }

        }
        return le;
    }
    /**
     * Builds a task from the cursor's current row using the reverse of the insert mapping; the
     * text columns mSize, state and time are parsed as numbers, so a stored "2048" gives a
     * fileSize of 2048, and only the parent's docid is restored.
     */
    public Five_UploadTaskData cursorToTask(Cursor cursor) {
        Five_UploadTaskData data = new Five_UploadTaskData();
        Five_ANPictureInfo info = new Five_ANPictureInfo();

        info.fileName = cursor.getString(cursor.getColumnIndex("mTitle"));
        info.filePath = cursor.getString(cursor.getColumnIndex("mFilePath"));
        String size = cursor.getString(cursor.getColumnIndex("mSize"));
        if (size != null) {
            info.fileSize = Long.valueOf(size).longValue();
        }
        info.fileSize = Long.parseLong(cursor.getString(cursor
                .getColumnIndex("mSize")));
        data.setFileInfo(info);

        data.ownerName = cursor.getString(cursor.getColumnIndex("parentName"));
        Five_ANObjectItem item = new Five_ANObjectItem();
        item.docid = cursor.getString(cursor.getColumnIndex("docid"));
        data.setParentItem(item);
        data.status = cursor.getInt(cursor.getColumnIndex("progress"));
        data.filePath = cursor.getString(cursor.getColumnIndex("taskId"));
        // A null state gives progress 0; any other value must be a decimal integer, or
        // Integer.valueOf throws.
        if( cursor.getString(cursor.getColumnIndex("state"))!=null){
            data.progress = Integer.valueOf(cursor.getString(cursor.getColumnIndex("state"))).intValue();
        }else {
            data.progress=0;
        }
        String fileName= cursor.getString(cursor
                .getColumnIndex("sizeprogress"));
        // This field holds the progress text, such as the "0MB/0MB" that scanNewImages creates.
        data.fileName = TextUtils.isEmpty(fileName) ? "" : fileName;
        String totalSize = cursor.getString(cursor
                .getColumnIndex("time"));
        // When time is null, totalSize keeps the default of a new Five_UploadTaskData.
        if (totalSize != null) {
            data.totalSize = Long.valueOf(totalSize).longValue();
        }
        data.priority  = cursor.getInt(cursor.getColumnIndex("ondup"));

        return data;
    }
    /**
     * Writes progress to state, fileName to sizeprogress and status to the progress column for the
     * row with this taskId; for example progress 1, fileName "0MB/0MB" and status 0 set state='1',
     * sizeprogress='0MB/0MB', progress='0'.
     */
    public void updateTask(String taskid, Five_UploadTaskData data) {
        String sql = String.format("UPDATE " + TABLE_NAME + " SET"
                        + " state = '%s', sizeprogress = '%s',progress = '%s' "
                        + " WHERE taskId = '%s'", data.progress,
                TextUtils.isEmpty(data.fileName) ? "" : data.fileName, data.status, taskid);
        dbHelper.execSql(sql);
    }

    /**
     * Deletes only after isTaskExist finds the row, so an unknown taskId does nothing.
     */
    public void deleteTask(String taskid) {
        if (isTaskExist(taskid)) {
            String sql = String.format("DELETE FROM " + TABLE_NAME + " WHERE taskId = '%s'"
                    , taskid);
            dbHelper.execSql(sql);
        }
    }

    /**
     * True when the query returns at least one row; the cursor is closed before returning, and a
     * null cursor counts as absent.
     */
    private boolean isTaskExist(String taskid) {
        String sql = String.format("SELECT * FROM " + TABLE_NAME + " WHERE taskId = '%s'"
                , taskid);
        Cursor cursor = dbHelper.rawQuery(sql);

        if (cursor != null) {
            try {
                return cursor.moveToNext();
            } finally {
                cursor.close();
            }
        } else {
            return false;
        }
    }

    /**
     * Does nothing when the constructor could not open the database.
     */
    public void close() {
        if (dbHelper != null) {
            dbHelper.close();
        }
    }
}
