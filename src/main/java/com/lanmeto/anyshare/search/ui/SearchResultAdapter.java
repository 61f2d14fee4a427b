/*
 * Adapts a list of search results for an expandable list in which every result is a group with no
 * children. getGroupView fills one row per result: the name and the content snippet come from the
 * first highlight matches, with the plain base name as a fallback. The icon starts as a type icon
 * chosen from the file name, and a thumbnail is then loaded asynchronously. A CacheUtil and a
 * DocumentClient are created lazily on the first bind and reused afterwards. The arrow reaches
 * itemClickListener through SearchArrowClickListener, child layouts reach childClickListener
 * through ChildLayoutCallback, and ThumbnailCallback applies finished thumbnails.
 */
package com.lanmeto.anyshare.search.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.customview.HighlightTextView;
import com.lanmeto.anyshare.file.ui.BaseTagAdapter;
import com.lanmeto.anyshare.file.ui.GroupLayout;
import com.lanmeto.anyshare.global.ServerConstants;
import com.lanmeto.anyshare.util.CollectionUtil;
import com.lanmeto.anyshare.util.CacheUtil;
import com.lanmeto.anyshare.util.ImageUtil;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.search.SearchResult;
import com.example.asacpubliclibrary.client.DocumentClient;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;

import java.util.List;

public class SearchResultAdapter extends BaseTagAdapter {
    private Context context;
    /**
     * This is the list given to the constructor, held by reference. getGroupCount and getGroupView
     * read it directly on every call.
     */
    List<SearchResult.SearchDocInfo> searchResults;
    private CacheUtil cacheUtil;
    private DocumentClient documentClient;
    ItemClickListener itemClickListener;
    public ChildClickListener childClickListener;
    /**
     * When true, the next child view plays its slide-in animation once, and the flag is then
     * cleared.
     */
    private boolean needRefreshLayout = false;

    /**
     * Delegates to getGroup, so it returns null for an empty list or a position past the end.
     */
    public Object getGroupItem(int groupPosition) {
        return getGroup(groupPosition);
    }

    static class ViewHolder {
        public ImageView iconView;
        public ImageView downloadedIcon;
        public HighlightTextView nameView;
        public HighlightTextView contentView;
        public ImageView arrowIcon;
        public View arrowContainer;

        public ViewHolder(View view) {
            iconView = (ImageView) view.findViewById(R.id.iv_icon);
            downloadedIcon = (ImageView) view.findViewById(R.id.iv_downloaded);
            nameView = (HighlightTextView) view.findViewById(R.id.tv_file_name);
            contentView = (HighlightTextView) view.findViewById(R.id.tv_file_content);
            arrowIcon = (ImageView) view.findViewById(R.id.iv_right_arrow);
            arrowContainer = view.findViewById(R.id.rl_right_arrow);
        }
    }

    public SearchResultAdapter(Context context,List<SearchResult.SearchDocInfo> results){
        this.context = context;
        this.searchResults = results;
    }

    @Override
    public int getGroupCount() {
        return searchResults.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // This guards against an empty list and a position past the end, but negative positions
        // are not checked.
        if (!CollectionUtil.isEmpty(searchResults) && (groupPosition < searchResults.size()))
            return searchResults.get(groupPosition);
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
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public void bindItem(Object holder, int position) {

    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        final SearchResult.SearchDocInfo info = searchResults.get(groupPosition);

        final ViewHolder holder;
        // A recycled view that has no ViewHolder tag is treated like a missing view and inflated
        // fresh.
        if ((convertView == null) || (convertView.getTag() == null)) {
            convertView = View.inflate(context, R.layout.item_search_listview, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reads the same entry as info above, but through getGroup. It requires a valid position
        // and a non-null mHighlightingInfo.
        SearchResult.SearchDocInfo resultBean = (SearchResult.SearchDocInfo) getGroupItem(groupPosition);
        SearchResult.HighlightingInfo highlightingBean = resultBean.mHighlightingInfo;
        List<String> baseNameList = highlightingBean.baseNameMatches;
        List<String> contentList = highlightingBean.contentMatches;
        String baseName = "";
        String content = "";
        // Only the first highlight match is shown, trimmed. An empty or missing match list leaves
        // the text empty.
        if (baseNameList != null && !baseNameList.isEmpty()) {
            baseName = baseNameList.get(0).trim();
        }

        if (contentList != null && !contentList.isEmpty()) {
            content = contentList.get(0).trim();
        }

        if (TextUtils.isEmpty(baseName))
            baseName = resultBean.mBaseName;
        // With a base name "report" and an extension ".txt", the row shows "report.txt". A
        // highlighted base name replaces mBaseName whenever one is present.
        String name = (baseName + resultBean.mExtention);
        holder.nameView.setText(name);
        if (TextUtils.isEmpty(content)) {
            content = "";
        } else {
            // The <em> markers are stripped from the content line only. The name keeps whatever
            // markup its highlight match carried.
            content = content.replaceAll("<em>", "");
            content = content.replaceAll("</em>", "");
        }

        holder.contentView.setText(content);

        // A size of -1 is passed as the folder flag when the icon is chosen.
        int icon = SdcardFileUtil.getFileIconRes((resultBean.mBaseName + resultBean.mExtention), (resultBean.mSize == -1));
        holder.arrowContainer.setOnClickListener(new SearchArrowClickListener(this, groupPosition));
        ANObjectItem item = new ANObjectItem();
        item.docid = info.mDocid;
        item.docname = info.mBaseName + info.mExtention;
        item.display = item.docname;
        item.mIsDirectory = true;
        holder.iconView.setImageResource(icon);
        // Both helpers are built once, on the first bind. DocumentClient takes the user id, token,
        // domain and port from AppPreferences as they are at that moment.
        if (cacheUtil == null) cacheUtil = new CacheUtil(context);
        if (documentClient == null) {
            documentClient = new DocumentClient(context,
                    AppPreferences.getUserId(context),
                    AppPreferences.getTokenId(context),
                    AppPreferences.getDomain(context),
                    AppPreferences.getString("efast", ServerConstants.httpsPort,context));
        }
        String thumbnailPath = cacheUtil.getThumbnailPath(item);
        // Tagging the icon with the thumbnail path lets ThumbnailCallback drop a bitmap if this
        // recycled view has since been bound to another result.
        holder.iconView.setTag(thumbnailPath);
        ImageUtil.loadImage(context,
                documentClient,
                item,
                thumbnailPath,
                50, 150, 150,
                new ThumbnailCallback(this, thumbnailPath, holder));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, final boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new GroupLayout(context);
        }
        GroupLayout layout = ((GroupLayout) convertView);
        // A child view is only a GroupLayout with its children hidden. Its listener is replaced on
        // each bind so that clicks report this group.
        layout.setChildrenVisible(false);
        if (this.needRefreshLayout)
        {
            layout.playSlideIn(context);
            needRefreshLayout = false;
        }
        layout.setListener(new ChildLayoutCallback(this, groupPosition));
        return convertView;
    }

    public interface ChildClickListener {
        /**
         * 子item的点击回调方法
         */
        void onChildClick(int groupPosition, int Pos);
    }

    public interface ItemClickListener {
        /**
         * 搜索结果的点击事件
         */
        void onItemClick(int groupPosition, SearchResult.SearchDocInfo resultBean);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
