/*
 * Turns chunked-upload events from the transport client into state on one UploadTask's data
 * object, then calls notifyCallback so listeners see the change. Progress events set the progress
 * code and percent, and completion events store the result item or the server's extras. Chunk
 * events keep a JSON map from chunk number to etag and a number in the extras, and save it through
 * dbHelper, keyed by the local file path. Error events log, drop auth errors, and act only when
 * shouldBlockUpload holds: a 403014 error with extras starts a metadata lookup through a Retry
 * callback, and any other error marks the task failed.
 */
package com.lanmeto.anyshare.zfive.transport.logic;

import android.text.TextUtils;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.transport.bean.UploadExtras;
import com.lanmeto.anyshare.zfive.util.DebugLog;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.client.Five_TransportClient;
import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UploadCallback implements Five_TransportClient.ChunkUploadCallback {


    /**
     * Supplies the data object, context, both clients and dbHelper that every event handler works
     * on.
     */
    final UploadTask task;


    UploadCallback(UploadTask uploadTask) {
        task = uploadTask;
    }

    @Override
    public void onProgressSpeed(long progress, long size, String speed) {
        // Progress code 1 means uploading; 3, 5 and 6 are set for recorded item, failure and done
        // elsewhere in this class.
        task.task.setProgress(1);
        // Float division keeps the fraction: 512 of 2048 gives 0.25 × 100 = 25. With size 0, a
        // positive progress gives Infinity, which casts to Integer.MAX_VALUE, and 0/0 gives NaN,
        // which casts to 0.
        task.task.setStatus((int) ((float) progress / size * 100.0F));
        // The "sent / total" size text is stored in fileName, and every progress event overwrites it.
        String fileName = String.format("%s / %s", Five_SdcardFileUtil.formatSize(progress), Five_SdcardFileUtil.formatSize(size));
        task.task.fileName = fileName;
        task.notifyCallback();
    }

    /**
     * Percent-only events are ignored; the status comes only from onProgressSpeed.
     */
    @Override
    public void onProgress(long percent, long total) {

    }

    @Override
    public void onUploadDone(String name) {
        // The name passed in is stored as the mime type, and priority is set to 3.
        task.task.setProgress(6);
        task.task.mimeType = name;
        task.task.priority = 3;
        task.notifyCallback();
    }

    @Override
    public void onUploadError(Exception e, ErrorInfo errorInfo) {
        if (errorInfo!=null){
            DebugLog.logInfo("Five_UploadTask","Five_UploadTaskerrorcode:"+errorInfo.fileType+" errorMsg:"+errorInfo.fileName);
            // Auth errors return at once, so the task is neither changed nor notified here.
            if (task.isAuthError(errorInfo.fileType)) {
                return;
            }
        }
        if (e!=null){
            DebugLog.logInfo("Five_UploadTask","Five_UploadTaske:"+e.getMessage());
        }
        // When shouldBlockUpload returns false, the error is only logged and listeners are not
        // notified.
        if(NetworkCheckUtils.shouldBlockUpload(task.context)){
            if (errorInfo!=null && errorInfo.fileType==403014 && task.task.getExtras()!=null){
                // Extras url and fileName are the docid and otag that onChunkDone stores.
                String docid=task.task.getExtras().url;
                String otag=task.task.getExtras().fileName;
                task.uploadClient.getMetadata(docid, otag, new RetryUploadCallback(this,docid, otag,e));
            }else{

                // Progress 5 marks failure. When errorInfo is null, the code is -1, parentPath and
                // uploadId get the server-timeout string, and the size is -1.
                task.task.setProgress(5);
                task.task.error = e;
                task.task.errorCode = errorInfo != null ? errorInfo.fileType : -1;
                task.task.parentPath = errorInfo != null ? errorInfo.fileName : ResourceUtil.getString(R.string.login_config_server_timeout, task.context);
                task.task.uploadId = errorInfo != null ? errorInfo.fileId : ResourceUtil.getString(R.string.login_config_server_timeout, task.context);
                task.task.uploadedSize = errorInfo != null ? errorInfo.sizeBytes : -1L;

                task.notifyCallback();
            }
        }
    }

    @Override
    public void onUploadInfo(String docid, String otag, long mtime, String name) {
        task.task.setProgress(3);

        // The item is built from the returned docid, otag, name and mtime, the local file size,
        // and the parent item's doctype and docid.
        Five_ANObjectItem item = new Five_ANObjectItem();
        item.display = name;
        item.docname = name;
        item.size = task.task.getFileInfo().fileSize;
        item.docid = docid;
        item.otag = otag;
        item.doctype = task.task.getParentItem().doctype;
        item.mModified = mtime;
        item.mIsDirectory = false;
        item.attr = 268457300;
        item.mParentPath = task.task.getParentItem().docid;
        task.task.objectItem = item;

        task.notifyCallback();
    }


    @Override
    public void onChunkStart(String uploadedTaskId, int chunkNum, String etag, int nextChunkNum) {

        // Without extras, nothing is recorded or saved for this chunk.
        UploadExtras extras = task.task.getExtras();
        if (extras != null) {
            extras.resumable = true;
            try {
                if (extras.extraJson != null) {
                    JSONArray jsonArray = new JSONArray();
                    // An empty or null etag is stored as "". For chunk 2 with etag null and next
                    // chunk 3, the map gets "2": ["", 3].
                    jsonArray.put(TextUtils.isEmpty(etag) ? "" : etag);
                    jsonArray.put(nextChunkNum);
                    extras.extraJson.put("" + chunkNum, jsonArray);
                } else {
                    extras.extraJson = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(TextUtils.isEmpty(etag) ? "" : etag);
                    jsonArray.put(nextChunkNum);
                    extras.extraJson.put("" + chunkNum, jsonArray);
                }

                // Sends the completion request with the current chunk map, then registers this
                // object again as the client's upload callback.
                task.client.completeUpload(extras.url, extras.fileName, task.task.getFileInfo().fileName, extras.savePath, extras.extraJson);

                task.client.addUploadCallback(this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after the try as well, so the map is saved with the ended flag even if a JSON
            // put threw. extraJson is never null here, because the else branch creates it first.
            task.dbHelper.updatePartInfoAndEnded(task.task.filePath, extras.extraJson.toString(), true);
        }
    }

    @Override
    public void onChunkProgress(String uploadedTaskId, int chunkNum, String etag, int length, int type) {

        UploadExtras extras = task.task.getExtras();
        if (extras != null) {
            // The type is kept in the extras and also saved as the part number below.
            extras.type = type;
            try {
                if (extras.extraJson != null) {
                    JSONArray jsonArray = new JSONArray();
                    // When a map already exists, the etag is stored as given, without the
                    // empty-to-"" swap of the else branch. Each entry holds the etag and the chunk
                    // length.
                    jsonArray.put(etag);
                    jsonArray.put(length);
                    extras.extraJson.put("" + chunkNum, jsonArray);
                } else {
                    extras.extraJson = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(TextUtils.isEmpty(etag) ? "" : etag);
                    jsonArray.put(length);
                    extras.extraJson.put("" + chunkNum, jsonArray);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            task.dbHelper.updatePartInfo(task.task.filePath, extras.extraJson.toString());
            task.dbHelper.updatePartNo(task.task.filePath, type);
        }
    }

    @Override
    public void onChunkDone(String savePath, String url, String mimeType, final String fileName) {
        task.task.setProgress(6);
        // Replaces any resumable extras with fresh ones: type 1, not resumable, with the returned
        // url and fileName later used as docid and otag.
        UploadExtras extras = new UploadExtras();
        extras.savePath = savePath;
        extras.url = url;
        extras.fileName = fileName;
        extras.type = 1;
        extras.resumable = false;
        task.task.setExtras(extras);
        task.task.mimeType = mimeType;
        task.notifyCallback();
    }

    @Override
    public void onChunkError(int chunkNum, final Exception e, ErrorInfo errorInfo) {
        // Same branching as onUploadError, but with no auth-error early return, and the metadata
        // lookup goes through RetryUploadListener.
        if (errorInfo!=null) {
            DebugLog.logInfo("Five_UploadTask","Five_UploadTaskerrorcode:"+errorInfo.fileType+" errorMsg:"+errorInfo.fileName);
        }
        if (e!=null){
            DebugLog.logInfo("Five_UploadTask","Five_UploadTaske:"+e.getMessage());
        }
        if(NetworkCheckUtils.shouldBlockUpload(task.context)){
            if (errorInfo != null && errorInfo.fileType==403014 && task.task.getExtras() != null) {
                String docid = task.task.getExtras().url;
                String otag = task.task.getExtras().fileName;
                task.uploadClient.getMetadata(docid, otag, new RetryUploadListener(this, docid, otag, e));
            } else {

                // Same failure fields and null fallbacks as in onUploadError.
                task.task.setProgress(5);
                task.task.error = e;
                task.task.errorCode = errorInfo != null ? errorInfo.fileType : -1;
                task.task.parentPath = errorInfo != null ? errorInfo.fileName : ResourceUtil.getString(R.string.login_config_server_timeout, task.context);
                task.task.uploadId = errorInfo != null ? errorInfo.fileId : ResourceUtil.getString(R.string.login_config_server_timeout, task.context);
                task.task.uploadedSize = errorInfo != null ? errorInfo.sizeBytes : -1L;

                task.notifyCallback();
            }
        }
    }
}
