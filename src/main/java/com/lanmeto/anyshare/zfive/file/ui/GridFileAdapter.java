/*
 * Binds file and folder items to grid cells, reusing inflated cells through a view holder stored
 * as the view's tag. Folders get fixed icons chosen by whether they sit at root and by their
 * document type. Files show a type placeholder and then a thumbnail. The thumbnail is either
 * loaded through ThumbnailLoader with a lazily built DocumentHttpClient, or, in cache-only mode,
 * decoded straight from the cached file. The select-mode flag controls the checkboxes and the
 * downloaded marker.
 */
package com.lanmeto.anyshare.zfive.file.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.customview.Five_ASTextView;
import com.lanmeto.anyshare.zfive.global.ServerCodes;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;
import com.lanmeto.anyshare.zfive.util.ThumbnailLoader;
import com.lanmeto.anyshare.zfive.util.Five_CacheUtil;
import com.lanmeto.libcommon.zfive.base.ListItemAdapter;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.client.DocumentHttpClient;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

import java.util.ArrayList;

/**
 * 文件列表GridView适配器
 */
public class GridFileAdapter extends ListItemAdapter {

    private Context context;
    private ArrayList<Five_ANObjectItem> items;
    private Five_CacheUtil cacheUtil;
    private boolean selectMode;
    /**
     * When true, bindItem never starts a load and only decodes the cached thumbnail file.
     */
    private boolean useCacheOnly = false;
    /**
     * Built on the first file bind from the user, token and server values stored in preferences at
     * that moment, then reused for all later binds.
     */
    private DocumentHttpClient imageLoader;


    public GridFileAdapter(Context context, ArrayList<Five_ANObjectItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setUseCacheOnly(boolean onlyThumb) {
        useCacheOnly = onlyThumb;
    }
    /**
     * Only swaps the list reference, so redrawing the grid is left to the caller.
     */
    public void setItems(ArrayList<Five_ANObjectItem> items) {
        this.items = items;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public boolean getSelectMode() {
        return selectMode;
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
        GridViewHolder holder = null;
        if (convertView != null && convertView.getTag() != null) {
            holder = (GridViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.zfive_item_filelist_gridview, null);
            holder = new GridViewHolder(convertView);
            convertView.setTag(holder);
        }
        bindItem(holder, position);

        return convertView;
    }

    @Override
    public void bindItem(Object parameters, int position) {
        GridViewHolder holder = (GridViewHolder) parameters;
        Five_ANObjectItem item = items.get(position);
        // For example, a name "a\r\nb.txt" is shown as "ab.txt".
        holder.nameText.setText(item.docname.replaceAll("(\r\n|\r|\n|\n\r)", "")); // 去掉换行
        holder.setCheckVisible(selectMode);
        holder.checkBox.setChecked(item.isChooseState);
        // The downloaded marker appears only for cached items outside select mode.
        holder.downloadedIcon.setVisibility(item.isCache && !selectMode ? View.VISIBLE : View.GONE);
        // The background is reset to white on every bind because a reused cell may still carry the
        // highlight from the item it showed before.
        holder.contentLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        Intent intent = Five_MainActivity.instance.getIntent();
        if (intent != null) {
            String docid = intent.getStringExtra("file_docid");
            // The cell is highlighted only when the main activity's intent has tag 1 and a
            // non-empty file_docid equal to this item's docid.
            if (1 == intent.getIntExtra("tag", 0) && docid != null
                    && docid.length() > 0 && docid.equals(item.docid)) {
                holder.contentLayout.setBackgroundResource(R.drawable.dialog_btn_blue_selector);
            }
        }
        if (item.mIsDirectory) {
            // Folders get 10 horizontal and 25 vertical padding from the dimension resources.
            // Files reset the padding to zero below, so padding from a reused folder cell does not
            // carry over.
            holder.icon.setPadding((int) ResourceUtil.getDimension(R.dimen.dimen_10, context),
                            (int) ResourceUtil.getDimension(R.dimen.dimen_25, context),
                            (int) ResourceUtil.getDimension(R.dimen.dimen_10, context),
                            (int) ResourceUtil.getDimension(R.dimen.dimen_25, context));
            // Folders whose parent path is root get an icon by doctype, with userdoc and sharedoc
            // sharing one. Deeper folders all use the plain folder icon.
            if ("root".equals(item.mParentPath)) {
                switch(item.doctype) {
                    case "userdoc":
                    case "sharedoc":
                        holder.icon.setImageResource(R.drawable.icon_grwd);
                        break;
                    case "groupdoc":
                        holder.icon.setImageResource(R.drawable.icon_qzwd);
                        break;
                    case "customdoc":
                        holder.icon.setImageResource(R.drawable.icon_wdk);
                        break;
                }
            } else {
                holder.icon.setImageResource(R.drawable.directory_normal);
            }

        } else {
            // 文件使用占位图， 异步加载缩略图并显示
            holder.icon.setPadding(0, 0, 0, 0);
            // The placeholder is set before any load, so a reused cell never keeps the previous
            // item's thumbnail.
            holder.icon.setImageResource(item.getDrawable());
            if (cacheUtil == null)
                cacheUtil = new Five_CacheUtil(context);
            if (imageLoader == null)
                imageLoader = new DocumentHttpClient(context,
                        PreferenceUtil.getUserId(context), PreferenceUtil.getTokenId(context),
                        PreferenceUtil.getServerIp(context),
                        PreferenceUtil.getServerValue("efast", ServerCodes.alternateCode, context));

            String thumbPath = cacheUtil.getThumbnailPath(item);
            // The path is stored as the icon's tag so the callback can tell whether this cell
            // still belongs to the item.
            holder.icon.setTag(thumbPath);
            if (!useCacheOnly) {
                // Results arrive through GridThumbnailLoadCallback, which checks the tag before
                // setting the image.
                ThumbnailLoader.loadBitmap(context, imageLoader, item, thumbPath, 50, 150, 150,
                        new GridThumbnailLoadCallback(this, thumbPath, holder, item));
            } else {
                if (thumbPath.equals(holder.icon.getTag())) {
                    // Decoding runs on the calling thread. A missing or undecodable file yields
                    // null and the placeholder stays; otherwise the bitmap is rotated by the
                    // file's EXIF orientation.
                    Bitmap bitmap = BitmapFactory.decodeFile(thumbPath);
                    if (bitmap != null)
                        holder.icon.setImageBitmap(ThumbnailLoader.rotateBitmap(bitmap, ThumbnailLoader.readExifRotation(thumbPath)));
                }
            }
        }
    }

    /**
     * Caches the child views of one grid cell so that rebinding skips findViewById.
     */
    static class GridViewHolder {
        public ImageView icon;
        public CheckBox checkBox;
        public ImageView downloadedIcon;
        public Five_ASTextView nameText;
        public View contentLayout;

        public GridViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.iv_icon);
            checkBox = (CheckBox) view.findViewById(R.id.cb_select);
            nameText = (Five_ASTextView) view.findViewById(R.id.tv_name);
            downloadedIcon = (ImageView) view.findViewById(R.id.iv_downloaded);
            contentLayout = view.findViewById(R.id.ll_content);
        }

        public void setCheckVisible(boolean visible) {
            checkBox.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

}
