/*
 * Shows completed downloads as rows in a multi-select list, reading its items and actions from the
 * shared DownloadServiceClient. getView binds the selection, click and long-click behaviour
 * through the base adapter, then sets a file-type icon and starts an asynchronous thumbnail load.
 * Tapping a row opens a preview with the full completed list. Deleting a row removes the item from
 * the client. The thumbnail cache helper and the document client are created on the first getView
 * call and reused for every later row.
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
import com.lanmeto.anyshare.transport.logic.DownloadServiceClient;
import com.lanmeto.anyshare.util.CacheUtil;
import com.lanmeto.anyshare.util.PreviewOpener;
import com.lanmeto.anyshare.util.ImageUtil;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.client.DocumentClient;
import com.example.asacpubliclibrary.utils.AppPreferences;

import java.util.ArrayList;

public class DownLoadedAdapter extends MultiSelectAdapter<ANObjectItem> {

    /**
     * Holds the row's child views so that recycled rows skip repeated findViewById lookups.
     */
    static class ViewHolder {
        private CheckBox selectBox;
        ImageView icon;
        private ImageView downloadedIcon;
        private TextView titleView;
        private TextView timeView;
        private TextView sizeView;

        public ViewHolder(View view) {
            selectBox = (CheckBox) view.findViewById(R.id.cb_select);
            icon = (ImageView) view.findViewById(R.id.iv_fileicon);
            downloadedIcon = (ImageView) view.findViewById(R.id.iv_downloaded);
            titleView = (TextView) view.findViewById(R.id.downloaded_title);
            timeView = (TextView) view.findViewById(R.id.downloaded_time);
            sizeView = (TextView) view.findViewById(R.id.downloaded_size);
        }
    }

    private DownloadServiceClient transportManager;
    private CacheUtil cacheUtil;
    private DocumentClient client;

    public DownLoadedAdapter(Context context, ArrayList<ANObjectItem> items) {
        super(context, items);
        transportManager = DownloadServiceClient.getInstance();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a tag is inflated again, because the cast below needs a
        // ViewHolder tag.
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(context, R.layout.item_transport_downloaded, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ANObjectItem item = getItem(position);
        bindItem(convertView, holder.selectBox, item);
        // The type icon is set first as a placeholder, and the thumbnail load below may replace
        // it.
        holder.icon.setImageResource(item.getDrawable());

        if (cacheUtil == null) {
            cacheUtil = new CacheUtil(context);
        }

        // The client is built once from the stored user id, token, domain and the "efast" port
        // preference, which falls back to httpsPort. Preference changes made after the first row
        // is bound are not picked up by this adapter.
        if (client == null) {
            client = new DocumentClient(context, AppPreferences.getUserId(context),
                    AppPreferences.getTokenId(context), AppPreferences.getDomain(context),
                    AppPreferences.getString("efast", ServerConstants.httpsPort, context));
        }

        String cachePath = cacheUtil.getThumbnailPath(item);
        // The icon's tag records the thumbnail path this row expects. The same path and holder are
        // also passed to the callback.
        holder.icon.setTag(cachePath);
        ImageUtil.loadImage(context, client, item, cachePath, 50, 150, 150, new ImageViewCallback(this, cachePath, holder));

        holder.titleView.setText(item.display);
        holder.timeView.setText(item.getDownloadDate());
        holder.sizeView.setText(item.getSizeInfo());

        return convertView;
    }

    @Override
    public void onClickListener(final ANObjectItem item) {
        ANObjectItem file = item.clone();
        PreviewOpener.openFile(context, file, transportManager.getItems());
    }

    @Override
    public void onItemDelete(ANObjectItem item) {
        transportManager.removeItem(item);
    }

    /**
     * The item is added only when it is absent, so repeated calls don't duplicate it or post extra
     * selection events. The row's checkbox shows the change only when the row is next bound,
     * because notifyDataSetChanged is not called here.
     */
    public void selectItem(ANObjectItem item) {
        if (!selectedItems.contains(item)) {
            selectedItems.add(item);
            notifySelectionChanged();
        }
    }

}
