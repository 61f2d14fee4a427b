/*
 * Expandable list adapter over two parallel lists, group titles and per-group children, both
 * replaced as a whole by setGroupsAndChildren. Group rows show a title with an expand arrow. Child
 * rows show the entry name and an icon chosen from its storage type, greyed when
 * ischooseDirectoryState is set. Both row kinds go through bindView, with childPosition -1 marking
 * a group.
 */
package com.lanmeto.anyshare.destparent.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.customview.ASTextView;
import com.example.asacpubliclibrary.bean.ANObjectItem;

import java.util.ArrayList;

public class DestParentEntryAdapter extends BaseExpandableListAdapter {

    /**
     * childItems.get(i) holds the children of groupTitles.get(i); the two lists must stay the same
     * length.
     */
    private ArrayList<ArrayList<ANObjectItem>> childItems;
    private ArrayList<String> groupTitles;
    private Context context;

    /**
     * Stores the caller's list references; callers must call notifyDataSetChanged afterwards, as
     * showGroupedItems does.
     */
    public void setGroupsAndChildren(ArrayList<String> groupTitleList, ArrayList<ArrayList<ANObjectItem>> childItemList) {
        this.childItems = childItemList;
        this.groupTitles = groupTitleList;
    }

    /**
     * groupTitles starts empty so the group count is 0, while childItems stays null until
     * setGroupsAndChildren is called.
     */
    public DestParentEntryAdapter(Context context) {
        this.context = context;
        groupTitles = new ArrayList<>();
    }

    @Override
    public int getGroupCount() {
        return groupTitles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childItems.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childItems.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so a child id repeats across groups: the first child of every
        // group has id 0.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        // A recycled row is reused only if it carries a holder tag; otherwise a new row is
        // inflated and tagged.
        if (convertView != null && convertView.getTag() != null) {
            holder = (GroupViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.item_clouddisk_root_listview, null);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        }
        // -1 tells bindView to treat the holder as a GroupViewHolder.
        bindView(holder, groupPosition, -1);
        //展开子Item，张开的图片的箭头朝上
        holder.icon.setImageResource(isExpanded ? R.drawable.icon_entry_expand : R.drawable.icon_entry_default);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView != null && convertView.getTag() != null) {
            holder = (ChildViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.item_destparent_listview, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        }
        bindView(holder, groupPosition, childPosition);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Binds one row; the holder's type must match childPosition, group for -1 and child otherwise,
     * or the cast fails.
     */
    private void bindView(Object holder, int groupPosition, int childPosition) {
        if (childPosition == -1) {
            ((GroupViewHolder) holder).title.setText(groupTitles.get(groupPosition));
        } else {
            ChildViewHolder childHolder = (ChildViewHolder) holder;
            ANObjectItem item = childItems.get(groupPosition).get(childPosition);
            String name = item.docname;
            // Line breaks are removed so the name stays on one line, e.g. "a\r\nb" becomes "ab".
            childHolder.nameText.setText(name.replaceAll("(\r\n|\r|\n|\n\r)", ""));
            // already chosen directories are shown greyed out
            childHolder.nameText.setTextColor(item.ischooseDirectoryState ? 0x66 << 24 | 0x33 << 16 | 0x33 << 8 | 0x33 : 0xFF << 24 | 0x33 << 16 | 0x33 << 8 | 0x33);
            // Only unchosen items whose parent path is "root" get a storage-type icon; "userdoc"
            // and "sharedoc" share icon_grwd.
            if ("root".equals(item.mParentPath) && !item.ischooseDirectoryState)
                switch (item.doctype) {
                    case "userdoc":
                    case "sharedoc":
                        childHolder.icon.setImageResource(R.drawable.icon_grwd);
                        break;
                    case "groupdoc":
                        childHolder.icon.setImageResource(R.drawable.icon_qzwd);
                        break;
                    case "customdoc":
                        childHolder.icon.setImageResource(R.drawable.icon_wdk);
                        break;
                    case "archivedoc":
                        childHolder.icon.setImageResource(R.drawable.icon_gdk);
                        break;
                }
            else childHolder.icon.setImageResource(item.ischooseDirectoryState ? R.drawable.directory_normal_gray : R.drawable.directory_normal);
        }
    }

    /**
     * Caches the group row's title and arrow views so recycled rows skip findViewById.
     */
    static class GroupViewHolder {
        public TextView title;
        public ImageView icon;

        public GroupViewHolder(View convertView) {
            icon = (ImageView) convertView.findViewById(R.id.iv_item_icon);
            title = (TextView) convertView.findViewById(R.id.tv_item_name);
        }
    }

    /**
     * Caches the child row's name and icon views.
     */
    static class ChildViewHolder {
        public ASTextView nameText;
        public ImageView icon;

        public ChildViewHolder(View convertView) {
            icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            nameText = (ASTextView) convertView.findViewById(R.id.tv_file_name);
        }
    }
}
