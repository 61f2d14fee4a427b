/*
 * Shows download progress for one file passed in the intent and opens the file once it is on the
 * device. initViews reads the item and opens a cached copy at once when its watermark type
 * matches. Otherwise it resumes or restarts the stored download task. Download events from
 * EventBus are filtered by document id. They feed progress through sendProgressMessage to
 * progressHandler, or close the screen with a toast on failure. The completion code leads to
 * onSendSuccess, which records global state, opens the file and adds it to history, and the
 * EventBus registration made in createContentView is removed in onDestroy.
 */
package com.lanmeto.anyshare.preview.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.global.GlobalState;
import com.lanmeto.anyshare.global.TaskEvents.DownloadEvent;
import com.lanmeto.anyshare.recently.db.CommonHistoryDBHelper;
import com.lanmeto.anyshare.transport.bean.DownloadTaskData;
import com.lanmeto.anyshare.transport.db.DownloadTaskDBHelper;
import com.lanmeto.anyshare.transport.logic.DownloadServiceClient;
import com.lanmeto.anyshare.util.BaseNetReceiver;
import com.lanmeto.anyshare.util.CacheUtil;
import com.lanmeto.anyshare.util.FileOpener;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 下载文件并在完成后打开的过渡Activity
 */
@SuppressLint({"DefaultLocale", "HandlerLeak"})
public class OtherFileDownOpenActivity extends BaseActivity {

    @ViewInject(R.id.pb_download)
    private ProgressBar progressBar;

    // Shared download client singleton, used here to pause and resume the stored task for this
    // file.
    DownloadServiceClient transportLogic = DownloadServiceClient.getInstance();
    ANObjectItem fileItem;
    private CacheUtil cacheUtil;
    private CommonHistoryDBHelper historyDBHelper;

    DownloadTaskDBHelper downloadDBHelper;

    // Receives progress messages from sendProgressMessage and is also handed to the network
    // receiver in initViews, so both sources post to the same handler.
    private Handler progressHandler = new ProgressHandler(this);
    private BaseNetReceiver netReceiver;

