/*
 * List adapter for active downloads, with selection and binding inherited from MultiSelectAdapter.
 * Each row shows a type icon replaced by an async thumbnail, the title, a round progress ring, and
 * a status text and icon chosen by the task's status code. A tap target pauses or resumes the task
 * through DownloadServiceClient, and deleting an item removes its task from that service. The
 * thumbnail client and cache helper are created on the first getView and reused for every later
 * row.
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
import com.lanmeto.anyshare.global.ServerConstants;
import com.lanmeto.anyshare.transport.bean.DownloadTaskData;
import com.lanmeto.anyshare.transport.logic.DownloadServiceClient;
import com.lanmeto.anyshare.util.CacheUtil;
import com.lanmeto.anyshare.util.ImageUtil;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.client.DocumentClient;
import com.example.asacpubliclibrary.utils.AppPreferences;

import java.util.ArrayList;

public class DownLoadingAdapter extends MultiSelectAdapter<DownloadTaskData> {

    /**
     * Singleton service client shared by the tap handler and onItemDelete.
     */
    DownloadServiceClient downloadAPI;
    /**
     * cacheUtil and apiClient start null and are created lazily in getView, not in the
     * constructor.
     */
    private CacheUtil cacheUtil;
    private DocumentClient apiClient;

    public DownLoadingAdapter(Context cxt, ArrayList<DownloadTaskData> transportedItems) {
        super(cxt, transportedItems);
        downloadAPI = DownloadServiceClient.getInstance();

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view without a holder tag is treated as new and inflated again.
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(context, R.layout.item_transport_downloading, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DownloadTaskData transportedData = items.get(position);

        // Checkbox and selection wiring come from the base class's bindItem.
        bindItem(convertView, viewHolder.checkBox, transportedData);
        ANObjectItem object = transportedData.objectItem;
        // The type icon is set first so the row shows something until the thumbnail arrives.
        viewHolder.fileIcon.setImageResource(object.getDrawable());

        if (null == cacheUtil) {
            cacheUtil = new CacheUtil(context);
        }

        // Built once from the stored user id, token, domain and efast port (which defaults to
        // ServerConstants.httpsPort); later binds reuse it without rereading preferences.
        if (null == apiClient) {
            String userId = AppPreferences.getUserId(context);
            String accessToken = AppPreferences.getTokenId(context);
            String integratedIp = AppPreferences.getDomain(context);
            String port = AppPreferences.getString("efast",
                    ServerConstants.httpsPort, context);
            apiClient = new DocumentClient(context, userId, accessToken, integratedIp, port);
        }

        String thumbPath = cacheUtil.getThumbnailPath(object);
        // The tag records which thumbnail this ImageView expects, and DownloadThumbCallback
        // compares against it so a late result for a recycled row is dropped.
        viewHolder.fileIcon.setTag(thumbPath);
        ImageUtil.loadImage(context, apiClient, object, thumbPath, 50, 150, 150, new DownloadThumbCallback(this, thumbPath, viewHolder));

        viewHolder.titleView.setText(object.display);

        // Progress values of zero or below show an empty ring; e.g. -1 becomes 0.
        if (transportedData.progress > 0) {
            viewHolder.progressBar.setProgress(transportedData.progress);
        } else {
            viewHolder.progressBar.setProgress(0);
        }
        // Visibility and colour are reset on every bind because a recycled row may still carry the
        // hidden views or red text of a failed item.
        viewHolder.progressBar.setVisibility(View.VISIBLE);
        viewHolder.stateIcon.setVisibility(View.VISIBLE);
        viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.gray_999999));
        viewHolder.progressText.setVisibility(View.VISIBLE);
        viewHolder.progressText.setText(transportedData.sizeprogress);
        // Statuses 7, 8 and 1 hide the ring and show the wait icon with
        // download_status_waiting_net, download_status_waiting_wifi and download_status_waiting. A
        // status not matched by any branch keeps the defaults set above.
        if (transportedData.status == 7) {
            viewHolder.statusText.setText(R.string.download_status_waiting_net);
            viewHolder.stateIcon.setImageResource(R.drawable.wait_icon);
            viewHolder.progressBar.setVisibility(View.GONE);
        } else if (transportedData.status == 8) {
            viewHolder.statusText.setText(R.string.download_status_waiting_wifi);
            viewHolder.stateIcon.setImageResource(R.drawable.wait_icon);
            viewHolder.progressBar.setVisibility(View.GONE);
        } else if (transportedData.status == 1) {
            viewHolder.statusText.setText(R.string.download_status_waiting);
            viewHolder.stateIcon.setImageResource(R.drawable.wait_icon);
            viewHolder.progressBar.setVisibility(View.GONE);
        } else if (transportedData.status == 2) {
            viewHolder.statusText.setText(R.string.download_status_downloading);
            viewHolder.stateIcon.setImageResource(R.drawable.stop_icon);
            if (transportedData.progress > 0) {
                viewHolder.progressBar.setProgress(transportedData.progress);
            } else {
                viewHolder.progressBar.setProgress(0);
            }
            // Each bind of a status-2 row calls notifySelectionChanged.
            notifySelectionChanged();
        } else if (transportedData.status == 5) {
            // Status 5 hides the ring, state icon and size text, and paints the failure text red.
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.red_AC000E));
            viewHolder.statusText.setText(R.string.download_status_faiure);
            viewHolder.stateIcon.setVisibility(View.GONE);
            viewHolder.progressText.setVisibility(View.GONE);
        } else if (transportedData.status == 3) {
            // Status 3 keeps the ring at its stored progress and shows the start icon.
            viewHolder.statusText.setText(R.string.download_status_pause);
            viewHolder.stateIcon.setImageResource(R.drawable.start_icon);
        } else if (transportedData.status == 4) {
            viewHolder.statusText.setText(R.string.download_status_completed);
            viewHolder.stateIcon.setImageResource(R.drawable.stop_icon);
            // Status 4 forces the ring to 100 whatever progress was stored.
            viewHolder.progressBar.setProgress(100);
        }

        // Pause a running or waiting task, resume a paused or failed one
        viewHolder.progressLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The item is re-read at click time from the position captured at bind, so the
                // choice follows its current status; statuses 1 and 4 match neither branch and do
                // nothing.
                DownloadTaskData transportedData = items.get(position);
                if (transportedData.status == 2
                        || transportedData.status == 7
                        || transportedData.status == 8) {
                    downloadAPI.pauseTask(transportedData);
                } else if (transportedData.status == 5
                        || transportedData.status == 3) {
                    downloadAPI.resumeTask(transportedData, false);
                }

            }
        });

        return convertView;
    }

    /**
     * Acts only when the finished task was selected. It removes the task from this adapter's
     * selection, selects the matching object in the completed adapter and notifies. An unselected
     * task leaves both adapters untouched.
     */
    public void moveToCompleted(DownloadTaskData completedData, DownLoadedAdapter completedAdapter, ANObjectItem object) {
        if (selectedItems.contains(completedData)) {
            selectedItems.remove(completedData);
            completedAdapter.selectItem(object);
            notifySelectionChanged();
        }
    }

    @Override
    public void onItemDelete(DownloadTaskData transportedData) {
        // Delete hook from MultiSelectAdapter, routed to the download service's removeTask.
        downloadAPI.removeTask(transportedData);
    }

    /**
     * Caches a row's views; fileIcon is package-visible so DownloadThumbCallback can read its tag.
     */
    static class ViewHolder {
        ImageView fileIcon;
        private CheckBox checkBox;
        private ImageView downloadedIcon;
        private TextView titleView;
        private RoundProgressBar progressBar;
        private ImageView stateIcon;
        private TextView statusText;
        private TextView progressText;
        private RelativeLayout progressLayout;

        public ViewHolder(View view) {
            checkBox = (CheckBox) view.findViewById(R.id.cb_select);
            fileIcon = (ImageView) view.findViewById(R.id.iv_fileicon);
            downloadedIcon = (ImageView) view.findViewById(R.id.iv_downloaded);
            titleView = (TextView) view.findViewById(R.id.tv_filetitle);
            progressText = (TextView) view.findViewById(R.id.tv_download_progress);
            statusText = (TextView) view.findViewById(R.id.tv_download_status);
            progressLayout = (RelativeLayout) view.findViewById(R.id.rl_download_progress);
            progressBar = (RoundProgressBar) view.findViewById(R.id.rp_download_progress);
            stateIcon = (ImageView) view.findViewById(R.id.iv_download_state);
        }
    }
}
