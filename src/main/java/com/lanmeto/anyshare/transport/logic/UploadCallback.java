/*
 * Receives the transport client's upload events for one UploadTask, writes each outcome into that
 * task's taskData, then calls notifyListener so observers see the change. onUploadCreated stores
 * the node id, upload url and token in an UploadExtraInfo. Each uploaded part adds its etag and
 * size to that info's JSON map and saves the map through dbHelper. The last part triggers
 * completeUpload with the full map. Errors either record failure fields or, for code 403014, pass
 * to a metadata lookup whose callback finishes the task.
 */
package com.lanmeto.anyshare.transport.logic;

import android.text.TextUtils;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.transport.bean.UploadExtraInfo;
import com.lanmeto.anyshare.util.Logger;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.TransportClient;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传回调
 */
class UploadCallback implements TransportClient.ExtendedUploadCallback
{
    /**
     * UploadRetryCallback and UploadRetryFallbackCallback also reach the task through this field.
     */
    final UploadTask task;

    UploadCallback(UploadTask uploadtask)
    {
        task = uploadtask;
    }

    /**
     * 上传失败
     */
    @Override
    public void onError(Exception e, TimedInfo timeInfo) {
        if (timeInfo != null) {
            Logger.logInfo("UploadTask", "UploadTaskerrorcode:" + timeInfo.count + " errorMsg:" + timeInfo.name);
        	    // An auth error ends handling here: nothing is written to taskData and no listener
        	    // is notified.
        	    if(task.isAuthError(timeInfo.count))
                    return;
        }

        if (e != null) {
            Logger.logInfo("UploadTask", "UploadTaske:" + e.getMessage());
        }


        // With no usable network the error is dropped the same way, so the task keeps its last
        // reported state.
        if (!NetworkCheckUtils.isNetworkUsable(task.context)) {
            return;
        }

        // 文档已存在的情况下重新获取记录信息
        if (timeInfo != null && timeInfo.count == 403014 && task.taskData.getExtra() != null) {
            // The url and token passed on as docid and otag are the values onUploadCreated stored
            // from uploadUrl and tokenString.
            String docid = task.taskData.getExtra().url;
            String otag = task.taskData.getExtra().token;
            task.serverClient.getMetadata(docid,otag, new UploadRetryCallback(this, docid, otag, e));
        }else{
            // Without timeInfo, errorCode and totalSize fall back to -1 and both text fields to
            // the server-timeout string; a bare IOException, for example, yields errorCode -1.
            task.taskData.setProgress(5);
            task.taskData.exception = e;
            task.taskData.errorCode = timeInfo != null ? timeInfo.count : -1;
            task.taskData.uploadId = timeInfo != null ? timeInfo.name : ResourceUtils.getString(R.string.login_config_server_timeout, task.context);
            task.taskData.errorMsg = timeInfo != null ? timeInfo.path : ResourceUtils.getString(R.string.login_config_server_timeout, task.context);
            task.taskData.totalSize = timeInfo != null ? timeInfo.time : -1;
            task.notifyListener();
        }

    }


    /**
     * Ignored; progress reaches the task only through onProgress.
     */
    @Override
    public void onBytesCommitted(long total,long current) {
    }


    @Override
    public void onUploadPrepared(String parentPath) {
        // Unlike onUploadCreated, this leaves the extra info untouched.
        task.taskData.setProgress(6);
        task.taskData.parentPath = parentPath;
        task.taskData.uploadMode = 3;
        task.notifyListener();
    }

    @Override
    public void onProgress(long uploadedLength, long totalLength, String speed) {
        task.taskData.setProgress(1);
        // The percent is computed as a float and then truncated: 512 of 2048 bytes gives 0.25 *
        // 100 = 25. A totalLength of 0 gives NaN or Infinity, which the cast turns into 0 or
        // Integer.MAX_VALUE.
        task.taskData.setStatus((int) ((uploadedLength / (float) totalLength) * 100));
        task.taskData.speed = speed;
        String sizeProgress1 = String.format("%s / %s", SdcardFileUtil.formatSize(uploadedLength), SdcardFileUtil.formatSize(totalLength));
        task.taskData.sizeProgress = sizeProgress1;
        task.notifyListener();
    }

    @Override
    public void onUploadCreated(String nodeId, String uploadUrl, String parentPath, String tokenString) {
        task.taskData.setProgress(6);

        // Replaces any earlier extra info, which drops part records kept under a previous
        // creation; code starts at 1 and finished at false.
        UploadExtraInfo extraInfo = new UploadExtraInfo();
        extraInfo.nodeId = nodeId;
        extraInfo.url = uploadUrl;
        extraInfo.token = tokenString;
        extraInfo.code = 1;
        extraInfo.finished = false;
        task.taskData.setExtra(extraInfo);

        task.taskData.parentPath = parentPath;

        task.notifyListener();
    }

