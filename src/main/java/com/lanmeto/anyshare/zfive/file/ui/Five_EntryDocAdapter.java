/*
 * Expandable list adapter for entry documents. Group rows show a name and an expand icon. Child
 * rows show a document's name, modified time, type icon and, in multi-select mode, a checkbox.
 * Groups and children live in two parallel lists replaced through setData. Binding for both row
 * kinds goes through bindViewHolder, which uses child position -1 to mean a group row. A tap on a
 * child's arrow area goes to the OnEntryItemClickListener.
 */
package com.lanmeto.anyshare.zfive.file.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.customview.Five_ASTextView;
import com.lanmeto.libcommon.zfive.util.DateUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Date;

//entry专用doc
public class Five_EntryDocAdapter extends BaseExpandableListAdapter {

	/**
	 * Parallel with childItems: childItems.get(i) holds the children of group i, so childItems
	 * needs at least as many entries as groupNames or child lookups go out of range.
	 */
	private ArrayList<String> groupNames=null;
	private ArrayList<ArrayList<Five_ANObjectItem>> childItems=null;
	//用于多选
	private boolean multiSelect;
	private Context context;


	/**
	 * Both lists are stored by reference and nothing is notified. The rows only change after the
	 * caller refreshes the list.
	 */
	public void setData(ArrayList<String> grp, ArrayList<ArrayList<Five_ANObjectItem>> chd) {
		childItems=chd;
		groupNames = grp;
	}

	/**
	 * Returns the live nested list, so edits to it show on the next refresh.
	 */
	public ArrayList<ArrayList<Five_ANObjectItem>> getChildItems() {
		return childItems;
	}
	/**
	 * 多选
	 *
	 * @param flag
	 */
	public void setMultiSelect(boolean flag) {
		// Only stores the flag. Checkboxes and the arrow's enabled state follow it when rows are
		// next bound.
		this.multiSelect = flag;
	}

	public boolean isMultiSelect() {
		return multiSelect;
	}


	public Five_EntryDocAdapter(Context context) {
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
		return childItems.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupNames.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childItems.get(groupPosition).get(childPosition);
	}

	/**
	 * Ids are plain positions and hasStableIds is false, so the list does not track rows across
	 * data changes.
	 */
	@Override
	public long getGroupId(int groupPosition) {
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
		EntryGroupViewHolder holder;
		// A recycled view without a holder tag is inflated again rather than cast.
		if (convertView == null || convertView.getTag() == null) {
			convertView = View.inflate(context, R.layout.zfive_item_clouddisk_root_listview, null);
			holder = new EntryGroupViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (EntryGroupViewHolder) convertView.getTag();
		}
		// Keyed tags let code that holds only the row view recover its place: tv_name holds the
		// group position and iv_icon the child position, with -1 marking a group row.
		convertView.setTag(R.id.tv_name, Integer.valueOf(groupPosition));
		convertView.setTag(R.id.iv_icon, Integer.valueOf(-1));
		bindViewHolder(holder, groupPosition, -1);
		// Set after binding so the icon matches the current expanded state.
		holder.iconView.setImageResource(isExpanded ? R.drawable.icon_entry_expand : R.drawable.icon_entry_default);
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		EntryChildViewHolder holder;
		if (convertView == null || convertView.getTag() == null) {
			convertView = View.inflate(context, R.layout.zfive_item_filelist_listview, null);
			holder = new EntryChildViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (EntryChildViewHolder) convertView.getTag();
		}
		convertView.setTag(R.id.tv_name, Integer.valueOf(groupPosition));
		convertView.setTag(R.id.iv_icon, Integer.valueOf(childPosition));

		bindViewHolder(holder, groupPosition, childPosition);

		// A disabled arrow area does not deliver clicks, so in multi-select mode a tap cannot open
		// the item.
		holder.arrowLayout.setEnabled(!multiSelect);
		// A new listener is made on every bind so a recycled row reports its current positions.
		// setListener must have been called before the first tap.
		holder.arrowLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Group position is always passed as -1 from this path, not groupPosition.
				listener.onItemClick(-1, (Five_ANObjectItem) getChild(groupPosition, childPosition));
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	OnEntryItemClickListener listener;

	public void setListener(OnEntryItemClickListener listener) {
		this.listener = listener;
	}

	//绑定view
	private void bindViewHolder(Object vh, int groupPosition, int childPosition) {
		// -1 selects the group branch; every other value is taken as a child index.
		if (childPosition == -1) {//group holder
			EntryGroupViewHolder gvh = (EntryGroupViewHolder) vh;
			gvh.nameView.setText(groupNames.get(groupPosition));
		} else {//child holder
			EntryChildViewHolder cvh = (EntryChildViewHolder) vh;
			Five_ANObjectItem item = childItems.get(groupPosition).get(childPosition);
			// Removes every line break from the name, e.g. "a\r\nb" becomes "ab"; "\r\n" is tried
			// first so it goes in one match.
			cvh.nameView.setText(item.docname.replaceAll("(\r\n|\r|\n|\n\r)",""));
			// Background and download marker are reset on every bind so a recycled row does not
			// keep state from its previous item.
			cvh.contentLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
			cvh.downloadedIcon.setVisibility(View.GONE);

			// Empty when modified is 0. Otherwise mModified is divided by 1000 before becoming a
			// Date, which takes milliseconds, e.g. 1,500,000,000,000,000 becomes 1,500,000,000,000
			// ms.
			cvh.timeView.setText(item.modified==0?"":DateUtil.formatDateTime(new Date(item.mModified / 1000)));

			// The size column is always left blank for these entries.
			cvh.sizeView.setText("");

			cvh.timeSizeLayout.setVisibility(item.modified == 0? View.GONE : View.VISIBLE);

			// animateVisibility sets the same visibility again. A shown box slides from its
			// current offset to 0, and a hidden one is parked at -20 pixels so the next show
			// slides in from there.
			cvh.checkBox.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
			if (cvh.checkBox.getVisibility() == View.VISIBLE) {
				animateVisibility(true, cvh.checkBox);
			} else {
				animateVisibility(false, cvh.checkBox);
			}
			// The checked state is restored before the new EntryDocCheckListener is attached, so
			// that listener is not called for the restore.
			cvh.checkBox.setChecked(item.isChooseState);
			cvh.checkBox.setOnCheckedChangeListener(new EntryDocCheckListener(this, cvh));

			// Root entries get an icon by doctype. A doctype outside these four cases leaves
			// whatever image the recycled row had.
			if ("root".equals(item.mParentPath)) {
				switch (item.doctype) {
					case "userdoc":
					case "sharedoc":
						cvh.iconView.setImageResource(R.drawable.icon_grwd);
						break;
					case "customdoc":
						cvh.iconView.setImageResource(R.drawable.icon_wdk);
						break;
					case "groupdoc":
						cvh.iconView.setImageResource(R.drawable.icon_qzwd);
						break;
				}
			} else {
				// Every child that is not directly under root gets the folder icon.
				cvh.iconView.setImageResource(R.drawable.directory_normal);
			}
		}

	}

	/**
	 * 控制view的显隐动画
	 *
	 * @param show
	 * @param view
	 */
	private void animateVisibility(final boolean show, final View view) {
		if (show) {
			view.setVisibility(View.VISIBLE);
			// The slide takes 250 ms from the view's current horizontal offset back to 0.
			ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX(), 0).setDuration(250).start();
			view.setTranslationX(0);
		} else {
			view.setVisibility(View.GONE);
			// Leaves a hidden checkbox 20 pixels left of its resting place, the start point for
			// the next slide in.
			view.setTranslationX(-20);
		}
	}

