/*
 * Shows Five_ANObjectItem entries as the groups of an ExpandableListView. getGroupView reuses a
 * tagged ViewHolder and calls bindItem, which fills the name, date, size, icon and download mark,
 * plus a check box in select mode. The thumbnail path is kept as the icon's tag so
 * ThumbnailLoadCallback can drop results for a recycled row. getChildView builds a
 * Five_GroupLayout action bar whose button states follow the item's doctype, size and stored link
 * preferences; its clicks reach childClickListener through GroupLayoutClickBridge. The items list,
 * selectMode and imageLoadDisabled are read at every bind.
 */
package com.lanmeto.anyshare.zfive.file.ui;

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
import com.lanmeto.anyshare.zfive.customview.Five_ASTextView;
import com.lanmeto.anyshare.zfive.global.ServerCodes;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;
import com.lanmeto.anyshare.zfive.util.ThumbnailLoader;
import com.lanmeto.anyshare.zfive.util.Five_CacheUtil;
import com.lanmeto.anyshare.zfive.util.ListUtil;
import com.lanmeto.libcommon.zfive.util.DateUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.client.DocumentHttpClient;
import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

import java.util.Date;
import java.util.List;

/**
 * 显示文件列表的Adapter，使用ExpandableListView 进行显示
 */
public class FileExpandableAdapter extends BaseFileListAdapter {

    /**
     * Created on the first file bind from the stored user id, token, server and port, then reused
     * for every later thumbnail load by this adapter.
     */
    private DocumentHttpClient fileClient;
    private Five_CacheUtil cacheUtil;

    public interface OnChildItemClickListener{
        void onChildItemClick(int groupPos, int childPos);
    }
    /**
     * Must be set before any action-bar button is clicked, since GroupLayoutClickBridge calls it
     * without a null check.
     */
    public OnChildItemClickListener childClickListener = null;
    /**
     * Held by reference, not copied; getGroupCount and the views index into it directly, so it
     * must be non-null and match what the list shows.
     */
    List<Five_ANObjectItem> items = null;
    /**
     * One-shot: the first child row built while it is true plays the entry animation and clears
     * it.
     */
    private boolean pendingAnimation = false;
    /**
     * When true, bindItem only decodes an already saved thumbnail file and makes no
     * ThumbnailLoader request.
     */
    private boolean imageLoadDisabled = false;
    private Context context;

    // lets the check listener start the private scale animation
    static void scaleView(FileExpandableAdapter adapter, View view) {
        adapter.animateScale(view);
    }

    public FileExpandableAdapter(Context context,
                                 List<Five_ANObjectItem> items) {
        this.context = context;
        this.items = items;
    }
    /**
     * 设置图片加载是否断开。
     * @param disabled
     */
    public void setImageLoadDisabled(boolean disabled) {
        this.imageLoadDisabled = disabled;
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
        // Returns null rather than throwing when the list is empty or the position is past the
        // end, e.g. position 3 of 3 items.
        if (!ListUtil.isEmpty(items) && groupPosition < items.size()) {
            return items.get(groupPosition);
        } else
            return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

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
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,ViewGroup parent) {
        ViewHolder holder;
        // Only a tagged view is reused, since its tag is the ViewHolder; otherwise a fresh row is
        // inflated and tagged.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.zfive_item_filelist_listview,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // 设置内容选项
        convertView
                .setContentDescription(items.get(groupPosition).mIsDirectory ? "folder"
                        : "file");
        // In select mode the arrow container is disabled so taps go to selection; bindItem below
        // also hides it.
        holder.rightArrowContainer.setEnabled(!selectMode);
        bindItem(holder, groupPosition);
        // A new listener is made on each bind to capture this row's position, because a recycled
        // view may previously have shown another position.
        holder.rightArrowContainer.setOnClickListener(new FileExpandableItemClickListener(this, groupPosition));

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
        final Five_GroupLayout groupLayout;
        if (convertView == null) {
            groupLayout = new Five_GroupLayout(context);
        } else {
            groupLayout = (Five_GroupLayout) convertView;
        }
        // Only these doctypes update the link buttons; any other doctype keeps whatever state a
        // recycled layout last had.
        final String doc = items.get(groupPosition).doctype;
        if(doc != null && "userdoc".equals(doc)){
        	groupLayout.updateShareLinkState(PreferenceUtil.isUserDocExternalLinkEnabled(context), PreferenceUtil.isUserDocInternalLinkEnabled(context));
        }
        if(doc != null && "groupdoc".equals(doc)){
        	groupLayout.updateShareLinkState(PreferenceUtil.isGroupDocExternalLinkEnabled(context), PreferenceUtil.isGroupDocInternalLinkEnabled(context));
        }
        if(doc != null && ("sharedoc".equals(doc)) || "customdoc".equals(doc)){
        	groupLayout.updateShareLinkState(true, true);
        }
        if (pendingAnimation){
        	groupLayout.startEntryAnimation(context);
        	pendingAnimation = false;
        }
        // A size of -1 greys out and disables the download and comment buttons; any other size
        // enables them.
        if(items.get(groupPosition).size == -1){
        	groupLayout.updateChild1State(true);
        }else{
        	groupLayout.updateChild1State(false);
        }
        // The bridge pairs this group position with the tapped button's tag before calling
        // childClickListener.
        groupLayout.setListener(new GroupLayoutClickBridge(this, groupPosition));
        return (View) groupLayout;
    }
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
    
