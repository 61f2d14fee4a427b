/*
 * Shows a flat list of items as rows of the zfive_item_destparent_listview layout, reusing
 * recycled rows through an ItemViewHolder kept in each view's tag. getView gets or builds the row
 * and bindItem fills it: items whose size is -1 show their name and a folder icon chosen by
 * ischooseDirectoryState and, at the root, by doctype, while every other item has its content
 * hidden.
 */
package com.lanmeto.anyshare.zfive.destparent.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.customview.Five_ASTextView;
import com.lanmeto.libcommon.zfive.base.BaseListAdapter;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;

import java.util.List;

public class DestParentListAdapter extends BaseListAdapter {
	private Context context;
	/**
	 * Held as the very list passed in; getCount and getItem read it directly, so it must be
	 * non-null before the list asks for rows.
	 */
	private List<Five_ANObjectItem> items = null;
	
	public DestParentListAdapter(Context context, List<Five_ANObjectItem> items) {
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
		ItemViewHolder holder;
		// A recycled view with no holder tag is inflated afresh, so the cast in the else branch
		// only meets views this adapter tagged.
		if(convertView == null || convertView.getTag() == null) {
			convertView = View.inflate(context, R.layout.zfive_item_destparent_listview, null);
			holder = new ItemViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		bindItem(holder, position);
		return convertView;
	}

	@Override
	public void bindItem(Object holder, int position) {
		Five_ANObjectItem item = items.get(position);
		ItemViewHolder itemHolder = (ItemViewHolder) holder;
		// Only size -1 makes a row visible; for any other size the row keeps its slot in the list
		// but its content layout is GONE.
		if(item.size == -1) {
			itemHolder.contentLayout.setVisibility(View.VISIBLE);
			itemHolder.nameText.setText(item.docname);
			itemHolder.icon.setImageResource(R.drawable.directory_normal);
			if(item.ischooseDirectoryState){
				itemHolder.nameText.setTextColor(0x66333333);
				itemHolder.icon.setImageResource(R.drawable.directory_normal_gray);
			}else{
				itemHolder.nameText.setTextColor(0xff333333);
				// An unflagged item gets icon_grwd only when its doctype is userdoc or sharedoc
				// and mParentPath is "root"; a groupdoc at root, for example, keeps
				// directory_normal.
				itemHolder.icon.setImageResource(("userdoc".equals(item.doctype) || "sharedoc".equals(item.doctype)) && "root".equals(item.mParentPath)? R.drawable.icon_grwd : R.drawable.directory_normal);
			}

		} else {
			itemHolder.contentLayout.setVisibility(View.GONE);
		}
	}
	
	static class ItemViewHolder {
		public ImageView icon, arrowIcon;
		public Five_ASTextView nameText;
		public LinearLayout contentLayout;
		
		public ItemViewHolder(View view) {
			icon = (ImageView) view.findViewById(R.id.iv_icon);
			nameText = (Five_ASTextView) view.findViewById(R.id.tv_file_name);
			arrowIcon = (ImageView) view.findViewById(R.id.iv_right_arrow);
			contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
		}
	}
	
}