    @Override
    public void onPartUploaded(String key, int chunkindex, String etag, int chunksize, int code) {
        // Without extra info, which onUploadCreated sets, the part is neither recorded nor saved.
        UploadExtraInfo extraInfo = task.taskData.getExtra();
        if (extraInfo != null) {
            extraInfo.code = code;
            try {
                if (extraInfo.extraJson != null) {
                    JSONArray info = new JSONArray();
                    info.put(etag);
                    info.put(chunksize);
                    // Parts are keyed by the chunk index as a string, so chunk 3 of size 4096
                    // becomes "3": [etag, 4096]; a repeated index overwrites its earlier entry.
                    extraInfo.extraJson.put(chunkindex + "", info);
                } else {
                    extraInfo.extraJson = new JSONObject();
                    JSONArray info = new JSONArray();
                    info.put(TextUtils.isEmpty(etag) ? "" : etag);
                    info.put(chunksize);
                    extraInfo.extraJson.put(chunkindex + "", info);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Both writes are keyed by the task's local path and store the whole map, not just the
            // new part. They run even if a put failed, saving the map as it then stood.
            task.dbHelper.updatePartInfo(task.taskData.path, extraInfo.extraJson.toString());
            task.dbHelper.updateCurrentPartNo(task.taskData.path, code);
        }
    }



    @Override
    public void onLastPartUploaded(String key, int chunkindex, String etag, int chunkSize) {
        UploadExtraInfo extraInfo = task.taskData.getExtra();
        if (extraInfo != null) {
            extraInfo.finished = true;
            try {
                if (extraInfo.extraJson != null) {
                    JSONArray info = new JSONArray();
                    info.put(TextUtils.isEmpty(etag) ? "" : etag);
                    info.put(chunkSize);
                    extraInfo.extraJson.put(chunkindex + "", info);
                } else {
                    extraInfo.extraJson = new JSONObject();
                    JSONArray info = new JSONArray();
                    info.put(TextUtils.isEmpty(etag) ? "" : etag);
                    info.put(chunkSize);
                    extraInfo.extraJson.put(chunkindex + "", info);
                }
                // Completion sends the url, token, file name, node id and the full part map; the
                // callback is then registered with the client again.
                task.client.completeUpload(extraInfo.url, extraInfo.token, task.taskData.getFileInfo().fileName, extraInfo.nodeId, extraInfo.extraJson);
                task.client.addUploadCallback(UploadCallback.this);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs even when a JSONException skipped completeUpload, so the saved record is marked
            // ended either way.
            task.dbHelper.updatePartInfoAndEnded(task.taskData.path, extraInfo.extraJson.toString(), true);

        }


    }

    @Override
    public void onUploadFinished(String docid, String otag, long modified, String display) {
        task.taskData.setProgress(3);
        // The target item takes its size from the local file info and its parent from the docid of
        // the task's object item, and attr is a fixed value.
        ANObjectItem targetItem = new ANObjectItem();
        targetItem.display = display;
        targetItem.docname = display;
        targetItem.size = task.taskData.getFileInfo().fileSize;
        targetItem.docid = docid;
        targetItem.otag = otag;
        targetItem.doctype = task.taskData.getObjectItem().doctype;
        targetItem.mModified = modified;
        targetItem.mIsDirectory = false;
        targetItem.attr = 268457300;
        targetItem.mParentPath = task.taskData.getObjectItem().docid;
        task.taskData.targetItem = targetItem;
        task.notifyListener();
    }

    @Override
    public void onChunkError(int chunkindex,Exception e, TimedInfo timeInfo) {

        // Handled like onError, except that there is no auth-error check and a 403014 lookup goes
        // through UploadRetryFallbackCallback.
        if (timeInfo != null) {
            Logger.logInfo("UploadTask", "UploadTaskerrorcode:" + timeInfo.count + " errorMsg:" + timeInfo.name);
        }
        if (e != null) {
            Logger.logInfo("UploadTask", "UploadTaske:" + e.getMessage());
        }

        if (!NetworkCheckUtils.isNetworkUsable(task.context)) {
            return;
        }

        // 文档已存在的情况下重新获取记录信息
        if (timeInfo != null && timeInfo.count == 403014 && task.taskData.getExtra() != null) {
            String docid = task.taskData.getExtra().url;
            String otag = task.taskData.getExtra().token;
            task.serverClient.getMetadata(docid,otag, new UploadRetryFallbackCallback(this, docid, otag, e));
        }else{
            task.taskData.setProgress(5);
            task.taskData.exception = e;
            task.taskData.errorCode = timeInfo != null ? timeInfo.count : -1;
            task.taskData.uploadId = timeInfo != null ? timeInfo.name : ResourceUtils.getString(R.string.login_config_server_timeout, task.context);
            task.taskData.errorMsg = timeInfo != null ? timeInfo.path : ResourceUtils.getString(R.string.login_config_server_timeout, task.context);
            task.taskData.totalSize = timeInfo != null ? timeInfo.time : -1;
            task.notifyListener();
        }

    }

}
