/*
 * Shows a bottom popup menu of file actions as a grid of buttons, for one item or a
 * multi-selection, and greys out the actions that do not apply. The two show methods open the
 * popup through initPopwindow, fill the header, then send per-position state to the adapter. The
 * adapter restyles each cell and sets the shared flags isFolder, innerLink and outLink; the click
 * listener reads these together with multiOperate and entryDocType to decide whether to pass the
 * position on to IFileOpreate.click. Dismissing resets every flag and restores the buttons, and
 * setFileOpreate must be called before the first show.
 */
package com.lanmeto.anyshare.customview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.CacheUtil;
import com.lanmeto.libcommon.util.DateUtils;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Date;

public class FileOperate implements View.OnClickListener{
    private View popView;
    private PopupWindow popupWindow;
    private Context context;
    /**
     * Set on each single-item show and reset to -1 on dismiss; a value of -2 is treated like a
     * root parent and greys move, rename and delete.
     */
    public int index = -1;
    /**
     * The item shown in the header, or null once the popup has been dismissed.
     */
    public ANObjectItem anObjectItem;
    GridViewAdapter adapter;
    private CacheUtil cacheUtil;
    private ASTextView tv_cancel;

    ASTextView tv_filename, tv_date;
    ImageView iv_icon ;
    GridView gv_fileoperate;
    /** 是否是文件夹 */
    boolean isFolder = false;

    /** 上级目录的内链分享是否可用 */
    boolean innerLink = true;
    /** 上级目录的外链分享是否可用 */
    boolean outLink = true;

    /**是否多选操作 */
    boolean multiOperate = false;

    /** 父目录是文档库根目录或归档库，或为搜索结果*/
    boolean entryDocType = false;

    private ASTextView tv_size;
    private View rl_date_size;

