/*
 * Shows download progress for one file, passed in the intent under "file", and opens the file once
 * it is in the local cache. initViews either opens an already cached copy straight away or shows
 * zero progress and resumes or restarts the stored download task. Download events arrive from
 * EventBus on onEventMainThread. Those for other documents are dropped. The rest become progress
 * messages to progressHandler, an open-and-record step on success, or an error toast and finish on
 * failure. The back key pauses a running task before leaving, and onDestroy releases the receiver
 * and the EventBus registration.
 */
package com.lanmeto.anyshare.zfive.preview.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.BaseNetReceiver;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.zfive.global.TransportEvents;
import com.lanmeto.anyshare.zfive.global.UploadTaskSender;
import com.lanmeto.anyshare.zfive.recently.db.Five_CommonHistoryDBHelper;
import com.lanmeto.anyshare.zfive.transport.bean.Five_DownloadTaskData;
import com.lanmeto.anyshare.zfive.transport.db.Five_DownloadTaskDBHelper;
import com.lanmeto.anyshare.zfive.transport.logic.DownloadServiceFacade;
import com.lanmeto.anyshare.zfive.util.Five_CacheUtil;
import com.lanmeto.anyshare.zfive.util.ItemActionUtil;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 其他文件预览界面
 */
@SuppressLint({"DefaultLocale","HandlerLeak"})
public class Five_OtherFileDownOpenActivity extends BaseActivity {
    // Filled by ViewUtils.inject in initViews, so it is null until that runs.
    @ViewInject(R.id.pb_download)
    private ProgressBar progressBar;

    private Five_CacheUtil cacheUtil;

    Five_ANObjectItem fileItem;
    DownloadServiceFacade transportManager = DownloadServiceFacade.getInstance();
    Five_DownloadTaskDBHelper downloadTaskDBHelper;
    private Five_CommonHistoryDBHelper historyDBHelper;
    // Receives progress messages with what 9999 from sendProgressMessage, and is also given to the
    // network receiver.
    private Handler progressHandler = new OtherFileHandler(this);
    private BaseNetReceiver netReceiver;

