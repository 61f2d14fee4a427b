/*
 * Wraps an inner ExpandableListView, LoadmoreListView, that carries a search header and a
 * load-more footer in a SwipeRefreshLayout. init builds the list and wires refresh, scroll, item
 * and group callbacks through helper listeners constructed with this view. The package-visible
 * fields hold the caller's listeners and the refresh/load-more pending flags shared with those
 * helpers. finishRefreshAndLoad clears whichever flag is set and redraws the footer from
 * noMoreData, so setNoMoreData must come before it. onInterceptTouchEvent leaves mainly horizontal
 * drags to the children.
 */
package com.lanmeto.anyshare.zfive.customview.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.customview.Five_ASTextView;
import com.lanmeto.anyshare.zfive.file.ui.BaseFileListAdapter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class Five_SearchSwipeRefreshListView extends SwipeRefreshLayout {

    LoadmoreListView listView;

    RefreshLoadListener refreshLoadListener;
    SwipeScrollStateListener scrollStateListener;
    OnSearchViewClickListener searchViewClickListener;
    OnSortViewClickListener sortViewClickListener;

    AdapterView.OnItemClickListener itemClickListener;
    AdapterView.OnItemLongClickListener itemLongClickListener;

    /**
     * finishRefreshAndLoad changes nothing unless at least one of these is true.
     */
    boolean refreshPending = false;
    boolean loadMorePending = false;

    boolean footerEnabled = true;
    /**
     * Read by the inner list's updateFooter; true switches the footer to the end-of-content text.
     */
    boolean noMoreData = false;

    /**
     * System touch slop in pixels, the distance a horizontal drag must exceed before it is left to
     * the children.
     */
    private int touchSlop;
    private float downX, downY;
    private boolean horizontalSwipe;

    public Five_SearchSwipeRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public Five_SearchSwipeRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadmoreListView getListView() {
        return listView;
    }

    /**
     * Delegates to the inner list, so its scroll position can be saved and later given back to
     * restoreState.
     */
    public Parcelable getOnSaveInstanceState() {
        return listView.onSaveInstanceState();
    }

    public void restoreState(Parcelable state) {
        listView.onRestoreInstanceState(state);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        listView = new LoadmoreListView(context);
        listView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        listView.setDividerHeight(0);
        listView.setFadingEdgeLength(0);
        this.addView(listView);

        this.setColorSchemeResources(R.color.main_red);
        this.setOnRefreshListener(new SearchRefreshListener(this));

        listView.setOnScrollListener(new SearchScrollListener(this));

        // The caller's listener is read at click time, so it may be set after init; while it is
        // null the click only reaches VdsAgent.
        listView.searchContainer.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (searchViewClickListener != null) {
                    searchViewClickListener.onClick(v);
                }
            }
        });

        // Same late lookup as the search click above, using sortViewClickListener.
        listView.sortButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (sortViewClickListener != null) {
                    sortViewClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * Stores the flag and applies the inner list's padding-based collapse or expansion.
     */
    public void setFooterViewEnable(boolean enable) {
        footerEnabled = enable;
        listView.setFooterEnabled(enable);
    }

    public void setFooterBackGround(int color) {
        listView.footerView.setBackgroundColor(color);
    }

    public void setAdapter(BaseFileListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setSearchHint(int resId) {
        listView.setSearchHint(resId);
    }

    public void setSelection(int position) {
        listView.setSelection(position);
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        listView.setVerticalScrollBarEnabled(enabled);
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    public void finishRefreshAndLoad() {
        // Only the refresh branch stops the spinner; if both flags are set, updateFooter runs
        // twice with the same result.
        if (refreshPending) {
            refreshPending = false;
            setRefreshing(false);
            listView.updateFooter();
        }
        if (loadMorePending) {
            loadMorePending = false;
            listView.updateFooter();
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
        // The caller's listener is stored, and the list receives a SearchItemClickListener built
        // with this view; long clicks below are wrapped the same way.
        listView.setOnItemClickListener(new SearchItemClickListener(this));
    }

    public void setOnItemLongClickListener(
            AdapterView.OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
        listView.setOnItemLongClickListener(new SearchItemLongClickListener(this));
    }

    public void setOnRefreshAndLoadListener(RefreshLoadListener listener) {
        refreshLoadListener = listener;
    }

    public void setOnScrollStateChangedListener(SwipeScrollStateListener listener) {
        scrollStateListener = listener;
    }

    public void setOnSearchViewClickListener(OnSearchViewClickListener listener) {
        searchViewClickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downX = event.getX();
                horizontalSwipe = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                horizontalSwipe = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 横向滑动时不拦截，交给子控件处理
                if (horizontalSwipe) {
                    // Once marked, later moves of the same gesture skip the distance test until
                    // the next up, cancel or down.
                    return false;
                }
                float curY = event.getY();
                float curX = event.getX();
                float dx = Math.abs(curX - downX);
                float dy = Math.abs(curY - downY);
                if (dx > touchSlop && dx > dy){
                    horizontalSwipe = true;
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }



    // -----------------------------------------------------------------------------------------------
    // LoadmoreListView

    @SuppressLint("ClickableViewAccessibility")
    public class LoadmoreListView extends ExpandableListView {

        /**
         * Added as a list header in init and removed or re-added by setSearchHeadIsShow.
         */
        private View searchHeader;
        private View footerView;
        private LinearLayout searchContainer;
        /**
         * Measured in init before the footer is added, for use as negative padding by
         * setFooterEnabled.
         */
        private int footerHeight;
        private ProgressBar footerProgressBar;
        private TextView footerTitle;
        private Five_ASTextView searchHintText;
        private ImageView sortButton;

        public LoadmoreListView(Context context) {
            super(context);
            init(context);
        }

        private void init(Context context) {
            searchHeader = View.inflate(context, R.layout.zfive_layout_searchview, null);
            searchContainer = (LinearLayout) searchHeader
                    .findViewById(R.id.ll_searchView);
            searchHintText = (Five_ASTextView) searchHeader
                    .findViewById(R.id.tv_search_hint);
            sortButton = (ImageView) searchHeader
                    .findViewById(R.id.iv_sortView);

            // Gives the header list-row params, full width and content height, before it joins the
            // list.
            searchHeader.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            this.addHeaderView(searchHeader);

            footerView = View.inflate(context,
                    R.layout.zfive_layout_xswiperefresh_footer, null);

            footerProgressBar = (ProgressBar) footerView
                    .findViewById(R.id.pb_footer_progressBar);
            footerTitle = (TextView) footerView.findViewById(R.id.tv_footer_title);
            measureView(footerView);
            footerHeight = footerView.getMeasuredHeight();
            footerView.setVisibility(View.INVISIBLE);
            this.addFooterView(footerView);
            setGroupIndicator(null);	//去掉展开栏的图标
            setSelected(true);
            // The expand listener is built with the inner list, not the outer layout.
            setOnGroupExpandListener(new SearchGroupExpandListener(this));
        }

        /**
         * Showing clears the bottom padding; hiding uses the measured height as negative padding
         * to take back the footer's space.
         */
        public void setFooterEnabled(boolean enable) {
            if(enable){
                footerView.setVisibility(VISIBLE);
                footerView.setPadding(0, 0, 0, 0);
            }else {
                footerView.setVisibility(View.INVISIBLE);
                // Enabling again clears the negative padding set here.
                footerView.setPadding(0, 0, 0, -footerHeight);
                footerView.invalidate();
            }
        }

        public void setFooterVisible(boolean visible) {
            if(visible){
                footerView.setVisibility(VISIBLE);
            }else {
                footerView.setVisibility(View.INVISIBLE);
            }
        }

        public void setSearchHint(int resId) {
            searchHintText.setText(resId);
        }

        /**
         * Reads the outer view's noMoreData. The loading branch restores the spinner and text but
         * hides the footer.
         */
        public void updateFooter() {
            //更新Footer
            if(noMoreData){
                footerProgressBar.setVisibility(View.GONE);
                footerTitle.setText("暂无更多内容");
            }else{
                footerProgressBar.setVisibility(View.VISIBLE);
                footerTitle.setText("正在加载更多...");
                setFooterVisible(false);
            }
        }

        /**
         * Same measuring as Five_LoadMoreListView: exact height only for a positive layout height,
         * otherwise UNSPECIFIED with MATCH_PARENT/WRAP_CONTENT defaults.
         */
        private void measureView(View view) {
            ViewGroup.LayoutParams p = view.getLayoutParams();
            if (p == null) {
                p = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
            int height = p.height;
            int childHeightSpec;
            if (height > 0) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(height,
                        MeasureSpec.EXACTLY);
            } else {
                childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                        MeasureSpec.UNSPECIFIED);
            }
            view.measure(width, childHeightSpec);
        }
    }

    public void setOnItemClickListener(SearchGroupClickListener callback){
        // Installs a group click listener on the inner list, wrapped in a
        // SearchGroupClickForwarder built with this view.
        listView.setOnGroupClickListener(new SearchGroupClickForwarder(this,callback));
    }
    public void collapseAllGroups() {
        // Needs an adapter on the inner list; collapseGroup runs for every group index.
        for (int i = 0; i < listView.getExpandableListAdapter().getGroupCount(); i++) {
            listView.collapseGroup(i);
        }
    }
    public interface SearchGroupClickListener{
        void onGroupClick(int groupPostion);
    }

    public void setSearchHeadIsShow(boolean isShow) {
        // Removing first keeps repeated show calls from adding the header twice; re-adding puts it
        // after any other headers.
        if (isShow) {
            listView.removeHeaderView(listView.searchHeader);
            listView.addHeaderView(listView.searchHeader);
        } else {
            listView.removeHeaderView(listView.searchHeader);
        }
    }

    public interface RefreshLoadListener {
        void onRefresh();
        void onLoadMore();
    }

    public interface SwipeScrollStateListener {
        void onScrollBegin();
        void onScrollIdle();
        void onScrollEnd();
    }

    public interface OnSearchViewClickListener {
        @Instrumented
        void onClick(View view);
    }

    public void setOnSortViewClickListener(OnSortViewClickListener listener) {
        this.sortViewClickListener = listener;
    }

    public interface OnSortViewClickListener {
        @Instrumented
        void onClick(View view);
    }
}
