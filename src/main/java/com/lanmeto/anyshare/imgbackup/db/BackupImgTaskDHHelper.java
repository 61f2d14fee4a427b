/*
 * Stores photo-backup upload tasks in table t_imgbackuptask_base of a per-account SQLite file. It
 * reads them back only for the current user, and only when their taskId matches an image name
 * saved through SelectBackupImgDBHelper. insertTasks writes a batch in one transaction, and
 * readTask turns a row back into an UploadTaskData. getTasks runs the user query, then filterTasks
 * keeps the rows that match a selected name. updateTask and deleteTask change rows by the taskId
 * column, which insertTasks fills from each task's path, so callers pass that path as the key.
 */
package com.lanmeto.anyshare.imgbackup.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.lanmeto.anyshare.transport.bean.UploadTaskData;
import com.lanmeto.anyshare.util.CollectionUtil;
import com.lanmeto.anyshare.util.Logger;
import com.lanmeto.libcommon.util.DbUtil;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.upload.ANPictureInfo;
import com.example.asacpubliclibrary.bean.upload.UploadFileInfo;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BackupImgTaskDHHelper {
    /**
     * Stays null when creating the database file throws IOException; insertTasks then returns
     * false and getTasks returns an empty list.
     */
    private DbUtil dbHelper;

    private Context context;
    private SelectBackupImgDBHelper selectDbHelper;
    /**
     * insertTasks writes this table name literally in its SQL, so a rename has to change both
     * places.
     */
    public static String TABLE_NAME = "t_imgbackuptask_base";

    public BackupImgTaskDHHelper(Context context) {
        this.context = context;
        selectDbHelper = new SelectBackupImgDBHelper(this.context);
        // When no account is stored, the folder name falls back to the literal "defualt".
        String account = AppPreferences.getString("account", "defualt", context);

        try {
            // Builds db/<account>/anyshare.db, the same path SelectBackupImgDBHelper builds, so
            // both tables live in one file.
            dbHelper = DbUtil.getInstance(context, new SdcardFileUtil(context).createFile("db/" + account + "/anyshare.db").getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 录入任务
     */
    public boolean insertTasks(List<UploadTaskData> tasks) {
        SQLiteDatabase db = null;
        SQLiteStatement statement = null;
        if (dbHelper == null || dbHelper.getDatabase() == null) {
            return false;
        }
        // A null or empty list counts as success and never opens a transaction.
        if (CollectionUtil.isEmpty(tasks)) {
            return true;
        }
        try {
            db = dbHelper.getDatabase();
            // 批量插入sql语句
            String sql = "insert into t_imgbackuptask_base (taskId,mFilePath,mTitle,parentName,mSize,progress," +
                    "docid,time,sizeprogress,state,ondup,userid) values(?,?,?,?,?,?,?,?,?,?,?,?)";
            statement = db.compileStatement(sql);
            // 先要开启事务
            db.beginTransaction();
            for (UploadTaskData i : tasks) {
                UploadFileInfo info = i.getFileInfo();
                // Fields go crosswise: path into taskId, fileName into mFilePath, filePath into
                // mTitle and taskId into parentName. status goes into progress, uploadedSize into
                // time and progress into state. readTask reverses exactly this pairing, so the two
                // must change together.
                statement.bindString(1, i.path);
                statement.bindString(2, info.fileName);
                statement.bindString(3, TextUtils.isEmpty(info.filePath) ? "" : info.filePath);
                statement.bindString(4, i.taskId);
                statement.bindString(5, "" + info.fileSize);
                statement.bindLong(6, i.status);
                // docid comes from preferences for the current user, not from the task, so every
                // row in a batch gets the same value.
                statement.bindString(7, AppPreferences.getMyimgDocid(context, AppPreferences.getUserId(context)));
                statement.bindString(8, "" + i.uploadedSize);
                statement.bindString(9, i.sizeProgress);
                statement.bindString(10, "" + i.progress);
                statement.bindLong(11, i.uploadMode);
                statement.bindString(12, AppPreferences.getUserId(context));

                // Returning here skips setTransactionSuccessful, so endTransaction in the finally
                // block rolls back rows already inserted in this batch.
                if (statement.executeInsert() < 0) {
                    return false;
                }
            }
            // 调用setTransactionSuccessful方法进行标记，则事务成功
            // 若下面这句话不调用的话，事务会回滚,但不会崩溃
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.logInfo("BackupImgTaskDHHelper", "BackupImgTaskDHHelper-->e" + e.getMessage());
            return false;
        } finally {
            if (statement != null) {
                statement.close();
            }
            // db is set before compileStatement, so if compiling throws, endTransaction runs with
            // no transaction open; the inner catch logs that failure instead of letting it escape.
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    Logger.logInfo("BackupImgTaskDHHelper", "BackupImgTaskDHHelper-->e" + e.getMessage());
                }
            }
        }
        return true;
    }

    /**
     * 获取任务
     */
    public ArrayList<UploadTaskData> getTasks() {
        ArrayList<UploadTaskData> result = new ArrayList<UploadTaskData>();
        // The user id is read from preferences on each call and quoted through escapeSql.
        String sql = String.format("SELECT * FROM " + TABLE_NAME + " WHERE userid = '%s'", escapeSql(AppPreferences.getUserId(context)));
        if (dbHelper == null) {
            return result;
        }
        try {
            // An SQLException is swallowed and the empty list made above is returned.
            Cursor cursor = dbHelper.query(sql);
            result = filterTasks(cursor);
        } catch (SQLException e) {
        }
        return result;
    }

    private ArrayList<UploadTaskData> filterTasks(Cursor cursor) {
        // The current user's selected names are loaded once, before the rows are scanned.
        List<String> ImgNames = selectDbHelper.getImgNames();
        ArrayList<UploadTaskData> result = new ArrayList<>();
        if (cursor == null) {
            if (cursor != null) {
                if (cursor != null)
                    cursor.close();
            }
            return result;
        }
        try {
            while (cursor.moveToNext()) {
                UploadTaskData taskData = readTask(cursor);
                for (String name : ImgNames) {
                    // Matching ignores case, and a task is added once per matching name: names
                    // "a.jpg" and "A.JPG" with taskId "a.jpg" add it twice.
                    if (name.equalsIgnoreCase(taskData.taskId)) {
                        result.add(taskData);
                    }
                }
            }
        } catch (SQLException e) {

        } finally {
            // Closes the cursor even when reading a row throws.
            if (cursor != null) {
                if (cursor != null)
                    cursor.close();
            }
        }
        return result;
    }

    /********
     * 通过cursor对象，根据表各个字段名称获得数据，组装成UploadTaskData对象
     *
     * @param cursor
     * @return UploadTaskData
     */
    public UploadTaskData readTask(Cursor cursor) {
        UploadTaskData data = new UploadTaskData();
        // 设置照片信息
        ANPictureInfo pictureInfo = new ANPictureInfo();
        // filePath
        pictureInfo.filePath=cursor.getString(cursor.getColumnIndex("mTitle"));
        pictureInfo.fileName=cursor.getString(cursor.getColumnIndex("mFilePath"));
        String size = cursor.getString(cursor.getColumnIndex("mSize"));
        if (size != null)
            pictureInfo.fileSize = Long.valueOf(size);
        pictureInfo.fileSize = Long.parseLong(cursor.getString(cursor.getColumnIndex("mSize")));
        data.setFileInfo(pictureInfo);

        //设置文件父目录
        data.taskId=cursor.getString(cursor.getColumnIndex("parentName"));
        //docid
        ANObjectItem objectItem = new ANObjectItem();
        objectItem.docid = cursor.getString(cursor.getColumnIndex("docid"));
        data.setObjectItem(objectItem);

        // status comes from the progress column, while progress is parsed from the text in state
        // and falls back to 0 when state is null.
        data.status = cursor.getInt(cursor.getColumnIndex("progress"));

        data.path = cursor.getString(cursor.getColumnIndex("taskId"));
        //progress
        if (cursor.getString(cursor.getColumnIndex("state")) != null)
            data.progress = Integer.valueOf(cursor.getString(cursor.getColumnIndex("state")));
        else
            data.progress = 0;
        //sizeProgress、
        String sizeProgress = cursor.getString(cursor.getColumnIndex("sizeprogress"));
        data.sizeProgress = TextUtils.isEmpty(sizeProgress) ? "" : sizeProgress;
        //uploadedSize
        String time = cursor.getString(cursor.getColumnIndex("time"));
        // The time column holds uploadedSize; a null value leaves the object's default.
        if (time != null)
            data.uploadedSize = Long.valueOf(time);
        //uploadMode
        data.uploadMode = cursor.getInt(cursor.getColumnIndex("ondup"));
        return data;
    }

    public void updateTask(String taskId, UploadTaskData task) {
        // Writes progress into state and status into progress, mirroring insertTasks; each value
        // is formatted into a quoted literal, and an empty sizeProgress becomes ''.
        String sql = String.format(
                "UPDATE " + TABLE_NAME + " SET state = '%s', sizeprogress = '%s',progress = '%s'  WHERE taskId = '%s'",
                task.progress,//state
                TextUtils.isEmpty(task.sizeProgress) ? "" : escapeSql(task.sizeProgress),//sizeprogress
                task.status,//progress
                escapeSql(taskId));
        dbHelper.execSql(sql);
    }

    /**
     * 删除任务
     */
    public void deleteTask(String taskId) {
        // 判断cursor中是否存在数据
        if (hasTask(taskId)) {
            String sql = String.format(
                    "DELETE FROM " + TABLE_NAME + " WHERE taskId = '%s'", escapeSql(taskId));
            dbHelper.execSql(sql);
        }
    }

    /**
     * Returns true as soon as one row matches; the cursor is closed in the finally block in both
     * outcomes.
     */
    private boolean hasTask(String taskId) {
        String sql = String.format(
                "SELECT * FROM " + TABLE_NAME + " WHERE taskId = '%s'", escapeSql(taskId));
        Cursor c = dbHelper.query(sql);
        if (c != null) {
            try {
                if (c.moveToNext()) {
                    return true;
                }
            } finally {
                c.close();
            }
        }
        return false;
    }

    public void close() {
        if (dbHelper != null) {
            dbHelper.close();
        }
    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal
    private static String escapeSql(String value) {
        // Example: it's becomes it''s. A null value stays null, which String.format writes as the
        // text null.
        return value == null ? null : value.replace("'", "''");
    }
}