    OnFileSelectListener fileSelectListener;
    public void setItems (List<Five_ANObjectItem> items) {
        this.items = items;
    }
    
    public void setFileSelectListener (OnFileSelectListener fileSelectListener) {
        this.fileSelectListener = fileSelectListener;
    }
    
    private boolean selectMode;
    public boolean isSelectMode () {
        return selectMode;
    }
    
    public void setSelectMode (boolean selectMode) {
        this.selectMode = selectMode;
    }
    
    @Override
    public void bindItem(Object tag, final int pos) {
        final Five_ANObjectItem item = items.get(pos);
        ViewHolder holder = (ViewHolder)tag;
        // All CR and LF characters are removed so the name stays on one line, e.g. "a\r\nb"
        // becomes "ab".
        holder.name.setText(item.docname.replaceAll("(\r\n|\r|\n|\n\r)", ""));
        holder.setCheckBoxVisible(selectMode);
        // The box's visibility was just set by setCheckBoxVisible; this branch picks the matching
        // slide-in or reset.
        if (holder.checkBox.getVisibility() == View.VISIBLE) {
            animateVisibility( true, holder.checkBox);
        } else {
            animateVisibility(false, holder.checkBox);
        }
        // The checked state comes from item.isChooseState; the listener set next only animates and
        // never writes back to the item.
        holder.checkBox.setChecked(item.isChooseState);
        holder.checkBox.setOnCheckedChangeListener(new CheckedChangeBridge(this, holder));
        if (item.mIsDirectory) {
            holder.content.setBackgroundColor(
                    context.getResources().getColor(R.color.white));
            holder.downloaded.setVisibility(View.INVISIBLE);
            holder.setRightArrowVisible(!selectMode);
            // A zero modified value blanks the time and hides the time/size block. mModified is
            // divided by 1000 before use as milliseconds, so e.g. 1500000000000000 becomes
            // 1500000000000 ms.
            holder.time.setText(item.modified == 0 ? "" :
                DateUtil.formatDate(new Date(item.mModified / 1000)));
            holder.size.setText("");
            holder.timeSizeLayout.setVisibility(item.modified == 0 ?
                    View.GONE : View.VISIBLE);
            holder.icon.setImageResource(R.drawable.directory_normal);
        } else {
            holder.content.setBackgroundColor(
                    context.getResources().getColor(R.color.white));
            // A file whose docid equals the activity intent's file_docid extra, with the tag extra
            // equal to 1, gets a gray background instead of white.
            Intent intent = Five_MainActivity.instance.getIntent();
            if (intent != null) {
                String file_docid = intent.getStringExtra("file_docid");
                int tag2 = intent.getIntExtra("tag", 0);
                if ((tag2 == 1)
						&& (file_docid != null)
						&& (file_docid.length() > 0)
						&& (file_docid.equals(item.docid))) {
                	holder.content.setBackgroundColor(
                            context.getResources().getColor(R.color.GRAY_F0F0F0));
				}
            }
            // Reset first so a recycled row does not keep the previous item's downloaded mark; it
            // shows only when isCache is set.
            holder.downloaded.setVisibility(View.INVISIBLE);
            if (item.isCache) {
                holder.downloaded.setVisibility(View.VISIBLE);
            }
            holder.setRightArrowVisible(!selectMode);
            holder.timeSizeLayout.setVisibility(View.VISIBLE);
            if(item.mModified != null){
            	holder.time.setText(DateUtil.formatDate(new Date(item.mModified / 1000)));
            }else{
            	holder.time.setText("");
            }
            holder.size.setText(Five_SdcardFileUtil.formatSize(item.size));
            holder.icon.setImageResource(item.getDrawable());
            if (cacheUtil == null) {
                cacheUtil = new Five_CacheUtil(context);
            }
            if (fileClient == null) {
    			fileClient = new DocumentHttpClient(context,
                    PreferenceUtil.getUserId(context),
                    PreferenceUtil.getTokenId(context), PreferenceUtil.getServerIp(context),
                    PreferenceUtil.getPort("efast", ServerCodes.alternateCode, context));
    		}
            // The path is stored as the icon's tag so a later callback can tell whether this view
            // still belongs to the same item.
            final String path = cacheUtil.getThumbnailPath(item);
            holder.icon.setTag(path);
            if (!imageLoadDisabled) {
            	ThumbnailLoader.loadBitmap(context, fileClient, item, 
                        path, 50, 150,150,
                        new ThumbnailLoadCallback(this, path, holder, item));
            } else {
            	if (path.equals(holder.icon.getTag())) {
                    // decodeFile gives null when no readable image is at the path, which leaves
                    // the type icon in place; a decoded bitmap is turned by its EXIF rotation.
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    if (bitmap != null) {
                        bitmap = ThumbnailLoader.rotateBitmap(bitmap, ThumbnailLoader.readExifRotation(path));
                        holder.icon.setImageBitmap(bitmap);
                    }
                }
            }
        }
    }
    