    @Subscribe
    public void onEventMainThread(DownloadEvent de) {
        // Works on a clone so the watermark rename below leaves fileItem untouched; for watermark
        // type "2" the partly written file is stored under its watermark name, so the path must be
        // built from that name.
        ANObjectItem tra = fileItem.clone();
        if(fileItem.waterMarkType.equals("2")){
            tra.docname  = tra.getWaterMarkName();
            tra.display = tra.docname;
        }
        File tmpFile = new File(cacheUtil.getHistoryFullPath(tra));
        // Percent comes from bytes already on disk, e.g. 512 of 2048 bytes gives
        // (float)512/2048*100 = 25; a size of 0 gives 0 instead of dividing by zero.
        int progress = fileItem.size == 0 ? 0 : (int) ((float) tmpFile.length() / fileItem.size * 100);
        String progressString = String.format("%s / %s", SdcardFileUtil.formatSize(tmpFile.length()),
                SdcardFileUtil.formatSize(fileItem.size));
        // Events for another file's task are ignored.
        if (de.taskData != null && de.taskData.objectItem != null
                && !TextUtils.equals(de.taskData.objectItem.docid, fileItem.docid)) {
            return;
        }
        // Events with no task data pass the filter above and are handled by code alone: 1002 fills
        // the bar and opens the file, 1005 reports a failure, -1 shows a network toast, and -2,
        // 999, 1000, 1001 and 1004 carry progress; any other code is ignored.
        switch (de.code) {
            case 1002:
                // Shows the full size on both sides rather than the on-disk length, so the bar
                // reads complete before the file opens.
                sendProgressMessage(100, String.format("%s / %s", SdcardFileUtil.formatSize(fileItem.size),
                        SdcardFileUtil.formatSize(fileItem.size)));
                onSendSuccess();
                finish();
                break;
            case 1005:
                DownloadTaskData data = de.taskData;
                // A task with status 7 keeps the screen open and shows nothing; any other status
                // shows a toast chosen by errorCode and then closes the screen.
                if (data.status != 7) {
                    switch (data.errorCode) {
                        case 404006:
                            String fotmatString = String.format(context.getResources().getString(R.string.dialog_download_object_requested_not_exists),
                                    data.objectItem.display);
                            ToastHelper.showToastText(context, fotmatString);
                            break;
                        case 403002:
                            String fotmatStrings = String.format(context.getResources().getString(R.string.dialog_download_no_permission_do_operation),
                                    data.objectItem.display);
                            ToastHelper.showToastText(context, fotmatStrings);
                            break;
                        case 403065:
                            String fotmatStringInfo = String.format(context.getResources().getString(R.string.dialog_download_file_level_is_lower_than_doc_classified_evel),
                                    data.objectItem.display);
                            ToastHelper.showToastText(context, fotmatStringInfo);
                            break;
                        case 403070:
                            ToastHelper.showToastText(context, String.format(ResourceUtils.getString(
                                            R.string.toast_open_fail_filesize_beyond, context),
                                    data.objectItem.docname,
                                    SdcardFileUtil.formatSizeWhole(data.fileTransportLimitSize)));
                            break;
                        case 403170:
                            ToastHelper.showFormattedToast(context, R.string.watermark_make_fail_not_open, data.objectItem.display);
                            break;
                        case 503005:
                        case 503006:
                            ToastHelper.showToast(context, R.string.watermark_making_please_wait);
                            break;
                        case 403153:
                            ToastHelper.showToast(context, R.string.download_failed_exceeded_limit);
                            break;
                        default:
                            // Codes not listed above show the task's own errormsg text as it is.
                            ToastHelper.showToastText(context, data.errormsg);
                    }
                    finish();
                }
                break;
            case -1:
                // Only a toast is shown; the screen stays open and keeps waiting for further
                // events.
                ToastHelper.showToast(context, R.string.network_connect_failure);
                break;
            case -2:
            case 999:
            case 1000:
            case 1001:
            case 1004:
                // Uses the percent and size text computed from the on-disk file before the
                // document id check.
                sendProgressMessage(progress, progressString);
                break;
            default:
                break;
        }
    }


    // Runs when the file is ready. It stores the path, modification time and item in GlobalState,
    // then opens the downloaded copy with FileOpener and adds fileItem to history. When the
    // download client returns no downloaded item, the screen just closes.
    final void onSendSuccess() {
        GlobalState.isUploading = true;
        GlobalState.lastTime = new File(cacheUtil.getHistoryFullPath(fileItem)).lastModified();
        GlobalState.currentFolder = fileItem;
        GlobalState.currentPath = new CacheUtil(context).getHistoryFullPath(fileItem);
        ANObjectItem item = DownloadServiceClient.getInstance().getDownloadedItem(fileItem);
        if (item != null) {
            // The downloaded copy for watermark type "2" is stored under its watermark name, so
            // the item is renamed before its file is looked up.
            if(item.waterMarkType.equals("2")){
                item.docname = item.getWaterMarkName();
                item.display = item.docname;
            }
            File file = cacheUtil.getHistoryFile(item);
            FileOpener.open(FileOpener.openMode, file);
            if (fileItem != null) {
                historyDBHelper.insertItem(fileItem);
            }
        } else {
            finish();
        }

    }