    @Subscribe
    public void onEventMainThread(TransportEvents.DownloadEvent event) {
        // Works on a clone so that the watermark rename below changes only the object used to
        // build the cache path. For watermark type "2" the cached file is stored under the
        // watermark name rather than docname.
        Five_ANObjectItem original = fileItem.clone();
        if (fileItem.waterMarkType.equals("2")){
            original.docname = original.getWaterMarkName();
            original.display = original.docname;
        }
        File file = new File(cacheUtil.getHistoryDirPath(original));
        int rate;
        // A zero size would make the division produce Infinity or NaN, so the rate is forced to 0.
        // Otherwise, for example, 2,500,000 bytes cached of a 10,000,000-byte file gives
        // (int)(0.25 * 100) = 25.
        if (fileItem.size == 0L) {
            rate = 0;
        } else {
            rate = (int) ((((float) file.length()) / fileItem.size) * 100);
        }
        String rateStr = String.format("%s / %s", Five_SdcardFileUtil.formatSize(file.length()),
                Five_SdcardFileUtil.formatSize(fileItem.size));

        // Events for another file's task are ignored.
        if (event.task != null && event.task.objectItem != null
                && !TextUtils.equals(event.task.objectItem.docid, fileItem.docid)) {
            return;
        }
        // Codes -2, 999, 1000, 1001 and 1004 only report progress. 1002 is success, 1005 is
        // failure, and -1 only shows a network toast while the screen stays open. Any other code
        // is ignored.
        switch (event.code) {
            case -2:
            case 999:
            case 1000:
            case 1001:
            case 1004:
                sendProgressMessage(rate, rateStr);
                break;
            case 1002://下载成功
                // On success the bar is forced to 100 with size/size text rather than the measured
                // cache length. The file is opened before the screen finishes.
                sendProgressMessage(100,
                        String.format("%s / %s", Five_SdcardFileUtil.formatSize(fileItem.size),
                                Five_SdcardFileUtil.formatSize(fileItem.size)));
                onSendSuccess();
                finish();
                break;
            case 1005:
                Five_DownloadTaskData task = event.task;
                // A failed task with status 7 is ignored entirely: no toast and no finish.
                if(task.status == 7){
                    return;
                }
                // Each known server error code picks its own message, most of them formatted with
                // the file's display name. Any other code shows the task's own errormsg. Every
                // branch falls through to finish().
                switch(task.errorCode){
                    case 403002:
                    {//403002
                        String msgError = String.format(context.getResources().getString(R.string.dialog_download_no_permission_do_operation), task.objectItem.display);
                        ToastUtils.showToastText(context, msgError);
                        break;
                    }
                    case 403065:
                    {//密级太低
                        String msgError = String.format(context.getResources().
                                        getString(R.string.dialog_download_file_level_is_lower_than_doc_classified_evel),
                                task.objectItem.display);
                        ToastUtils.showToastText(context, msgError);
                        break;
                    }
                    case 403153:
                    {//下载次数已达限制
                        ToastUtils.showToastRes(context, R.string.download_failed_exceeded_limit);
                        break;
                    }
                    case 403070:
                    {//文件超过大小限制
                        // The size limit comes from the task and is formatted as a whole size next
                        // to the file's docname.
                        String msgError = String.format(ResourceUtil.getString(R.string.toast_open_fail_filesize_beyond, context),
                                task.objectItem.docname, Five_SdcardFileUtil.formatSizeWhole(task.fileTransportLimitSize));
                        ToastUtils.showToastText(context, msgError);
                        break;
                    }
                    case 503005:
                    case 503006:
                    {//水印制作中
                        ToastUtils.showToastRes(context, R.string.watermark_making_please_wait);
                        break;
                    }
                    case 403170:
                    {//水印打开异常
                        ToastUtils.showToastResFormatted(context, R.string.watermark_make_fail_not_open, new Object[]{task.objectItem.display});
                        break;
                    }
                    case 404006:
                    {//文件不存在
                        String msgError = String.format(context.getResources().
                                        getString(R.string.dialog_download_object_requested_not_exists),
                                task.objectItem.display);
                        ToastUtils.showToastText(context, msgError);
                        break;
                    }
                    default:
                        ToastUtils.showToastText(context, task.errormsg);
                        break;
                }
                finish();
                break;
            case -1://断网
                ToastUtils.showToastRes(context, R.string.network_connect_failure);
                break;
            default:
                break;
        }
    }
    // Publishes the opened file on UploadTaskSender's static fields: a flag, the cached file's
    // modification time, the item and its cache path. This happens before the open is attempted.
    // The path here uses fileItem's own name, not the watermark name. The file is opened and
    // history recorded only if the download service still knows a downloaded copy; otherwise the
    // screen just closes.
    final void onSendSuccess() {
        UploadTaskSender.uploadInProgress = true;
        UploadTaskSender.lastUploadTime = new File(cacheUtil.getHistoryDirPath(fileItem)).lastModified();
        UploadTaskSender.currentParentItem = fileItem;
        UploadTaskSender.currentFilePath = new Five_CacheUtil(context).getHistoryDirPath(fileItem);
        Five_ANObjectItem item = DownloadServiceFacade.getInstance().findDownloadedItem(fileItem);
        if (item != null){
           // Same watermark-name rule as in onEventMainThread, applied to the item returned by the
           // service, so the opened file matches the name it was cached under.
           if (item.waterMarkType.equals("2")){
               item.docname = item.getWaterMarkName();
               item.display = item.docname;
           }
            File file = cacheUtil.getHistoryFile(item);
            //直接打开
            ItemActionUtil.openFile(ItemActionUtil.sharedContext, file);
            if (fileItem != null) {
                //记录历史
                historyDBHelper.insert(fileItem);
            }
        }else {
            finish();
        }

    }

