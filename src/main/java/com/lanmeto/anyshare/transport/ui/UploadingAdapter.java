/*
 * List adapter for active uploads, built on MultiSelectAdapter and the downloading row layout.
 * Each row gets a type icon through WeakBitmapLoader, the file path as title, a progress ring, and
 * a status text and icon picked by the task's getProgress code. A tap on the progress area toggles
 * the task through UploadAPI, and deleting a row calls UploadAPI.pauseTask. moveToCompleted hands
 * a selected finished task to the uploaded list.
 */
package com.lanmeto.anyshare.transport.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.appwidght.RoundProgressBar;
import com.lanmeto.anyshare.customview.NoDoubleClickListener;
import com.lanmeto.anyshare.transport.bean.UploadTaskData;
import com.lanmeto.anyshare.transport.logic.UploadAPI;
import com.lanmeto.anyshare.util.WeakBitmapLoader;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.upload.UploadFileInfo;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;

import java.util.ArrayList;

public class UploadingAdapter extends MultiSelectAdapter<UploadTaskData> {

    /**
     * Singleton taken in the constructor and used by the tap handler and onItemDelete.
     */
    UploadAPI uploadAPI;

    public UploadingAdapter(Context cxt, ArrayList<UploadTaskData> transportedItems) {
        super(cxt, transportedItems);
        uploadAPI = UploadAPI.getInstance();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null || convertView.getTag() == null) {
            // Reuses the downloading row layout, so the ViewHolder looks up the same view ids.
            convertView = View.inflate(context, R.layout.item_transport_downloading, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        UploadTaskData transportedData = items.get(position);

        bindItem(convertView, viewHolder.checkBox, transportedData);
        UploadFileInfo fileInfo = transportedData.getFileInfo();
        viewHolder.fileIcon.setImageResource(SdcardFileUtil.getFileIconRes(fileInfo.fileName, false));

        String thumbPath = "drawable://" + SdcardFileUtil.getFileIconRes(fileInfo.fileName, false);
        // The tag marks which image this view expects; UploadPreviewCallback compares it before
        // setting the bitmap.
        viewHolder.fileIcon.setTag(thumbPath);
        WeakBitmapLoader.loadBitmap(thumbPath, new UploadPreviewCallback(this, thumbPath, viewHolder));

        // Shows the full local filePath, not just fileName.
        viewHolder.titleView.setText(fileInfo.filePath);
        viewHolder.progressBar.setVisibility(View.VISIBLE);

        // The ring value comes from getStatus, while the state switch below reads getProgress.
        viewHolder.progressBar.setProgress(transportedData.getStatus());
        viewHolder.stateIcon.setVisibility(View.VISIBLE);
        // Defaults are reset on every bind because a recycled row may still have the hidden views
        // and red text of a failed item.
        viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.gray_999999));
        viewHolder.progressText.setVisibility(View.VISIBLE);
        viewHolder.progressText.setText(transportedData.sizeProgress);

        // A code-5 task with errorCode -10000 or -1001 is rewritten to 4 on the data object
        // itself, so this row and the tap handler treat it as code 4; e.g. code 5 with errorCode
        // -1001 becomes 4.
        if (transportedData.getProgress() == 5
                && (transportedData.errorCode == -10000 || transportedData.errorCode == -1001)) {
            transportedData.setProgress(4);
        }

