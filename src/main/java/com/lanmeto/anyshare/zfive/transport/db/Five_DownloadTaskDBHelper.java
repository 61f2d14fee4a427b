/*
 * Persists download tasks in a per-account SQLite table, one row per docid, through
 * DatabaseManager. insert replaces any row with the same id; the update methods change state,
 * progress, names or watermark in place; the batch methods wrap their statements in one
 * transaction. Reads rebuild Five_DownloadTaskData and Five_ANObjectItem objects from the row's
 * text columns. The account stored in preferences picks the database file, so each instance stays
 * bound to the account that was current when it was built.
 */
package com.lanmeto.anyshare.zfive.transport.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lanmeto.anyshare.zfive.transport.bean.Five_DownloadTaskData;
import com.lanmeto.libcommon.zfive.util.DatabaseManager;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

import java.io.IOException;
import java.util.ArrayList;

public class Five_DownloadTaskDBHelper {
    private DatabaseManager database;
    private String dbName = "anyshare.db";
    private String tableName = "t_downloadtask_base";
    private Context context;

    /**
     * The file path is db/<account>/anyshare.db, with "defualt" used when the "account" preference
     * is unset. If creating the file throws IOException, the error is only printed and database
     * stays null.
     */
    public Five_DownloadTaskDBHelper(Context context) {
        this.context = context;
        String user = PreferenceUtil.getString("account", "defualt", this.context);
        try {
            database = DatabaseManager.getInstance(context, new Five_SdcardFileUtil(context).createFile("db/" + user
                    + "/" + dbName)
                    .getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A row exists when the cursor yields at least one result; the finally block still closes the
     * cursor after that return. A null id is bound as the text "null" by String.valueOf.
     */
    public boolean exists(String id) {
        String sql = "SELECT * FROM " + tableName + " WHERE docid = ?";
        Cursor cursor = database.rawQueryWithArgs(sql, new String[]{String.valueOf(id)});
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
     * Same lookup as exists, but it matches only rows whose state is 5, the TASK_STATUS_FAILURE
     * value.
     */
    public boolean isFailed(String id) {
        String sql = "SELECT * FROM " + tableName + " WHERE docid = ? and state=5";
        Cursor cursor = database.rawQueryWithArgs(sql, new String[]{String.valueOf(id)});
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
     * Replaces rather than duplicates: an existing row for item.taskId is deleted first, so
     * replacement depends on taskId holding the same value as objectItem.docid. Size and modified
     * time are written as text, while status and progress are passed as Integer objects.
     */
    public void insert(Five_DownloadTaskData item) {
        if (exists(item.taskId)) {
            delete(item.taskId);
        }
        Five_ANObjectItem objectItem = item.objectItem;
        String sql = "INSERT INTO "
                + tableName
                + "(docid,display,docname,doctype,size,parentpath,rev,modified,state,sizeprogress,progress,watermark) VALUES(?,?,?,?,?,?,?,?,?,?,?,?)";
        Object[] params = new Object[]{objectItem.docid, objectItem.display, objectItem.docname, objectItem.doctype,
                String.valueOf(objectItem.size), objectItem.mParentPath, objectItem.otag,
                String.valueOf(objectItem.mModified),
                item.status, item.sizeprogress, item.progress, objectItem.waterMarkType};
        database.execSqlWithArgs(sql, params);
    }

    /**
     * Writes only state, sizeprogress and progress, each as text, so a null sizeprogress is stored
     * as the string "null". If no row has the id, nothing changes.
     */
    public void updateTask(String id, Five_DownloadTaskData item) {
        String sql = "UPDATE " + tableName + " SET state = ?, sizeprogress = ?, progress = ? WHERE docid = ?";

        database.execSqlWithArgs(sql, new Object[]{String.valueOf(item.status), String.valueOf(item.sizeprogress),
                String.valueOf(item.progress), String.valueOf(id)});

    }

    /**
     * Sets one status on every item that has not failed, both on the object and in its row. For
     * example, with new status 3 and items at statuses 2, 5 and 1, the first and third become 3
     * and the second stays 5. An exception inside the loop skips setTransactionSuccessful, so
     * endTransaction rolls the rows back, but items already changed in memory keep the new status.
     */
    public void updateStatusBatch(ArrayList<Five_DownloadTaskData> items, int status) {
        SQLiteDatabase sqlDatabase = database.getDatabase();
        try {
            sqlDatabase.beginTransaction();  //手动设置开始事务
            for (Five_DownloadTaskData item : items) {
                if (Five_DownloadTaskData.TASK_STATUS_FAILURE != item.status) {
                    item.status = status;
                    String sql = "UPDATE " + tableName + " SET state = ?  WHERE docid = ?";
                    database.execSqlWithArgs(sql, new Object[]{String.valueOf(status), String.valueOf(item.taskId)});
                }
            }
            //设置事务标志为成功，当结束事务时就会提交事务
            sqlDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //结束事务
            if (sqlDatabase != null) {
                // endTransaction has its own try so that an error while ending the transaction is
                // printed, not thrown to the caller.
                try {
                    sqlDatabase.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    }

    public void delete(String id) {
        String sql = "DELETE FROM " + tableName + " WHERE docid = ?";
        database.execSqlWithArgs(sql, new Object[]{String.valueOf(id)});
    }

    /**
     * Every delete runs in one transaction, with the same commit-or-roll-back handling as
     * updateStatusBatch; an empty list commits an empty transaction.
     */
    public void deleteBatch(ArrayList<Five_DownloadTaskData> items) {
        SQLiteDatabase sqlDatabase = database.getDatabase();
        try {
            sqlDatabase.beginTransaction();
            for (Five_DownloadTaskData item : items) {
                String sql = "DELETE FROM " + tableName + " WHERE docid = ?";
                database.execSqlWithArgs(sql, new Object[]{String.valueOf(item.taskId)});
            }
            //设置事务标志为成功，当结束事务时就会提交事务
            sqlDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //结束事务
            if (sqlDatabase != null) {
                try {
                    sqlDatabase.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 更新显示名和文件名
    public void updateDisplayAndName(String id, String display, String docname) {
        // Only rows already stored are changed; a null display or docname is written as the text
        // "null".
        if (exists(id)) {
            String sql = "UPDATE " + tableName + " SET display = ?, docname = ? WHERE docid = ?";
            database.execSqlWithArgs(sql, new Object[]{String.valueOf(display), String.valueOf(docname), String.valueOf(id)});
        }
    }

    // 更新水印
    public void updateWatermark(String id, String watermark) {
        // Same guarded update as updateDisplayAndName, for the watermark column alone.
        if (exists(id)) {
            String sql = "UPDATE " + tableName + " SET watermark = ? WHERE docid = ?";
            database.execSqlWithArgs(sql, new Object[]{String.valueOf(watermark), String.valueOf(id)});
        }
    }

    /**
     * Returns null when no row matches, otherwise a task built from the row; unlike parseCursor it
     * leaves task.size and speed at their defaults. Any exception, including a non-numeric column,
     * is printed and the partly filled task is still returned.
     */
    public Five_DownloadTaskData getTask(String id) {
        Five_DownloadTaskData task = new Five_DownloadTaskData();
        if (!exists(id)) {
            return null;
        }
        try {
            Five_ANObjectItem item = new Five_ANObjectItem();

            String sql = "SELECT * FROM " + tableName + " WHERE docid = ? ";
            Cursor cursor = database.rawQueryWithArgs(sql, new String[]{id});
            // If several rows share the id, each pass overwrites the same objects, so the last row
            // read wins.
            while (cursor.moveToNext()) {
                item.docid = id;

                item.display = cursor.getString(cursor.getColumnIndex("display"));
                item.docname = cursor.getString(cursor.getColumnIndex("docname"));
                item.doctype = cursor.getString(cursor.getColumnIndex("doctype"));

                String modified = cursor.getString(cursor.getColumnIndex("modified"));
                // The stored text "null" is skipped along with SQL NULL, so Long.valueOf never
                // sees it.
                if (modified != null && !"null".equals(modified)) {
                    item.mModified = Long.valueOf(modified);
                }

                String size = cursor.getString(cursor.getColumnIndex("size"));
                if (size != null) {
                    item.size = Long.valueOf(size);
                }

                item.mParentPath = cursor.getString(cursor
                        .getColumnIndex("parentpath"));

                item.otag = cursor.getString(cursor.getColumnIndex("rev"));

                item.waterMarkType = cursor.getString(cursor.getColumnIndex("watermark"));

                // Every task read back from this table is marked as a file, not a folder.
                item.mIsDirectory = false;

                task.objectItem = item;
                task.taskId = id;

                String status = cursor.getString(cursor.getColumnIndex("state"));
                if (status != null) {
                    task.status = Integer.valueOf(status);
                }

                task.sizeprogress = cursor.getString(cursor.getColumnIndex("sizeprogress"));

                String progress = cursor.getString(cursor.getColumnIndex("progress"));
                if (progress != null) {
                    task.progress = Integer.valueOf(progress);
                }

            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return task;

    }

    /**
     * Returns all stored tasks; an SQLException yields an empty list instead of an error.
     */
    public ArrayList<Five_DownloadTaskData> getAllTasks() {
        ArrayList<Five_DownloadTaskData> list = new ArrayList<Five_DownloadTaskData>();
        String sql = "SELECT * FROM " + tableName;
        try {
            list = parseCursor(database.rawQuery(sql));
        } catch (SQLException e) {
        }
        return list;
    }

    /**
     * Lists the tasks under one parent path, leaving out failed ones with state 5.
     */
    public ArrayList<Five_DownloadTaskData> getTasksByParent(String parentPath) {
        ArrayList<Five_DownloadTaskData> list = new ArrayList<Five_DownloadTaskData>();
        String sql = "SELECT * FROM " + tableName + " where parentpath=?  and state!=5";
        try {
            list = parseCursor(database.rawQueryWithArgs(sql, new String[]{String.valueOf(parentPath)}));
        } catch (SQLException e) {
        }
        return list;
    }

    /**
     * Builds one task per row, copying docid into taskId and the item's size into task.size, and
     * resetting speed to "0KB/s". Only SQLException is caught, so a non-numeric size, modified,
     * state or progress value throws NumberFormatException to the caller once finally has closed
     * the cursor.
     */
    private ArrayList<Five_DownloadTaskData> parseCursor(Cursor cursor) {
        ArrayList<Five_DownloadTaskData> taskList = new ArrayList<Five_DownloadTaskData>();
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return taskList;
        }
        try {
            while (cursor.moveToNext()) {
                Five_DownloadTaskData task = new Five_DownloadTaskData();
                Five_ANObjectItem item = new Five_ANObjectItem();
                item.docid = cursor.getString(cursor.getColumnIndex("docid"));
                item.display = cursor.getString(cursor.getColumnIndex("display"));
                item.docname = cursor.getString(cursor.getColumnIndex("docname"));
                item.doctype = cursor.getString(cursor.getColumnIndex("doctype"));
                item.mParentPath = cursor.getString(cursor.getColumnIndex("parentpath"));

                item.otag = cursor.getString(cursor.getColumnIndex("rev"));

                item.waterMarkType = cursor.getString(cursor.getColumnIndex("watermark"));

                String modified = cursor.getString(cursor.getColumnIndex("modified"));
                if (modified != null && !"null".equals(modified)) {
                    item.mModified = Long.valueOf(modified);
                }

                String size = cursor.getString(cursor.getColumnIndex("size"));
                if (size != null) {
                    item.size = Long.valueOf(size);
                }
                item.mIsDirectory = false;

                task.taskId = item.docid;
                task.size = item.size;
                task.objectItem = item;

                String status = cursor.getString(cursor.getColumnIndex("state"));
                if (status != null) {
                    task.status = Integer.valueOf(status);
                }
                task.speed = "0KB/s";

                task.sizeprogress = cursor.getString(cursor.getColumnIndex("sizeprogress"));

                String progress = cursor.getString(cursor.getColumnIndex("progress"));
                if (progress != null) {
                    task.progress = Integer.valueOf(progress);
                }

                taskList.add(task);
            }
        } catch (SQLException e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return taskList;
    }

    /**
     * Removes every task row in this account's database while keeping the table.
     */
    public void deleteAll() {
        String sql = "delete from " + tableName;
        database.execSql(sql);
    }

    /**
     * Skips the close when the constructor left database null.
     */
    public void close() {
        if (database != null)
            database.close();
    }
}
