/*
 * Adapts the facade's list of downloaded document items for the transport-record screen, adding
 * row views, thumbnails, file opening and removal to the selection behaviour inherited from
 * Five_MultiSelectAdapter. getView binds each row through the base class's bindItemView, so taps,
 * long presses and the checkbox follow the current multi-select mode, then fills in the icon,
 * title, date and size. Deleting and opening both go through the DownloadServiceFacade singleton
 * taken in the constructor.
 */
package com.lanmeto.anyshare.zfive.transport.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.global.ServerCodes;
import com.lanmeto.anyshare.zfive.transport.logic.DownloadServiceFacade;
import com.lanmeto.anyshare.zfive.util.ThumbnailLoader;
import com.lanmeto.anyshare.zfive.util.FileOpener;
import com.lanmeto.anyshare.zfive.util.Five_CacheUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.client.DocumentHttpClient;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

import java.util.ArrayList;

/**
 * 传输记录页面 - 已下载文件项列表适配器
 */
public class Five_DownLoadedAdapter extends Five_MultiSelectAdapter<Five_ANObjectItem> {
    private Five_CacheUtil cacheUtil;
    private DocumentHttpClient client;
    private DownloadServiceFacade transportLogic;

    public Five_DownLoadedAdapter(Context context, ArrayList<Five_ANObjectItem> items) {
        super(context, items);
        this.transportLogic = DownloadServiceFacade.getInstance();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DownloadedViewHolder holder;
        View view;
        // A recycled row is reused only if it carries a holder in its tag; otherwise a new row is
        // inflated and its holder is stored as the tag.
        if (convertView != null && convertView.getTag() != null) {
            holder = (DownloadedViewHolder) convertView.getTag();
            view = convertView;
        } else {
            view = View.inflate(context, R.layout.zfive_item_transport_downloaded, null);
            holder = new DownloadedViewHolder(view);
            view.setTag(holder);
        }
        Five_ANObjectItem item = getItem(position);
        bindItemView(view, holder.checkBox, item);
        holder.icon.setImageResource(item.getDrawable());
        // The cache helper and the HTTP client are created lazily on the first getView and reused
        // for every later row. The client is built from the user id, token and host saved in
        // preferences, plus the "efast" preference with ServerCodes.alternateCode as its default.
        if (cacheUtil == null) {
            cacheUtil = new Five_CacheUtil(context);
        }
        if (client == null) {
            client = new DocumentHttpClient(
                    context,
                    PreferenceUtil.getUserId(context),
                    PreferenceUtil.getToken(context),
                    PreferenceUtil.getHost(context),
                    PreferenceUtil.getString("efast", ServerCodes.alternateCode, context)
                    );
        }
        String cacheKey = cacheUtil.getCacheKey(item);
        // The icon is tagged with the same cache key that is passed to the thumbnail loader and to
        // its callback.
        holder.icon.setTag(cacheKey);
        ThumbnailLoader.loadThumbnail(context, client, item, cacheKey, 50, 150, 150, new ImageLoadCallback(this, cacheKey, holder));
        holder.titleView.setText(item.display);
        holder.timeView.setText(item.getDownloadDate());
        holder.sizeView.setText(item.getSizeInfo());
        return view;
    }

    @Override
    public void deleteItem(Five_ANObjectItem item) {
        // Removing a downloaded record from the long-press popup is delegated to the facade's
        // removeItem.
        transportLogic.removeItem(item);
    }

    @Override
    public void onClickListener(Five_ANObjectItem item) {
        // FileOpener receives a clone of the tapped item together with the facade's full
        // downloaded item list, not only this adapter's rows.
        Five_ANObjectItem clickedItem = item.clone();
        FileOpener.openFile(context, clickedItem, transportLogic.getItems());
    }

    /**
     * Adds the item to the selection only if it is not already there, so a repeated call neither
     * duplicates it nor posts the selection events again.
     */
    public void addItem(Five_ANObjectItem item) {
        if (!selectedItems.contains(item)) {
            selectedItems.add(item);
            notifySelectionChanged();
        }
    }

    /**
     * Holds the row's views, looked up once at inflation; getView reads the checkbox, icon and
     * three text views from it.
     */
    static class DownloadedViewHolder {
        private CheckBox checkBox;
        private ImageView downloadedIcon;
        ImageView icon;
        private TextView sizeView;
        private TextView timeView;
        private TextView titleView;

        public DownloadedViewHolder(View view) {
            checkBox = (CheckBox) view.findViewById(R.id.cb_select);
            icon = (ImageView) view.findViewById(R.id.iv_fileicon);
            downloadedIcon = (ImageView) view.findViewById(R.id.iv_downloaded);
            titleView = (TextView) view.findViewById(R.id.downloaded_title);
            timeView = (TextView) view.findViewById(R.id.downloaded_time);
            sizeView = (TextView) view.findViewById(R.id.downloaded_size);
        }
    }
}
