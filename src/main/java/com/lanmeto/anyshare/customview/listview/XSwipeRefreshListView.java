/*
 * Wraps a ListView in a SwipeRefreshLayout so that a pull-down starts a refresh and coming to rest
 * at the bottom of the list starts a load-more. Both are reported through
 * OnRefreshAndLoadmoreListener, and a footer row shows a loading spinner or an end-of-data
 * message. The flags isOnRefreshing, isOnLoadingMore and noMoreData are shared by the refresh
 * callback, the scroll listener and the completion method, and they keep a refresh and a load-more
 * from running at the same time. After each load the caller must call setNoMoreData if needed and
 * then onRefreshAndLoadComplete; otherwise the flag stays set and later loads are blocked. The
 * inner LoadmoreListView owns the footer, and the item-click wrappers skip the footer and shift
 * positions past the header rows.
 */
package com.lanmeto.anyshare.customview.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 简化版的swiperefresh,支持下拉刷新和上拉加载更多
 *
 */
public class XSwipeRefreshListView extends SwipeRefreshLayout {

    // 是否在加载中判断
    boolean isOnRefreshing = false;
    /**
     * Set when onLoadMore is fired and cleared only in onRefreshAndLoadComplete; while set, pulls
     * to refresh are refused.
     */
    boolean isOnLoadingMore = false;
    /**
     * When false, reaching the bottom never starts a load-more, and the footer is collapsed by the
     * inner list.
     */
    boolean isFooterViewEnable = true;
    LoadmoreListView mListView;
    /**
     * Set by the caller, cleared by each refresh; it blocks load-more and decides the footer text
     * when a load completes.
     */
    boolean noMoreData = false;
    AdapterView.OnItemClickListener mItemListener;
    AdapterView.OnItemLongClickListener mItemLongClickListener;
    OnRefreshAndLoadmoreListener mListener;
    OnScrollStateChanged onScrollStateChanged;

    public XSwipeRefreshListView(Context context) {
        super(context);
        initView(context);
    }

