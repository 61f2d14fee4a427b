/*
 * A pull-to-refresh container wraps one expandable list that carries a search and sort header row
 * and a load-more footer row. Swipe refresh, or an idle scroll that leaves the final row visible,
 * calls the registered OnRefreshAndLoadmoreListener. The caller then reports the end through
 * onRefreshAndLoadComplete, which clears the busy flags and sets the footer's text. The outer
 * class's four flags are shared by the refresh callback, the scroll listener and the inner list's
 * footer logic, so refresh and load-more never start together. Touch interception lets horizontal
 * drags go to child views, and click callbacks are remapped so the header and footer rows are
 * hidden from listeners.
 */
package com.lanmeto.anyshare.customview.listview;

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
import com.lanmeto.anyshare.customview.ASTextView;
import com.lanmeto.anyshare.file.ui.BaseTagAdapter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Every list call here goes through mListView, which initView creates in each constructor. Any
 * method used before construction finishes would hit a null list.
 */
public class SearchSwipeRefreshListView extends SwipeRefreshLayout {

    /**
     * May stay null. Refresh then still sets isOnRefreshing, but load-more only shows the footer
     * and never sets isOnLoadingMore.
     */
    OnRefreshAndLoadmoreListener mListener;
    LoadmoreListView mListView;

    /**
     * 记录是否正在刷新
     */
    boolean isOnRefreshing = false;

    /**
     * 记录是否正在加载更多
     */
    boolean isOnLoadingMore = false;

    /**
     * 滑动到底部是否显示加载更多的View
     */
    boolean isFooterViewEnable = true;

    /**
     * 是否加载完全部
     */
    boolean noMoreData = false;

    /**
     * 获取listview
     */
    public LoadmoreListView getListView(){
        return mListView;
    }

    /**
     * 顶级View的监听
     */
    AdapterView.OnItemClickListener mItemListener;
    AdapterView.OnItemLongClickListener mItemLongClickListener;

    OnSortViewClickListener onSortViewClickListener;

    /**
     * Delegates to the inner list, so only its scroll and expansion state is captured, not the
     * outer flags. Pass the result back to restoreInstanceState.
     */
    public Parcelable getOnSaveInstanceState() {
        return mListView.onSaveInstanceState();
    }

    public void restoreInstanceState(Parcelable listState) {
        mListView.onRestoreInstanceState(listState);
    }

    /**
     * This inner class is non-static. It reads the outer noMoreData in onRefreshAndLoadComplete,
     * so it can only be built through an outer instance.
     */
    @SuppressLint("ClickableViewAccessibility")
    public class LoadmoreListView extends ExpandableListView {

        /**
         * SearchView
         */
        private View ll_linearLayout;
        private LinearLayout ll_searchView;
        private ASTextView tv_search_hint;
        private ImageView iv_sortView;
        /**
         * FooterView
         */
        private View mFooterView;
        private ProgressBar pb_footer_progressBar;
        private TextView tv_footer_title;
        /**
         * The footer's natural height, measured once before it is attached. setFooterViewEnable
         * uses it as a negative bottom padding to fold the row away.
         */
        private int mFooterViewHeight;

        public LoadmoreListView(Context context) {
            super(context);
            initViews(context);
        }

        public LoadmoreListView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            initViews(context);
        }

