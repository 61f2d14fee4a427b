/*
 * Backs an expandable list in which group rows are titles and child rows are document entries,
 * taken from two parallel lists. getGroupView and getChildView reuse or inflate a row, record its
 * positions in keyed tags and call bindView. bindView fills either kind of row, choosing between
 * them on childPosition -1. Select mode shows sliding checkboxes and disables each row's arrow,
 * while arrow taps go to the OnItemClickListener. The first child row bound captures a guide
 * anchor and may trigger a one-time guide overlay controlled by AppPreferences counters.
 */
package com.lanmeto.anyshare.file.ui;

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
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.customview.ASTextView;
import com.lanmeto.libcommon.customview.GuideView;
import com.lanmeto.libcommon.util.DateUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Date;

public class EntryDocAdapter extends BaseExpandableListAdapter {

	private ArrayList<String> groupTitles;
	/**
	 * childItems.get(i) holds the children of groupTitles.get(i). getChildrenCount and bindView
	 * index it by group position, so it needs at least as many entries as groupTitles.
	 */
	private ArrayList<ArrayList<ANObjectItem>> childItems;
	private OnItemClickListener listener;
	private boolean selectMode;
	Context context;
	GuideView guideView;
	/**
	 * Set only while it is null, so it stays the first arrow container captured, even after that
	 * row view is recycled.
	 */
	View anchorView = null;
	
	/**
	 * Both lists are stored by reference and nothing is redrawn here, so the list updates only
	 * once the adapter is notified.
	 */
	public void setData(ArrayList<String> groupTitles,
			ArrayList<ArrayList<ANObjectItem>> childItems) {

		this.childItems = childItems;
		this.groupTitles = groupTitles;
	}

	/**
	 * Returns the live list, so changes made through it affect the adapter directly.
	 */
	public ArrayList<ArrayList<ANObjectItem>> getChildItems() {
		return childItems;

	}
	
	/**
	 * Rows already on screen keep their old checkbox state until they are bound again.
	 */
	public void setSelectMode(boolean mode) {
		selectMode = mode;
	}
	
	public boolean isSelectMode() {
		return selectMode;
	}

	public EntryDocAdapter(Context context) {
		super();
		this.context = context;
		groupTitles = new ArrayList<String>();
		childItems = new ArrayList<ArrayList<ANObjectItem>>();
	}

	@Override
	public int getGroupCount() {
		return groupTitles.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Example: with titles ["A","B"] and childItems [[x,y],[z]], group 1 reports 1 child.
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
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups (child 2 of group 0 and child 2 of group 1 are both 2).
		// That is consistent with hasStableIds returning false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder;
		// A recycled view without a holder tag is not reused, and a fresh row is inflated instead.
		if (convertView == null || (convertView != null && convertView.getTag() == null)) {
			convertView= View.inflate(context, R.layout.item_clouddisk_root_listview, null);
			groupViewHolder = new GroupViewHolder(convertView);
			convertView.setTag(groupViewHolder);
		}else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		
		// The keyed tags record which group and child a row shows, and -1 in the child slot marks
		// a group row, the same convention bindView uses.
		convertView.setTag(R.id.tv_name, Integer.valueOf(groupPosition));
		convertView.setTag(R.id.iv_icon, Integer.valueOf(-1));
		bindView(groupViewHolder, groupPosition, -1);
		// The icon is set after binding, so it follows the current expanded state every time.
		groupViewHolder.icon.setImageResource(isExpanded?R.drawable.icon_entry_expand:R.drawable.icon_entry_default);

		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final ChildViewHolder childViewHolder;
		if (convertView == null || (convertView != null && convertView.getTag() == null)) {
			convertView= View.inflate(context, R.layout.item_filelist_listview, null);
			childViewHolder = new ChildViewHolder(convertView);
			convertView.setTag(childViewHolder);
		}else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}
		
