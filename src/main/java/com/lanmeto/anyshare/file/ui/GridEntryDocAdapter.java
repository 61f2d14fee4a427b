/*
 * Backs an expandable list in which every group is a titled header with exactly one child row: a
 * non-scrolling grid showing all of that group's items. setData takes parallel lists,
 * groupTitles[g] naming group g and childItems[g] holding its items, so both need the same length
 * and order. Group and child views are recycled through holders kept in the view tag, and
 * bindViewHolder routes each holder by a position code. The nested grid adapter draws each item's
 * name, checkbox and icon, and sizes icons differently for folders and files.
 */
package com.lanmeto.anyshare.file.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.customview.ASTextView;
import com.lanmeto.anyshare.customview.listview.NoScrollGridView;
import com.lanmeto.libcommon.base.ItemClickAdapter;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;

import java.util.ArrayList;

public class GridEntryDocAdapter extends BaseExpandableListAdapter {
	private Context context;
	private ArrayList<String> groupTitles;
	private ArrayList<ArrayList<ANObjectItem>> childItems;
	/**
	 * Read by every grid cell on each bind to show or hide its checkbox, so a change shows only
	 * after the grids are rebound.
	 */
	private boolean selectable;

	public GridEntryDocAdapter(Context context) {
		super();
		this.context = context;
		groupTitles = new ArrayList<>();
		childItems = new ArrayList();
	}

	/**
	 * Both lists are stored as given, not copied, so later changes by the caller show on the next
	 * refresh; nothing here notifies the list.
	 */
	public void setData(ArrayList<String> groupTitles, ArrayList<ArrayList<ANObjectItem>> childItems) {
		this.childItems = childItems;
		this.groupTitles = groupTitles;
	}

	public ArrayList<ArrayList<ANObjectItem>> getChildItems() {
		return this.childItems;
	}

