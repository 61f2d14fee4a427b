/*
 * Lists uploaded history items in rows that can be selected, using MultiSelectAdapter for the
 * selection logic and a ViewHolder to reuse row views. getView binds the checkbox through
 * bindItem, fills in text, and starts an asynchronous thumbnail load. Deleting a row removes its
 * docid from the UploadAPI history, and tapping one opens a preview with the whole history list.
 * The thumbnail cache and document client are created on the first getView and then reused.
 */
package com.lanmeto.anyshare.transport.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.global.ServerConstants;
import com.lanmeto.anyshare.transport.logic.UploadAPI;
import com.lanmeto.anyshare.util.CacheUtil;
import com.lanmeto.anyshare.util.PreviewOpener;
import com.lanmeto.anyshare.util.ImageUtil;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.client.DocumentClient;
import com.example.asacpubliclibrary.utils.AppPreferences;

import java.util.ArrayList;

public class UpLoadedAdapter extends MultiSelectAdapter<ANObjectItem> {
    private UploadAPI uploadApi;
    private CacheUtil cacheUtil;
    /**
     * Created once from the stored user, token, domain and host, so later preference changes do
     * not reach this adapter instance.
     */
    private DocumentClient client;

    public UpLoadedAdapter(Context context, ArrayList<ANObjectItem> items) {
        super(context, items);
        uploadApi = UploadAPI.getInstance();
    }

    static class ViewHolder {
        private CheckBox selectBox;
        ImageView fileIcon;
        private ImageView downloadedIcon;
        private TextView titleText;
        private TextView timeText;
        private TextView sizeText;

        public ViewHolder(View v) {
            selectBox = (CheckBox) v.findViewById(R.id.cb_select);
            fileIcon = (ImageView) v.findViewById(R.id.iv_fileicon);
            downloadedIcon = (ImageView) v.findViewById(R.id.iv_downloaded);
            titleText = (TextView) v.findViewById(R.id.downloaded_title);
            timeText = (TextView) v.findViewById(R.id.downloaded_time);
            sizeText = (TextView) v.findViewById(R.id.downloaded_size);
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A recycled view without a holder tag is treated like a missing one and inflated again.
        if (view == null || view.getTag() == null) {
            view = View.inflate(context, R.layout.item_transport_downloaded, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ANObjectItem docItem = getItem(position);
        bindItem(view, holder.selectBox, docItem);

        holder.fileIcon.setImageResource(docItem.getDrawable());
        if (cacheUtil == null) {
            cacheUtil = new CacheUtil(context);
        }
        // The host is read from the "efast" preference key, with ServerConstants.host as the
        // fallback.
        if (client == null) {
            client = new DocumentClient(context,
                    AppPreferences.getUserId(context),
                    AppPreferences.getTokenId(context),
                    AppPreferences.getDomain(context),
                    AppPreferences.getString(
                            "efast", ServerConstants.host, context));
        }

        String savedPath = cacheUtil.getThumbnailPath(docItem);
        holder.fileIcon.setTag(savedPath); // 设置tag用于判断去留
        // The callback gets the same path and holder, so a late result can be compared with the
        // tag of a row that may now show a different item.
        ImageUtil.loadImage(context, client, docItem, savedPath, 50, 150, 150,
                new UploadThumbCallback(this, savedPath, holder));

        holder.titleText.setText(docItem.display);
        holder.timeText.setText(docItem.getDate());
        holder.sizeText.setText(docItem.getSizeInfo());
        return view;
    }

    @Override
    public void onItemDelete(ANObjectItem item) {
        uploadApi.deleteHistoryItem(item.docid);
    }

    @Override
    public void onClickListener(ANObjectItem item) {
        PreviewOpener.openFile(context, item, uploadApi.getHistoryItems());
    }

    /**
     * The contains check skips duplicates, and then it also skips the selection notification.
     */
    public void addItem(ANObjectItem docItem) {
        if (!selectedItems.contains(docItem)) {
            selectedItems.add(docItem);
            notifySelectionChanged();
        }
    }
}