		convertView.setTag(R.id.tv_name, Integer.valueOf(groupPosition));
		convertView.setTag(R.id.iv_icon, Integer.valueOf(childPosition));
		bindView(childViewHolder, groupPosition, childPosition);
		// In select mode the arrow stops taking taps, so only the checkbox acts.
		childViewHolder.rightArrowContainer.setEnabled(!selectMode);
		// A new listener is attached on every bind, so a recycled row reports the positions it
		// shows now rather than its earlier ones.
		childViewHolder.rightArrowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
				VdsAgent.onClick(this,view);
                // The position argument is always -1, and the item is looked up when the click
                // happens. setOnItemClickListener must be called before any arrow is tapped.
                listener.onItemClick(-1, (ANObjectItem) getChild(groupPosition, childPosition));
            }
        });
		// The first child of any group can supply the anchor. showGuide runs on each such bind
		// while the preference is false, but whether the guide actually appears is decided inside
		// showGuide.
		if (childPosition == 0) {
			if (anchorView == null)
				anchorView = childViewHolder.rightArrowContainer;
			if(!AppPreferences.getGuideUiIsShow(context)){
				showGuide();
			}
		}
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	static class GroupViewHolder {

		public ImageView icon;
		public TextView name;

		public GroupViewHolder(View convertView) {
			icon = (ImageView) convertView.findViewById(R.id.iv_item_icon);
			name = (TextView) convertView.findViewById(R.id.tv_item_name);
		}
	}

    static class ChildViewHolder {

        public ImageView icon;
        /**
         * 已下载图标
         */
        public ImageView downloadedIcon;
        /**
         * 收藏图标
         */
        public ImageView collectIcon;
        /**
         * 右侧箭头
         */
        public ImageView rightArrow;
        public LinearLayout contentLayout;
        public RelativeLayout timeSizeLayout;

        public ASTextView fileName;
        public ASTextView fileTime;
        public ASTextView fileSize;
        /**
         * 右侧箭头所在的view
         */
        public View rightArrowContainer;

        public CheckBox selectBox;

        public ChildViewHolder(View convertView) {
            contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_content);
            icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            downloadedIcon = (ImageView) convertView.findViewById(R.id.iv_downloaded);
            fileName = convertView.findViewById(R.id.tv_file_name);
            timeSizeLayout = convertView.findViewById(R.id.rl_time_size);
            fileTime = convertView.findViewById(R.id.tv_file_time);
            fileSize = convertView.findViewById(R.id.tv_file_size);
            rightArrow = convertView.findViewById(R.id.iv_right_arrow);
            selectBox = (CheckBox) convertView.findViewById(R.id.cb_select);
            rightArrowContainer = convertView.findViewById(R.id.fl_right_arrow);
            collectIcon =  (ImageView) convertView.findViewById(R.id.iv_file_collect);
        }
    }

	// Group View 为当前节点的View，child view为子节点的view
	private void bindView(Object holder, int groupPosition, int childPosition){
		// -1 as childPosition selects the group branch, and any other value is read as an index
		// into childItems.
		if (childPosition == -1) { //当前为group item
			GroupViewHolder gholder = (GroupViewHolder) holder;
			gholder.name.setText(groupTitles.get(groupPosition));
		}else { //当前为child item
			ChildViewHolder cholder = (ChildViewHolder) holder;
		
			ANObjectItem item = childItems.get(groupPosition).get(childPosition);

			cholder.collectIcon.setVisibility(item.collected ? View.VISIBLE : View.GONE);
			// Line breaks are removed so the name stays on one line, for example "a\r\nb" becomes
			// "ab".
			cholder.fileName.setText(item.docname.replaceAll("(\r\n|\r|\n|\n\r)", ""));
			cholder.contentLayout.setBackgroundColor(context.getResources()
					.getColor(R.color.white));
			cholder.downloadedIcon.setVisibility(View.GONE);
			// A modified value of 0 leaves the time empty, and the time/size block is hidden
			// below. Otherwise mModified is divided by 1000 before going to Date, which takes
			// milliseconds: 1,700,000,000,000,000 becomes 1,700,000,000,000.
			cholder.fileTime.setText(item.modified == 0 ? "" : DateUtils.formatDateTime(new Date(item.mModified / 1000)));
			cholder.fileSize.setText("");
			cholder.timeSizeLayout.setVisibility(item.modified == 0 ? View.GONE : View.VISIBLE);
		    // Visibility is set first and then reapplied through animateVisibility. A shown box
		    // slides in, while a hidden one is parked at -20 so that it slides in on the next
		    // show.
		    cholder.selectBox.setVisibility(isSelectMode() ? View.VISIBLE : View.GONE);
		    if (cholder.selectBox.getVisibility() == View.VISIBLE) {
		    	animateVisibility(true, cholder.selectBox);
		    }else {
		    	animateVisibility(false, cholder.selectBox);
		    }
			
			
			// The saved selection is restored so that a recycled row shows this item's checked
			// state.
			cholder.selectBox.setChecked(item.isChooseState);
			
			// A new listener tied to this holder replaces the previous one on each bind.
			cholder.selectBox.setOnCheckedChangeListener(new EntryCheckedListener(this, cholder));
			
			// Only entries whose parent path is "root" get a doctype icon, and userdoc and
			// sharedoc share one icon. Any other doctype leaves the icon the row already had.
			if("root".equals(item.mParentPath)){
				
				switch (item.doctype) {
				case "userdoc":
				case "sharedoc":
					cholder.icon.setImageResource(R.drawable.icon_grwd);
					break;
				case "groupdoc":
					cholder.icon.setImageResource(R.drawable.icon_qzwd);
					break;
				case "customdoc":
					cholder.icon.setImageResource(R.drawable.icon_wdk);
					break;
				case "archivedoc":
					cholder.icon.setImageResource(R.drawable.icon_gdk);
					break;
				default:
					break;
				}
			}else {
				cholder.icon.setImageResource(R.drawable.directory_normal);
			}
		}
		
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}


	public interface OnItemClickListener {
        void onItemClick(int position, ANObjectItem item);
    }
	
	/**
	 * When showing, the view slides translationX from its current value to 0 over 250 ms. When
	 * hiding, it goes GONE straight away and its offset is set to -20.
	 */
	private void animateVisibility(boolean inflate, View view) {
        if (inflate) {
            view.setVisibility(View.VISIBLE);
            ObjectAnimator topAnimation = ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX(), 0);
            topAnimation.setDuration(250);
            topAnimation.start();
            view.setTranslationX(0);
        } else {
            view.setVisibility(View.GONE);
            view.setTranslationX(-20);
        }
    }
	
    /**
     * 缩放动画
     */
    void playScaleAnimation(View view) {
        // Fourteen keyframes grow the view from 0.5 to 1.3, then settle back to 1.0 within 150 ms,
        // with the same values on both axes so the aspect ratio holds.
        float[] values = new float[]{0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f};
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", values);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", values);
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setDuration(150);
        animatorSet.start();
    }
    
	/**
	 * Builds a guide overlay pointing at anchorView, with a circular highlight of radius 50 and an
	 * image offset toward the left-top. It is shown only when the guide counter equals 3 and an
	 * anchor exists, and the counter then becomes 4, so later calls build the overlay without
	 * showing it.
	 */
	public void showGuide(){
		guideView=new GuideView(context);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.new_guide_operate);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(lp);
        ImageView imageViewSingle = new ImageView(context);
        imageViewSingle.setImageResource(R.drawable.coorperation_btn_bg);
        RelativeLayout.LayoutParams lpSingle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageViewSingle.setLayoutParams(lpSingle);
        // The custom target image is made fully transparent through alpha 0.
        imageViewSingle.setAlpha(0f);
        guideView = GuideView.Builder
        .newInstance(context)
        .setTargetView(anchorView)
        .setCustomGuideView(imageView)
        .setCustomTargetView(imageViewSingle)
        .setOffset(380,100)
        .setDirection(GuideView.Direction.LEFT_TOP)
        .setShape(GuideView.MyShape.CIRCULAR)
        .setRadius(50)
        .setShowOnce(false)
        .setBgColor(context.getResources().getColor(R.color.bg_shadow))
        .setOnClickCallback(new GuideView.OnClickCallback() {
            @Override
            public void onClickedGuideView() {
            	// Tapping the guide hides it, clears the shown preference and asks the hosting
            	// activity, which must be a BaseActivity, to check the clipboard for a link.
            	guideView.hide();
            	AppPreferences.setGuideUiIsShow(context, false);
			    ((BaseActivity)context).checkClipboardLink();
		    }
        })
        .build();
        
        int guideUi = AppPreferences.getGuideUi(context);
        if (guideUi == 3 && anchorView !=null) {
	        guideView.show();
			AppPreferences.setGuideUi(context, guideUi + 1);
		}
	}
}
