/*
 * Stores upload tasks in the t_uploadingfiletask_base table of the same per-account anyshare.db
 * file that the history helper uses. Each row is keyed by taskId, which holds UploadTaskData.path.
 * addTask writes the base row, the update methods change single groups of columns, and getAll
 * rebuilds UploadTaskData objects through cursorToTasks and cursorToTask. Several columns hold
 * fields of another name: progress holds status, state holds progress, time holds uploadedSize,
 * ondup holds uploadMode and isLargeFile holds the cancelled flag. Writes and reads use the same
 * pairing. The multipart columns map to an UploadExtraInfo.
 */
package com.lanmeto.anyshare.transport.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lanmeto.anyshare.transport.bean.UploadExtraInfo;
import com.lanmeto.anyshare.transport.bean.UploadTaskData;
import com.lanmeto.libcommon.util.DbUtil;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.upload.ANPictureInfo;
import com.example.asacpubliclibrary.bean.upload.UploadFileInfo;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadTaskDBHelper {
    private Context context;
    public static String tableName = "t_uploadingfiletask_base";
    private DbUtil dbHelper;


    /**
     * Opens the same db/<account>/anyshare.db path as UploadHistoryDBHelper, with the account
     * falling back to "defualt". On IOException the trace is printed and dbHelper stays null,
     * which close checks for.
     */
    public UploadTaskDBHelper(Context context) {
        this.context = context;
        String sdcard_path;
        String account = AppPreferences.getString("account", "defualt", context);
        try {
            SdcardFileUtil sdcardFileUtil=new SdcardFileUtil(context);
            sdcard_path= sdcardFileUtil.createFile("db/"+account+"/anyshare.db").getAbsolutePath();
            dbHelper = DbUtil.getInstance(context, sdcard_path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when a row has this taskId, closing the cursor first. A null id is searched for
     * as the text "null".
     */
    private boolean existsTask(String taskId) {
        // quotes are doubled so the id cannot end the SQL literal
        String sql = String.format("SELECT * FROM " + tableName + " WHERE taskId = '%s'",
                String.valueOf(taskId).replace("'", "''"));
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
     * Unlike the other writers, this does not check existsTask first. The cancelled flag is stored
     * as 1 or 0 in isLargeFile. The multipart columns are not set here; updateUploadInfo,
     * updatePartInfo and the related methods fill them later.
     */
    public void addTask(UploadTaskData uploadTask) {
        UploadFileInfo uploadFileInfo = uploadTask.getFileInfo();
        ANObjectItem objectItem = uploadTask.getObjectItem();
        String sql = "insert into " + tableName +
                " (mTitle,mFilePath, mSize,taskId,progress,docid,typeName,state,sizeprogress,time,ondup,isLargeFile) values (?,?,?,?,?,?,?,?,?,?,?,?)";
        Object[] obj = new Object[]{uploadFileInfo.fileName, uploadFileInfo.filePath, uploadFileInfo.fileSize,
                uploadTask.path, uploadTask.status, objectItem.docid, objectItem.typeName,
                uploadTask.progress, uploadTask.sizeProgress, uploadTask.uploadedSize,uploadTask.uploadMode,uploadTask.isCancelled()?1:0};
        dbHelper.execSQL(sql, obj);
    }

    /**
     * docId is matched against the taskId column, which addTask fills from the task's path. An
     * unknown id is ignored.
     */
    public void deleteTask(String docId) {
        if (existsTask(docId)) {
            String sql = "DELETE FROM " + tableName + " WHERE taskId = ?";
            dbHelper.execSQL(sql, new Object[]{docId});
        }
    }

    /**
     * Deletes by each item's path inside one transaction. If a statement throws,
     * setTransactionSuccessful is skipped, so endTransaction rolls the batch back, and the
     * exception is only printed.
     */
    public void deleteBatch(ArrayList<UploadTaskData> deleteFileLists) {
        SQLiteDatabase db =  dbHelper.getDatabase();
        try {
            db.beginTransaction();
            for (UploadTaskData item : deleteFileLists) {
                String sql = "DELETE FROM " + tableName + " WHERE taskId = ?";
                dbHelper.execSQL(sql, new Object[]{item.path});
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
     * Only an existing task's mTitle changes, and cursorToTask reads it into the file info's
     * fileName.
     */
    public void updateTitle(String docId, String title) {
        if (existsTask(docId) ) {
            String sql = "UPDATE " + tableName + " SET mTitle = ?  WHERE taskId = ?";
            dbHelper.execSQL(sql, new Object[]{title, docId});
        }
    }
    /**
     * Sets ondup to 3 without checking that the task exists, so cursorToTask later loads it as
     * uploadMode 3.
     */
    public void updateOndup(String docId) {
            String sql = "UPDATE " + tableName + " SET ondup = 3 WHERE taskId = ?";
            dbHelper.execSQL(sql, new Object[]{docId});
    }

    /**
     * Records the multipart session, stores the part number as a string, and resets isEnded to
     * '0'. cursorToTask reads uploadId, partDocId, rev and currentPartNo back into extra.nodeId,
     * url, token and code.
     */
    public void updateUploadInfo(String docId,String uploadId,String partDocId,String rev,int partNo) {
        String sql = "UPDATE " + tableName + " SET uploadId =?,partDocId=?,rev=?,currentPartNo=?,isEnded='0' WHERE taskId = ?";
        dbHelper.execSQL(sql, new Object[]{uploadId, partDocId, rev, String.valueOf(partNo), docId});
    }

    /**
     * partinfos is expected as JSON object text. cursorToTask parses it with JSONObject and sets
     * extraJson to null when it is empty or does not parse.
     */
    public void updatePartInfo(String docId,String partinfos) {
        String sql = "UPDATE " + tableName + " SET partInfo =?  WHERE taskId = ?";
        dbHelper.execSQL(sql, new Object[]{partinfos, docId});
    }

    /**
     * isEnded is stored as "1" or "0" and read back with getInt, where any non-zero value means
     * finished.
     */
    public void updatePartInfoAndEnded(String docId,String partinfos,boolean isEnded) {
        String sql = "UPDATE " + tableName + " SET partInfo =?,isEnded=?  WHERE taskId = ?";
        dbHelper.execSQL(sql, new Object[]{partinfos, String.valueOf(isEnded?1:0), docId});
    }

    /**
     * The part number is stored as a string and read back with getInt into extra.code.
     */
    public void updateCurrentPartNo(String docId,int partNo) {
        String sql = "UPDATE " + tableName + " SET currentPartNo =?  WHERE taskId = ?";
        dbHelper.execSQL(sql, new Object[]{String.valueOf(partNo), docId});
    }

    /**
     * Writes dataInfo.progress into state and dataInfo.status into progress, the same pairing
     * cursorToTask reads. A null or empty sizeProgress is stored as an empty string. There is no
     * existence check, so an unknown docId simply matches no row.
     */
    public void updateProgress(String docId,UploadTaskData dataInfo) {
            String sql = "UPDATE " + tableName + " SET state = ?, sizeprogress = ?,progress = ?  WHERE taskId = ?";
            dbHelper.execSQL(sql, new Object[]{String.valueOf(dataInfo.progress)
                    , TextUtils.isEmpty(dataInfo.sizeProgress) ? "" : dataInfo.sizeProgress,
                    String.valueOf(dataInfo.status), docId});
    }
    /**
     * Applies the new state both to each in-memory task and to its row, within one transaction, so
     * the list and the table agree. For example, state 2 over tasks with progress 1, 5 and 3 sets
     * the first and third to 2 and leaves the second at 5.
     */
    public void updateStateBatch(ArrayList<UploadTaskData> taskInfos,int state) {
        SQLiteDatabase db =  dbHelper.getDatabase();
        try {
            db.beginTransaction();
            for (UploadTaskData item : taskInfos) {
                // tasks in state 5 keep their state
                if (5!=item.progress){
                    item.progress=state;
                    String sql = "UPDATE " + tableName + " SET state = ?  WHERE taskId = ?";
                    dbHelper.execSQL(sql, new Object[]{String.valueOf(state), item.path});
                }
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
     * The query has no ORDER BY, so rows come in whatever order SQLite returns. cursorToTasks
     * closes the cursor, and a SQLException from the query gives an empty list.
     */
    public ArrayList<UploadTaskData> getAll() {
        ArrayList<UploadTaskData> items = new ArrayList<>();
        String sql = "SELECT * FROM " + tableName;
        try {
            Cursor cursor=dbHelper.rawQuery(sql);
            items = cursorToTasks(cursor);
        } catch (SQLException ignore) {
        }
        return items;
    }

    /**
     * A null cursor gives an empty list. Otherwise each row is mapped by cursorToTask. A
     * SQLException stops the loop and keeps the tasks read so far, and the finally block closes
     * the cursor.
     */
    private ArrayList<UploadTaskData> cursorToTasks(Cursor cursor) {
        ArrayList<UploadTaskData> items = new ArrayList<>();
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return items;
        }

        try {
            while (cursor.moveToNext()) {
                items.add(cursorToTask(cursor));
            }
        } catch (SQLException ignore) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * Maps the cursor's current row without moving the cursor, so the caller must position it
     * first. Columns are found by name. The file info is built as an ANPictureInfo, and the target
     * folder as an ANObjectItem holding only docid and typeName.
     */
    public UploadTaskData cursorToTask(Cursor cursor) {
        UploadTaskData uploadTaskData = new UploadTaskData();
        //-->文件信息
        ANPictureInfo info = new ANPictureInfo();
        info.fileName = cursor.getString(cursor.getColumnIndex("mTitle"));
        info.filePath = cursor.getString(cursor.getColumnIndex("mFilePath"));
        String mSize= cursor.getString(cursor.getColumnIndex("mSize"));
        if (mSize != null){
            info.fileSize =Long.valueOf(mSize);
        }
        info.fileSize = Long.parseLong(cursor.getString(cursor.getColumnIndex("mSize")));
        uploadTaskData.setFileInfo(info);
        //--目标目录信息
        ANObjectItem item = new ANObjectItem();
        item.docid = cursor.getString(cursor.getColumnIndex("docid"));
        item.typeName = cursor.getString(cursor.getColumnIndex("typeName"));
        uploadTaskData.setObjectItem(item);

        uploadTaskData.status = cursor.getInt(cursor.getColumnIndex("progress"));
        uploadTaskData.path = cursor.getString(cursor.getColumnIndex("taskId"));
        // A null state yields progress 0.
        String state= cursor.getString(cursor.getColumnIndex("state"));
        if (state!=null)
            uploadTaskData.progress =Integer.valueOf(cursor.getString(cursor.getColumnIndex("state")));
        else
            uploadTaskData.progress = 0;
        String sizeprogress = cursor.getString(cursor.getColumnIndex("sizeprogress"));
        uploadTaskData.sizeProgress = TextUtils.isEmpty(sizeprogress) ? "" : sizeprogress;

        // A null time leaves uploadedSize at its default.
        String time= cursor.getString(cursor.getColumnIndex("time"));
        if(time!= null){
            uploadTaskData.uploadedSize=Long.valueOf(time);
        }
        uploadTaskData.uploadMode= cursor.getInt(cursor.getColumnIndex("ondup"));
        uploadTaskData.setCancelled(cursor.getInt(cursor.getColumnIndex("isLargeFile"))!=0?true:false);

        UploadExtraInfo extra=new UploadExtraInfo();
        String uploadId= cursor.getString(cursor.getColumnIndex("uploadId"));
        String partDocId= cursor.getString(cursor.getColumnIndex("partDocId"));
        String rev= cursor.getString(cursor.getColumnIndex("rev"));
        int partNo= cursor.getInt(cursor.getColumnIndex("currentPartNo"));
        String partinfos= cursor.getString(cursor.getColumnIndex("partInfo"));
        boolean isEnded= cursor.getInt(cursor.getColumnIndex("isEnded"))!=0?true:false;
        extra.nodeId=uploadId;
        extra.url=partDocId;
        extra.token=rev;
        extra.code=partNo;
        extra.finished=isEnded;
        try {
            extra.extraJson=TextUtils.isEmpty(partinfos)?null:new JSONObject(partinfos);
        } catch (JSONException e) {
            extra.extraJson=null;
        }
        uploadTaskData.setExtra(extra);
        return uploadTaskData;
    }
    /**
     * Removes every task row but keeps the table.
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