    /**
     * Showing animates translationX from its current value to 0 over 250 ms. Hiding sets GONE and
     * an offset of -20, so the next show slides in from the left.
     */
    private void animateVisibility(boolean show, View view) {
        if (show) {
            view.setVisibility(View.VISIBLE);
            ObjectAnimator anima = ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX(), 0);
            anima.setDuration(250).start();
            view.setTranslationX(0);
            
        } else {
            view.setVisibility(View.GONE);
            view.setTranslationX(-20f);
        }
    }
    
    /**
     * Scale keyframes grow from 0.5 past full size to 1.3 and settle back to 1.0 on both axes
     * together, in 150 ms.
     */
    private void animateScale(View view) {
        float [] scale = new float[] {0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f};
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", scale),
                ObjectAnimator.ofFloat(view, "scaleY", scale));
        set.setDuration(150).start();
    }
    
    /**
     * Caches the row layout's views found by id, so a recycled row skips the lookups; it is stored
     * as the row view's tag.
     */
    static class ViewHolder {
        public LinearLayout        content;
        public ImageView           icon;
        public ImageView	       downloaded;
        public Five_ASTextView            name;
        public RelativeLayout      timeSizeLayout;
        public Five_ASTextView            time;
        public Five_ASTextView            size;
        public ImageView           rightArrow;
        public CheckBox            checkBox;
        public View                rightArrowContainer;
        
        public ViewHolder(View view) {
            content             = (LinearLayout)  view.findViewById(R.id.ll_content);
            icon                = (ImageView)     view.findViewById(R.id.iv_icon);
            downloaded          = (ImageView)view.findViewById(R.id.iv_downloaded);
            name                = (Five_ASTextView)        view.findViewById(R.id.tv_file_name);
            timeSizeLayout      = (RelativeLayout)    view.findViewById(R.id.rl_time_size);
            time                = (Five_ASTextView)        view.findViewById(R.id.tv_file_time);
            size                = (Five_ASTextView)        view.findViewById(R.id.tv_file_size);
            rightArrow          = (ImageView)     view.findViewById(R.id.iv_right_arrow);

            checkBox            = (CheckBox)      view.findViewById(R.id.cb_select);
            rightArrowContainer = view.findViewById(R.id.fl_right_arrow);
        }
        
        public void setCheckBoxVisible (boolean visible) {
            checkBox.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        
        /**
         * When hidden, the arrow is GONE but its container stays INVISIBLE, keeping its space, and
         * is disabled so it takes no taps.
         */
        public void setRightArrowVisible (boolean visible) {
            rightArrow.setVisibility(visible ? View.VISIBLE : View.GONE);
            rightArrowContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            rightArrowContainer.setEnabled(visible);
        }
    }
    
    public interface OnFileSelectListener {
        void onFileSelected (int pos, Five_ANObjectItem item);
    }
}
