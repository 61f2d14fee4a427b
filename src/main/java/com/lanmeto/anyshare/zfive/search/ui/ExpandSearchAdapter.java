/*
 * Binds search hits to an expandable list in which each hit is a group row, and getChildrenCount
 * returns 0, so the list asks for no child rows. getGroupView fills a recycled ViewHolder with the
 * first highlighted name and content match and picks a type icon. It wires the arrow to
 * docListener and starts a thumbnail load whose SearchBitmapCallback checks the icon's tag before
 * drawing. The cache helper and HTTP client are created on the first bind and reused for every
 * later row. results is the caller's list itself, so changes the caller makes to it show up in the
 * adapter.
 */
package com.lanmeto.anyshare.zfive.search.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.customview.Five_HighlightTextView;
import com.lanmeto.anyshare.zfive.file.ui.BaseFileListAdapter;
import com.lanmeto.anyshare.zfive.file.ui.Five_GroupLayout;
import com.lanmeto.anyshare.zfive.global.GlobalConstants;
import com.lanmeto.anyshare.zfive.util.ThumbnailLoader;
import com.lanmeto.anyshare.zfive.util.Five_CacheUtil;
import com.lanmeto.anyshare.zfive.util.ListUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.search.Five_SearchResult;
import com.example.asacpubliclibrary.zfive.client.DocumentHttpClient;
import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

/**
 * 扩展搜索结果适配器
 */
public class ExpandSearchAdapter extends BaseFileListAdapter {
    /**
     * Starts false; getChildView plays the entry animation once while it is true and then resets
     * it.
     */
    private boolean needsChildReset = false;

    private Context context;

    /**
     * Backing list of hits, indexed directly by group position; getGroupCount calls size() on it
     * without a null check, so it must not be null.
     */
    List<Five_SearchResult.SearchDocInfo> results;

    public interface OnGroupChildClickListener {
        void onGroupChildClick(int groupPosition, int childPosition);
    }

    public interface OnDocClickListener {
        void onDocClick(int groupPosition, Five_SearchResult.SearchDocInfo docInfo);
    }

    /**
     * Receives child clicks through ChildClickCallback, which reads it at click time, so it must
     * be set before a child row is clicked.
     */
    public OnGroupChildClickListener clickListener;
    /**
     * Set through setDocClickListener; the arrow click calls it without a null check, so it must
     * be set before rows are tapped.
     */
    OnDocClickListener docListener;

    /**
     * Created on the first getGroupView and reused to derive each row's thumbnail cache path.
     */
    private Five_CacheUtil cacheUtil;

    /**
     * Left empty: rows are bound in getGroupView, not through this base class hook.
     */
    @Override
    public void bindItem(Object item, int position) {
    }

    /**
     * Built on the first getGroupView from the stored user id, token, server host and "efast"
     * preference, then reused, so preference changes made later do not reach it.
     */
    private DocumentHttpClient client;

    public ExpandSearchAdapter(Context context, List<Five_SearchResult.SearchDocInfo> results) {
        this.context = context;
        this.results = results;
    }