    @Override
    public View createContentView() {
        View view = View.inflate(context, R.layout.zfive_activity_onther_file_down_open, null);
        // EventBus throws if the same subscriber registers twice, so registration is guarded. It
        // is undone in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void initViews() {
        // Must run before updateProgressBytes, which writes to progressBar.
        ViewUtils.inject(this);
        netReceiver = new BaseNetReceiver(context);
        netReceiver.setHandler(progressHandler);
        historyDBHelper = new Five_CommonHistoryDBHelper(context);
        downloadTaskDBHelper = new Five_DownloadTaskDBHelper(context);
        cacheUtil = new Five_CacheUtil(context);

        Intent intent = getIntent();

        if (intent != null) {
            // Assumes the intent has extras; a missing bundle throws here.
            fileItem = (Five_ANObjectItem) intent.getExtras().getSerializable("file");
            Five_ANObjectItem downloadedItem = DownloadServiceFacade.getInstance().findDownloadedItem(fileItem);
            //当任务不存在或水印类型不一致时，需要重新下载
            boolean needReDownLoad = false;
            // A fresh download is needed when the service has no downloaded copy, or when the
            // copy's watermark type differs from the requested one, as with "2" requested but
            // another type cached.
            if (!DownloadServiceFacade.getInstance().isItemDownloaded(fileItem)){
                needReDownLoad = true;
            }else if (!fileItem.waterMarkType.equals(DownloadServiceFacade.getInstance().findDownloadedItem(fileItem).waterMarkType)){
                needReDownLoad = true;
            }
            if (downloadedItem != null && !needReDownLoad) {
                long fileSize;
                // A zero size is replaced by the cached file's length so the bar can show full
                // progress instead of 0/0.
                if(fileItem.size == 0L){
                    File file = cacheUtil.getHistoryFile(downloadedItem);
                    if(file.exists()){
                        fileItem.size = file.length();
                    }
                }
                fileSize = fileItem.size;
                updateProgressBytes(fileSize, fileSize);
                // finish() does not stop this method; onSendSuccess still runs and opens the file.
                finish();
                onSendSuccess();
            } else {
                updateProgressBytes(0, fileItem.size);
            }

            // Each condition looks the task up again with getTask. Tasks with status 3, 1, 7 or 8
            // are resumed with the flag true.
            if (fileItem != null && downloadTaskDBHelper.getTask(fileItem.docid) != null &&
                    (downloadTaskDBHelper.getTask(fileItem.docid).status == 3
                            || downloadTaskDBHelper.getTask(fileItem.docid).status == 1
                            || downloadTaskDBHelper.getTask(fileItem.docid).status == 7
                            || downloadTaskDBHelper.getTask(fileItem.docid).status == 8)) {
                transportManager.resumeTask(downloadTaskDBHelper.getTask(fileItem.docid), true);
            }
            // A task already at status 2 is paused and then resumed.
            if (fileItem != null && downloadTaskDBHelper.getTask(fileItem.docid) != null && downloadTaskDBHelper.getTask(fileItem.docid).status == 2) {
                transportManager.pauseTask(downloadTaskDBHelper.getTask(fileItem.docid));
                transportManager.resumeTask(downloadTaskDBHelper.getTask(fileItem.docid), true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Only a task at status 2 is paused when leaving; tasks in other states are left as they
        // are.
        if (fileItem != null && downloadTaskDBHelper.getTask(fileItem.docid) != null && downloadTaskDBHelper.getTask(fileItem.docid).status == 2) {
            transportManager.pauseTask(downloadTaskDBHelper.getTask(fileItem.docid));
        }
        finish();
        slidePrevious();
    }

    @Override
    protected void onDestroy() {
        fileItem = null;
        cacheUtil = null;
        // The handler is cleared from the receiver before it is unregistered, and the EventBus
        // subscription ends here, so no further events reach this screen.
        netReceiver.clearHandler();
        netReceiver.unregister();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // Sets the bar from a byte count. For example, 3,000,000 of 12,000,000 gives 25. The 0-of-0
    // case is handled separately and shows 0.
    private void updateProgressBytes(long cur, long total) {
        if (cur == total && total == 0L) {
            progressBar.setProgress(0);
        } else {
            int percent = (int) (((float) cur / total) * 100);
            progressBar.setProgress(percent);
        }
        String curStr = Five_SdcardFileUtil.formatSize(cur);
        String totalStr = Five_SdcardFileUtil.formatSize(total);
        String text = curStr + " / " + totalStr;
    }

    // Sets only the bar; the text argument is not used.
    void updateProgress(int progress, String text) {
        progressBar.setProgress(progress);
    }

    private void sendProgressMessage(int rate,String rateStr){
        // Removes any still-pending progress message first, so at most one is queued and the
        // newest rate wins.
        progressHandler.removeMessages(9999);
        Message msg = progressHandler.obtainMessage(9999);
        msg.arg1 = rate;//进度
        msg.obj = rateStr;//传输大小
        progressHandler.sendMessage(msg);
    }

    
}
