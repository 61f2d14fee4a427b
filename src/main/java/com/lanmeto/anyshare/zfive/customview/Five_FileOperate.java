/*
 * Shows a bottom popup with a file's name, icon, date and size above a grid of operations, and
 * enables or greys each operation by the item's type, location and sharing preferences. Callers
 * pass one item to showItem or a list to showItems. Both call showPopup, which builds the
 * PopupWindow once, shows it at the bottom of the given view and calls listener.onShown, so
 * setListener must come first. The grid's OperateAdapter holds the label and icon arrays, which
 * are also published in static fields. When a grid row is not laid out yet, its enable methods
 * post a retry 50 ms later. Results are also kept in the downloadAllowed, linkAllowed,
 * shareAllowed, hasDirectory and inRoot flags.
 */
package com.lanmeto.anyshare.zfive.customview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.Five_CacheUtil;
import com.lanmeto.libcommon.zfive.util.DateUtil;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Date;

/**
 * 文件操作选择界面
 */

public class Five_FileOperate implements View.OnClickListener{
    private Context context;
    private PopupWindow popupWindow;

    /**
     * Filled by the OperateAdapter constructor in grid order: 0 open, 1 download, 2 link share, 3
     * share, 4 copy, 5 move, 6 rename, 7 delete, 8 comment.
     */
    public static String[] labels;    //创建操作项目信息
    public static int[] icons;

    /**
     * Five-entry set used when showItem gets isMore true: open, download, link share, share,
     * delete.
     */
    public static String[] sharedLabels;
    public static  int[] sharedIcons;

    private View contentView;

    GridView gridView;

    OperateAdapter adapter;
    /**
     * Item last passed to showItem; showItems with several items leaves it unchanged.
     */
    public Five_ANObjectItem currentItem;


    Five_ASTextView nameText;
    ImageView iconImage;
    Five_ASTextView dateText;
    private Five_ASTextView sizeText;
    private View dateSizeLayout;
    private Five_ASTextView cancelText;

    private Five_CacheUtil cacheUtil;

    /**
     * Stays -1 until showItem runs, and is set back to -1 when showItems passes on a single item.
     */
    public int selectedPosition = -1;

    FileOperateListener listener;


    /**
     * Written by setItemEnabled for position 1 or 8, with the same value that is applied to the
     * grid.
     */
    boolean downloadAllowed = false;
    boolean linkAllowed = true;  //是否可链接共享
    boolean shareAllowed = true;  //是否可共享

    boolean hasDirectory = false;  //是否已经选择文件夹
    boolean inRoot = false;



    public Five_FileOperate(Context context) {
        // context must be set before initViews, because creating OperateAdapter runs its field
        // initializer, which reads context.getResources().
        this.context = context;
        initViews();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Only the cancel text sends clicks here; grid taps go to the FileOperateItemClickListener
        // set in initViews.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface FileOperateListener{
        void onOperationSelected(int position);
        void onCancel();
        void onShown();
    }

    public void setListener(FileOperateListener listener){
        this.listener = listener;
    }