    public XSwipeRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The list is the layout's only added child, so the pull gesture works on it.
     */
    private void initView(Context context) {

        mListView = new LoadmoreListView(context);
        mListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 去掉分割线
        mListView.setDivider(null);
        // 去掉滑动阴影
        mListView.setFadingEdgeLength(0);
        addView(mListView);
        setColorSchemeResources(R.color.main_red);
        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull during a load-more is refused by hiding the spinner at once, so the two
                // loads never overlap.
                if (!isOnLoadingMore) {


                    isOnRefreshing = true;
                    // Clearing noMoreData lets load-more work again on the refreshed data, and the
                    // footer is hidden so it does not show the end message during the refresh.
                    setNoMoreData(false);
                    mListView.showFooterView(false);
                    if (null != mListener) {
                        mListener.onRefresh();
                    }
                } else {
                    setRefreshing(false);
                }


            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged ( AbsListView view, int scrollState){
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // 加载更多
                        // 当前是最后一个item可见,且当前不是下拉刷新,并且也不是上拉加载更多
                        if (isFooterViewEnable
                                && mListView.getLastVisiblePosition() == mListView.getCount() - 1
                                && !isOnRefreshing
                                && !isOnLoadingMore
                                && !noMoreData) {
                            // 显示界面
                            mListView.showFooterView(true);
                            // Without a listener the footer is shown but isOnLoadingMore stays
                            // false, so nothing locks out a refresh.
                            if (null != mListener) {
                                isOnLoadingMore = true;
                                mListener.onLoadMore();
                            }
                        } else if (onScrollStateChanged != null) {
                            onScrollStateChanged.stopScroll();
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        // 惯性滑动
                        if (onScrollStateChanged != null) {
                            onScrollStateChanged.fling();
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        // 正在滚动
                        if (onScrollStateChanged != null) {
                            onScrollStateChanged.Scrolling();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll (AbsListView view,int firstVisibleItem, int visibleItemCount,
            int totalItemCount){
            }
        });
    }

    /**
     * Keeps the outer flag used by the scroll check in step with the footer's collapsed or shown
     * state.
     */
    public void setFooterViewEnable(boolean isFooterViewEnable) {
        this.isFooterViewEnable = isFooterViewEnable;
        mListView.setFooterViewEnable(isFooterViewEnable);
    }

    /**
     * The argument is a color value, not a resource id; this reaches the inner list's private
     * footer field directly.
     */
    public void setFooterBackGround(int color) {
        mListView.mFooterView.setBackgroundColor(color);
    }

    public void setAdapter(ListAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    public void addHeaderView(View view) {
        mListView.addHeaderView(view);
    }

    /**
     * 平滑滚动到第position项
     *
     * @param position
     */
    public void setSelection(int position) {
        // The position is a raw list position, so header rows count toward it.
        mListView.smoothScrollToPosition(position);
    }

    /**
     * Forwarded so the scroll bar setting applies to the inner list instead of to this layout.
     */
    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        mListView.setVerticalScrollBarEnabled(enabled);
    }

    public void setNoMoreData(boolean flag) {
        noMoreData = flag;
    }

    /**
     * 标识刷新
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

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mItemListener = listener;
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Clicks on the footer, the last row, are dropped. The position is shifted past
                // the headers: with 1 header, tapping the first data row gives position 1, which
                // is reported as 0. The id is passed on unchanged.
                if (null != mItemListener && position != mListView.getCount() - 1) {
                    mItemListener.onItemClick(parent, view, position - mListView.getHeaderViewsCount(), id);
                }
            }
        });
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        mItemLongClickListener = listener;
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (null != mItemLongClickListener && position != mListView.getCount() - 1) {
                    mItemLongClickListener.onItemLongClick(parent, view, position - mListView.getHeaderViewsCount(), id);
                }
                // Every long press is reported as handled, including presses on the footer and
                // presses with no listener set.
                return true;
            }
        });
    }

    public void setOnRefreshAndLoadListener(OnRefreshAndLoadmoreListener listener) {
        mListener = listener;
    }

    public void setOnScrollStateChangedListener(OnScrollStateChanged listener) {
        onScrollStateChanged = listener;
    }

    /**
     * Non-static inner class, so the footer update can read the outer noMoreData flag.
     */
    @SuppressLint("ClickableViewAccessibility")
    class LoadmoreListView extends ListView {
        private View mFooterView;
        private int mFooterViewHeight;
        private ProgressBar pb_footer_progressBar;
        private TextView tv_footer_title;

        public LoadmoreListView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            initViews(context);
        }

        public LoadmoreListView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initViews(context);
        }

        public LoadmoreListView(Context context) {
            super(context);
            initViews(context);
        }

        private void initViews(Context context) {
            // Inflated with no parent, so the footer has no layout params yet and measureView
            // supplies defaults.
            mFooterView = View.inflate(context, R.layout.layout_xswiperefresh_footer, null);
            pb_footer_progressBar = (ProgressBar) mFooterView.findViewById(R.id.pb_footer_progressBar);
            tv_footer_title = (TextView) mFooterView.findViewById(R.id.tv_footer_title);

            // 需要手动测量该控件的大小
            measureView(mFooterView);
            // 获取测量后的高度
            mFooterViewHeight = mFooterView.getMeasuredHeight();
            // 隐藏
            mFooterView.setVisibility(View.INVISIBLE);
            // Added at construction, so the footer is always the last row, whatever adapter is set
            // later.
            addFooterView(mFooterView);
        }

        public void setFooterViewEnable(boolean enable) {
            if (enable) {
                mFooterView.setVisibility(View.VISIBLE);
                // Only a collapsed footer has negative bottom padding, so an already enabled
                // footer keeps its padding.
                if (mFooterView.getPaddingBottom() < 0) {
                    mFooterView.setPadding(0, 0, 0, 0);
                }
            } else {
                mFooterView.setVisibility(View.INVISIBLE);
                // A negative bottom padding equal to the measured height removes the footer's
                // space, not just its drawing. Enabling it again clears that padding.
                mFooterView.setPadding(0, 0, 0, -mFooterViewHeight);
                mFooterView.invalidate();
            }
        }

        /**
         * Changes only visibility, so a hidden footer still takes up its row height unless it was
         * disabled.
         */
        public void showFooterView(boolean show) {
            if (show) {
                mFooterView.setVisibility(View.VISIBLE);
            } else {
                mFooterView.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * 标识加载完毕
         */
        public void onRefreshAndLoadComplete() {
            // 恢复footerView中的状态
            if (noMoreData) {
                // With no more data the footer stays as it is, with the spinner removed and the
                // end message shown. Otherwise it is reset to the loading text and hidden until
                // the next load-more.
                pb_footer_progressBar.setVisibility(GONE);
                tv_footer_title.setText("暂无更多内容");
            } else {
                pb_footer_progressBar.setVisibility(VISIBLE);
                tv_footer_title.setText("正在加载更多...");
                showFooterView(false);
            }
        }

        /**
         * 手动测量view的大小
         *
         * @param view
         */
        private void measureView(View view) {
            // With no params, the footer is measured as match-parent wide and wrap-content tall.
            ViewGroup.LayoutParams p = view.getLayoutParams();
            if (p == null) {
                p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // 指定获取宽高的规格
            int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
            // 高度
            int height;
            int tempHeight = p.height;
            // A fixed positive height, for example 60 px, is measured as exactly 60; match-parent,
            // wrap-content or 0 fall to UNSPECIFIED, so the content decides.
            if (tempHeight > 0) {
                height = MeasureSpec.makeMeasureSpec(tempHeight, MeasureSpec.EXACTLY);
            } else {
                height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            // 测量
            view.measure(width, height);
        }
    }

    /**
     * 刷新回调
     */
    public interface OnRefreshAndLoadmoreListener {
        void onRefresh();

        /**
         * Fired when the list comes to rest with the footer visible and more data is allowed; the
         * caller must answer with onRefreshAndLoadComplete.
         */
        void onLoadMore();
    }

    /**
     * Relays the list's scroll states: stopScroll when it comes to rest without a load-more, fling
     * for a fling and Scrolling for a touch drag.
     */
    public interface OnScrollStateChanged {
        void stopScroll();

        void fling();

        void Scrolling();
    }
}