        // Codes 0, 7 and 8 hide the ring and show the wait icon; 4 shows download_status_pause
        // with the start icon; 5 hides the ring, icon and size text and shows red text. Code 3
        // fills the ring to 100; 1, 6 and 9 show upload_status_uploading with the stop icon; any
        // other code keeps the defaults.
        switch (transportedData.getProgress()) {
            case 0:
                viewHolder.statusText.setText(R.string.download_status_waiting);
                viewHolder.stateIcon.setImageResource(R.drawable.wait_icon);
                viewHolder.progressBar.setVisibility(View.GONE);
                break;
            case 7:
                viewHolder.statusText.setText(R.string.download_status_waiting_net);
                viewHolder.stateIcon.setImageResource(R.drawable.wait_icon);
                viewHolder.progressBar.setVisibility(View.GONE);
                break;
            case 8:
                viewHolder.statusText.setText(R.string.download_status_waiting_wifi);
                viewHolder.stateIcon.setImageResource(R.drawable.wait_icon);
                viewHolder.progressBar.setVisibility(View.GONE);
                break;
            case 4:
                viewHolder.statusText.setText(R.string.download_status_pause);
                viewHolder.stateIcon.setImageResource(R.drawable.start_icon);
                break;
            case 5:
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.red_AC000E));
                viewHolder.statusText.setText(R.string.upload_status_faiure);
                viewHolder.stateIcon.setVisibility(View.GONE);
                viewHolder.progressText.setVisibility(View.GONE);
                break;
            case 3:
                viewHolder.statusText.setText(R.string.upload_status_completed);
                viewHolder.stateIcon.setImageResource(R.drawable.start_icon);
                viewHolder.progressBar.setProgress(100);
                break;
            case 1:
            case 6:
            case 9:
                viewHolder.statusText.setText(R.string.upload_status_uploading);
                viewHolder.stateIcon.setImageResource(R.drawable.stop_icon);
                break;
        }

        //继续上传或者暂停上传
        viewHolder.progressLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Re-read at click time from the captured position, so the choice uses the task's
                // current code.
                UploadTaskData transportedData = items.get(position);
                // As UploadProgressClickListener: status 4 resumes (UploadAPI.cancelTask reaches the
                // manager's resumeTask); every other status pauses (UploadAPI.resumeTask reaches
                // the manager's pauseTask). pauseTask would delete the task.
                if (transportedData.getProgress() == 4) {
                    uploadAPI.cancelTask(transportedData);
                } else {
                    uploadAPI.resumeTask(transportedData);
                }
            }
        });
        return convertView;
    }

    /**
     * Acts only when the task was selected. It leaves this adapter's selection, aNObjectItem is
     * added to the uploaded adapter through addItem, and listeners are notified. An unselected
     * task changes nothing.
     */
    public void moveToCompleted(UploadTaskData completedData, UpLoadedAdapter completedAdapter, ANObjectItem aNObjectItem) {
        if (selectedItems.contains(completedData)) {
            selectedItems.remove(completedData);
            completedAdapter.addItem(aNObjectItem);
            notifySelectionChanged();
        }
    }


    @Override
    public void onItemDelete(UploadTaskData transportedData) {
        // Delete hook from MultiSelectAdapter, routed to uploadAPI.pauseTask.
        uploadAPI.pauseTask(transportedData);
    }

    /**
     * Row views from item_transport_downloading; fileIcon is package-visible so
     * UploadPreviewCallback can read its tag.
     */
    static class ViewHolder {
        ImageView fileIcon;
        private CheckBox checkBox;
        private TextView titleView;
        private RoundProgressBar progressBar;
        private ImageView stateIcon;
        private TextView statusText;
        private TextView progressText;
        private RelativeLayout progressLayout;

        public ViewHolder(View view) {
            checkBox = (CheckBox) view.findViewById(R.id.cb_select);
            fileIcon = (ImageView) view.findViewById(R.id.iv_fileicon);
            titleView = (TextView) view.findViewById(R.id.tv_filetitle);
            progressText = (TextView) view.findViewById(R.id.tv_download_progress);
            statusText = (TextView) view.findViewById(R.id.tv_download_status);
            progressBar = (RoundProgressBar) view.findViewById(R.id.rp_download_progress);
            stateIcon = (ImageView) view.findViewById(R.id.iv_download_state);
            progressLayout = (RelativeLayout) view.findViewById(R.id.rl_download_progress);
        }
    }
}