    private void initViews() {
        contentView = View.inflate(context, R.layout.zfive_ll_fileoperate_bottom_pop, null);

        gridView = contentView.findViewById(R.id.gv_fileoperate);

        nameText = contentView.findViewById(R.id.tv_filename);
        iconImage = contentView.findViewById(R.id.iv_icon);
        dateText = contentView.findViewById(R.id.tv_date);
        sizeText = contentView.findViewById(R.id.tv_size);
        cancelText = contentView.findViewById(R.id.tv_cancel);
        dateSizeLayout = contentView.findViewById(R.id.rl_date_size);

        cancelText.setOnClickListener(this);

        adapter = new OperateAdapter();
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new FileOperateItemClickListener(this));

    }

    /**
     * Fills the header and the operation states for one item. position is stored as
     * selectedPosition; isMore true switches the grid to the five-entry shared set instead of
     * adjusting the nine-entry set.
     */
    public void showItem(View view ,int position, Five_ANObjectItem item, boolean isMore) {
        showPopup(isMore,view);

        nameText.setText(item.docname);
        // mModified is divided by 1000 before building the Date, which takes milliseconds, so the
        // stored value is treated as microseconds: 5,000,000 becomes 5,000 ms. A null value gives
        // an empty date.
        dateText.setText(item.mModified == null ? "" :
                DateUtil.formatDateTime(new Date(item.mModified / 1000L)));
        sizeText.setText(item.mIsDirectory ? "" :
                Five_SdcardFileUtil.formatSize(item.size));
        // An empty date hides the whole date-and-size row, so a directory with no mModified shows
        // neither.
        dateSizeLayout.setVisibility(TextUtils.isEmpty(dateText.getText().toString()) ? View.GONE : View.VISIBLE);
        iconImage.setVisibility(View.VISIBLE);

        selectedPosition = position;
        currentItem = item;

        // Created on first use and kept for later items.
        if (cacheUtil == null) {
            cacheUtil = new Five_CacheUtil(context);
        }

        // Items directly under root get a fixed icon by doctype; an unlisted doctype keeps
        // whatever icon the view showed before.
        if("root".equals(item.mParentPath)) {
            switch (item.doctype) {
                case "userdoc" :
                case "sharedoc":
                    iconImage.setImageResource(R.drawable.icon_grwd);
                    break;
                case "groupdoc":
                    iconImage.setImageResource(R.drawable.icon_qzwd);
                    break;
                case "customdoc":
                    iconImage.setImageResource(R.drawable.icon_wdk);
                    break;
                default:
                    break;
            }
        }else {
            // A size of -1 loads the folder drawable; otherwise the cached thumbnail path is
            // loaded, with the file-type icon for the name shown as a placeholder while it loads.
            Glide.with(context)
                    .load( item.size == -1 ? R.drawable.directory_normal : cacheUtil.getThumbnailPath(item))
                    .placeholder(Five_SdcardFileUtil.getFileIconRes(item.docname,false))
                    .into(iconImage);

        }

        if (isMore) {
            adapter.switchItemSet(true);
        }else {
            // Download and comment follow mIsDirectory; in applyItemState, true gives grey text
            // and the grey icon.
            adapter.setItemEnabled(1,item.mIsDirectory);
            adapter.setItemEnabled(8,item.mIsDirectory);
            adapter.setItemEnabled(5,"root".equals(item.mParentPath));  //移动，重命名在根目录下不可用
            adapter.setItemEnabled(6,"root".equals(item.mParentPath));
            adapter.setItemEnabled(7,"root".equals(item.mParentPath));
            inRoot = "root".equals(item.mParentPath);



            // The doctype values tested are distinct, so at most one of these blocks runs. Any
            // other doctype leaves items 2 and 3 as the previous call set them.
            if (item.doctype!=null && "userdoc".equals(item.doctype)) {
                adapter.setItemEnabled(2, PreferenceUtil.isUserDocLinkShareEnabled(context));
                adapter.setItemEnabled(3, PreferenceUtil.isUserDocShareEnabled(context));
            }if (item.doctype!=null && "groupdoc".equals(item.doctype)){
                adapter.setItemEnabled(2, PreferenceUtil.isGroupDocLinkShareEnabled(context));
                adapter.setItemEnabled(3, PreferenceUtil.isGroupDocShareEnabled(context));
            }if (item.doctype!=null && ("sharedoc".equals(item.doctype)||"customdoc".equals(item.doctype))){
                adapter.setItemEnabled(2, true);
                adapter.setItemEnabled(3, true);
            }
        }

    }

    /**
     * A one-element list goes through showItem as a non-shared item with position -1. The else
     * branch reads get(0), so the list must hold at least one element.
     */
    public void showItems(View view, ArrayList<Five_ANObjectItem> objArray) {
        if (objArray.size()==1) {
            showItem(view,-1, objArray.get(0), false);
        } else {
            showPopup(false,view);
            // Shows the count followed by the pop_file_checked string; for example, 3 items show
            // "3" followed by that text.
            nameText.setText(objArray.size()+ ResourceUtil.getString(R.string.pop_file_checked,context));
            // dateText is not updated in this branch, so the row's visibility follows text left by
            // an earlier showItem.
            dateSizeLayout.setVisibility(TextUtils.isEmpty(dateText.getText().toString()) ? View.GONE : View.VISIBLE);
            iconImage.setVisibility(View.GONE);

            // The deferred variant always goes through applyItemState, so true here gives grey
            // text and the grey icon for items 0, 2 and 3 as well.
            adapter.setItemEnabledDeferred(0, true);
            adapter.setItemEnabledDeferred(2, true);
            adapter.setItemEnabledDeferred(3, true);

            // Move and delete follow only the first element's parent.
            adapter.setItemEnabledDeferred(5,"root".equals(objArray.get(0).mParentPath));
            adapter.setItemEnabledDeferred(6,true);
            adapter.setItemEnabledDeferred(7,"root".equals(objArray.get(0).mParentPath));
            adapter.setItemEnabledDeferred(8,true);
            // Stops at the first directory: it sets hasDirectory, takes inRoot from that
            // directory's parent, and applies true to download. If there is no directory, these
            // flags and item 1 keep their earlier state.
            for (Five_ANObjectItem item : objArray) {
                if (item.mIsDirectory) {
                    hasDirectory = true;
                    inRoot = "root".equals(item.mParentPath);
                    adapter.setItemEnabledDeferred(1, true);
                    break;
                }
            }
        }
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * The window is built once and reused, so the dismiss listener keeps the isMore from the first
     * call. A background drawable is set along with outside touch so that a tap outside the window
     * dismisses it.
     */
    private void showPopup(boolean isMore, View view) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT
                    ,LinearLayout.LayoutParams.WRAP_CONTENT,true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setAnimationStyle(R.style.popwindow_frombottom_animation);
            popupWindow.setOnDismissListener(new FileOperateDismissListener(this,isMore));
        }
        // Pan mode shifts the window rather than resizing it when the soft keyboard opens.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        PopupWindow window = popupWindow;
        // window is always a PopupWindow here, so the VdsAgent branch runs; it wraps
        // showAtLocation for GrowingIO tracking.
        if(!(window instanceof PopupWindow)) {
            window.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }else {
            VdsAgent.showAtLocation(window,view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        // Runs on every show; the listener must be set first, or this call throws.
        listener.onShown();

    }

    /**
     * The labels and icons arrays are the adapter's data, and getView reads them on each bind. The
     * enable methods change an array entry and then call notifyDataSetChanged to redraw.
     */
    class OperateAdapter extends BaseAdapter{

        private String[] labels;
        private int[] icons;

        /**
         * Initialized before the constructor body runs, so the outer context must already be set.
         */
        Resources resources = context.getResources();

        public OperateAdapter(){
            Five_FileOperate.labels = new String[]{resources.getString(R.string.file_open),
                    resources.getString(R.string.file_download),
                    resources.getString(R.string.inner_share),
                    resources.getString(R.string.file_shareing),
                    resources.getString(R.string.file_copy),
                    resources.getString(R.string.file_move),
                    resources.getString(R.string.file_rename),
                    resources.getString(R.string.file_delete),
                    resources.getString(R.string.comment_comment)};
            Five_FileOperate.icons = new int[]{R.drawable.img_file_open,
                    R.drawable.img_file_download,
                    R.drawable.img_file_link,
                    R.drawable.img_file_share,
                    R.drawable.img_file_copy,
                    R.drawable.img_file_move,
                    R.drawable.img_file_rename,
                    R.drawable.img_file_delete,
                    R.drawable.img_file_comment};
            Five_FileOperate.sharedLabels = new String[]{resources.getString(R.string.file_open),
                    resources.getString(R.string.file_download),
                    resources.getString(R.string.inner_share),
                    resources.getString(R.string.file_shareing),
                    resources.getString(R.string.file_delete)};
            Five_FileOperate.sharedIcons = new int[]{R.drawable.img_file_open,
                    R.drawable.img_file_download,
                    R.drawable.img_file_link,
                    R.drawable.img_file_share,
                    R.drawable.img_file_delete};
            // These are the same array objects as the static fields, so later icon changes also
            // change Five_FileOperate.icons.
            labels = Five_FileOperate.labels;
            icons = Five_FileOperate.icons;
        }

        @Override
        public int getCount() {
            return labels.length;
        }

        @Override
        public Object getItem(int position) {
            return labels[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row's ViewHolder from its tag instead of looking up its views
            // again.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.zfive_item_fileoperate_grid,null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameView.setText(labels[position]);
            holder.iconView.setImageResource(icons[position]);
            return convertView;
        }

        /**
         * Subtracts the first visible position from the adapter position, because getChildAt
         * covers only the rows currently laid out.
         */
        public void setItemEnabled (int position, boolean enabled) {
            View view = gridView.getChildAt(position - gridView.getFirstVisiblePosition());
            if(view==null||view.getTag()==null){  //视图尚未就绪时延迟重试
                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one, such as the main thread.
                new Handler().postDelayed(new ItemEnableRetryRunnable(this,position,enabled),50);
                return;
            }

            // Download, comment, move, rename and delete go through applyItemState; every other
            // position goes through applyLinkShareState, where true has the opposite visual
            // meaning.
            if (position == 1 || position == 8
                    || position == 5 || position == 6 || position == 7) {
                applyItemState(view, position, enabled);
                if (position == 1 || position == 8) {
                    downloadAllowed = enabled;
                }
            } else {
                applyLinkShareState(view, position, enabled);
            }
        }

        /**
         * Same lookup and 50 ms retry as setItemEnabled, but every position goes to applyItemState
         * and no flag is written.
         */
        public void setItemEnabledDeferred(int position,boolean enabled){
            View view = gridView.getChildAt(position - gridView.getFirstVisiblePosition());
            if(view==null||view.getTag()==null){  //视图尚未就绪时延迟重试
                new Handler().postDelayed(new DeferredItemEnableRetryRunnable(this, position, enabled),50);
                return;
            }
            applyItemState(view, position, enabled);
        }

        /**
         * true selects gray_999999 text and the _grey drawable; false selects black_333333 and the
         * normal drawable. The text color is set directly on the row view, which getView never
         * resets, while the icon is read from the array when the row is rebound.
         */
        void applyItemState(View view,int position,boolean enabled){
            ((ViewHolder)view.getTag()).nameView.setTextColor(ResourceUtil.getColor(enabled ?
                    R.color.gray_999999 : R.color.black_333333,context));
            switch (position){
                case 0:
                    icons[0] = enabled ? R.drawable.img_file_open_grey : R.drawable.img_file_open;
                    break;
                case 1:
                    icons[1] = enabled ? R.drawable.img_file_download_grey : R.drawable.img_file_download;
                    break;
                case 2:
                    icons[2] = enabled ? R.drawable.img_file_link_grey : R.drawable.img_file_link;
                    break;
                case 3:
                    icons[3] = enabled ? R.drawable.img_file_share_grey : R.drawable.img_file_share;
                    break;
                case 4:
                    icons[4] = enabled ? R.drawable.img_file_copy_grey : R.drawable.img_file_copy;
                    break;
                case 5:
                    icons[5] = enabled ? R.drawable.img_file_move_grey : R.drawable.img_file_move;
                    break;
                case 6:
                    icons[6] = enabled ? R.drawable.img_file_rename_grey : R.drawable.img_file_rename;
                    break;
                case 7:
                    icons[7] = enabled ? R.drawable.img_file_delete_grey : R.drawable.img_file_delete;
                    break;
                case 8:
                    icons[8] = enabled ? R.drawable.img_file_comment_grey : R.drawable.img_file_comment;
                default:
                    break;
            }
            notifyDataSetChanged();
        }

        /**
         * true gives black_333333 text and the normal icon. Only positions 2 and 3 change an icon
         * and the linkAllowed or shareAllowed flag; other positions get only a text color.
         */
        void applyLinkShareState(View view,int position,boolean enabled){
            ((ViewHolder)view.getTag()).nameView.setTextColor(ResourceUtil.getColor(enabled ?
                    R.color.black_333333 : R.color.gray_999999,context));

            if (position == 2) {
                icons[2] = enabled ? R.drawable.img_file_link : R.drawable.img_file_link_grey;
                linkAllowed = enabled;
            } else if (position == 3) {
                icons[3] = enabled ? R.drawable.img_file_share : R.drawable.img_file_share_grey;
                shareAllowed = enabled;
            }
            notifyDataSetChanged();
        }

        /**
         * Points the adapter at the five-entry shared arrays, or back at the nine-entry static
         * arrays; showItem calls it with true.
         */
        private void switchItemSet(boolean isShared) {
            labels = isShared ? sharedLabels : Five_FileOperate.labels;
            icons = isShared ? sharedIcons : Five_FileOperate.icons;
            notifyDataSetChanged();

        }

    }

    /**
     * Holds the row's label and icon views; getView stores it in the row's tag.
     */
    static class ViewHolder {
        public TextView nameView;
        public ImageView iconView;
        public ViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.tv_item_name);
            iconView = (ImageView) view.findViewById(R.id.iv_item_icon);
        }
    }


}