    /**
     * Views and the adapter are built once here; the PopupWindow itself is only created on the
     * first show.
     */
    public FileOperate(Context context){
        this.context = context;
        init();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Passes the click to the VdsAgent instrumentation before handling it; only the cancel
        // button is routed here.
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.tv_cancel:
                closeFileOperatePopWindow();
                break;
        }
    }

    /**
     * Called without a null check in initPopwindow and in the dismiss listener, so it must be set
     * before any show.
     */
    IFileOpreate fileOpreate;

    public void setFileOpreate(IFileOpreate fileOpreate){
        this.fileOpreate = fileOpreate;
    }

    private void init(){
        popView = View.inflate(context, R.layout.ll_fileoperate_bottom_pop,null);
        gv_fileoperate = popView.findViewById(R.id.gv_fileoperate);
        tv_filename = popView.findViewById(R.id.tv_filename);
        iv_icon = popView.findViewById(R.id.iv_icon);
        tv_date = popView.findViewById(R.id.tv_date);
        tv_size = popView.findViewById(R.id.tv_size);
        tv_cancel = popView.findViewById(R.id.tv_cancel);
        rl_date_size = popView.findViewById(R.id.rl_date_size);
        tv_cancel.setOnClickListener(this);
        adapter = new GridViewAdapter();
        gv_fileoperate.setAdapter(adapter);
        gv_fileoperate.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                if(fileOpreate!=null){
                    // Each empty branch swallows the click on a button that was greyed out, and
                    // the tests mirror the greying rules. For example, with a folder shown,
                    // isFolder is true, so download (1) and comment (4) do nothing. In multi mode,
                    // positions 0, 2, 3, 4, 5 and 8 are ignored. With entryDocType set, move,
                    // rename and delete (7, 8, 9) are ignored.
                    if (isFolder && (position == 1 || position == 4)) {

                    } else if (position == 2 && !innerLink) {

                    } else if (position == 3 && !outLink) {
                    } else if (multiOperate && (position == 0 || position == 2 || position == 3 || position == 8 || position == 4 || position == 5))  {
                        //多选操作时，置灰操作按钮忽略点击
                    } else if (entryDocType && (position == 7 || position == 8 || position == 9)) {
                        //父目录是根目录或归档库时按钮置灰
                    } else {
                        // The position is the grid index: in search mode, index 4 is the delete
                        // cell of the five-item list, not comment.
                        fileOpreate.click(position);
                    }
                }
            }
        });
    }

    /**
     * 专给文件列表点击事件用的弹出底部操作菜单
     * @param view
     * @param index
     * @param addanobjectitem
     * @param isSearch
     */
    public void showFileOperatePopWindow(View view, int index, ANObjectItem addanobjectitem, boolean isSearch) {
        // The popup is shown first and the header is filled in afterwards, while it is already
        // visible.
        initPopwindow(isSearch, view);
        tv_filename.setText(addanobjectitem.docname);
        // Date takes milliseconds, so mModified is divided by 1000, treating it as microseconds.
        // For example, 1,500,000,000,000,000 becomes 1,500,000,000,000 ms. A null value leaves the
        // date empty.
        tv_date.setText(addanobjectitem.mModified == null ? "" : DateUtils.formatDateTime(new Date(addanobjectitem.mModified / 1000)));
        tv_size.setText(addanobjectitem.mIsDirectory ? "" :SdcardFileUtil.formatSize(addanobjectitem.size));
        // The date/size row is hidden whenever the date is empty, even if a size was shown.
        rl_date_size.setVisibility(TextUtils.isEmpty(tv_date.getText().toString())?View.GONE:View.VISIBLE);
        iv_icon.setVisibility(View.VISIBLE);
        this.index = index;
        this.anObjectItem = addanobjectitem;
        if (cacheUtil==null){
            cacheUtil = new CacheUtil(context);
        }
        // Top-level entries whose parent is "root" get a fixed icon for their doctype; any other
        // doctype sets no image in this branch.
        if ("root".equals(addanobjectitem.mParentPath) && !TextUtils.isEmpty(addanobjectitem.doctype)) {
            switch (addanobjectitem.doctype) {
                case "userdoc":
                case "sharedoc":
                    iv_icon.setImageResource(R.drawable.icon_grwd);
                    break;
                case "groupdoc":
                    iv_icon.setImageResource(R.drawable.icon_qzwd);
                    break;
                case "customdoc":
                    iv_icon.setImageResource(R.drawable.icon_wdk);
                    break;
                case "archivedoc":
                    iv_icon.setImageResource(R.drawable.icon_gdk);
                    break;
            }

        } else {
            // A size of -1 loads the directory icon; otherwise the cached thumbnail path is
            // loaded, with the icon for the name's extension as the placeholder.
            Glide.with(context)
                    .load(addanobjectitem.size ==-1 ? R.drawable.directory_normal : cacheUtil.getThumbnailPath(addanobjectitem))
                    .placeholder(SdcardFileUtil.getFileIconRes(addanobjectitem.docname, false))
                    .into(iv_icon);
        }
        // Search mode swaps in the five-button list and skips all per-button greying, so the
        // gating flags keep their reset values.
        if (isSearch) {
            adapter.hideOtherBtns(isSearch);
        } else {
            adapter.hideOtherBtns(false);
            // Positions 1 and 4 also set isFolder through updateOneChildItem, so a directory
            // blocks clicks on both.
            adapter.updateOneChildItem(1, addanobjectitem.mIsDirectory);  //下载是否置灰
            adapter.updateOneChildItem(4, addanobjectitem.mIsDirectory);  //评论是否置灰
            adapter.updateOneChildItem(7, "root".equals(addanobjectitem.mParentPath) || index == -2 || "archivedoc".equals(addanobjectitem.doctype) ? true : false);  //移动是否置灰
            adapter.updateOneChildItem(8, "root".equals(addanobjectitem.mParentPath) || index == -2 || "archivedoc".equals(addanobjectitem.doctype) ? true : false);  //重命名是否置灰
            adapter.updateOneChildItem(9, "root".equals(addanobjectitem.mParentPath) || index == -2 || "archivedoc".equals(addanobjectitem.doctype) ? true : false);  //删除是否置灰
            // Position 5 goes through checkCollectState, where true means already collected: the
            // label switches to the cancel text instead of going grey.
            adapter.updateOneChildItem(5, addanobjectitem.collected);  //是否已收藏
            entryDocType = "root".equals(addanobjectitem.mParentPath) || index == -2 || "archivedoc".equals(addanobjectitem.doctype) ? true : false;
            // Here true means enabled, because positions 2 and 3 go through isHideBtns with
            // inverted meaning. For other doctypes, links stay in their prior state, which is
            // enabled after a dismiss.
            if (addanobjectitem.doctype != null && "userdoc".equals(addanobjectitem.doctype)) {
                adapter.updateOneChildItem(2, AppPreferences.getUserInnerLink(context));
                adapter.updateOneChildItem(3, AppPreferences.getUserOutLink(context));
            }
            if (addanobjectitem.doctype != null && "groupdoc".equals(addanobjectitem.doctype)) {
                adapter.updateOneChildItem(2, AppPreferences.getGroupInnerLink(context));
                adapter.updateOneChildItem(3, AppPreferences.getGroupOutLink(context));
            }

            if (addanobjectitem.doctype != null && ("sharedoc".equals(addanobjectitem.doctype) || "customdoc".equals(addanobjectitem.doctype))) {
                adapter.updateOneChildItem(2, true);
                adapter.updateOneChildItem(3, true);
            }
        }
    }

    public void showFileOperatePopWindowForMultiOperate(View view, ArrayList<ANObjectItem> anObjectItems){
        // The list must hold at least one item. Exactly one uses the single-item menu; any other
        // size takes the multi path, which reads the first item.
        if(anObjectItems.size()!=1){
            initPopwindow(false, view);
            // The header shows the count followed by a localized suffix. tv_date is not written
            // here, and it is cleared on dismiss, so the row below is normally hidden.
            tv_filename.setText(anObjectItems.size() + ResourceUtils.getString(R.string.pop_file_checked, context));
            rl_date_size.setVisibility(TextUtils.isEmpty(tv_date.getText().toString())?View.GONE:View.VISIBLE);
            iv_icon.setVisibility(View.GONE);
                // These calls always use changeBtnStyle, so links 2 and 3 get plain grey icons and
                // innerLink/outLink are untouched. Open, link, share, rename, comment and collect
                // are greyed outright; move and delete depend only on the first item.
                adapter.updateOneChildItemForMultiOperate(0, true);
                adapter.updateOneChildItemForMultiOperate(2, true);
                adapter.updateOneChildItemForMultiOperate(3, true);
                adapter.updateOneChildItemForMultiOperate(7, "root".equals(anObjectItems.get(0).mParentPath) || "archivedoc".equals(anObjectItems.get(0).doctype));
                adapter.updateOneChildItemForMultiOperate(8, true);
                adapter.updateOneChildItemForMultiOperate(9, "root".equals(anObjectItems.get(0).mParentPath) || "archivedoc".equals(anObjectItems.get(0).doctype));
                adapter.updateOneChildItemForMultiOperate(4, true);
                adapter.updateOneChildItemForMultiOperate(5, true);

            // Blocks clicks on positions 0, 2, 3, 4, 5 and 8 in the grid listener, matching the
            // buttons greyed above.
            multiOperate = true;
            entryDocType = "root".equals(anObjectItems.get(0).mParentPath) || "archivedoc".equals(anObjectItems.get(0).doctype);
            // Download is greyed, and its clicks are blocked through isFolder, only when the
            // selection contains at least one directory.
            for (ANObjectItem item :anObjectItems){
                if(item.mIsDirectory){
                    isFolder = true;
                    // Recomputed from the first directory's parent, while the doctype still comes
                    // from the first item in the list.
                    entryDocType ="root".equals(item.mParentPath) || "archivedoc".equals(anObjectItems.get(0).doctype);
                    adapter.updateOneChildItemForMultiOperate(1, true);
                    break;
                }
            }
        } else {
            // A single selection reuses the full single-item rules, with index -1 so the -2 case
            // does not apply.
            showFileOperatePopWindow(view, -1,anObjectItems.get(0), false);
        }
    }

    /**
     * Dismissing runs the OnDismissListener set in initPopwindow, which resets all per-show state.
     */
    public void closeFileOperatePopWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }


    /**
     * Rebuilt by every GridViewAdapter constructor and shared by all instances. The adapter's
     * arrays alias them, so greyed icons written by changeBtnStyle stay in these arrays until
     * restored.
     */
    public static int[] DRAWABLES;
    public static String[] NAMES;
    public static int[] SEARCH_DRAWABLES;
    public static String[] SEARCH_NAMES;

    /**
     * click receives the grid position; show runs after each popup display, and dismiss runs when
     * the popup closes.
     */
    public interface IFileOpreate{
        void click(int position);
        void dismiss();
        void show();
    }

    class GridViewAdapter extends BaseAdapter {
        Resources res = context.getResources();
        private String[] names;
        private int[] drawables;

        public GridViewAdapter() {
            // The order fixes positions 0 to 9 used everywhere in this class, per their string
            // resources: open, download, inner share, share, comment, collect, copy, move, rename,
            // delete.
            NAMES = new String[]{res.getString(R.string.file_open), res.getString(R.string.file_download), res.getString(R.string.inner_share), res.getString(R.string.file_shareing), res.getString(R.string.comment_comment), res.getString(R.string.collect_collect), res.getString(R.string.file_copy), res.getString(R.string.file_move), res.getString(R.string.file_rename), res.getString(R.string.file_delete)};
            DRAWABLES = new int[]{R.drawable.img_file_open, R.drawable.img_file_download, R.drawable.img_file_link, R.drawable.img_file_share, R.drawable.img_file_comment, R.drawable.img_file_uncollected, R.drawable.img_file_copy, R.drawable.img_file_move, R.drawable.img_file_rename, R.drawable.img_file_delete};

            // Positions 0 to 3 match the full list; position 4 here is delete.
            SEARCH_NAMES = new String[]{res.getString(R.string.file_open), res.getString(R.string.file_download), res.getString(R.string.inner_share), res.getString(R.string.file_shareing), res.getString(R.string.file_delete)};
            SEARCH_DRAWABLES = new int[]{R.drawable.img_file_open, R.drawable.img_file_download, R.drawable.img_file_link, R.drawable.img_file_share, R.drawable.img_file_delete};
            names = NAMES;
            drawables = DRAWABLES;
        }

        @Override
        public int getCount() {
            // 10 cells in the full list, 5 in search mode.
            return names.length;
        }

        @Override
        public Object getItem(int position) {
            return names[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Each inflated cell carries its ViewHolder in its tag; the update methods rely on
            // this tag to tell that a cell is ready.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_fileoperate_grid, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_name.setText(names[position]);
            holder.iv_icon.setImageResource(drawables[position]);
            return convertView;
        }

        /**
         * 更新某个子条目内容，灰色无法分享
         * @param positon
         */
        public void updateOneChildItem(final int positon, final boolean forbid) {
            // getChildAt takes an index relative to the first visible cell and returns null before
            // layout, for example right after the popup is shown. In that case one retry runs
            // after 50 ms; if the cell is still missing, the update is dropped.
            final View view = gv_fileoperate.getChildAt(positon - gv_fileoperate.getFirstVisiblePosition());
            if (view != null && view.getTag() != null) {
                // Routing: 5 goes to the collect styling, 1, 4, 7, 8 and 9 go to plain greying,
                // and 0, 2, 3 and 6 go to isHideBtns, which changes icons only for 2 and 3.
                if (positon == 1 || positon == 4 || positon == 5 || positon == 7 || positon == 8 || positon == 9) {
                    if (positon == 5) {
                        checkCollectState(view, positon, forbid);
                    } else {
                        changeBtnStyle(view, positon, forbid);
                        if (positon == 1 || positon == 4) {
                            // isFolder follows whichever of download or comment was updated last;
                            // the single-item show passes both the same value.
                            isFolder = forbid;
                        }
                    }
                } else {
                    isHideBtns(view, positon, forbid);
                }
            } else {
                //子视图尚未创建，延迟50ms后再更新
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        View childView = gv_fileoperate.getChildAt(positon - gv_fileoperate.getFirstVisiblePosition());
                        if (childView == null) {
                            return;
                        }
                        if (positon == 1 || positon == 4 || positon == 5 || positon == 7 || positon == 8 || positon == 9) {
                            if (positon == 5) {
                                checkCollectState(childView, positon, forbid);
                            } else {
                                changeBtnStyle(childView, positon, forbid);
                                if (positon == 1 || positon == 4) {
                                    isFolder = forbid;
                                }
                            }
                        } else {
                            isHideBtns(childView, positon, forbid);
                        }
                    }
                }, 50);
            }
        }

        /**
         * 用于批量操作时，设置置灰的按钮
         * @param position
         * @param forbid
         */
        public void updateOneChildItemForMultiOperate(final int position, final boolean forbid) {
            // Every position is greyed or restored through changeBtnStyle; the dismiss listener
            // also uses this method with false to restore all ten cells.
            final View view = gv_fileoperate.getChildAt(position - gv_fileoperate.getFirstVisiblePosition());
            if (view != null && view.getTag() != null) {
                changeBtnStyle(view, position, forbid);
            } else {
                //子视图尚未创建，延迟50ms后再更新
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        View childView = gv_fileoperate.getChildAt(position - gv_fileoperate.getFirstVisiblePosition());
                        if (childView == null) {
                            return;
                        }
                        changeBtnStyle(childView, position, forbid);
                    }
                }, 50);
            }
        }

        final void changeBtnStyle(View view, int positon, boolean forbid) {
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            // The text colour is set directly on the cell view, while the icon goes through the
            // array and notifyDataSetChanged. getView resets only the label and icon, so the
            // colour stays with the view.
            viewHolder.tv_name.setTextColor(ResourceUtils.getColor(forbid ? R.color.gray_999999 : R.color.black_333333,context));
            switch (positon) {
                case 0:
                    drawables[0] = forbid ? R.drawable.img_file_open_grey : R.drawable.img_file_open;
                    break;
                case 1:
                    drawables[1] = forbid ? R.drawable.img_file_download_grey : R.drawable.img_file_download;
                    break;
                case 2:
                    drawables[2] = forbid ? R.drawable.img_file_link_grey : R.drawable.img_file_link;
                    break;
                case 3:
                    drawables[3] = forbid ? R.drawable.img_file_share_grey : R.drawable.img_file_share;
                    break;
                case 4:
                    drawables[4] = forbid ? R.drawable.img_file_comment_grey : R.drawable.img_file_comment;
                    break;
                case 5:
                    // Resets the collect label, so restoring position 5 after a dismiss removes
                    // any "cancel" text set by checkCollectState.
                    names[5] = ResourceUtils.getString(R.string.collect_collect,context);
                    drawables[5] = forbid ? R.drawable.img_file_collect_grey : R.drawable.img_file_uncollected;
                    break;
                case 6:
                    drawables[6] = forbid ? R.drawable.img_file_copy_grey : R.drawable.img_file_copy;
                    break;
                case 7:
                    drawables[7] = forbid ? R.drawable.img_file_move_grey : R.drawable.img_file_move;
                    break;
                case 8:
                    drawables[8] = forbid ? R.drawable.img_file_rename_grey : R.drawable.img_file_rename;
                    break;
                case 9:
                    drawables[9] = forbid ? R.drawable.img_file_delete_grey : R.drawable.img_file_delete;
                    break;
            }
            notifyDataSetChanged();
        }

        final void checkCollectState(View view, int positon, boolean forbid) {
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            // A collected item is never greyed; only its label and icon change.
            viewHolder.tv_name.setTextColor(ResourceUtils.getColor(R.color.black_333333,context));
            //是否已被收藏
            names[positon] = ResourceUtils.getString(forbid ? R.string.collect_cancel : R.string.collect_collect,context);
            drawables[positon] = forbid ? R.drawable.img_file_collected : R.drawable.img_file_uncollected;
            notifyDataSetChanged();
        }

        final void isHideBtns(View view, int positon, boolean forbid) {
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            // The meaning is inverted here: true means enabled. For example, a true user
            // inner-link preference gives the normal link icon and innerLink = true, so clicks on
            // position 2 pass.
            viewHolder.tv_name.setTextColor(ResourceUtils.getColor(forbid ? R.color.black_333333 : R.color.gray_999999,context));
            if (positon == 2) {
                drawables[2] = forbid ? R.drawable.img_file_link : R.drawable.img_file_link_grey;
                innerLink = forbid;
            } else if (positon == 3) {
                drawables[3] = forbid ? R.drawable.img_file_share : R.drawable.img_file_share_grey;
                outLink = forbid;
            }
            notifyDataSetChanged();
        }


        /**
         * 主要是给搜索的文件使用
         * @param isSearch
         */
        private void hideOtherBtns(boolean isSearch){
            // Only the arrays are swapped; greyed icons stored in the shared full-list arrays
            // remain when switching back.
            names = isSearch ? SEARCH_NAMES : NAMES;
            drawables = isSearch ? SEARCH_DRAWABLES : DRAWABLES;
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the label and icon views, looked up once per inflated grid cell.
     */
    static class ViewHolder {
        public TextView tv_name;
        public ImageView iv_icon;

        public ViewHolder(View view) {
            this.tv_name = (TextView) view.findViewById(R.id.tv_item_name);
            this.iv_icon = (ImageView) view.findViewById(R.id.iv_item_icon);
        }
    }


    /**
     * 初始化并显示popwindow
     */

    private void initPopwindow(final boolean isSearch, View view) {
        if (popupWindow == null) {
            // The popup is created once and reused. It is focusable and dismisses on outside
            // touch, and it is sized to the full width with its content's height.
            popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setAnimationStyle(R.style.popwindow_frombottom_animation);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Resets all per-show state so the next show starts with every gate open.
                    fileOpreate.dismiss();
                    tv_filename.setText("");
                    index=-1;
                    anObjectItem=null;
                    tv_date.setText("");
                    iv_icon.setImageBitmap(null);
                    tv_filename.setText("");
                    isFolder = false;
                    multiOperate = false;
                    entryDocType = false;
                    innerLink = true;
                    outLink = true;

                    // Restores only when the ten-button list is active; in search mode, the
                    // five-cell grid is left as is.
                    if (adapter.getCount() == NAMES.length)
                        for (int i = 0; i < 10; i++) {
                            adapter.updateOneChildItemForMultiOperate(i, false);
                        }
                }
            });
        }
        // SOFT_INPUT_ADJUST_PAN is set before each display.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        if(popupWindow instanceof PopupWindow){
            // Anchored at the bottom centre of the window that holds view, through the VdsAgent
            // wrapper around showAtLocation.
            VdsAgent.showAtLocation(popupWindow, view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }else{
            popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        // Notifies the callback after each display, with no null check.
        fileOpreate.show();
    }
}
