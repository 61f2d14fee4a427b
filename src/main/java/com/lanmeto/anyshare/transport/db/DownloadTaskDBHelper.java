/*
 * Persists download tasks in the t_downloadtask_base table of a per-account database file,
 * db/<account>/anyshare.db, opened through DbUtil. Rows are looked up by docid, which is read back
 * into the task's taskId, and hold the item's fields plus state, sizeprogress and progress.
 * insertTask replaces any existing row for the same id, and the update methods change only some
 * columns. getTask, getAllTasks and getTasksByParent rebuild DownloadTaskData objects from rows.
 * Queries bind values as arguments, and batch updates and deletes run inside one SQLiteDatabase
 * transaction.
 */
package com.lanmeto.anyshare.transport.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lanmeto.anyshare.transport.bean.DownloadTaskData;
import com.lanmeto.libcommon.util.DbUtil;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;

import java.io.IOException;
import java.util.ArrayList;

/**
 * AnyShare
 * 下载任务表
 */

public class DownloadTaskDBHelper {
    private Context context;
    private String dbName = "anyshare.db";
    private String tableName = "t_downloadtask_base"; // 表名，下载任务
    private DbUtil database;

    public DownloadTaskDBHelper(Context context) {
        this.context = context;
        // The stored account name, or "defualt" when none is stored, picks the folder, so each
        // account gets its own file, shared with DownloadedHistoryDBHelper.
        String account = AppPreferences.getString("account", "defualt", context);
        try {
            // If creating the file throws, the error is only printed and database stays null.
            this.database = DbUtil.getInstance(context, new SdcardFileUtil(context).createFile("db/" + account + "/" + dbName).getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 是否存在任务
     *
     * @param docid
     * @return
     */
    public boolean hasTask(String docid) {
        Cursor cursor = null;
        String sql = "SELECT * FROM " + tableName + " WHERE docid = ?";
        // String.valueOf turns a null docid into the text "null", which is then matched literally.
        cursor = database.rawQueryWithArgs(sql, new String[]{String.valueOf(docid)});
        if (cursor == null) return false;
        try {
            // moveToNext is true when at least one row matches; the finally block closes the
            // cursor either way.
            return cursor.moveToNext();
        } finally {
            cursor.close();
        }
    }

    /**
     * 是否存在失败的任务
     *
     * @param docid
     * @return
     */
    public boolean hasFailedTask(String docid) {
        Cursor cursor = null;
        // state=5 is DownloadTaskData.TASK_STATUS_FAILURE.
        String sql = "SELECT * FROM " + tableName + " WHERE docid = ? and state=5";
        cursor = database.rawQueryWithArgs(sql, new String[]{String.valueOf(docid)});
        if (cursor == null) return false;
        try {
            return cursor.moveToNext();
        } finally {
            cursor.close();
        }
    }

    public void insertTask(DownloadTaskData task) {

        // Deleting first leaves at most one row per id, so inserting a task again acts as a
        // replace.
        if (hasTask(task.taskId))
            deleteTask(task.taskId);

        ANObjectItem item = task.objectItem;
        String sql = "INSERT INTO " + tableName + "(docid,display,docname,doctype,size,parentpath,rev,modified,state,sizeprogress,progress,watermark)" +
                " VALUES(?,?,?,?,?,?,?,?,?,?,?,?)";
        // Size and modified time are stored as their String.valueOf text and read back with
        // Long.valueOf; a modified value stored as the text "null" is skipped on load.
        Object[] args = new Object[]{item.docid, item.display, item.docname, item.doctype, String.valueOf(item.size),
                item.mParentPath, item.otag,String.valueOf(item.mModified),task.status,task.sizeprogress,task.progress,item.waterMarkType};
        database.execSQLWithArgs(sql, args);
    }

    public void updateTaskStatus(String docid, DownloadTaskData task) {
        String sql = "UPDATE " + tableName + " SET state = ?, sizeprogress = ?, progress = ? WHERE docid = ?";
        // All four values are bound as text; a null sizeprogress is stored as the text "null".
        database.execSQLWithArgs(sql, new Object[]{String.valueOf(task.status), String.valueOf(task.sizeprogress), String.valueOf(task.progress), String.valueOf(docid)});
    }

    public void updateStatusBatch(ArrayList<DownloadTaskData> tasks, int status) {

        SQLiteDatabase sqLiteDatabase = database.getDatabase();

        try {
            sqLiteDatabase.beginTransaction();
            for (DownloadTaskData task : tasks) {
                // Failed tasks keep their state both in memory and in the table; every other task
                // gets the new status on the object and in its row. Example: tasks with status 2,
                // 5 and 1 set to 3 end as 3, 5 and 3.
                if (DownloadTaskData.TASK_STATUS_FAILURE == task.status) {
                    continue;
                }
                task.status = status;
                String sql = "UPDATE " + tableName + " SET state = ?  WHERE docid = ?";
                database.execSQLWithArgs(sql, new Object[]{String.valueOf(status), String.valueOf(task.taskId)});
            }
            // Reached only when no exception left the loop; endTransaction in the finally block
            // then commits, and without this call it rolls back.
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // endTransaction is guarded and its own exception printed, so a failure there does
                // not escape the method.
                if (sqLiteDatabase != null)
                    sqLiteDatabase.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void deleteTask(String docId) {
        String sql = "DELETE FROM " + tableName + " WHERE docid = ?";
        database.execSQLWithArgs(sql, new Object[]{String.valueOf(docId)});
    }

    public void deleteTasks(ArrayList<DownloadTaskData> tasks) {
        SQLiteDatabase sqLiteDatabase = database.getDatabase();
        try {
            sqLiteDatabase.beginTransaction();
            // Each delete uses the task's taskId as the docid key; the transaction is marked
            // successful only if every delete in the loop ran without an exception.
            for (DownloadTaskData task : tasks) {
                String sql = "DELETE FROM " + tableName + " WHERE docid = ?";
                database.execSQLWithArgs(sql, new Object[]{String.valueOf(task.taskId)});
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (sqLiteDatabase != null)
                    sqLiteDatabase.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void updateTaskName(String docid, String display, String docName) {
        // Nothing is written when no row has this docid.
        if (hasTask(docid)) {
            String sql = "UPDATE " + tableName + " SET display = ?, docname = ? WHERE docid = ?";
            database.execSQLWithArgs(sql, new Object[]{String.valueOf(display), String.valueOf(docName), String.valueOf(docid)});
        }
    }

    public void updateWatermark(String docid, String watermark) {
        // Same guard as updateTaskName: a docid without a row is ignored.
        if (hasTask(docid)) {
            String sql = "UPDATE " + tableName + " SET watermark = ? WHERE docid = ?";
            database.execSQLWithArgs(sql, new Object[]{String.valueOf(watermark), String.valueOf(docid)});
        }
    }


    public DownloadTaskData getTask(String docid) {
        DownloadTaskData task = new DownloadTaskData();
        String sql;
        Cursor cursor = null;
        // hasTask runs a separate query first, only to choose between a filled task and null.
        if (hasTask(docid)) {
            try {
                ANObjectItem item = new ANObjectItem();
                sql = "SELECT * FROM " + tableName + " WHERE docid = ? ";
                cursor = database.rawQueryWithArgs(sql, new String[]{docid});
                // If more than one row matches, the fields from the last row win.
                while (cursor.moveToNext()) {
                    item.docid = docid;
                    item.display = cursor.getString(cursor.getColumnIndex("display"));
                    item.docname = cursor.getString(cursor.getColumnIndex("docname"));
                    item.doctype = cursor.getString(cursor.getColumnIndex("doctype"));
                    String mModifiedString = cursor.getString(cursor.getColumnIndex("modified"));
                    // Both SQL NULL and the stored text "null" leave mModified unchanged.
                    if (mModifiedString != null && !"null".equals(mModifiedString)) {
                        item.mModified = Long.valueOf(mModifiedString);
                    }
                    String sizeString = cursor.getString(cursor.getColumnIndex("size"));
                    if(sizeString!=null) {
                        item.size = Long.valueOf(sizeString);
                    }
                    item.mParentPath = cursor.getString(cursor.getColumnIndex("parentpath"));
                    item.otag = cursor.getString(cursor.getColumnIndex("rev"));
                    item.waterMarkType = cursor.getString(cursor.getColumnIndex("watermark"));
                    // Rows are always read back as files, so the item is marked as not a
                    // directory.
                    item.mIsDirectory = false;

                    task.objectItem = item;

                    task.taskId = docid;
                    String stateString = cursor.getString(cursor.getColumnIndex("state"));
                    if(stateString!=null) {
                        task.status = Integer.valueOf(stateString);
                    }
                    task.sizeprogress = cursor.getString(cursor.getColumnIndex("sizeprogress"));
                    String progressString =  cursor.getString(cursor.getColumnIndex("progress"));
                    if(progressString!=null) {
                        task.progress = Integer.valueOf(progressString);
                    }

                }
                // The cursor is closed here on the normal path; an exception while reading is
                // printed and the task filled so far is still returned.
                if (cursor != null) {
                    cursor.close();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            // A docid with no row yields null rather than an empty task.
            task = null;
        }
        return task;
    }

    public ArrayList<DownloadTaskData> getAllTasks() {
        ArrayList<DownloadTaskData> tasks = new ArrayList<DownloadTaskData>();
        String sql = "SELECT * FROM " + tableName;
        try {
            // A SQLException from the query is swallowed and the empty list returned.
            Cursor cursor = database.rawQuery(sql);
            tasks = parseCursor(cursor);
        } catch (SQLException e) {

        }
        return tasks;
    }
    public ArrayList<DownloadTaskData> getTasksByParent(String ParentPath) {
        ArrayList<DownloadTaskData> tasks = new ArrayList<DownloadTaskData>();
        // Failed tasks (state 5) are left out of the per-folder list; a null ParentPath is matched
        // as the text "null".
        String sql = "SELECT * FROM " + tableName + " where parentpath=?  and state!=" + DownloadTaskData.TASK_STATUS_FAILURE;
        try {
            Cursor cursor = database.rawQueryWithArgs(sql, new String[]{String.valueOf(ParentPath)});
            tasks = parseCursor(cursor);
        } catch (SQLException e) {
        }
        return tasks;
    }

    /**
     * Builds one DownloadTaskData per row, taking taskId from docid and size from the item; a null
     * cursor gives an empty list.
     */
    private ArrayList<DownloadTaskData> parseCursor(Cursor cursor) {
        ArrayList<DownloadTaskData> tasks = new ArrayList<DownloadTaskData>();
        DownloadTaskData task;
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    task = new DownloadTaskData();
                    ANObjectItem item = new ANObjectItem();

                    item.docid = cursor.getString(cursor.getColumnIndex("docid"));
                    item.display = cursor.getString(cursor.getColumnIndex("display"));
                    item.docname = cursor.getString(cursor.getColumnIndex("docname"));
                    item.doctype = cursor.getString(cursor.getColumnIndex("doctype"));
                    item.mParentPath = cursor.getString(cursor.getColumnIndex("parentpath"));
                    item.otag = cursor.getString(cursor.getColumnIndex("rev"));
                    item.waterMarkType = cursor.getString(cursor.getColumnIndex("watermark"));

                    String mModifiedString  = cursor.getString(cursor.getColumnIndex("modified"));
                    if (mModifiedString != null && !"null".equals(mModifiedString)){
                        item.mModified = Long.valueOf(mModifiedString);
                    }

                    String sizeString  =  cursor.getString(cursor.getColumnIndex("size"));
                    if(sizeString!=null) {
                        item.size = Long.valueOf(sizeString);
                    }
                    item.mIsDirectory = false;
                    task.taskId = item.docid;
                    task.size = item.size;
                    task.objectItem = item;
                    String stateString  =  cursor.getString(cursor.getColumnIndex("state"));
                    if(stateString!=null){
                        task.status = Integer.valueOf(stateString);
                    }
                    // Speed is not a stored column, so every loaded task starts with "0KB/s".
                    task.speed = "0KB/s";
                    task.sizeprogress = cursor.getString(cursor.getColumnIndex("sizeprogress"));
                    String progressString = cursor.getString(cursor.getColumnIndex("progress"));
                    if(progressString!=null) {
                        task.progress = Integer.valueOf(progressString);
                    }
                    tasks.add(task);
                }
            } catch (SQLException e) {

            } finally {
                // The finally block closes the cursor even when reading a row throws.
                if(cursor!=null)
                    cursor.close();
            }

        }
        return tasks;
    }

    public void clearTasks() {
        String sql = "delete from " + tableName;
        // Removes every row of this table only; the history table in the same file is untouched.
        database.execSQL(sql);
    }

    public void close() {
        // Guards against the null left when the constructor could not create the file.
        if (this.database != null)
            this.database.close();
    }
}
