/*
 * An expandable list that keeps at most one group open and carries a footer row used to trigger
 * paged loading. When scrolling comes to rest on the last row, the footer is shown and the
 * load-more listener is called once. isOnLoadingMore blocks repeat calls until onLoadMoreComplete
 * clears it and records whether more data exists. Item and long-click listeners are wrapped so the
 * footer row is skipped and positions are shifted by the header count, while group clicks collapse
 * every group and report only the group index.
 */
package com.lanmeto.anyshare.customview.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * LoadMoreListView Footer 可以显示隐藏
 * 
 */
public class LoadMoreListView extends ExpandableListView {
	private View mFooterView;
	private int mFooterViewHeight;// FooterView 的高度

	/**
	 * When false, reaching the end of the list neither shows the footer nor calls the load
	 * listener.
	 */
	boolean isFooterViewEnable = true;
	/**
	 * Set just before onLoadMore is called and cleared only by onLoadMoreComplete, so one idle
	 * stop at the bottom starts one load.
	 */
	boolean isOnLoadingMore = false;
	/**
	 * Cleared when onLoadMoreComplete reports no more data, which stops any further load triggers.
	 */
	boolean hasMoreData = true;
	AdapterView.OnItemClickListener mItemListener;
	AdapterView.OnItemLongClickListener mItemLongClickListener;
	OnLoadMoreListener mListener;
	OnScrollStateChanged onScrollStateChanged;
    private ProgressBar pb_footer_progressBar;
	private TextView tv_footer_title;

	public LoadMoreListView(Context context) {
		super(context);
		initViews(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		// The footer is measured before it is attached so its height is known for the negative
		// padding used to collapse it in setFooterViewEnable.
		mFooterView = View.inflate(context, R.layout.layout_xswiperefresh_footer, null);
		pb_footer_progressBar = (ProgressBar) mFooterView.findViewById(R.id.pb_footer_progressBar);
		tv_footer_title = (TextView) mFooterView.findViewById(R.id.tv_footer_title);
		measureView(mFooterView);
		mFooterViewHeight = mFooterView.getMeasuredHeight();
		// Starts invisible but still takes up space; it only appears once a load starts.
		mFooterView.setVisibility(INVISIBLE);
		addFooterView(mFooterView);
		setGroupIndicator(null);
		setSelected(true);
		setOnGroupExpandListener(new OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// Expanding one group collapses every other index, so at most one group stays
				// open.
				for (int i = 0; i < LoadMoreListView.this.getAdapter()
						.getCount(); i++) {
					if (groupPosition != i) {
						LoadMoreListView.this.collapseGroup(i);
					}
				}
			}
		});
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_IDLE:
					// Fires only when the list rests with the last row, the footer, in view.
					// Example: with 10 adapter rows plus the footer, getCount() is 11, so
					// getLastVisiblePosition() must be 10.
					if (isFooterViewEnable
							&& getLastVisiblePosition() == getCount() - 1
							&& !isOnLoadingMore && hasMoreData) {
						showFooterView(true);
						// The loading flag is set only when a listener exists; without one, the
						// footer shows and the check passes again on the next idle.
						if (null != mListener) {
							isOnLoadingMore = true;
							mListener.onLoadMore();
						}
					} else {
						if(onScrollStateChanged!=null){
							onScrollStateChanged.stopScroll();
						}
					}
					break;
				case SCROLL_STATE_TOUCH_SCROLL:// 触摸后滚动
					if(onScrollStateChanged!=null){
						onScrollStateChanged.Scrolling();
					}
					break;
				case SCROLL_STATE_FLING:// 甩动
					if(onScrollStateChanged!=null){
						onScrollStateChanged.fling();
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	public void setOnItemClickListener(final XItemClickListener listener) {

		setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			@Instrumented
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				VdsAgent.onGroupClick(this, parent, v, groupPosition, id);
				// Collapsing before and after the callback keeps every group closed even if the
				// listener expands one; returning true stops the default expand toggle.
				closeAllgroup();
				listener.onItemClick(groupPosition);
				closeAllgroup();
				VdsAgent.handleClickResult(new Boolean(true));
				return true;
			}
		});
	}

	public void closeAllgroup() {

		// Uses the expandable adapter's group count, not the flattened row count.
		for (int i = 0; i < this.getExpandableListAdapter().getGroupCount(); i++) {
			this.collapseGroup(i);
		}
	}

	public void setFooterBackGround(int i){
		mFooterView.setBackgroundColor(i);
	}

	/**
	 * 设置是否可用的FooterView
	 * 
	 * @param isFooterViewEnable
	 */
	public void setFooterViewEnable(boolean isFooterViewEnable) {
		this.isFooterViewEnable = isFooterViewEnable;
		if (isFooterViewEnable) {
			mFooterView.setVisibility(View.VISIBLE);
			mFooterView.setPadding(0, 0, 0, 0);
		} else {
			mFooterView.setVisibility(View.INVISIBLE);
			// Negative bottom padding equal to the measured height removes the footer's space from
			// the layout, since INVISIBLE alone still reserves it.
			mFooterView.setPadding(0, 0, 0, -mFooterViewHeight);
			mFooterView.invalidate();
		}
	}

	public void showFooterView(boolean isShow) {
		if (isShow) {
			mFooterView.setVisibility(VISIBLE);
		} else {
			mFooterView.setVisibility(INVISIBLE);
		}
	}

	/**
	 * Must be called after each onLoadMore so that the next load can start.
	 */
	public void onLoadMoreComplete(boolean isHasMoreData) {
		isOnLoadingMore = false;
		hasMoreData = isHasMoreData;
		// With no more data, the footer keeps its visibility with the spinner hidden and an
		// end-of-list message; otherwise it is reset to its loading text and hidden.
		if (!hasMoreData) {
			pb_footer_progressBar.setVisibility(View.GONE);
			tv_footer_title.setText("暂无更多内容");
		} else {
			pb_footer_progressBar.setVisibility(View.VISIBLE);
			tv_footer_title.setText("正在加载更多...");
			showFooterView(false);
		}
	}

	private void measureView(View child) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Width is computed against a zero-size parent; height is exact when the layout gives a
		// fixed size, otherwise unconstrained so the view reports its natural height.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
		int lpHeight = lp.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		mItemListener = l;
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				// The last position is the footer and is not reported; forwarded positions
				// subtract the header count, so with one header, position 3 becomes 2.
				if (null != mItemListener && position != getCount() - 1) {
					mItemListener.onItemClick(parent, view, position - getHeaderViewsCount(), id);
				}
			}
		});
	}

	@Override
	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener l) {
		mItemLongClickListener = l;
		super.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
				if (null != mItemLongClickListener && position != getCount() - 1) {
					mItemLongClickListener.onItemLongClick(parent, view, position - getHeaderViewsCount(), id);
				}
				// Always consumes the long press, even on the footer or when no listener is set.
				return true;
			}
		});
	}

	public void setOnScrollStateChangedListener(OnScrollStateChanged onScrollStateChanged) {
		this.onScrollStateChanged=onScrollStateChanged;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		mListener = listener;
	}

	public interface OnLoadMoreListener {
		public abstract void onLoadMore();
	}
	public interface OnScrollStateChanged {
		public abstract void Scrolling();
		public abstract void stopScroll();
		public abstract void fling();
	}

	public interface XItemClickListener {
		public abstract void onItemClick(int groupPosition);
	}
}
