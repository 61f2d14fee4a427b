/*
 * Persists in-progress upload tasks in the t_uploadingfiletask_base table of the per-account
 * database file, one row per task keyed by the taskId column. insert and readTask mirror each
 * other and map task fields onto columns whose names differ from the fields, so the two must
 * change together. The update methods then adjust single columns as an upload proceeds, including
 * the multipart columns that insert leaves empty. readTask rebuilds those columns into an
 * UploadExtras. Batch deletes and state changes each run in a single transaction.
 */
package com.lanmeto.anyshare.zfive.transport.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lanmeto.anyshare.zfive.transport.bean.Five_UploadTaskData;
import com.lanmeto.anyshare.zfive.transport.bean.UploadExtras;
import com.lanmeto.libcommon.zfive.util.DatabaseManager;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.upload.Five_ANPictureInfo;
import com.example.asacpubliclibrary.zfive.bean.upload.Five_UploadFileInfo;
import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Five_UploadTaskDBHelper {
    /**
     * Public and static; every query here reads it at call time.
     */
    public static String tableName = "t_uploadingfiletask_base";
    private Context context;
    private DatabaseManager database;
    public Five_UploadTaskDBHelper(Context context) {
        this.context = context;
        String account = PreferenceUtil.getString("account","defualt", this.context);
        try{
            // Same account-based path as the history helpers: db/<account>/anyshare.db, with
            // "defualt" when no account is stored.
            this.database = DatabaseManager.getInstance(this.context,new Five_SdcardFileUtil(context).createFile("db/"+account+"/anyshare.db").getAbsolutePath());
        }catch (IOException e){
            e.printStackTrace();

        }
    }

    /**
     * String.valueOf turns a null taskId into the text "null". A null cursor counts as absent, and
     * the cursor is closed in finally.
     */
    private boolean existsByTaskId(String taskId) {
        String sql="SELECT * FROM " + tableName + " WHERE taskId = ?";
        Cursor cursor=database.rawQueryWithArgs(sql, new String[]{String.valueOf(taskId)});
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
     * Column mapping that readTask reverses: mTitle, mFilePath and mSize come from the file info;
     * taskId from data.filePath; progress from data.status; state from data.progress; sizeprogress
     * from data.fileName; time from data.totalSize; ondup from data.priority; isLargeFile is 1 or
     * 0 from isCanceled. No existence check is made, and the multipart columns stay unset until
     * updateUploadInfo and the related methods write them.
     */
    public void insert(Five_UploadTaskData data) {
        Five_UploadFileInfo fileInfo = data.getFileInfo();
        Five_ANObjectItem item = data.getParentItem();
        String sql = "insert into " + tableName
                + " (mTitle,mFilePath, mSize,taskId,progress,docid,typeName,state," +
                "sizeprogress,time,ondup,isLargeFile) "
                + "values (?,?,?,?,?,?,?,?,?,?,?,?)";
        Object[] objects = {
                fileInfo.fileName,
                fileInfo.filePath,
                fileInfo.fileSize,
                data.filePath,
                data.status,
                item.docid,
                item.typeName,

                data.progress,
                data.fileName,
                data.totalSize,
                data.priority,
                data.isCanceled() ?1:0
        };

        database.execSqlWithArgs(sql, objects);
    }

    /**
     * Skips the delete when no row has this taskId.
     */
    public void deleteByTaskId(String taskId) {
        if (existsByTaskId(taskId)) {
            String sql = "DELETE FROM " + tableName + " WHERE taskId = ?";
            database.execSqlWithArgs(sql, new Object[]{taskId});
        }
    }

    /**
     * Keys on data.filePath because insert stores it in taskId. All deletes commit together, or
     * endTransaction rolls them back if any throws.
     */
    public void deleteItems(ArrayList<Five_UploadTaskData> deleteTasks) {
        SQLiteDatabase sqdb=database.getDatabase();
        try {
            sqdb.beginTransaction();
            for (Five_UploadTaskData uploadTaskData:deleteTasks) {
                String sql = "DELETE FROM " + tableName + " WHERE taskId = ?";
                database.execSqlWithArgs(sql, new Object[]{uploadTaskData.filePath});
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

    public void updateTitle(String taskId, String title) {
        if (existsByTaskId(taskId)) {
            String sql = "UPDATE " + tableName + " SET mTitle = ?  WHERE taskId = ?";
            database.execSqlWithArgs(sql, new Object[]{title, taskId});
        }
    }

    /**
     * Sets ondup, the column readTask reads into priority, to the fixed value 3 for this task.
     */
    public void updateOndup(String filePath) {
        String sql = "UPDATE " + tableName + " SET ondup = " + 3 + " WHERE taskId = ?";
        database.execSqlWithArgs(sql, new Object[]{filePath});
    }

    public void updateUploadInfo(String filePath, String uploadId, String partDocId, String rev, int partNo) {
        // Writing isEnded as '0' makes readTask report resumable false until
        // updatePartInfoAndEnded sets the flag again.
        String sql = "UPDATE " + tableName + " SET uploadId =?,partDocId=?,rev=?,currentPartNo=?,isEnded='0' WHERE taskId = ?";
        database.execSqlWithArgs(sql, new Object[]{uploadId, partDocId, rev, partNo, filePath});
    }
    public void updatePartInfo(String filePath, String partInfo) {
        String sql = "UPDATE " + tableName + " SET partInfo =?  WHERE taskId = ?";
        database.execSqlWithArgs(sql, new Object[]{partInfo, filePath});
    }
    public void updatePartInfoAndEnded(String filePath, String partInfo, boolean resume) {
        // resume is stored as 1 or 0, which readTask turns back into extra.resumable.
        String sql = "UPDATE " + tableName + " SET partInfo =?,isEnded=?  WHERE taskId = ?";
        database.execSqlWithArgs(sql, new Object[]{partInfo, resume?1:0, filePath});
    }
    public void updatePartNo(String filePath, int partNo) {
        String sql = "UPDATE " + tableName + " SET currentPartNo =?  WHERE taskId = ?";
        database.execSqlWithArgs(sql, new Object[]{partNo, filePath});
    }

    /**
     * Bind order follows the mapping in insert: state gets data.progress, sizeprogress gets
     * data.fileName (or "" when empty), and progress gets data.status.
     */
    public void updateState(String filePath, Five_UploadTaskData data) {
        String sql = "UPDATE " + tableName + " " +
                "SET state = ?, " +
                "sizeprogress = ?," +
                "progress = ?  " +
                        "WHERE taskId = ?";
        database.execSqlWithArgs(sql, new Object[]{data.progress,
                TextUtils.isEmpty(data.fileName)?"":data.fileName, data.status, filePath});
    }

    /**
     * Tasks whose progress is 5 are skipped in both memory and table. For the rest, the in-memory
     * progress and the state column both take the new value, and all updates commit in one
     * transaction.
     */
    public void updateStates(ArrayList<Five_UploadTaskData> items, int state) {
        SQLiteDatabase sqdb=database.getDatabase();
        try {
            sqdb.beginTransaction();
            for (Five_UploadTaskData uploadTaskData:items) {
                if(5 != uploadTaskData.progress) {
                    uploadTaskData.progress = state;

                    String sql = "UPDATE " + tableName + " SET state = ?  WHERE taskId = ?";

                    database.execSqlWithArgs(sql, new Object[]{state, uploadTaskData.filePath});
                }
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



    public ArrayList<Five_UploadTaskData> listAll() {
        ArrayList<Five_UploadTaskData> anObjectItemArrayList=new ArrayList<Five_UploadTaskData>();
        // No ORDER BY, so tasks come back in whatever order SQLite returns them.
        String sql = "SELECT * FROM " + tableName;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql);
            anObjectItemArrayList = readTasks(cursor);
        } catch (SQLException e) {
        }
        return anObjectItemArrayList;
    }

    /**
     * A null cursor gives an empty list. Otherwise every row goes through readTask and the cursor
     * is closed in finally, so an SQLException midway returns the tasks read so far.
     */
    private ArrayList<Five_UploadTaskData> readTasks(Cursor cursor) {
        ArrayList<Five_UploadTaskData> datas=new ArrayList<Five_UploadTaskData>();
        if (cursor==null) {
            if (cursor != null) {
                cursor.close();
            }
        } else {
            try {
                while (cursor.moveToNext()) {
                    datas.add(readTask(cursor));
                }
            } catch (SQLException e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return datas;
    }

    /**
     * Reads the row the cursor is on without moving it, so callers must position the cursor first.
     */
    public Five_UploadTaskData readTask(Cursor cursor) {

        Five_UploadTaskData data = new Five_UploadTaskData();
        Five_ANPictureInfo fileInfo = new Five_ANPictureInfo();
        fileInfo.fileName = cursor.getString(cursor.getColumnIndex("mTitle"));
        fileInfo.filePath = cursor.getString(cursor.getColumnIndex("mFilePath"));
        String size=cursor.getString(cursor.getColumnIndex("mSize"));
        if(size!=null)
        {
            fileInfo.fileSize = Long.valueOf(size);
        }
        fileInfo.fileSize= Long.parseLong(cursor.getString(cursor.getColumnIndex("mSize")));
        data.setFileInfo(fileInfo);

        Five_ANObjectItem item = new Five_ANObjectItem();
        item.docid = cursor.getString(cursor.getColumnIndex("docid"));
        item.typeName = cursor.getString(cursor.getColumnIndex("typeName"));
        data.setParentItem(item);

        data.status = cursor.getInt(cursor.getColumnIndex("progress"));
        data.setFilePath(cursor.getString(cursor.getColumnIndex("taskId")));

        // A NULL state column gives progress 0.
        if (cursor.getString(cursor.getColumnIndex("state"))!=null) {
            data.progress = Integer.valueOf(cursor.getString(cursor.getColumnIndex("state")));
        }
        else {
            data.progress = 0;
        }
        String state=cursor.getString(cursor.getColumnIndex("sizeprogress"));
        // An empty or NULL sizeprogress becomes "" rather than null.
        data.fileName=TextUtils.isEmpty(state)?"":state;
        String totalSize=cursor.getString(cursor.getColumnIndex("time"));
        if(size!=null)
        {
            data.totalSize = Long.valueOf(totalSize);
        }
        data.priority=cursor.getInt(cursor.getColumnIndex("ondup"));
        // Any non-zero isLargeFile counts as canceled, matching the 1 or 0 written by insert.
        data.setCanceled( 0==cursor.getInt(cursor.getColumnIndex("isLargeFile")) ? false : true);

        UploadExtras extra = new UploadExtras();
        // These columns are written only by updateUploadInfo, updatePartInfo,
        // updatePartInfoAndEnded and updatePartNo. They map to UploadExtras as follows: uploadId
        // to savePath, partDocId to url, rev to fileName, currentPartNo to type and isEnded to
        // resumable.
        String upload = cursor.getString(cursor.getColumnIndex("uploadId"));
        String part = cursor.getString(cursor.getColumnIndex("partDocId"));
        String rev = cursor.getString(cursor.getColumnIndex("rev"));
        int partNo = cursor.getInt(cursor.getColumnIndex("currentPartNo"));
        String json = cursor.getString(cursor.getColumnIndex("partInfo"));
        boolean resume = 0 ==cursor.getInt(cursor.getColumnIndex("isEnded")) ? false : true;

        extra.savePath = upload;
        extra.url = part;
        extra.fileName = rev;
        extra.type = partNo;
        extra.resumable = resume;

        try {
            // Empty text and JSON that fails to parse both leave extraJson null instead of failing
            // the whole read.
            extra.extraJson = TextUtils.isEmpty(json) ? null : new JSONObject(json);
        } catch (JSONException e) {
            extra.extraJson = null;
        }

        data.setExtras(extra);
        return data;
    }
    /**
     * Empties only this table in the shared file.
     */
    public void clearAll() {
        String sql = "delete from "+tableName;
        database.execSql(sql);
    }

    public void close() {
        if(database!=null)
            database.close();
    }
}