	public boolean isSelectable() {
		return selectable;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	@Override
	public int getGroupCount() {
		return groupTitles.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// One child per group, whatever the item count (even zero), because the whole group is
		// drawn as a single grid row.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupTitles.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The single child stands for all of the group's items, so the whole list is returned and
		// childPosition is ignored.
		return childItems.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder holder;
		// A recycled view without a holder tag is treated like no view at all and is re-inflated.
		if (convertView == null || convertView.getTag() == null) {
			convertView = View.inflate(context, R.layout.item_clouddisk_root_listview, null);
			holder = new GroupHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}

		// -1 selects the header branch of bindViewHolder.
		bindViewHolder(holder, groupPosition, -1);

		if (isExpanded) {
			holder.icon.setImageResource(R.drawable.icon_entry_expand);
		} else {
			holder.icon.setImageResource(R.drawable.icon_entry_default);
		}

		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
	                         ViewGroup parent) {
		GridHolder holder;
		if (convertView == null || convertView.getTag() == null) {
			convertView = View.inflate(context, R.layout.item_entry_grid, null);
			holder = new GridHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}

		// -2 asks bindViewHolder for a full rebind, in which the grid adapter gets the group's
		// list and redraws every cell.
		bindViewHolder(holder, groupPosition, -2);

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * childPosition is a mode code, not a child index: -1 binds a group header, -2 replaces the
	 * grid's list and redraws it, and any other value is an item index passed to
	 * dispatchVisibleItem. For example, (2, 5) keeps the grid's current list and only hands index
	 * 5 over.
	 */
	private void bindViewHolder(Object viewHolder, int groupPosition, int childPosition) {
		if (childPosition == -1) {
			GroupHolder holder = (GroupHolder) viewHolder;
			holder.name.setText(groupTitles.get(groupPosition));
		} else {
			GridHolder holder = (GridHolder) viewHolder;
			ArrayList<ANObjectItem> items = childItems.get(groupPosition);
			// Listeners are replaced on every bind because a recycled grid row may have shown
			// another group; each one captures this group's list and index.
			holder.gridView.setOnItemClickListener(new GridItemClickListener(this, items, groupPosition));
			holder.gridView.setOnItemLongClickListener(new GridItemLongClickListener(this, items, groupPosition));
			// The grid adapter is created once per grid view and reused on later rebinds.
			GridItemAdapter adapter = (GridItemAdapter) holder.gridView.getAdapter();
			if (adapter == null) {
				adapter = new GridItemAdapter();
				holder.gridView.setAdapter(adapter);
			}

			if (childPosition == -2) {
				adapter.setItems(items);
				adapter.notifyDataSetChanged();
			} else {
				adapter.dispatchVisibleItem(childPosition, holder.gridView);
			}
		}
	}

	/**
	 * Set through setItemClickListener and left package-visible so other classes in this package
	 * can read it.
	 */
	OnGridItemClick itemClickListener;

	public void setItemClickListener(OnGridItemClick listener) {
		this.itemClickListener = listener;
	}

	/**
	 * parentPos is the group index and itemPos the item's index within that group's grid.
	 */
	public interface OnGridItemClick {
		void onLongClick(ANObjectItem item, int parentPos, int itemPos);

		void onClick(ANObjectItem item, int parentPos, int itmePos);
	}

	static class GridHolder {
		public NoScrollGridView gridView;

		public GridHolder(View convertView) {
			this.gridView = (NoScrollGridView) convertView.findViewById(R.id.gv_anyshare_entry);
		}
	}

	static class GroupHolder {
		public ImageView icon;
		public TextView name;

		public GroupHolder(View convertView) {
			this.icon = (ImageView) convertView.findViewById(R.id.iv_item_icon);
			this.name = (TextView) convertView.findViewById(R.id.tv_item_name);
		}
	}

	/**
	 * Adapter for the grid view
	 */
	private class GridItemAdapter extends ItemClickAdapter {
		/**
		 * Starts empty so getCount is 0 before the first setItems; after that it shares the list
		 * owned by the outer adapter.
		 */
		private ArrayList<ANObjectItem> items = new ArrayList<>();

		public GridItemAdapter() {
		}

		public void setItems(ArrayList<ANObjectItem> items) {
			this.items = items;
		}

		@Override
		public void onTagItem(Object viewHolder, int position) {
			// Binds cell position from items[position]. Checkbox visibility follows the outer
			// selectable flag and its checked state mirrors isChooseState.
			DocItemHolder holder = (DocItemHolder) viewHolder;
			ANObjectItem item = items.get(position);
			holder.nameView.setText(item.docname);
			holder.checkBox.setVisibility(selectable ? View.VISIBLE : View.GONE);
			holder.checkBox.setChecked(item.isChooseState);
			if (item.mIsDirectory) {
				setImageSize(holder.icon, R.dimen.dimen_180_double, R.dimen.dimen_150_double);
				// Top-level folders (parent path "root") get an icon chosen by doctype. "userdoc"
				// falls through to "sharedoc" and shares its icon, and an unlisted type leaves
				// whatever icon the recycled cell already had.
				if ("root".equals(item.mParentPath)) {
					switch (item.doctype) {
						case "userdoc":
							//我的文档
						case "sharedoc":
							//共享文档
							holder.icon.setImageResource(R.drawable.icon_grwd);
							break;
						case "groupdoc":
							//群组文档
							holder.icon.setImageResource(R.drawable.icon_qzwd);
							break;
						case "customdoc":
							//自定义文档
							holder.icon.setImageResource(R.drawable.icon_wdk);
							break;
						case "archivedoc":
							//归档文档
							holder.icon.setImageResource(R.drawable.icon_gdk);
							break;
					}
				} else {
					holder.icon.setImageResource(R.drawable.directory_normal);
				}
			} else {
				// Size is applied on every bind because a recycled cell can switch between a
				// folder and a file, and the two use different dimension resources.
				setImageSize(holder.icon, R.dimen.dimen_200_double, R.dimen.dimen_200_double);
				holder.icon.setImageResource(item.getDrawable());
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DocItemHolder holder;
			// A recycled cell without a holder tag is re-inflated rather than cast.
			if (convertView == null || convertView.getTag() == null) {
				convertView = View.inflate(context, R.layout.item_filelist_gridview, null);
				holder = new DocItemHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (DocItemHolder) convertView.getTag();
			}

			onTagItem(holder, position);
			return convertView;
		}
	}

	/**
	 * Resolves both dimension resources to pixels and truncates them to int; it needs the view to
	 * already carry layout params.
	 */
	private void setImageSize(ImageView imageView, int w, int h) {
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		params.width = (int) ResourceUtils.getDimension(w, context);
		params.height = (int) ResourceUtils.getDimension(h, context);
		imageView.setLayoutParams(params);
	}

	static class DocItemHolder {
		public ImageView icon;
		public ASTextView nameView;
		public CheckBox checkBox;

		public DocItemHolder(View convertView) {
			icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			nameView = (ASTextView) convertView.findViewById(R.id.tv_name);
			checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
		}
	}
}
