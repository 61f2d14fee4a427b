/*
 * Binds a list of ANObjectItem documents to rows built from item_filelist_listview, showing the
 * name, a collected marker, time, size and an icon. getView reuses or creates a CollectViewHolder,
 * wires the arrow click to the external listener, then leaves all field binding to onTagItem. For
 * files, onTagItem tags the icon with the local thumbnail cache path. It then either starts an
 * asynchronous load, whose CollectImageCallback checks that tag, or in edit mode decodes the
 * cached file directly. The CacheUtil and DocumentClient used for thumbnails are created on the
 * first file row and reused after that.
 */
package com.lanmeto.anyshare.recently.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.customview.ASTextView;
import com.lanmeto.anyshare.global.ServerConstants;
import com.lanmeto.anyshare.util.CacheUtil;
import com.lanmeto.anyshare.util.ImageUtil;
import com.lanmeto.libcommon.base.ItemClickAdapter;
import com.lanmeto.libcommon.util.DateUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.client.DocumentClient;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Date;

public class CollectListAdapter extends ItemClickAdapter {
    private Context context;
    /**
     * Starts empty so getCount returns 0 before setItems is called; setItems replaces this
     * reference rather than filling it.
     */
    ArrayList<ANObjectItem> items = new ArrayList<ANObjectItem>();
    OnItemClickListener itemClickListener;
    private CacheUtil cacheUtil;
    private DocumentClient client;
    /**
     * When true, thumbnails come only from the local cache file and no load through ImageUtil is
     * started.
     */
    private boolean editMode = false;

    public CollectListAdapter(Context context) {
        this.context = context;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItems(ArrayList<ANObjectItem> items) {
        this.items = items;
    }


    public ArrayList<ANObjectItem> getItems() {
        return items;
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
    public void onTagItem(Object convertView, int position) {
        final ANObjectItem file = items.get(position);
        CollectViewHolder holder = (CollectViewHolder) convertView;
        // Line breaks are removed so a multi-line document name stays on one line; a name with a
        // CR LF between two words shows the words joined.
        holder.nameView.setText(file.docname.replaceAll("(\r\n|\r|\n|\n\r)",""));
        holder.collectIcon.setVisibility(file.collected?View.VISIBLE:View.GONE);
        if (file.mIsDirectory) {
            holder.contentLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            // The stored value is divided by 1000 before it becomes a Date; a modified of 0 leaves
            // the time blank and, on the next lines, hides the time/size block.
            holder.timeView.setText(file.modified == 0 ? "" : DateUtils.formatDateTime(new Date(file.mModified / 1000)));
            holder.sizeView.setText("");
            holder.timeSizeLayout.setVisibility(file.modified == 0 ? View.GONE : View.VISIBLE);
            holder.iconView.setImageResource(R.drawable.directory_normal);
        } else {
            holder.contentLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.timeSizeLayout.setVisibility(View.VISIBLE);
            holder.timeView.setText(file.modified == 0 ? "" : DateUtils.formatDateTime(new Date(file.mModified / 1000)));
            holder.sizeView.setText(SdcardFileUtil.formatSize(file.size));
            holder.iconView.setImageResource(file.getDrawable());
            // Created lazily on the first non-directory row, then kept for the adapter's lifetime.
            if (cacheUtil == null) {
                cacheUtil = new CacheUtil(context);
            }
            if (client == null) {
                // Built once from the user id, token, domain and port held in AppPreferences;
                // later changes to those preferences are not picked up by this adapter.
                client = new DocumentClient(context, AppPreferences.getUserId(context), AppPreferences.getTokenId(context), AppPreferences.getDomain(context), AppPreferences.getString("efast", ServerConstants.httpsPort, context));
            }
            // 获取本地缓存图片路径
            final String path = cacheUtil.getThumbnailPath(file);
            // The tag marks which thumbnail this possibly recycled view now expects; the callback
            // compares against it before drawing.
            holder.iconView.setTag(path);
            if (!editMode) {
                // 加载图片
                ImageUtil.loadImage(context, client, file, path, 50, 150, 150, new CollectImageCallback(this, path, holder, file));
            } else {
                if (path.equals(holder.iconView.getTag())) {
                    Bitmap bmp = BitmapFactory.decodeFile(path);
                    if (bmp != null) {
                        // The decoded bitmap is rotated by the angle read from the file's EXIF
                        // data so it displays upright.
                        Bitmap imageBitmap = ImageUtil.rotateBitmap(bmp, ImageUtil.getExifRotation(path));
                        holder.iconView.setImageBitmap(imageBitmap);
                    }
                }
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CollectViewHolder holder;
        // A missing tag means there is no holder to reuse, so a fresh row is inflated.
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(this.context, R.layout.item_filelist_listview, null);
            holder = new CollectViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CollectViewHolder) convertView.getTag();
        }
        // 右侧箭头事件
        holder.arrowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(position, items.get(position));
            }
        });
        onTagItem(holder, position);
        return convertView;
    }


    static class CollectViewHolder {
        @ViewInject(R.id.ll_content)
        public View contentLayout;
        @ViewInject(R.id.iv_icon)
        public ImageView iconView;
        @ViewInject(R.id.tv_file_name)
        public ASTextView nameView;
        @ViewInject(R.id.rl_time_size)
        public View timeSizeLayout;
        @ViewInject(R.id.tv_file_time)
        public ASTextView timeView;
        @ViewInject(R.id.tv_file_size)
        public ASTextView sizeView;
        @ViewInject(R.id.fl_right_arrow)
        public View arrowLayout;
        @ViewInject(R.id.iv_file_collect)
        public ImageView collectIcon;

        public CollectViewHolder(View view) {
            // xUtils fills each @ViewInject field from the view by its id, so the fields stay null
            // until this call.
            ViewUtils.inject(this, view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ANObjectItem item);
    }
}
