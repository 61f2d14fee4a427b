/*
 * Renders grouped items as an expandable list, fed by setData with two parallel lists in which
 * group i's title is groupTitles[i] and its children are childItems[i]. Group rows show the title
 * with an expand or collapse icon; child rows show the item name without line breaks, a text color
 * from ischooseDirectoryState, and an icon chosen by doctype for unflagged root items or a plain
 * folder icon otherwise. Rows are recycled through holders stored in view tags, and bindItem takes
 * childPosition -1 to mean a group row.
 */
package com.lanmeto.anyshare.zfive.destparent.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.customview.Five_ASTextView;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;

import java.util.ArrayList;

/**
 * 目标父目录，入口展示数据
 * 
 */
public class Five_DestParentEntryAdapter extends BaseExpandableListAdapter {

	private ArrayList<String> groupTitles;
	/**
	 * Null until setData is called, while groupTitles starts as an empty list, so getGroupCount
	 * returns 0 before any data arrives.
	 */
	private ArrayList<ArrayList<Five_ANObjectItem>> childItems;
	private Context context;

	// 赋值列表
	public void setData(ArrayList<String> groupTilte, ArrayList<ArrayList<Five_ANObjectItem>> childItems) {
		this.childItems = childItems;
		this.groupTitles = groupTilte;
	}

	public Five_DestParentEntryAdapter(Context context) {
		this.context = context;
		groupTitles = new ArrayList<String>();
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
		// Ids are plain positions and hasStableIds returns false, so the list cannot track a row
		// across data changes.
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
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
        GroupViewHolder holder;
		if (convertView == null || convertView.getTag() == null) {
			convertView = View.inflate(context, R.layout.zfive_item_clouddisk_root_listview, null);
			holder = new GroupViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		// -1 as childPosition tells bindItem to fill the group holder; the icon is set after it
		// from isExpanded.
		bindItem(holder, groupPosition, -1);
        holder.icon.setImageResource(isExpanded ?
				R.drawable.icon_entry_expand : R.drawable.icon_entry_default);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if (convertView == null || convertView.getTag() == null) {
			convertView = View.inflate(context, R.layout.zfive_item_destparent_listview, null);
			holder = new ChildViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		bindItem(holder, groupPosition, childPosition);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	private void bindItem(Object holder, int groupPosition, int childPosition) {
		if(childPosition == -1) {
			((GroupViewHolder)holder).nameText.setText(groupTitles.get(groupPosition));
		} else {
			ChildViewHolder childHolder = (ChildViewHolder)holder;
			Five_ANObjectItem item = childItems.get(groupPosition).get(childPosition);
			// The regex removes every CR and LF, so a docname such as "a\r\nb" is shown as "ab".
			childHolder.nameText.setText(item.docname.replaceAll("(\r\n|\r|\n|\n\r)", ""));
			// 是否是选中的目标目录
			childHolder.nameText.setTextColor(item.ischooseDirectoryState ? 0x66333333 : 0xff333333);
			// Doctype icons apply only to root items that are not flagged; any flagged item, root
			// or not, gets directory_normal_gray, and other unflagged items get directory_normal.
			if ("root".equals(item.mParentPath) && !item.ischooseDirectoryState) {
				switch (item.doctype) {
					case "userdoc":
					case "sharedoc":
						childHolder.icon.setImageResource(R.drawable.icon_grwd);
						break;
					case "customdoc":
						childHolder.icon.setImageResource(R.drawable.icon_wdk);
						break;
					case "groupdoc":
						childHolder.icon.setImageResource(R.drawable.icon_qzwd);
						break;
				}
			} else {
				childHolder.icon.setImageResource(item.ischooseDirectoryState ? R.drawable.directory_normal_gray : R.drawable.directory_normal);
			}
		}
	}
	
	/**
	 * Holds the group row's icon and title, looked up once per inflated view.
	 */
	static class GroupViewHolder {
		public ImageView icon;
		public TextView nameText;
		
		public GroupViewHolder(View view) {
			icon = (ImageView)view.findViewById(R.id.iv_item_icon);
			nameText = (TextView)view.findViewById(R.id.tv_item_name);
		}
	}
	
	static class ChildViewHolder {
		public ImageView icon;
		public Five_ASTextView nameText;
		
		public ChildViewHolder(View view) {
			icon = (ImageView)view.findViewById(R.id.iv_icon);
			nameText = (Five_ASTextView)view.findViewById(R.id.tv_file_name);
		}
		
	}

}
