/*
 * Shows a flat list that mixes group title rows with document rows, as produced by
 * CommonHistoryDBHelper.queryAllGroups. An item with a non-null mGroupKey becomes a title row. Any
 * other item is bound through a HistoryViewHolder in onTagItem, which fills the name, checkbox,
 * time, size and icon. For files, onTagItem also starts an asynchronous thumbnail load whose
 * HistoryImageCallback checks the icon's tag. The cache helper and DocumentClient are created on
 * the first file row and then shared by later rows.
 */
package com.lanmeto.anyshare.recently.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.customview.ASTextView;
import com.lanmeto.anyshare.global.ServerConstants;
import com.lanmeto.anyshare.util.CacheUtil;
import com.lanmeto.anyshare.util.ImageUtil;
import com.lanmeto.libcommon.base.ItemClickAdapter;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.client.DocumentClient;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 文档列表 adapter
 */

public class HistoryListAdapter extends ItemClickAdapter {

    /**
     * While true, each row's checkbox is shown and directory rows hide their arrow.
     */
    private boolean chooseMode;
    private Context context;
    private List<ANObjectItem> items = null;
    private CacheUtil cacheUtil;
    private DocumentClient client;

    public HistoryListAdapter(Context context, List<ANObjectItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(items.get(position).mGroupKey == null) {
            HistoryViewHolder holder;
            // Title rows are inflated without a tag, so when one is handed back for recycling it
            // fails this check and a fresh document row is inflated instead of casting its null
            // tag.
            if (convertView == null || convertView.getTag() == null) {
                convertView = View.inflate(this.context, R.layout.item_filelist_listview, null);
                holder = new HistoryViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (HistoryViewHolder) convertView.getTag();
            }
            onTagItem(holder, position);
        }else{
            // Title rows are inflated anew on each call rather than reused; the group key is shown
            // with two leading spaces.
            convertView = LayoutInflater.from(context).inflate(R.layout.history_fragment_item_title, null);
            TextView title = (TextView) convertView.findViewById(R.id.history_item_title_tv);
            title.setText("  " + items.get(position).mGroupKey);

        }
        return convertView;
    }

    @SuppressLint("SimpleDateFormat")
    private String formatTime(Long millis) {
        // A null time yields null instead of a formatted string.
        if (millis == null) {
            return null;
        }
        Date date=new Date(millis);
        // A new formatter is created on each call, and the output uses the device's default time
        // zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 设定格式
        String dateStr=format.format(date);
        return dateStr;
    }

    @Override
    public void onTagItem(Object convertView, int position) {
        final ANObjectItem file = items.get(position);
        HistoryViewHolder holder = (HistoryViewHolder) convertView;
        holder.nameView.setText(file.docname);
        holder.setCheckVisible(chooseMode);
        // The checkbox state is read from the item's isChooseState, so the selection survives view
        // recycling.
        holder.checkBox.setChecked(file.isChooseState);
        if (file.mIsDirectory) {
            // Directories get an arrow only outside choose mode and never show a time or size.
            holder.setArrowVisible(!chooseMode);
            holder.timeView.setText("");
            holder.sizeView.setText("");
            holder.timeSizeLayout.setVisibility(View.GONE);
            holder.icon.setImageResource(R.drawable.directory_normal);
        } else {
            holder.setArrowVisible(false);
            holder.timeSizeLayout.setVisibility(View.VISIBLE);
            if (file.mModified != null) {
                // Stored modified values are the insert time in milliseconds times 1000, so
                // dividing by 1000 gives milliseconds for formatTime.
                holder.timeView.setText(formatTime(file.mModified / 1000));
            }
            holder.sizeView.setText(SdcardFileUtil.formatSize(file.size));
            holder.icon.setImageResource(file.getDrawable());
            if (cacheUtil == null){
                cacheUtil = new CacheUtil(context);
            }
            if(client == null){
                client = new DocumentClient(context, AppPreferences.getUserId(context), AppPreferences.getTokenId(context), AppPreferences.getDomain(context), AppPreferences.getString("efast", ServerConstants.httpsPort, context));
            }
            // 获取本地缓存图片路径
            final String path = cacheUtil.getThumbnailPath(file);
            // Tagging the icon with the cache path lets HistoryImageCallback ignore a result that
            // arrives after this view was rebound to another file.
            holder.icon.setTag(path);
            // 加载图片
            ImageUtil.loadImage(context, client, file, path, 50, 150, 150, new HistoryImageCallback(this, path, holder));
        }
    }

    /**
     * Looks up the row's views once by id so rebinding a recycled row needs no further searches.
     */
    static class HistoryViewHolder {
        public ImageView icon;
        public ASTextView nameView;
        public RelativeLayout timeSizeLayout;
        public ASTextView timeView;
        public ASTextView sizeView;
        public ImageView downloadedIcon;
        public ImageView arrowIcon;
        public CheckBox checkBox;

        public HistoryViewHolder(View convertView) {
            icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            downloadedIcon = (ImageView) convertView.findViewById(R.id.iv_downloaded);
            nameView = (ASTextView) convertView.findViewById(R.id.tv_file_name);
            timeSizeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_time_size);
            timeView = (ASTextView) convertView.findViewById(R.id.tv_file_time);
            sizeView = (ASTextView) convertView.findViewById(R.id.tv_file_size);
            arrowIcon = (ImageView) convertView.findViewById(R.id.iv_right_arrow);
            checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
        }

        public void setCheckVisible(boolean visible) {
            checkBox.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        public void setArrowVisible(boolean visible) {
            arrowIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
