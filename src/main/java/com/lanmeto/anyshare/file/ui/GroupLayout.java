/*
 * Builds an action bar that pages between three inflated rows of text buttons inside a 60dp
 * ViewPager, and reports each tap to one listener as an integer code. Each row's buttons are
 * tagged with codes offset by row (0, 4 and 8), so one number identifies any button. The update
 * methods recolor, swap icons and enable or disable specific buttons by id. setChildrenVisible
 * also drops the third page from the list the pager adapter reads directly, and that change takes
 * effect after notifyDataSetChanged.
 */
package com.lanmeto.anyshare.file.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.customview.DrawableTextView;
import com.lanmeto.anyshare.util.DensityUtils;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class GroupLayout extends LinearLayout implements View.OnClickListener {
	private ViewPager viewPager;
	private OnGroupItemClickListener listener;
	private FileGroupAdapter pagerAdapter;
	private Context context;
	private LinearLayout childLayout1;
	private LinearLayout childLayout2;
	private LinearLayout childLayout3;
	/**
	 * The same list instance is handed to FileGroupAdapter, so removing a row here removes that
	 * page from the pager.
	 */
	private ArrayList<View> childViews;
	private Animation slideAnimation;

	public void setListener(OnGroupItemClickListener listener) {
		this.listener = listener;
	}

	public GroupLayout(Context context) {
		this(context, null);
	}

	public GroupLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GroupLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Order matters: the rows must be inflated before the adapter is built around childViews and
	 * before bindTags walks their children.
	 */
	private void init(Context context) {
		this.context = context;
		childViews = new ArrayList<>();
		initChildViews(context);
		pagerAdapter = new FileGroupAdapter(childViews);
		viewPager = new ViewPager(context);
		viewPager.setBackgroundColor(ResourceUtils.getColor(R.color.gray_F6F6F6,context));
		// -1 is MATCH_PARENT for the width; the height is 60dp converted to pixels.
		LayoutParams params = new LayoutParams(-1, DensityUtils.dpToPx(context, 60));
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOffscreenPageLimit(0);
		viewPager.setCurrentItem(0, true);
		this.addView(viewPager, params);
		bindTags(childLayout1, childLayout2, childLayout3);
	}

	/**
	 * Fills childViews in page order, so row 1 is page 0, row 2 is page 1 and row 3 is page 2.
	 */
	public void initChildViews(Context context) {
		childLayout1 = (LinearLayout) View.inflate(context, R.layout.file_group_child_item_1, null);
		childLayout2 = (LinearLayout) View.inflate(context, R.layout.file_group_child_item_2, null);
		childLayout3 = (LinearLayout) View.inflate(context, R.layout.file_group_child_item_3, null);
		childViews.add(childLayout1);
		childViews.add(childLayout2);
		childViews.add(childLayout3);
	}

	/**
	 * 修改第一行下载，留言
	 */
	public void updateTopRowState(boolean canShare) {
		DrawableTextView download = (DrawableTextView) childLayout1.findViewById(R.id.tv_child_1);
		DrawableTextView comment = (DrawableTextView) childLayout1.findViewById(R.id.tv_child_8);
		// The flag works inverted: canShare true greys out and disables download and comment, and
		// false shows them dark and enabled.
		if (canShare) {
			download.setTextColor(ResourceUtils.getColor(R.color.gray_999999,context));
			Drawable top = ResourceUtils.getDrawable(R.drawable.img_file_download_grey,context);
			// Bounds must be set by hand because setCompoundDrawables, unlike its
			// WithIntrinsicBounds variant, uses the drawable's own bounds as they are.
			top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
			download.setCompoundDrawables(null, top, null, null);
			comment.setTextColor(ResourceUtils.getColor(R.color.gray_999999,context));
			Drawable commentIcon = ResourceUtils.getDrawable(R.drawable.img_file_comment_grey,context);
			commentIcon.setBounds(0, 0, commentIcon.getMinimumWidth(), commentIcon.getMinimumHeight());
			comment.setCompoundDrawables(null, commentIcon, null, null);
		} else {
			download.setTextColor(ResourceUtils.getColor(R.color.black_333333,context));
			Drawable top = ResourceUtils.getDrawable(R.drawable.img_file_download,context);
			top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
			download.setCompoundDrawables(null, top, null, null);
			comment.setTextColor(ResourceUtils.getColor(R.color.black_333333,context));
			Drawable commentIcon = ResourceUtils.getDrawable(R.drawable.img_file_comment,context);
			commentIcon.setBounds(0, 0, commentIcon.getMinimumWidth(), commentIcon.getMinimumHeight());
			comment.setCompoundDrawables(null, commentIcon, null, null);
		}
		download.setEnabled(!canShare);
		comment.setEnabled(!canShare);
	}

	/**
	 * 修改共享和链接按钮状态
	 */
	public void updateShareLinkState(boolean canInternalShare,boolean canLink) {
		// The share button is on page 1 and the link button on page 3; each is dark and enabled
		// when its flag is true, and grey and disabled otherwise.
		DrawableTextView share = (DrawableTextView) childLayout1.findViewById(R.id.tv_child_3);
		if (canInternalShare) {
			share.setTextColor(ResourceUtils.getColor(R.color.black_333333,context));
			Drawable top = ResourceUtils.getDrawable(R.drawable.img_file_share,context);
			top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
			share.setCompoundDrawables(null, top, null, null);
		} else {
			share.setTextColor(ResourceUtils.getColor(R.color.gray_999999,context));
			Drawable top = ResourceUtils.getDrawable(R.drawable.img_file_share_grey,context);
			top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
			share.setCompoundDrawables(null, top, null, null);
		}
		share.setEnabled(canInternalShare);
		// childLayout3 stays in its field after setChildrenVisible removes it from the pager, so
		// this still updates that detached row.
		DrawableTextView link = (DrawableTextView) childLayout3.findViewById(R.id.tv_child_2);
		if (canLink) {
			link.setTextColor(ResourceUtils.getColor(R.color.black_333333,context));
			Drawable top = ResourceUtils.getDrawable(R.drawable.img_file_link,context);
			top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
			link.setCompoundDrawables(null, top, null, null);
		} else {
			link.setTextColor(ResourceUtils.getColor(R.color.gray_999999,context));
			Drawable top = ResourceUtils.getDrawable(R.drawable.img_file_link_grey,context);
			top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
			link.setCompoundDrawables(null, top, null, null);
		}
		link.setEnabled(canLink);
	}

	/**
	 * 设置第二页按钮的可用与显示状态，并移除第三页
	 */
	public void setChildrenVisible(boolean delete) {
		// Starts at index 1, so the first button of the second row keeps its state. The other
		// buttons are all shown and enabled when delete is true, and hidden and disabled
		// otherwise.
		for (int i = 1; i < childLayout2.getChildCount(); i++) {
			DrawableTextView tv = (DrawableTextView) childLayout2.getChildAt(i);
			tv.setEnabled(delete);
			tv.setVisibility(delete ? View.VISIBLE : View.GONE);
		}
		showSharing();
		// Once the row is out of the shared list, getItemPosition returns POSITION_NONE for it and
		// the pager destroys that page on notifyDataSetChanged. A second call finds nothing to
		// remove.
		childViews.remove(childLayout3);
		pagerAdapter.notifyDataSetChanged();
	}

	/**
	 * Turns the comment button on page 1 into a sharing button with the link icon, a pressed-state
	 * icon, new text and the dark color. Its enabled flag and its click code stay as they were.
	 */
	public void showSharing() {
		DrawableTextView comment = (DrawableTextView) childLayout1.findViewById(R.id.tv_child_8);
		comment.setTextColor(ResourceUtils.getColor(R.color.black_333333,context));
		Drawable top = ResourceUtils.getDrawable(R.drawable.img_file_link,context);
		top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
		comment.setCompoundDrawables(null, top, null, null);
		comment.setPressedDrawable(R.drawable.img_file_link_red);
		comment.setDrawableOntop(top);
		comment.setText(R.string.file_internal_shareing);
	}

	/**
	 * Tags carry the click code, which is the index in the row plus 0, 4 or 8. For example, the
	 * second button of row two reports 5 and the first button of row three reports 8. Every child
	 * must be a TextView or the cast fails.
	 */
	private void bindTags(LinearLayout child1, LinearLayout child2, LinearLayout child3) {
		for (int i = 0; i < child1.getChildCount(); i++) {
			TextView tv = (TextView) child1.getChildAt(i);
			tv.setTag(i);
			tv.setOnClickListener(this);
		}
		for (int i = 0; i < child2.getChildCount(); i++) {
			TextView tv = (TextView) child2.getChildAt(i);
			tv.setTag(i + 4);
			tv.setOnClickListener(this);
		}
		for (int i = 0; i < child3.getChildCount(); i++) {
			TextView tv = (TextView) child3.getChildAt(i);
			tv.setTag(i + 8);
			tv.setOnClickListener(this);
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// The tag was boxed as an Integer in bindTags and is unboxed here; a listener has to be
		// set through setListener before any tap.
		int position = (int) v.getTag();
		listener.onItemClick(position);
	}

	public class FileGroupAdapter extends PagerAdapter {
		private ArrayList<View> pageViews;

		public FileGroupAdapter(ArrayList<View> views) {
			this.pageViews = views;
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Pages are the prebuilt row views themselves: they are added to the container on demand
		 * and removed in destroyItem, never re-inflated.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			// Pages still in the list keep their index; a page taken out of the list reports
			// POSITION_NONE so the pager drops it.
			int index = pageViews.indexOf(object);
			return index >= 0 ? index : POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * Jumps back to the first page, then starts one shared Animation instance on all three rows,
	 * including the third even after it has left the pager.
	 */
	public void playSlideIn(Context context) {
		viewPager.setCurrentItem(0);
		slideAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_next_in);
		childLayout1.startAnimation(slideAnimation);
		childLayout2.startAnimation(slideAnimation);
		childLayout3.startAnimation(slideAnimation);
	}

	public interface OnGroupItemClickListener {
		void onItemClick(int position);
	}
}
