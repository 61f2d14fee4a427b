/*
 * Binds a list of ANObjectItem entries to file rows. getGroupView inflates or recycles a row,
 * keeps its ItemViewHolder in the view tag, and bindItem fills in the name, icons, date, size and
 * thumbnail. getChildView builds a GroupLayout of actions whose share-link state depends on the
 * item's doctype, and routes its taps through ChildClickHandler. The shared selectMode flag shows
 * check boxes and hides the arrows. Thumbnails load through ImageUtil with a CacheUtil and
 * DocumentClient created on first use, or in cache-only mode are decoded straight from the cached
 * file.
 */
package com.lanmeto.anyshare.file.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.customview.ASTextView;
import com.lanmeto.anyshare.global.ServerConstants;
import com.lanmeto.anyshare.main.ui.MainActivity;
import com.lanmeto.anyshare.util.CacheUtil;
import com.lanmeto.anyshare.util.CollectionUtil;
import com.lanmeto.anyshare.util.ImageUtil;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.client.DocumentClient;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;
import com.lanmeto.libcommon.util.DateUtils;

import java.util.Date;
import java.util.List;

public class ExpandableFileAdapter extends BaseTagAdapter {

	public interface OnItemOperateListener {
		void onItemAction(int type, ANObjectItem item);
	}
	
	public interface OnChildActionListener {
		void onChildAction(int parentIndex, int childType);
	}
	
    // ===========================================================
    // Fields
    // ===========================================================

	public OnChildActionListener childActionListener;
	
    private Context context;
    /**
     * Read on every bind, so after setSelectMode the rows change only once the list is redrawn.
     */
    private boolean selectMode;
    /**
     * Created on the first bind of a non-directory item and reused for every later thumbnail path
     * lookup.
     */
    private CacheUtil cacheUtil;
    /**
     * Created on that same first file bind and reused for every later thumbnail load.
     */
    private DocumentClient apiClient;
    OnItemOperateListener itemListener;

    /**
     * getGroup guards the index, but getGroupView, getChildView and bindItem index directly, so
     * positions must be below items.size().
     */
    List<ANObjectItem> items = null;
    /**
     * When true, the next getChildView call plays the slide-in and clears the flag, so each
     * setting animates one child view.
     */
    private boolean pendingAnimation = false;
    /**
     * When true, thumbnails come only from the cached file and no ImageUtil load is started.
     */
    private boolean cacheOnly = false;
    
    // Lets the check box listener play the scale animation
    static void scaleView(ExpandableFileAdapter adapter, View view) {
        adapter.animateScale(view);
    }
    
	public ExpandableFileAdapter(Context context, List<ANObjectItem> items) {
		super();
		
		this.context = context;
		this.items = items;
	}
	
	public void setCacheOnly(boolean on) {
		cacheOnly = on;
	}

	public Object getItem(int position) {
		return getGroup(position);
	}
	
	@Override
	public int getGroupCount() {
		return items.size();
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		return 0;
	}
	
	@Override
	public Object getGroup(int groupPosition) {
		// Returns null for an empty list or a position at or past the end instead of throwing.
		if (CollectionUtil.isEmpty(items) || groupPosition >= items.size())
			return null;
		
		return items.get(groupPosition);
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}
	