        public LoadmoreListView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initViews(context);
        }


        /**
         * The header goes in before the footer, and both are added before any adapter is set. The
         * header row is therefore always the first row when shown, and the footer is the last row
         * counted by getCount.
         */
        private void initViews(Context context) {

            // 初始化SearchView
            ll_linearLayout = View.inflate(context, R.layout.layout_searchview, null );
            ll_searchView = (LinearLayout) ll_linearLayout.findViewById(R.id.ll_searchView);
            tv_search_hint = (ASTextView) ll_linearLayout.findViewById(R.id.tv_search_hint);
            iv_sortView = (ImageView) ll_linearLayout.findViewById(R.id.iv_sortView);
            // -1 is MATCH_PARENT, so the header spans the list width and wraps its height.
            ll_linearLayout.setLayoutParams(new AbsListView.LayoutParams(-1, AbsListView.LayoutParams.WRAP_CONTENT));
            addHeaderView(ll_linearLayout);

            // 初始化FooterView
            mFooterView = View.inflate(context, R.layout.layout_xswiperefresh_footer, null);
            pb_footer_progressBar = (ProgressBar) mFooterView.findViewById(R.id.pb_footer_progressBar);
            tv_footer_title = (TextView) mFooterView.findViewById(R.id.tv_footer_title);
            // The footer has no parent or layout pass yet, so it is measured by hand to learn its
            // height.
            measureView(mFooterView);
            mFooterViewHeight = mFooterView.getMeasuredHeight();
            // INVISIBLE, unlike GONE, keeps the footer's space, so the last row still exists for
            // the end-of-list check in the scroll listener.
            mFooterView.setVisibility(View.INVISIBLE);
            addFooterView(mFooterView);

            this.setGroupIndicator(null); //去掉自带的左侧的展开图标
            this.setSelected(true);

            // 展开一组时折叠其他组
            this.setOnGroupExpandListener(new OnGroupExpandListener() {

                @Override
                public void onGroupExpand(int groupPosition) {
                    // Collapses every other index below the adapter's row count, leaving the group
                    // just expanded open.
                    for (int i = 0; i < getAdapter().getCount(); i++) {
                        if (groupPosition != i) {
                            collapseGroup(i);
                        }
                    }
                }
            });

        }

        /**
         * Enabling restores zero padding. Disabling hides the footer and sets a bottom padding
         * equal to minus its height, for example -120 for a 120-pixel footer, which folds away its
         * space while the row itself stays in the list.
         */
        public void setFooterViewEnable(boolean isEnable){
            if (isEnable) {
                mFooterView.setVisibility(VISIBLE);
                mFooterView.setPadding(0, 0, 0, 0);
            } else {
                mFooterView.setVisibility(View.INVISIBLE);
                mFooterView.setPadding(0, 0, 0, -(mFooterViewHeight));
                mFooterView.invalidate();
            }
        }

        /**
         * Only toggles visibility. The footer's space and padding are kept, unlike
         * setFooterViewEnable.
         */
        public void showFooterView(boolean isShow) {
            if (isShow) {
                mFooterView.setVisibility(VISIBLE);
            } else {
                mFooterView.setVisibility(View.INVISIBLE);
            }
        }

        public void setSearchHint(int resId) {
            tv_search_hint.setText(resId);
        }

        /**
         * When noMoreData is set, the footer stays in its current visibility and shows the
         * end-of-content text without a spinner. Otherwise the spinner and loading text are
         * restored for next time and the footer is hidden.
         */
        public void onRefreshAndLoadComplete() {
            if (noMoreData) {
                pb_footer_progressBar.setVisibility(View.GONE);
                tv_footer_title.setText("暂无更多内容");
            } else {
                pb_footer_progressBar.setVisibility(View.VISIBLE);
                tv_footer_title.setText("正在加载更多...");
                 showFooterView(false);
            }

        }

        /**
         * 测量View
         *
         * @param child
         */
        private void measureView(View child) {
            // A view inflated with a null parent has no layout params, so default to full width
            // and wrapped height.
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Width is resolved against a zero, unspecified parent spec, so only the height result
            // matters here.
            int retWidth = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
            int height = lp.height;
            int retHeight;
            // A fixed positive height is measured exactly. MATCH_PARENT and WRAP_CONTENT are
            // negative constants, so they measure unbounded to the content's height.
            if (height > 0) {
                retHeight = MeasureSpec.makeMeasureSpec(height,
                        MeasureSpec.EXACTLY);
            } else {
                retHeight = MeasureSpec.makeMeasureSpec(0,
                        MeasureSpec.UNSPECIFIED);
            }
            child.measure(retWidth, retHeight);
        }
    }


    /**
     * Stores the flag so the scroll listener also stops starting load-more, then updates the
     * footer row.
     */
    public void setFooterViewEnable(boolean footerViewEnable) {
        isFooterViewEnable = footerViewEnable;
        mListView.setFooterViewEnable(isFooterViewEnable);
    }

    /**
     * Reaches the inner list's private footer field, which is allowed because LoadmoreListView is
     * nested here.
     */
    public void setFooterBackGround(int color){
        mListView.mFooterView.setBackgroundColor(color);
    }

    public SearchSwipeRefreshListView(Context context) {
        super(context);
        initView(context);

    }

    public SearchSwipeRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setAdapter(BaseTagAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    /**
     * Extra headers shift raw positions. The click wrappers below subtract getHeaderViewsCount for
     * this reason.
     */
    public void addHeaderView(View v) {
        mListView.addHeaderView(v);
    }

    public void setSearchHint(int resId) {
        mListView.setSearchHint(resId);
    }

    public void setSelection(int position) {
        mListView.setSelection(position);
    }

    /**
     * 设置滚动条是否可见
     *
     * @param enabled 是否可见
     */
    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        mListView.setVerticalScrollBarEnabled(enabled);
    }

    /**
     * Cleared by each swipe refresh. While true, the scroll listener does not start load-more.
     */
    public void setNoMoreData(boolean b) {
        this.noMoreData = b;
    }

    /**
     * Each busy flag is cleared separately, and only if set. If neither is set, the footer is left
     * untouched. Only the refresh branch stops the swipe spinner.
     */
    public void onRefreshAndLoadComplete() {

        if (isOnRefreshing) {
            isOnRefreshing = false;
            setRefreshing(false);
            mListView.onRefreshAndLoadComplete();
        }

        if (isOnLoadingMore) {
            isOnLoadingMore = false;
            mListView.onRefreshAndLoadComplete();
        }

    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        this.mItemListener = l;
        // Wraps the caller's listener so the footer row is ignored and header rows are subtracted.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                if (mItemListener != null) {
                    // The final row is the footer, so a tap on it is dropped.
                    if (position != mListView.getCount() - 1) {
                        // With only the search header, raw position 3 is reported as 3 - 1 = 2.
                        mItemListener.onItemClick(parent, view, position - mListView.getHeaderViewsCount(), id);
                    }
                }
            }
        });
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener l){
        this.mItemLongClickListener = l;
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Checked before any adjustment, so the footer test uses the raw position.
                boolean isFooterRow = position == mListView.getCount() - 1;
                // Scans groups except the last for the first expanded one. If it is group i and
                // the position is above i + 2, the position is lowered by one. For example, with
                // group 0 open, raw position 5 becomes 4, then 3 after subtracting one header.
                for (int i = 0; i < mListView.getExpandableListAdapter().getGroupCount() - 1; i++) {
                    if (mListView.isGroupExpanded(i)) {
                        if (position > i + 2) {
                            position -= 1;
                        }
                        break;
                    }
                }
                if (mItemLongClickListener != null) {
                    if (!isFooterRow) {
                        mItemLongClickListener.onItemLongClick(parent, view, position - mListView.getHeaderViewsCount(), id);
                    }
                }
                // Always consumes the long press, even for the footer or when no listener is set,
                // so no normal click follows it.
                return true;
            }
        });
    }

    public void setOnRefreshAndLoadListener(OnRefreshAndLoadmoreListener listener) {
        this.mListener = listener;
    }

    OnScrollStateChanged onScrollStateChanged;

    public void setOnScrollStateChangedListener(OnScrollStateChanged onScrollStateChanged) {
        this.onScrollStateChanged = onScrollStateChanged;
    }

    OnSearchViewClickListener onSearchViewClickListener;

    public void setOnSearchViewClickListener(OnSearchViewClickListener onSearchViewClickListener) {
        this.onSearchViewClickListener = onSearchViewClickListener;
    }

    public interface OnRefreshAndLoadmoreListener {
        /**
         * 刷新监听
         */
        public void onRefresh();

        /**
         * 加载监听
         */
        public void onLoadMore();
    }

    public interface OnScrollStateChanged {
        void stopScroll();

        void Scrolling();

        void fling();
    }

    public interface OnSearchViewClickListener {
        @Instrumented
        void onClick(View v);
    }

    /**
     * touchSlop must be set here before any touch reaches onInterceptTouchEvent. The list is added
     * as this layout's only child, which is the view whose scroll position the swipe gesture
     * checks.
     */
    private void initView(Context context) {

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mListView = new LoadmoreListView(context);
        mListView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Zero divider height and fading edge keep rows touching with no fade at the list's ends.
        mListView.setDividerHeight(0);
        mListView.setFadingEdgeLength(0);
        addView(mListView);


        /**==========================刷新加载=====================================*/

        setColorSchemeResources(R.color.main_red);
        setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {

                // Refresh and load-more are exclusive. If a load-more is running, the swipe
                // spinner is cancelled at once and the listener is not called.
                if (!isOnLoadingMore) {
                    isOnRefreshing = true;
                    // A refresh starts the data over, so the end-of-data state is cleared and
                    // load-more can run again.
                    setNoMoreData(false);
                    //设置加载更多的FootView
                    mListView.showFooterView(false);

                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                } else {
                    setRefreshing(false);
                }
            }
        });


        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    /**滚动状态*/
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Load-more starts only when the scroll settles with the final row (the
                        // footer) visible, the footer is enabled, nothing is in progress, and more
                        // data is expected. Any other idle case is reported as stopScroll.
                        if (isFooterViewEnable &&
                                mListView.getLastVisiblePosition() == (mListView.getCount() - 1)
                                && !isOnRefreshing && !isOnLoadingMore && !noMoreData) {
                            //设置加载更多的FootView
                            mListView.showFooterView(true);
                            // The footer is shown even with no listener, but the busy flag is set
                            // only when a listener will do the load.
                            if (mListener != null) {
                                isOnLoadingMore = true;
                                mListener.onLoadMore();
                            }
                        } else {
                            if (onScrollStateChanged != null) {
                                onScrollStateChanged.stopScroll();
                            }
                        }
                        break;
                    /**轻滑状态*/
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        if (onScrollStateChanged != null) {
                            onScrollStateChanged.Scrolling();
                        }
                        break;
                    /**惯性滑动状态*/
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        if (onScrollStateChanged != null) {
                            onScrollStateChanged.fling();
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // The search box and sort icon are resolved inside the inner list. These handlers forward
        // to whichever listener is set at click time, so setting one later still works.
        mListView.ll_searchView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (onSearchViewClickListener != null) {
                    onSearchViewClickListener.onClick(v);
                }
            }
        });

        mListView.iv_sortView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (onSortViewClickListener != null) {
                    onSortViewClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * onTouch第一步：判断是否是我们需要拦截的touch事件
     */
    private float startX;
    private float startY;
    private boolean mIsVpDragger;
    private int touchSlop;

    /**
     * Once a move is judged horizontal, the rest of the gesture is left to the children until the
     * next DOWN, UP or CANCEL. The super call then never sees those moves, so the swipe cannot
     * start mid-gesture.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        switch (ev.getAction()) {
            /** 手指按下， 记录初始值 */
            case MotionEvent.ACTION_DOWN:
                // 记录手指按下的位置
                startY = ev.getY();
                startX = ev.getX();
                mIsVpDragger = false; // 初始化标记
                break;

            case MotionEvent.ACTION_MOVE:
                // 横向拖动时不拦截，交给子View处理
                if (mIsVpDragger) {
                    return false;
                }

                final float y = ev.getY();
                final float x = ev.getX();
                float xDiff = Math.abs(x - startX);
                float yDiff = Math.abs(y - startY);

                // For example, with a slop of 16, a move of 30 across and 10 down is horizontal. A
                // move of 10 across and 30 down falls through to the vertical refresh logic.
                if (xDiff > touchSlop && xDiff > yDiff) {
                    mIsVpDragger = true;
                    return false;
                }
                break;



            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsVpDragger = false;
                break;
            default:
                break;
        }

        // 如果不是我们要处理的事件，则交给super 来处理拦截
        intercept = super.onInterceptTouchEvent(ev);

        return intercept;
    }

    /**
     * Overloads the item-click setter with a group-level callback. This replaces any group click
     * handling and reports only the group index.
     */
    public void setOnItemClickListener(final XItemClickListener listener) {
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            @Instrumented
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                VdsAgent.onGroupClick(this, parent, v, groupPosition, id);
                // All groups are collapsed before the callback runs. Returning true stops the list
                // from expanding the tapped group itself, so groups stay closed on tap.
                closeAllgroup();
                listener.onItemClick(groupPosition);
                VdsAgent.handleClickResult(new Boolean(true));
                return true;
            }
        });

    }

    public interface XItemClickListener {
        void onItemClick(int pos);
    }

    /**
     * Uses the expandable adapter's group count, so it needs an adapter to be set before it is
     * called.
     */
    public void closeAllgroup() {
        for (int i = 0; i < mListView.getExpandableListAdapter().getGroupCount(); i++) {
            mListView.collapseGroup(i);
        }
    }

    public void setSearchHeadIsShow(boolean isShow) {
        if (isShow) {
            // Removing first keeps the header from being added twice. Re-adding puts it after any
            // other headers already present.
            mListView.removeHeaderView(mListView.ll_linearLayout);
            mListView.addHeaderView(mListView.ll_linearLayout);
        } else {
            mListView.removeHeaderView(mListView.ll_linearLayout);
        }
    }

    public void setOnSortViewClickListener(OnSortViewClickListener onSortViewClicklistener) {
        this.onSortViewClickListener = onSortViewClicklistener;
    }

    public interface OnSortViewClickListener {
        @Instrumented
        void onClick(View v);
    }
}