    /**
     * 获取父节点对象
     */
    public Object getGroupItem(int groupPosition) {
        // Delegates to getGroup, so it returns null for positions at or beyond the end of the
        // list.
        return this.getGroup(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return results.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns null instead of throwing when ListUtil reports the list empty or the position is
        // at or beyond its end.
        if (!ListUtil.isEmpty(results) && groupPosition < results.size()) {
            return results.get(groupPosition);
        }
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // result and item are the same element, because getGroupItem reads results at the same
        // index.
        Five_SearchResult.SearchDocInfo result = results.get(groupPosition);
        ViewHolder holder;
        // A recycled view without a ViewHolder tag is inflated again, so every view that is reused
        // carries a holder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(context, R.layout.zfive_item_search_listview, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Five_SearchResult.SearchDocInfo item = (Five_SearchResult.SearchDocInfo) getGroupItem(groupPosition);
        // mHighlightingInfo is dereferenced with no check, so each hit must carry it; only the
        // first basename and content matches are used.
        Five_SearchResult.HighlightInfo mHighlightingInfo = item.mHighlightingInfo;
        List<String> basenameList = mHighlightingInfo.basenameMatches;
        List<String> contentList = mHighlightingInfo.contentMatches;

        String baseName = "";
        String content = "";
        if (basenameList != null && !basenameList.isEmpty()) {
            baseName = basenameList.get(0).trim();
        }

        if (contentList != null && !contentList.isEmpty()) {
            content = contentList.get(0).trim();
        }

        // The highlighted base name replaces the plain one when present, and the extension is
        // always appended; e.g. no name match, mBaseName "report" and extension ".docx" give
        // "report.docx".
        holder.fileNameView.setText((TextUtils.isEmpty(baseName) ? item.mBaseName : baseName) + item.mExtention);

        // Content snippets lose their <em> and </em> tags, e.g. "a <em>b</em> c" becomes "a b c".
        content = TextUtils.isEmpty(content) ? "" : content.replaceAll("<em>", "").replaceAll("</em>", "");
        holder.contentView.setText(content);

        // A size of -1 marks a folder, and this flag is passed to the icon lookup.
        boolean isDirectory = item.mSize == -1;

        int iconRes = Five_SdcardFileUtil.getFileIconRes(item.mBaseName + item.mExtention, isDirectory);

        // A new listener is set on every bind, so a recycled arrow reports the current
        // groupPosition and reads results at the moment of the click.
        holder.arrowContainerView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                docListener.onDocClick(groupPosition, results.get(groupPosition));
            }
        });

        // This minimal object is built from the hit only to key the thumbnail cache path and the
        // loader request.
        Five_ANObjectItem file = new Five_ANObjectItem();
        file.docid = result.mDocid;
        file.docname = result.mBaseName + result.mExtention;
        file.display = file.docname;
        file.mIsDirectory = true;
        // The type icon is set first, so it stays visible until a thumbnail arrives, or for good
        // if none does.
        holder.iconView.setImageResource(iconRes);

        if (cacheUtil == null) {
            cacheUtil = new Five_CacheUtil(context);
        }

        if (client == null) {
            client = new DocumentHttpClient(context,
                    PreferenceUtil.getUserId(context),
                    PreferenceUtil.getTokenId(context),
                    PreferenceUtil.getServerHost(context),
                    PreferenceUtil.getPreference("efast",
                            GlobalConstants.EFAST_DEFAULT,
                            context));
        }
        String path = cacheUtil.getThumbnailPath(file);
        // Tagging the icon with the path lets SearchBitmapCallback drop a bitmap that arrives
        // after this view was recycled for another row.
        holder.iconView.setTag(path);
        // The loader reports back to a SearchBitmapCallback that holds this holder and path.
        ThumbnailLoader.loadThumbnail(context, client, file, path, 50, 150, 150,
                new SearchBitmapCallback(this, path, holder));

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Any convertView is reused as a Five_GroupLayout and collapsed on each bind.
        if (convertView == null) {
            convertView = new Five_GroupLayout(context);
        }
        Five_GroupLayout rowLayout = (Five_GroupLayout) convertView;
        rowLayout.setExpanded(false);
        if (needsChildReset) {
            rowLayout.startEntryAnimation(context);
            needsChildReset = false;
        }
        // A fresh callback on each bind captures this groupPosition, so clicks on a recycled row
        // go to its current group.
        rowLayout.setListener(new ChildClickCallback(this, groupPosition));

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable; clicks reach the adapter only through the layout's own
        // listener.
        return false;
    }

    public void setDocClickListener(OnDocClickListener listener) {
        this.docListener = listener;
    }

    /**
     * Holds the row's child views, looked up once per inflation, so that rebinding skips
     * findViewById.
     */
    static class ViewHolder {
        public ImageView iconView;

        public ImageView downloadedIconView;

        public Five_HighlightTextView fileNameView;

        public Five_HighlightTextView contentView;

        public ImageView arrowIconView;

        public View arrowContainerView;

        public ViewHolder(View convertView) {
            iconView = (ImageView) convertView
                    .findViewById(R.id.iv_icon);
            downloadedIconView = (ImageView) convertView
                    .findViewById(R.id.iv_downloaded);
            fileNameView = (Five_HighlightTextView) convertView.findViewById(R.id.tv_file_name);

            contentView = (Five_HighlightTextView) convertView.findViewById(R.id.tv_file_content);

            arrowIconView = (ImageView) convertView.findViewById(R.id.iv_right_arrow);
            arrowContainerView = convertView.findViewById(R.id.rl_right_arrow);

        }

    }

}