	@Override
	public long getGroupId(int groupPosition) {
		// Ids are the positions, so with hasStableIds true an id follows a position, not an item,
		// when the list changes.
		return groupPosition;
	}
	
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	
	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		ItemViewHolder viewHolder = null;
		// A recycled view without a tag has no holder to reuse, so a fresh row is inflated instead
		// of casting null.
		if (convertView == null || convertView.getTag() == null) {
			convertView = View.inflate(context, R.layout.item_filelist_listview, null);
			viewHolder = new ItemViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ItemViewHolder)convertView.getTag();
		}
		convertView.setContentDescription(items.get(groupPosition).mIsDirectory ? "folder" : "file");
		// bindItem sets the arrow area's enabled state again through setArrowVisible, with the
		// same result.
		viewHolder.rightArrowLayout.setEnabled(!selectMode);

		bindItem(viewHolder, groupPosition);
		// A new listener on each bind keeps the click tied to the row's current position after
		// recycling.
		viewHolder.rightArrowLayout.setOnClickListener(new ExpandableFileItemClickListener(this, groupPosition));
		return convertView;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		GroupLayout layout = null;
		View view = convertView;
		if (view == null) {
			layout = new GroupLayout(context);
			view = layout;
		} else {
			// Recycled child views are cast directly, so they must be GroupLayout instances.
			layout = (GroupLayout) view;
		}
		
		// userdoc and groupdoc take the outer and inner link switches stored for that doc type,
		// sharedoc and customdoc enable both, and any other or null doctype leaves the recycled
		// layout's earlier state.
		String doctype = items.get(groupPosition).doctype;
		if (doctype != null && "userdoc".equals(doctype)) {
			layout.updateShareLinkState(AppPreferences.getUserOutLink(context),
					AppPreferences.getUserInnerLink(context));
		}
		
		if (doctype != null && "groupdoc".equals(doctype)) {
			layout.updateShareLinkState(AppPreferences.getGroupOutLink(context),
					AppPreferences.getGroupInnerLink(context));
		}
		
		if (doctype != null && ("sharedoc".equals(doctype) || "customdoc".equals(doctype)))
			layout.updateShareLinkState(true, true);
		
		if (pendingAnimation) {
			layout.playSlideIn(context);
			pendingAnimation = false;
		}
		
		boolean isNoFile = false;
		// Only a size of exactly -1 counts as no file; 0 or any other size does not.
		if (items.get(groupPosition).size == -1L)
			isNoFile = true;
		
		layout.updateTopRowState(isNoFile);
		layout.setListener(new ChildClickHandler(this, groupPosition));
		return view;
	}
	
	public void setItemListener(OnItemOperateListener l) {
		itemListener = l;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	public void setItems(List<ANObjectItem> items) {
		this.items = items;
	}
	
	public boolean isSelectMode() {
		return selectMode;
	}

	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
	}
	
	@Override
	public void bindItem(Object tempHolder, int position) {
		
        // tempHolder must be the ItemViewHolder built in getGroupView.
        ANObjectItem item = items.get(position);
        
        ItemViewHolder viewHolder = (ItemViewHolder)tempHolder;
        // Removes every CR and LF so the name stays on one line; "a\r\nb.txt" becomes "ab.txt".
        viewHolder.nameText.setText(item.docname.replaceAll("(\r\n|\r|\n|\n\r)", ""));
        viewHolder.collectIcon.setVisibility(item.collected ? View.VISIBLE : View.GONE);
        // The box is visible exactly when selectMode is true, so the branch below slides it in
        // when select mode is on and hides it at -20 px when off.
        viewHolder.setSelectVisible(selectMode);

		// do animation
		if (viewHolder.selectBox.getVisibility() == View.VISIBLE)
			animateVisibility(true, viewHolder.selectBox);
		else
			animateVisibility(false, viewHolder.selectBox);
		
		// The checked state is set before this bind's listener is attached, so any change here
		// reaches the listener left on the box by a previous bind.
		viewHolder.selectBox.setChecked(item.isChooseState);
		viewHolder.selectBox.setOnCheckedChangeListener(new CheckChangeListener(this, viewHolder));
		
		if (item.mIsDirectory) {
			viewHolder.contentLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
			viewHolder.downloadedIcon.setVisibility(View.INVISIBLE);
            viewHolder.setArrowVisible(!selectMode);
            // The time shows only when modified is non-zero, but its text comes from mModified
            // divided by 1000; 1500000000000000 becomes 1500000000000 ms for the Date.
            viewHolder.timeText.setText(item.modified == 0 ? "" 
                    : DateUtils.formatDateTime(new Date
                    		(item.mModified / 1000)));
            viewHolder.sizeText.setText("");
            // Folders with modified equal to 0 hide the whole time and size row.
            viewHolder.timeSizeLayout.setVisibility(item.modified != 0 ? View.VISIBLE : View.GONE);
            viewHolder.iconView.setImageResource(R.drawable.directory_normal);
			
		} else {

			viewHolder.contentLayout.setBackgroundColor(context.getResources().getColor(R.color.white));

			// 用来显示当前打开的文档
			Intent intent = MainActivity.instance.getIntent();
			if (intent != null) {
				String docId = intent.getStringExtra("file_docid");
				int tag = intent.getIntExtra("tag", 0);
				if (tag == 1) {
					if (docId != null && docId.length() > 0) {
						if (docId.equals(item.docid)) {
							viewHolder.contentLayout.setBackgroundColor(context.getResources().getColor(R.color.GRAY_F0F0F0));
						}
					}
				}
			}
			// Reset first because a recycled holder may still show the marker from another item.
			viewHolder.downloadedIcon.setVisibility(View.INVISIBLE);
            if (item.isCache)
                viewHolder.downloadedIcon.setVisibility(View.VISIBLE);
            viewHolder.setArrowVisible(selectMode ? false : true);

            viewHolder.timeSizeLayout.setVisibility(View.VISIBLE);

            // Without mModified the time is blank while the time and size row stays visible.
            if (item.mModified != null)
                viewHolder.timeText.setText(DateUtils.formatDateTime
                        (new Date(item.mModified / 1000)));
            else
                viewHolder.timeText.setText("");
            
            viewHolder.sizeText.setText(SdcardFileUtil.formatSize(item.size));
            viewHolder.iconView.setImageResource(item.getDrawable());
			if (cacheUtil == null)
				cacheUtil = new CacheUtil(context);
			
			// The client reads the user id, token, domain and the efast port (httpsPort by
			// default) once, when it is created, so later preference changes do not reach this
			// adapter.
			if (apiClient == null)
				apiClient = new DocumentClient(context, 
						AppPreferences.getUserId(context), 
						AppPreferences.getTokenId(context), 
						AppPreferences.getDomain(context), 
						AppPreferences.getString("efast", ServerConstants.httpsPort, context));
			
			String thumbPath = cacheUtil.getThumbnailPath(item);
			// The icon's tag holds the path so a late result can check that the recycled view
			// still shows this item.
			viewHolder.iconView.setTag(thumbPath);

			if (!cacheOnly) {
		        // ThumbLoadCallback applies the result only if the icon's tag still equals
		        // thumbPath.
		        ImageUtil.loadImage(context, apiClient, 
		        		item, thumbPath, 50, 150, 150, 
		        		new ThumbLoadCallback(this, thumbPath, viewHolder, item));
	        } else {
	        	// The tag was just set to thumbPath, so the decode runs. The bitmap is rotated by
	        	// its EXIF orientation, and a file that cannot be decoded leaves the type icon in
	        	// place.
	        	if (thumbPath.equals(viewHolder.iconView.getTag())) {
					Bitmap bm = BitmapFactory.decodeFile(thumbPath);
					if (bm != null) {
						int orientation = ImageUtil.getExifRotation(thumbPath);
						viewHolder.iconView.setImageBitmap(ImageUtil.rotateBitmap(bm, orientation));
					}
	        	}
	        }
		}
	}

    /**
     * Showing animates translationX from the current offset to 0 over 250 ms. Hiding parks the
     * view at -20 px, so the next show slides it 20 px. The animator's start and end values are
     * fixed before setTranslationX(0f), so that call does not move where the slide starts.
     */
    private void animateVisibility(boolean visibility, View layout) {
           if (visibility) {
               layout.setVisibility(View.VISIBLE);
               ObjectAnimator mAnimator = ObjectAnimator.ofFloat(layout, "translationX", new float[] {layout.getTranslationX(), 0f});
               mAnimator.setDuration(250);
               mAnimator.start();
               layout.setTranslationX(0f);

           } else {
               layout.setVisibility(View.GONE);
               layout.setTranslationX(-20f);
           }

    }

    private void animateScale(View view) {
        // Fourteen evenly spaced keyframes take the scale from half size up to 1.3 and settle at
        // 1.0 within 150 ms, on both axes together.
        float values[] = { 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.f, 1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f };
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "scaleX", values), ObjectAnimator.ofFloat(view, "scaleY", values));
        animatorSet.setDuration(150);
        animatorSet.start();
    }

    /**
     * Caches a row's child views, found once by id when the row is inflated, so each bind avoids
     * lookups.
     */
    static class ItemViewHolder {

    	public LinearLayout contentLayout;
        public ImageView iconView;
        public ImageView downloadedIcon;
        public ASTextView nameText;
        public RelativeLayout timeSizeLayout;
        public ASTextView timeText;
        public ASTextView sizeText;
        public ImageView rightArrow;
        public CheckBox selectBox;
        public View rightArrowLayout;
        public ImageView collectIcon;

        public ItemViewHolder(View view) {
        	
        	contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
            iconView = (ImageView) view.findViewById(R.id.iv_icon);
            downloadedIcon = (ImageView) view.findViewById(R.id.iv_downloaded);
            nameText = (ASTextView) view.findViewById(R.id.tv_file_name);
            timeSizeLayout = (RelativeLayout) view.findViewById(R.id.rl_time_size);
            timeText = (ASTextView) view.findViewById(R.id.tv_file_time);
            sizeText = (ASTextView) view.findViewById(R.id.tv_file_size);
            rightArrow = (ImageView) view.findViewById(R.id.iv_right_arrow);
            selectBox = (CheckBox) view.findViewById(R.id.cb_select);
    		rightArrowLayout = view.findViewById(R.id.fl_right_arrow);
            collectIcon = (ImageView) view.findViewById(R.id.iv_file_collect);
        }

        public void setSelectVisible(boolean update) {
            int visible = update ? View.VISIBLE : View.GONE;
            selectBox.setVisibility(visible);
        }

        /**
         * When hidden, the arrow image is GONE but its tap area is only INVISIBLE and disabled, so
         * the row keeps that space.
         */
        public void setArrowVisible(boolean update) {
            int visible = update ? View.VISIBLE : View.GONE;
            rightArrow.setVisibility(visible);
    		rightArrowLayout.setVisibility(update ? View.VISIBLE : View.INVISIBLE);
    		rightArrowLayout.setEnabled(update);
        }

    }
	
}
