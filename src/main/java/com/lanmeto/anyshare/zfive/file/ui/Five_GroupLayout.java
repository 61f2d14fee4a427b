/*
 * A horizontal pager of action buttons shown under a file row. Three inflated button pages are
 * kept in childViews, which FileGroupAdapter shares by reference, so removing a page from that
 * list and notifying the adapter drops it from the ViewPager. tagChildren gives every button an
 * integer tag made of its index plus a page offset, and onClick passes that tag to the listener.
 * The update methods grey out or restore individual buttons by id, and setExpanded changes the
 * second page and removes the third.
 */
package com.lanmeto.anyshare.zfive.file.ui;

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
import com.lanmeto.anyshare.zfive.customview.Five_DrawableTextView;
import com.lanmeto.anyshare.zfive.util.DensityUtil;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class Five_GroupLayout extends LinearLayout implements View.OnClickListener {
	private LinearLayout childLayout1;
	private LinearLayout childLayout2;
	private LinearLayout childLayout3;
	/**
	 * Reloaded on each startEntryAnimation call.
	 */
	private Animation slideAnimation;
	private ViewPager viewPager;
	private FileGroupAdapter adapter;
	private OnGroupChildClickListener listener;
	/**
	 * Same list instance as the adapter's items, so changes here change the pages.
	 */
	private ArrayList<View> childViews;
	private Context context;
	public interface OnGroupChildClickListener {
		public void onChildClick(int pos);
	}
	public void setListener(OnGroupChildClickListener listener) {
		this.listener = listener;
	}

	public Five_GroupLayout(Context context) {
		this(context, null);
	}
	
	public Five_GroupLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public Five_GroupLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	private void init(Context context) {
		this.context = context;
		childViews = new ArrayList<View>();
		// Must run before tagChildren and the update methods, which read the three page fields it
		// sets.
		initChildViews(context);
		adapter = new FileGroupAdapter(childViews);
		this.viewPager = new ViewPager(context);
		viewPager.setBackgroundColor(ResourceUtil.getColor(R.color.gray_F6F6F6,context));
		// The pager is full width and 60 dp tall, converted to pixels for the layout params.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, DensityUtil
				.dip2px(context, 60.0F));//将dp转换为像素单位再设置
		viewPager.setAdapter(adapter);
		// ViewPager raises limits below 1 to 1, so the pages next to the current one stay
		// attached.
		viewPager.setOffscreenPageLimit(0);
		viewPager.setCurrentItem(0, true);
		addView(viewPager, params);
		tagChildren(childLayout1,childLayout2,childLayout3);//tag store child index in the ViewPager
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// The tag is the Integer set by tagChildren, and setListener must have been called, or
		// this throws.
		int pos = (Integer) v.getTag();
		listener.onChildClick(pos);
	}
	/**
	 * Add child views to the container, one layout for each page.
	 * @param context
	 */
	public void initChildViews(Context context) {
		childLayout1 = (LinearLayout) View.inflate(context, R.layout.zfive_file_group_child_item_1, null);
		childLayout2 = (LinearLayout) View.inflate(context, R.layout.zfive_file_group_child_item_2, null);
		childLayout3 = (LinearLayout) View.inflate(context, R.layout.zfive_file_group_child_item_3, null);
		childViews.add(childLayout1);
		childViews.add(childLayout2);
		childViews.add(childLayout3);
	}
	/**
	 * 更新childGroup页面中item1（下载、评论等）的状态
	 * 更新是否支持下载、评论的状态
	 * true 按钮不可用（字体为灰色，图标为灰色）  false 按钮可用
	 * @param canDownload
	 */
	public void updateChild1State(boolean canDownload) {
        // Download is tv_child_1 and comment is tv_child_8, both on the first page; they always
        // share one enabled state.
        Five_DrawableTextView download = (Five_DrawableTextView)childLayout1.findViewById(R.id.tv_child_1);
        Five_DrawableTextView comment = (Five_DrawableTextView)childLayout1.findViewById(R.id.tv_child_8);
        if (canDownload) {
			//不允许下载
			download.setTextColor(ResourceUtil.getColor(R.color.gray_999999,context));
			Drawable top = ResourceUtil.getDrawable(R.drawable.img_file_download_grey,context);
			// setCompoundDrawables draws nothing for a drawable without bounds, so each icon is
			// given its minimum size first.
			top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight()); 
			download.setCompoundDrawables(null, top, null, null);
			comment.setTextColor(ResourceUtil.getColor(R.color.gray_999999,context));
			Drawable commentIcon = ResourceUtil.getDrawable(R.drawable.img_file_comment_grey,context);
			commentIcon.setBounds(0, 0, commentIcon.getMinimumWidth(), commentIcon.getMinimumHeight()); 
			comment.setCompoundDrawables(null,commentIcon,null,null);
		}
        else {
			//允许下载
			download.setTextColor(ResourceUtil.getColor(R.color.black_333333,context));
			Drawable top = ResourceUtil.getDrawable(R.drawable.img_file_download, context);
			top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight()); 
			download.setCompoundDrawables(null, top, null, null);

			comment.setTextColor(ResourceUtil.getColor(R.color.black_333333,context));
			Drawable commentIcon = ResourceUtil.getDrawable(R.drawable.img_file_comment, context);
			commentIcon.setBounds(0, 0, commentIcon.getMinimumWidth(), commentIcon.getMinimumHeight()); 
			comment.setCompoundDrawables(null, commentIcon, null, null);
		}
        download.setEnabled(!canDownload);
        comment.setEnabled(canDownload?false:true);
	}
	/**
	 * 更新childGroup页面中item2（外链、内链等）的状态
	 * 更新是否支持外链、内链的状态
	 * true 按钮可用  false 按钮不可用（字体为灰色，图标为灰色）
	 * @param sharedLink
	 * @param internalLink
	 */
	public void updateShareLinkState(boolean sharedLink,boolean internalLink) {
        // The external-link button is on the first page and the internal-link button is on the
        // third.
        Five_DrawableTextView externalLink = (Five_DrawableTextView)childLayout1.findViewById(R.id.tv_child_3);
        if (sharedLink) {
			//允许外链
        	externalLink.setTextColor(ResourceUtil.getColor(R.color.black_333333,context));
			Drawable top = ResourceUtil.getDrawable(R.drawable.img_file_share, context);
			top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight()); 
			externalLink.setCompoundDrawables(null, top, null, null);
		}
        else {
			//不允许外链
        	externalLink.setTextColor(ResourceUtil.getColor(R.color.gray_999999,context));
			Drawable top = ResourceUtil.getDrawable(R.drawable.img_file_share_grey,context);
			top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight()); 
			externalLink.setCompoundDrawables(null, top, null, null);
		}
        // Each button's enabled state matches its argument directly.
        externalLink.setEnabled(sharedLink);
        
        Five_DrawableTextView internalLink_2 = (Five_DrawableTextView)childLayout3.findViewById(R.id.tv_child_2);
        if (internalLink) {
			//允许内链
        	internalLink_2.setTextColor(ResourceUtil.getColor(R.color.black_333333,context));
			Drawable top = ResourceUtil.getDrawable(R.drawable.img_file_link, context);
			top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight()); 
			internalLink_2.setCompoundDrawables(null, top, null, null);
        }
        else {
			//不允许内链
        	internalLink_2.setTextColor(ResourceUtil.getColor(R.color.gray_999999,context));
			Drawable top = ResourceUtil.getDrawable(R.drawable.img_file_link_grey,context);
			top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight()); 
			internalLink_2.setCompoundDrawables(null, top, null, null);
        }
        internalLink_2.setEnabled(internalLink);
	}
	/**
	 * 设置子菜单为扩展和收缩的模式：<br>
	 * 第二页中除第一个以外的按钮按传入的值设为可用并显示，或不可用并隐藏；<br>
	 * 随后内链显示为正在共享，并移除第三页
	 * @param entry
	 */
	public void setExpanded(boolean entry) {
		Five_DrawableTextView tvChild;
		// Starts at 1, so the second page's first button is never changed; every later child must
		// be a Five_DrawableTextView.
		for (int i=1;i < childLayout2.getChildCount();i++){
			tvChild = (Five_DrawableTextView)childLayout2.getChildAt(i);
			tvChild.setEnabled(entry);
			tvChild.setVisibility(entry?View.VISIBLE:View.GONE);
		}
		showSharingItem();
		// After removal, getItemPosition returns POSITION_NONE for the third page, so
		// notifyDataSetChanged makes the pager destroy it; a second call finds nothing to remove.
		childViews.remove(childLayout3);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 设置内链的文字样式显示为正在共享
	 */
	public void showSharingItem() {
        // Restyles tv_child_8 on the first page, the same view that updateChild1State treats as
        // the comment button.
        final Five_DrawableTextView internalLink_2 = (Five_DrawableTextView)childLayout1.findViewById(R.id.tv_child_8);
        internalLink_2.setTextColor(ResourceUtil.getColor(R.color.black_333333,context));
        Drawable top = ResourceUtil.getDrawable(R.drawable.img_file_link, context);
		top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight()); 
		internalLink_2.setCompoundDrawables(null, top, null, null);
		internalLink_2.setPressedDrawable(R.drawable.img_file_link_red);
		internalLink_2.setDrawableOntop(top);
		internalLink_2.setText(R.string.file_internal_shareing);
	}
	/**
	 * tag the views in child groups
	 * @param childLayout
	 */
	private void tagChildren(LinearLayout... childLayout) {
		TextView tvChild;
		//layout1
		LinearLayout layout1 = childLayout[0];
		for (int i=0;i < layout1.getChildCount();i++){
			tvChild = (TextView) layout1.getChildAt(i);
			tvChild.setTag(i);//设置tag，它包含在ViewPager中的位置信息（下标）
			tvChild.setOnClickListener(this);
		}
		//layout2
		LinearLayout layout2 = childLayout[1];
		for (int i=0;i < layout2.getChildCount();i++){
			tvChild = (TextView) layout2.getChildAt(i);
			tvChild.setTag(i+4);//设置tag，它包含在ViewPager中的位置信息（下标）,偏移4个。
			tvChild.setOnClickListener(this);
		}
		//layout3
		LinearLayout layout3 = childLayout[2];
		for (int i=0;i < layout3.getChildCount();i++){
			tvChild = (TextView) layout3.getChildAt(i);
			tvChild.setTag(i+8);//设置tag，它包含在ViewPager中的位置信息（下标）,偏移8个。
			tvChild.setOnClickListener(this);
		}
	}
	/**
	 * 显示动画效果
	 */
	public void startEntryAnimation(Context context) {
		// Jumps back to the first page, then starts one loaded slide-in animation on all three
		// pages so they move together.
		viewPager.setCurrentItem(0);
		slideAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_next_in);
		childLayout1.startAnimation(slideAnimation);
		childLayout2.startAnimation(slideAnimation);
		childLayout3.startAnimation(slideAnimation);
	}
	
	/**
	 * The adapter for ViewPager, one page for each child view
	 */
	public class FileGroupAdapter extends PagerAdapter {

		/**
		 * Holds the view objects themselves; each view is both the page and its key, which
		 * isViewFromObject checks by identity.
		 */
		private ArrayList<View> items;

		public FileGroupAdapter(ArrayList<View> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Adds the stored view itself rather than a new one, so a page must be detached before
			// it is instantiated again.
			container.addView(items.get(position));
			return items.get(position);
		}

		/**
		 * 更新时被调用
		 */
		@Override
		public int getItemPosition(Object object) {
			// Pages still in the list keep their index; a page no longer in it gets POSITION_NONE,
			// which tells the pager to destroy it.
			int index = items.indexOf(object);
			return index >= 0 ? index : POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page's own view; it may already have left items.
			container.removeView((View) object);
		}

	}
}