	/**
	 * checkbox 放大缩小动画
	 *
	 * @param view
	 */
	void playScaleAnimation(final View view) {
		// Keyframes grow from half size past full size to 1.3, then settle back to 1.0. Both axes
		// share the same values and the same 150 ms duration so the view scales evenly.
		float[] scale = new float[]{0.5F, 0.6F, 0.7F, 0.8F, 0.9F, 1.0F, 1.1F, 1.2F, 1.3F, 1.25F, 1.2F, 1.15F, 1.1F, 1.0F};
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", scale);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", scale);
		animatorSet.playTogether(scaleX, scaleY);
		animatorSet.setDuration(150);
		animatorSet.start();
	}


	static class EntryGroupViewHolder {
		public ImageView iconView;
		public TextView nameView;

		public EntryGroupViewHolder(View itemView) {
			iconView = (ImageView) itemView.findViewById(R.id.iv_item_icon);
			nameView = (TextView) itemView.findViewById(R.id.tv_item_name);
		}
	}


	/**
	 * Child row views are looked up once per inflated row and reused through the view tag.
	 */
	static class EntryChildViewHolder {
		public LinearLayout contentLayout;
		public ImageView iconView;
		public ImageView downloadedIcon;
		public Five_ASTextView nameView;
		public RelativeLayout timeSizeLayout;
		public Five_ASTextView timeView;
		public Five_ASTextView sizeView;
		public ImageView arrowIcon;
		public CheckBox checkBox;
		public View arrowLayout;

		public EntryChildViewHolder(View itemView) {
			contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
			iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
			downloadedIcon = (ImageView) itemView.findViewById(R.id.iv_downloaded);
			nameView = (Five_ASTextView) itemView.findViewById(R.id.tv_file_name);
			timeSizeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_time_size);
			timeView = (Five_ASTextView) itemView.findViewById(R.id.tv_file_time);
			sizeView = (Five_ASTextView) itemView.findViewById(R.id.tv_file_size);
			arrowIcon = (ImageView) itemView.findViewById(R.id.iv_right_arrow);
			checkBox = (CheckBox) itemView.findViewById(R.id.cb_select);
			arrowLayout = itemView.findViewById(R.id.fl_right_arrow);
		}
	}

	/**
	 * Receives -1 as the group position when called from this adapter's arrow clicks.
	 */
	public interface OnEntryItemClickListener {
		public void onItemClick(int groupPisition, Five_ANObjectItem item);
	}

}