    @Override
    public View createContentView() {

        View view = View.inflate(context, R.layout.activity_onther_file_down_open, null);
        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // repeated call from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void initViews() {

        // Injection comes first so progressBar is set before updateProgress uses it below.
        ViewUtils.inject(this);
        netReceiver = new BaseNetReceiver(context);
        netReceiver.setHandler(progressHandler);
        historyDBHelper = new CommonHistoryDBHelper(context);
        downloadDBHelper = new DownloadTaskDBHelper(context);
        cacheUtil = new CacheUtil(context);
        Intent intent = getIntent();
        if (intent != null) {
            // The item to download arrives as the serializable "file" extra.
            fileItem = (ANObjectItem) intent.getExtras().getSerializable("file");
            ANObjectItem item = DownloadServiceClient.getInstance().getDownloadedItem(fileItem);
            // isWater means a new download is needed: either the file is not downloaded yet, or
            // the downloaded copy has a different watermark type than the one requested.
            boolean isWater = false;
            if (!DownloadServiceClient.getInstance().isItemDownloaded(fileItem)) {
                isWater = true;
            } else if (!fileItem.waterMarkType.equals(DownloadServiceClient.getInstance().getDownloadedItem(fileItem).waterMarkType)) {
                isWater = true;
            }
            if (item != null && !isWater) {
                // A size of 0 is replaced by the cached file's length so the bar shows real sizes,
                // e.g. a 3 MB file reads 3 MB / 3 MB at 100%.
                if (fileItem.size == 0) {
                    File file = cacheUtil.getHistoryFile(item);
                    if (file.exists()) {
                        fileItem.size = file.length();
                    }
                }
                updateProgress(fileItem.size, fileItem.size);
                // finish is called before onSendSuccess, so the file is opened while this screen
                // is already closing.
                finish();
                onSendSuccess();
            } else {
                // The bar starts at 0 of the known size and then waits for download events.
                updateProgress(0, fileItem.size);
            }
            // A stored task with status 1, 3, 7 or 8 is resumed with the true flag; this check
            // runs whether or not the file was already opened above.
            if(fileItem!=null&&downloadDBHelper.getTask(fileItem.docid)!=null&&( downloadDBHelper.getTask(fileItem.docid).status ==3  ||  downloadDBHelper.getTask(fileItem.docid).status ==1
                    ||  downloadDBHelper.getTask(fileItem.docid).status ==7 ||  downloadDBHelper.getTask(fileItem.docid).status ==8)){
                //重新下载
                transportLogic.resumeTask(downloadDBHelper.getTask(fileItem.docid),true);
            }
            // A task with status 2 is first paused and then resumed with the true flag.
            if (fileItem!=null&&downloadDBHelper.getTask(fileItem.docid)!=null&& downloadDBHelper.getTask(fileItem.docid).status == 2) {
                transportLogic.pauseTask(downloadDBHelper.getTask(fileItem.docid));
                transportLogic.resumeTask(downloadDBHelper.getTask(fileItem.docid),true);
            }


        }
    }

    @Override
    public void onBackPressed() {
        // Only a task with status 2 is paused before leaving; tasks in other states are left as
        // they are.
        if (fileItem!=null&&downloadDBHelper.getTask(fileItem.docid)!=null&& downloadDBHelper.getTask(fileItem.docid).status==2){
            transportLogic.pauseTask(downloadDBHelper.getTask(fileItem.docid));
        }
        finish();
        slidePrevious();


    }

    @Override
    protected void onDestroy() {
        fileItem = null;
        cacheUtil = null;
        // The handler is detached and the receiver and EventBus subscriber are removed before
        // super.onDestroy, so no further progress messages or events reach this screen.
        netReceiver.clearHandler();
        netReceiver.unregister();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 更新进度条
     */
    private void updateProgress(long progress, long maxProgress) {
        // The percent is progress/maxProgress*100, e.g. 750 of 1000 gives 75; when both values are
        // 0 the condition fails and the bar stays at 0.
        int percent = 0;//当前进度
        if (progress != maxProgress || maxProgress != 0) {
            percent = (int) ((float) progress / maxProgress * 100);
        }
        progressBar.setProgress(percent);
        //进度显示文本内容
        String sizeText = SdcardFileUtil.formatSize(progress) + " / " + SdcardFileUtil.formatSize(maxProgress);
    }

    void setProgress(int percent, String sizeText) {
        progressBar.setProgress(percent);
    }

    private void sendProgressMessage(int percent, String sizeText) {
        // Pending progress messages are removed first, so only the newest percent and text wait in
        // the queue.
        progressHandler.removeMessages(0x270F);
        Message message = progressHandler.obtainMessage(0x270F);
        // arg1 carries the percent and obj the "done / total" size text.
        message.arg1 = percent;
        message.obj = sizeText;
        progressHandler.sendMessage(message);
    }

}
