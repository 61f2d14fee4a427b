/*
 * Expandable list adapter that shows each entry-document group as a header plus a single child row
 * containing a grid of all that group's items. The child row's Five_NoScrollGridView gets a
 * GridFileAdapter created once and reused. Each bind swaps in the group's list and attaches new
 * GridEntryClickListener and GridEntryLongClickListener instances with the current group position.
 * The inner adapter reads the outer multiSelect flag and context at bind time, so a mode change
 * shows once the grids are rebound.
 */
package com.lanmeto.anyshare.zfive.file.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.customview.Five_ASTextView;
import com.lanmeto.anyshare.zfive.customview.listview.Five_NoScrollGridView;
import com.lanmeto.libcommon.zfive.base.ListItemAdapter;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;

import java.util.ArrayList;

/**
 * des：入口文档以grid方式展示的adapter
 */
public class Five_GridEntryDocAdapter extends BaseExpandableListAdapter {

    /**
     * Parallel with childItems, where childItems.get(i) is the whole item list shown in group i's
     * grid.
     */
    private ArrayList<String> groupNames = null;
    private ArrayList<ArrayList<Five_ANObjectItem>> childItems = null;
    //用于多选
    private boolean multiSelect;
    private Context context;

    public void setItemClickListener(OnGridItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    OnGridItemClick itemClickListener;

    /**
     * Both lists are stored by reference with no notification; the caller refreshes the list.
     */
    public void setData(ArrayList<String> grp, ArrayList<ArrayList<Five_ANObjectItem>> chd) {
        childItems = chd;
        groupNames = grp;
    }

    public ArrayList<ArrayList<Five_ANObjectItem>> getChildItems() {
        return childItems;
    }

    /**
     * 多选
     *
     * @return
     */
    public boolean isMultiSelect() {
        return multiSelect;
    }

    /**
     * Only stores the flag; grid checkboxes follow it when their cells are next bound.
     */
    public void setMultiSelect(boolean flag) {
        this.multiSelect = flag;
    }

    public Five_GridEntryDocAdapter(Context context) {
        this.context = context;
        groupNames = new ArrayList<String>();
        childItems = new ArrayList<ArrayList<Five_ANObjectItem>>();
    }


    @Override
    public int getGroupCount() {
        return groupNames.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always 1, because the single child row is the whole grid. An empty group still gets one
        // row with an empty grid.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupNames.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the group's entire item list; childPosition is ignored.
        return childItems.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The same id for every group's child is acceptable only because hasStableIds is false.
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GridGroupViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(context, R.layout.zfive_item_clouddisk_root_listview, null);
            holder = new GridGroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GridGroupViewHolder) convertView.getTag();
        }
        // Group rows bind with -1.
        bindViewHolder(holder, groupPosition, -1);
        holder.iconView.setImageResource(isExpanded ? R.drawable.icon_entry_expand : R.drawable.icon_entry_default);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        GridChildViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(context, R.layout.zfive_item_entry_grid, null);
            holder = new GridChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GridChildViewHolder) convertView.getTag();
        }

        // -2 tells bindViewHolder to load the whole list into the grid. The list's own
        // childPosition, always 0 here, is not passed on.
        bindViewHolder(holder, groupPosition, -2);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // False, so the list's own child-click handling is skipped. Taps reach the grid's item
        // listeners set in bindViewHolder instead.
        return false;
    }


    //绑定view
    private void bindViewHolder(Object vh, int groupPosition, int childPosition) {
        // -1 binds a group header. For a child, -2 reloads the full item list, and any other value
        // is passed to refreshVisibleItem as a grid index to redraw one cell.
        if (childPosition == -1) {//group holder
            GridGroupViewHolder gvh = (GridGroupViewHolder) vh;
            gvh.nameView.setText(groupNames.get(groupPosition));
        } else {//child holder
            GridChildViewHolder cvh = (GridChildViewHolder) vh;
            ArrayList<Five_ANObjectItem> items = childItems.get(groupPosition);

            // New listeners on every bind carry the current list and group position, so a recycled
            // grid row reports the right group.
            cvh.gridView.setOnItemClickListener(new GridEntryClickListener(this, items, groupPosition));
            cvh.gridView.setOnItemLongClickListener(new GridEntryLongClickListener(this, items, groupPosition));

            // The grid's adapter is created on first bind and reused after. setItems then only
            // swaps the list reference.
            GridFileAdapter adapter = (GridFileAdapter) cvh.gridView.getAdapter();
            if (adapter == null) {
                adapter = new GridFileAdapter();
                cvh.gridView.setAdapter(adapter);
            }
            if (childPosition == -2) {
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            } else {
                adapter.refreshVisibleItem(childPosition, cvh.gridView);
            }
        }

    }

    private class GridFileAdapter extends ListItemAdapter {
        /**
         * Starts empty so getCount is 0 until setItems runs.
         */
        private ArrayList<Five_ANObjectItem> items = new ArrayList<>();

        public void setItems(ArrayList<Five_ANObjectItem> items) {
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridItemViewHolder holder;
            // A recycled cell without a holder tag is inflated again rather than cast.
            if (convertView == null || convertView.getTag() == null) {
                convertView = View.inflate(context, R.layout.zfive_item_filelist_gridview, null);
                holder = new GridItemViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GridItemViewHolder) convertView.getTag();
            }

            bindItem(holder, position);

            return convertView;
        }

        @Override
        public void bindItem(Object vh, int position) {
            GridItemViewHolder holder = (GridItemViewHolder) vh;
            Five_ANObjectItem item = items.get(position);

            holder.nameView.setText(item.docname);
            // Reads the outer adapter's multiSelect and the item's isChooseState each time a cell
            // binds.
            holder.checkBox.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
            holder.checkBox.setChecked(item.isChooseState);

            // Size is set on every bind because a recycled cell can move between a folder and a
            // file.
            if (item.mIsDirectory) {
                setViewSize(holder.iconView, R.dimen.dimen_180_double, R.dimen.dimen_150_double);//显示文件夹时大小和显示文件的大小不一致
                // A root entry whose doctype matches none of the cases keeps the previous icon of
                // the recycled cell.
                if ("root".equals(item.mParentPath)) {
                    switch (item.doctype) {//根据文档类型显示图标
                        //个人空间，显示个人文档
                        case "userdoc":
                        case "sharedoc":
                            holder.iconView.setImageResource(R.drawable.icon_grwd);
                            break;
                        //group，显示群组文档
                        case "groupdoc":
                            holder.iconView.setImageResource(R.drawable.icon_qzwd);
                            break;
                        case "customdoc":
                            holder.iconView.setImageResource(R.drawable.icon_wdk);
                            break;
                    }
                } else {//文件夹
                    holder.iconView.setImageResource(R.drawable.directory_normal);
                }
            } else {//文件
                setViewSize(holder.iconView, R.dimen.dimen_200_double, R.dimen.dimen_200_double);//显示文件时的图标大小与显示目录不一致
                // Files take their icon from the item's own getDrawable.
                holder.iconView.setImageResource(item.getDrawable());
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
            // Ids are plain positions within the group's list.
            return position;
        }
    }

    /**
     * 设置图标的宽高
     *
     * @param view
     * @param width
     * @param height
     */
    private void setViewSize(ImageView view,int width, int height) {
        // The icon's existing layout params are edited in place. width and height are dimension
        // resource ids, resolved through ResourceUtil.getDimension and truncated to int.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = (int) ResourceUtil.getDimension(width,context);
        layoutParams.height = (int) ResourceUtil.getDimension(height,context);
        view.setLayoutParams(layoutParams);
    }


    /**
     * Holds the one grid that makes up a group's child row.
     */
    static class GridChildViewHolder {

        public Five_NoScrollGridView gridView;

        public GridChildViewHolder(View itemView) {
            gridView = (Five_NoScrollGridView) itemView.findViewById(R.id.gv_anyshare_entry);
        }
    }

    static class GridGroupViewHolder {
        public ImageView iconView;
        public TextView nameView;

        public GridGroupViewHolder(View itemView) {
            iconView = (ImageView) itemView.findViewById(R.id.iv_item_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_item_name);
        }
    }


    /**
     * Per-cell views, looked up once per inflated cell.
     */
    static class GridItemViewHolder {
        public ImageView iconView;
        public Five_ASTextView nameView;
        public CheckBox checkBox;

        public GridItemViewHolder(View itemView) {
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            nameView = (Five_ASTextView) itemView.findViewById(R.id.tv_name);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_select);
        }
    }


    /**
     * Callbacks receive the tapped item together with a group position and a child position.
     */
    public interface OnGridItemClick {
       void onItemLongClick(Five_ANObjectItem item,int groupPosition, int childPosition);
       void onClick(Five_ANObjectItem item,int groupPosition, int childPosition);
    }
}
