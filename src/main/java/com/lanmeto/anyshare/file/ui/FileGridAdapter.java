/*
 * Binds a list of ANObjectItem documents to grid cells for display. getView reuses or inflates a
 * cell, keeps its ViewHolder in the view's tag and hands it to onTagItem, which sets the name,
 * selection checkbox, downloaded marker, highlight and icon. Directory icons come from drawables.
 * File cells show a type icon first, then a thumbnail that is either loaded through ImageUtil with
 * an ImageLoadCallback or decoded directly from the cache path when loadFromCache is set.
 * setItems, setSelectMode and setLoadFromCache only change fields, so the new state appears when
 * cells are bound again.
 */
package com.lanmeto.anyshare.file.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.customview.ASTextView;
import com.lanmeto.anyshare.global.ServerConstants;
import com.lanmeto.anyshare.main.ui.MainActivity;
import com.lanmeto.anyshare.util.CacheUtil;
import com.lanmeto.anyshare.util.ImageUtil;
import com.lanmeto.libcommon.base.ItemClickAdapter;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.client.DocumentClient;
import com.example.asacpubliclibrary.utils.AppPreferences;

import java.util.ArrayList;

/**
 * 类描述：文件卡片列表的adapter
 */
public class FileGridAdapter extends ItemClickAdapter {

    /**
     * Backing list; getCount, getItem and onTagItem index it directly, so it must not be null and
     * positions must fall within its size.
     */
    private ArrayList<ANObjectItem> items;
    private Context context;

    /**
     * When true, every bound cell shows its checkbox and hides the downloaded marker.
     */
    private boolean selectMode;

    /**
     * Created on the first file cell that is bound and then reused for every thumbnail load of
     * this adapter; its user, token and domain are read from AppPreferences at that moment.
     */
    private DocumentClient imageLoader;
    private CacheUtil cacheUtil;
    /**
     * When true, thumbnails are decoded synchronously from the cache path instead of loaded
     * through ImageUtil.
     */
    private boolean loadFromCache = false; // 从缓存中取得图片

    public FileGridAdapter(Context context, ArrayList<ANObjectItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setLoadFromCache(boolean loadFromCache) {
        this.loadFromCache = loadFromCache;
    }

    public void setItems(ArrayList<ANObjectItem> items) {
        this.items = items;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Caches the cell's child views so a recycled cell is not searched again; getView stores it as
     * the root view's tag.
     */
    static class ViewHolder {

        public ImageView icon;

        public CheckBox checkBox;

        public ASTextView nameView;

        public ImageView downloadedIcon;

        public View contentLayout;

        public ViewHolder(View convertView) {
            icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
            nameView = (ASTextView) convertView.findViewById(R.id.tv_name);
            downloadedIcon = (ImageView) convertView.findViewById(R.id.iv_downloaded);
            contentLayout = convertView.findViewById(R.id.ll_content);
        }

        public void setCheckboxVisible(boolean visible) {
            checkBox.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onTagItem(Object holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ANObjectItem item = items.get(position);

        // Line breaks are stripped so the name stays on one line, e.g. "a\r\nb" is shown as "ab".
        viewHolder.nameView.setText(item.docname.replaceAll("(\r\n|\r|\n|\n\r)", ""));
        viewHolder.setCheckboxVisible(selectMode);
        viewHolder.checkBox.setChecked(item.isChooseState);
        // show cache tag or not
        viewHolder.downloadedIcon.setVisibility(item.isCache && !selectMode ? View.VISIBLE : View.GONE);

        // background
        viewHolder.contentLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        // The cell was just reset to white; it gets the blue selector only when MainActivity's
        // current intent has a "tag" extra of 1 and a non-empty "file_docid" extra equal to this
        // item's docid.
        Intent intent;
        if (null != (intent = MainActivity.instance.getIntent())) {
            String current_clickID_text = intent.getStringExtra("file_docid");
            int tag = intent.getIntExtra("tag", 0);
            if (1 == tag && current_clickID_text != null && current_clickID_text.length() > 0) {
                if (current_clickID_text.equals(item.docid)) {
                    viewHolder.contentLayout.setBackgroundResource(R.drawable.dialog_btn_blue_selector);
                }
            }
        }

        if (item.mIsDirectory) {
            // Directories get 10/25 dimension padding while file cells reset it to zero, which
            // matters because one recycled cell can show either kind.
            viewHolder.icon.setPadding(
                    (int) ResourceUtils.getDimension(R.dimen.dimen_10, context),
                    (int) ResourceUtils.getDimension(R.dimen.dimen_25, context),
                    (int) ResourceUtils.getDimension(R.dimen.dimen_10, context),
                    (int) ResourceUtils.getDimension(R.dimen.dimen_25, context)
            );
            // 首页根目录
            if ("root".equals(item.mParentPath) ) {
                // 根据docType显示对应图标
                switch (item.doctype) {
                    // Root entries pick an icon by doctype; sharedoc and userdoc share one icon,
                    // and any other doctype sets no image here.
                    case "sharedoc" /*共享文件库*/:
                    case "userdoc" /*个人文档*/ :
                        viewHolder.icon.setImageResource(R.drawable.icon_grwd);
                        break;
                    case "groupdoc" /*群组文档*/:
                        viewHolder.icon.setImageResource(R.drawable.icon_qzwd);
                        break;
                    case "customdoc" /*自定义文档库*/:
                        viewHolder.icon.setImageResource(R.drawable.icon_wdk);
                        break;
                    default:

                        break;
                }
            } else {
                // Every directory below the root uses the plain folder icon.
                viewHolder.icon.setImageResource(R.drawable.directory_normal);
            }
        } else {
            viewHolder.icon.setPadding(0, 0, 0, 0);
            // The type icon is shown at once and stays if no thumbnail arrives.
            viewHolder.icon.setImageResource(item.getDrawable());
            if (null == cacheUtil) {
                cacheUtil = new CacheUtil(context);
            }
            if (null == imageLoader) {
                imageLoader = new DocumentClient(context, AppPreferences.getUserId(context),
                        AppPreferences.getTokenId(context), AppPreferences.getDomain(context),
                        AppPreferences.getString("efast", ServerConstants.httpsPort, context));
            }
            final String path = cacheUtil.getThumbnailPath(item);
            // The thumbnail path becomes the icon's tag; ImageLoadCallback compares against it so
            // a result for an item this recycled view no longer shows is dropped.
            viewHolder.icon.setTag(path);
            if (!loadFromCache) {
                // Loaded asynchronously; the callback sets the bitmap only while the tag still
                // holds this path.
                ImageUtil.loadImage(context, imageLoader, item, path,
                        50, 150, 150, new ImageLoadCallback(FileGridAdapter.this, path, viewHolder, item));
            } else {
                if (path.equals(viewHolder.icon.getTag())) {
                    // Cache mode decodes on the calling thread and corrects orientation by the
                    // file's EXIF rotation; if decoding yields null, the type icon stays.
                    Bitmap bm = BitmapFactory.decodeFile(path);
                    if (bm != null) {
                        bm = ImageUtil.rotateBitmap(bm, ImageUtil.getExifRotation(path));
                        viewHolder.icon.setImageBitmap(bm);
                    }
                }
            }
        }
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
        // The position doubles as the id, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A view without a tag holds no ViewHolder, so it is treated like a missing view and a new
        // cell is inflated.
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(context, R.layout.item_filelist_gridview, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        onTagItem(holder, position);

        return convertView;
    }

}
