/*
 * Shows a list in the form that Five_CommonHistoryDBHelper.getGroupedHistory builds, where rows
 * with mGroupKey set are section titles and all other rows are files. File rows recycle their view
 * through a FileViewHolder stored as the view's tag, while title rows are inflated fresh on each
 * call. For files, bindItem fills in the name, time and size, then starts an asynchronous
 * thumbnail load whose callback checks the icon's tag, so a recycled row never shows another
 * file's picture.
 */
package com.lanmeto.anyshare.zfive.recently.adapter;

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
import com.lanmeto.anyshare.zfive.customview.Five_ASTextView;
import com.lanmeto.anyshare.zfive.global.ServerCodes;
import com.lanmeto.anyshare.zfive.util.ThumbnailLoader;
import com.lanmeto.anyshare.zfive.util.Five_CacheUtil;
import com.lanmeto.libcommon.zfive.base.ListItemAdapter;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.client.DocumentHttpClient;
import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RecentFileAdapter extends ListItemAdapter {
    private List<Five_ANObjectItem> items = null;
    private Context context;
    /**
     * When true, bindItem shows each row's checkbox and hides the directory arrow.
     */
    private boolean selectMode;
    /**
     * Created lazily on the first file row and then reused for every later row, as is
     * networkClient, whose user, token and host are read from preferences at that moment.
     */
    private Five_CacheUtil cacheUtil;
    private DocumentHttpClient networkClient;

    public RecentFileAdapter(Context context, List<Five_ANObjectItem> items) {
        super();
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (items.get(position).mGroupKey == null) {
            View view = null;
            FileViewHolder viewHolder = null;
            // A recycled view without a tag cannot supply a FileViewHolder, so a new file row is
            // inflated instead; a title row's view is one such case, because it is never tagged.
            if (null == convertView || (null == convertView.getTag())) {
                view = View.inflate(context, R.layout.zfive_item_filelist_listview, null);
                viewHolder = new FileViewHolder(view);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (FileViewHolder) view.getTag();
            }
            bindItem(viewHolder, position);
            return view;
        }

        // Title rows ignore convertView and inflate a new layout on each call, so they never carry
        // a holder tag.
        convertView = LayoutInflater.from(context).inflate(
                R.layout.zfive_history_fragment_item_title, null);
        TextView title = (TextView) convertView
                .findViewById(R.id.history_item_title_tv);
        title.setText("  " + items.get(position).mGroupKey);
        return convertView;
    }

    @SuppressLint("SimpleDateFormat")
    private String formatTime(Long time) {
        if (time == null) {
            return null;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(new Date(time));
    }

    @Override
    public void bindItem(Object viewHolder, int position) {
        final Five_ANObjectItem item = items.get(position);
        final FileViewHolder mHolder = (FileViewHolder) viewHolder;
        mHolder.nameView.setText(item.docname);
        mHolder.setSelectVisible(selectMode);
        mHolder.selectBox.setChecked(item.isChooseState);
        // Directories show no time or size and get an arrow only outside select mode; files never
        // get an arrow.
        if (item.mIsDirectory) {
            mHolder.setArrowVisible(!selectMode);
            mHolder.timeView.setText("");
            mHolder.sizeView.setText("");
            mHolder.timeSizeLayout.setVisibility(View.GONE);
            mHolder.icon.setImageResource(R.drawable.directory_normal);
        } else {
            mHolder.setArrowVisible(false);
            mHolder.timeSizeLayout.setVisibility(View.VISIBLE);
            if (item.mModified != null) {
                // Stored values are the insert time in milliseconds times 1000, so dividing by
                // 1000 gives the milliseconds that Date expects; for example, 5,000,000 becomes
                // 5,000 ms.
                mHolder.timeView.setText(formatTime(item.mModified / 1000));
            }
            mHolder.sizeView.setText(Five_SdcardFileUtil.formatSize(item.size));
            mHolder.icon.setImageResource(item.getDrawable());

            if (cacheUtil == null) {
                cacheUtil = new Five_CacheUtil(context);
            }
            if (networkClient == null) {
                networkClient = new DocumentHttpClient(context,
                        PreferenceUtil.getUserId(context), PreferenceUtil.getTokenId(context),
                        PreferenceUtil.getHost(context),
                        PreferenceUtil.getString("efast",
                                ServerCodes.alternateCode, context));
            }
            final String path = cacheUtil.getThumbnailPath(item);
            // Thumbnail
            mHolder.icon.setTag(path);
            // The type icon set above stays in place until the callback replaces it, and it stays
            // unchanged if the load fails.
            ThumbnailLoader.loadBitmap(context, networkClient, item, path, 50, 150, 150,
                    new ThumbnailCallback(this, path, mHolder));
        }
    }

    /**
     * 文件列表缓存类
     */
    static class FileViewHolder {
        public ImageView icon, downloadedBadge, arrowView;
        public Five_ASTextView nameView, timeView, sizeView;
        public CheckBox selectBox;
        public RelativeLayout timeSizeLayout;

        public FileViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.iv_icon);
            downloadedBadge = (ImageView) view.findViewById(R.id.iv_downloaded);
            nameView = (Five_ASTextView) view.findViewById(R.id.tv_file_name);
            timeSizeLayout = (RelativeLayout) view
                    .findViewById(R.id.rl_time_size);
            timeView = (Five_ASTextView) view.findViewById(R.id.tv_file_time);
            sizeView = (Five_ASTextView) view.findViewById(R.id.tv_file_size);
            arrowView = (ImageView) view.findViewById(R.id.iv_right_arrow);
            selectBox = (CheckBox) view.findViewById(R.id.cb_select);
        }

        /**
         * GONE is used rather than INVISIBLE, so the hidden view takes no space in the row.
         */
        public void setSelectVisible(boolean isVisible) {
            selectBox.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

        public void setArrowVisible(boolean isVisible) {
            arrowView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }
}
