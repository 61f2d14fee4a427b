/*
 * Lists upload history items for multi-select: each row shows a type icon, an asynchronously
 * loaded thumbnail, the name, date and size, and a checkbox wired through the base class's
 * bindItemView. Deleting removes the item's history entry in Five_UploadAPI by docid, and a tap
 * opens the file with that history passed along. The thumbnail client and the cache helper are
 * created on the first getView call and then reused for every row.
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
import com.lanmeto.anyshare.zfive.transport.logic.Five_UploadAPI;
import com.lanmeto.anyshare.zfive.util.ThumbnailLoader;
import com.lanmeto.anyshare.zfive.util.Five_CacheUtil;
import com.lanmeto.anyshare.zfive.util.FileOpener;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.client.DocumentHttpClient;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

import java.util.ArrayList;

public class Five_UpLoadedAdapter extends Five_MultiSelectAdapter<Five_ANObjectItem> {

    private DocumentHttpClient imageLoader;
    private Five_CacheUtil cacheUtil;
    private Five_UploadAPI uploadApi = Five_UploadAPI.getInstance();

    public Five_UpLoadedAdapter(Context context, ArrayList<Five_ANObjectItem> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is reused only if it carries a holder tag; otherwise a new row is
        // inflated from the downloaded-item layout and tagged.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.zfive_item_transport_downloaded, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        final Five_ANObjectItem file = getItem(position);
        bindItemView(convertView, holder.checkBox, file);

        // The type icon is set first, so the row shows something until the thumbnail arrives.
        holder.fileIcon.setImageResource(file.getDrawable());

        if (cacheUtil == null) {
            cacheUtil = new Five_CacheUtil(context);
        }

        if (imageLoader == null) {
            imageLoader = new DocumentHttpClient(context, PreferenceUtil.getUserId(context), PreferenceUtil.getTokenId(context),PreferenceUtil.getServerHost(context), PreferenceUtil
                    .getString("efast", ServerCodes.alternateCode, context));
        }
        // The icon is tagged with the path before the async load, and the callback gets the same
        // path and holder, so it can compare them once the row may have been recycled.
        final String path = cacheUtil.getThumbnailPath(file);
        holder.fileIcon.setTag(path);
        ThumbnailLoader.loadBitmap(context, imageLoader, file, path, 50, 150, 150, new UploadImageCallback(this, path, holder));

        holder.titleView.setText(file.display);
        holder.timeView.setText(file.getDate());
        holder.sizeView.setText(file.getSizeInfo());

        return convertView;
    }

    @Override
    public void deleteItem(Five_ANObjectItem downloadInfo) {
        uploadApi.removeHistory(downloadInfo.docid);
    }
    @Override
    public void onClickListener(Five_ANObjectItem item) {
        FileOpener.openFile(context, item, uploadApi.getHistory());
    }

    /**
     * Adds to the selection at most once per item, going by the item's equals, and notifies only
     * when the selection actually grew, so repeating the call with the same file does nothing.
     */
    public void addItem(Five_ANObjectItem downloadInfo) {
        if (!selectedItems.contains(downloadInfo)) {
            selectedItems.add(downloadInfo);
            notifySelectionChanged();
        }
    }

    // *** ViewHolder ***
    static class ViewHolder {
        private CheckBox checkBox;
        ImageView fileIcon;
        private ImageView downloadedIcon;
        private TextView titleView;
        private TextView timeView;
        private TextView sizeView;

        public ViewHolder(View convertView) {
            checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
            fileIcon = (ImageView) convertView.findViewById(R.id.iv_fileicon);
            downloadedIcon = (ImageView) convertView.findViewById(R.id.iv_downloaded);
            titleView = (TextView) convertView.findViewById(R.id.downloaded_title);
            timeView = (TextView) convertView.findViewById(R.id.downloaded_time);
            sizeView = (TextView) convertView.findViewById(R.id.downloaded_size);
        }
    }
}
