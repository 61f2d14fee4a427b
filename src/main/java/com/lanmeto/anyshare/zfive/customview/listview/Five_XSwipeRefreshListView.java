/*
 * A SwipeRefreshLayout that wraps one ListView with a load-more footer and turns pull-to-refresh
 * and reaching the bottom into calls on a RefreshAndLoadListener. Both constructors build the
 * inner list in initView, which installs XRefreshListener and XScrollListener. Those helpers and
 * the click wrappers read and write the package-visible flags and listeners here. A pull sets
 * refreshing and stopping at the last row sets loadingMore. The caller must call onLoadComplete
 * after either, so the flag clears and the next request can start, and setNoMoreData decides the
 * footer text shown then.
 */
package com.lanmeto.anyshare.zfive.customview.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanmeto.anyshare.R;

public class Five_XSwipeRefreshListView extends SwipeRefreshLayout {

	/**
	 * Set by XRefreshListener when a pull starts; while true, XScrollListener will not request
	 * more rows.
	 */
	boolean refreshing = false;
	/**
	 * Set just before onLoadMoreRequested fires; while true, XRefreshListener cancels any pull and
	 * no second load starts.
	 */
	boolean loadingMore = false;
	boolean footerEnabled = true;
	/**
	 * When true, bottom scrolls stop asking for more and updateFooterText shows the end message;
	 * each accepted refresh resets it to false.
	 */
	boolean noMoreData = false;

	LoadmoreListView listView;

	AdapterView.OnItemClickListener itemClickListener;
	AdapterView.OnItemLongClickListener itemLongClickListener;
	RefreshAndLoadListener refreshAndLoadListener;
	ScrollStateListener scrollStateListener;

	/**
	 * Inner class so it can read noMoreData; the footer is added once at construction, so the
	 * list's last row is the footer, which the click wrappers rely on.
	 */
	@SuppressLint("ClickableViewAccessibility")
	class LoadmoreListView extends ListView {

		private int footerHeight;
		private View footerView;
		private TextView footerTitle;
		private ProgressBar progressBar;

		public LoadmoreListView(Context context) {
			super(context);
			initFooter(context);
		}

		private void initFooter(Context context) {
			footerView = View.inflate(context, R.layout.zfive_layout_xswiperefresh_footer, null);
			progressBar = (ProgressBar) footerView.findViewById(R.id.pb_footer_progressBar);
			footerTitle = (TextView) footerView.findViewById(R.id.tv_footer_title);
			// Measured before it is attached, so its natural height is known for the negative
			// padding in setFooterVisible.
			measureFooter(footerView);
			footerHeight = footerView.getMeasuredHeight();
			footerView.setVisibility(View.INVISIBLE);
			addFooterView(footerView);
		}

		/**
		 * Hiding makes the footer invisible and also pulls its bottom padding up by its own
		 * height, so the row takes no space; setFooterShown only toggles visibility and leaves the
		 * empty row in place.
		 */
		public void setFooterVisible(boolean visible) {
			if (visible) {
				footerView.setVisibility(View.VISIBLE);
				footerView.setPadding(0, 0, 0, 0);
			} else {
				footerView.setVisibility(View.INVISIBLE);
				footerView.setPadding(0, 0, 0, -footerHeight);
				footerView.invalidate();
			}
		}

		public void setFooterShown(boolean state) {
			if (state) {
				footerView.setVisibility(View.VISIBLE);
			} else {
				footerView.setVisibility(View.INVISIBLE);
			}
		}

		/**
		 * Called from onLoadComplete: with no more data the footer keeps its current visibility
		 * and shows the end text, otherwise the spinner and loading text return and the footer is
		 * hidden until the next bottom scroll shows it.
		 */
		public void updateFooterText() {
			if (noMoreData) {
				progressBar.setVisibility(View.GONE);
				footerTitle.setText("暂无更多内容");
			} else {
				progressBar.setVisibility(View.VISIBLE);
				footerTitle.setText("正在加载更多...");
				setFooterShown(false);
			}
		}

		private void measureFooter(View item) {
			ViewGroup.LayoutParams lp = item.getLayoutParams();
			if (lp == null) {
				lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			int heightSpec;
			int padding = 0;
			// Width comes from the layout params with no padding; a positive fixed height is
			// measured exactly, otherwise height is unspecified so the view reports its
			// wrap-content size.
			int itemwidthSpec = getChildMeasureSpec(padding, padding, lp.width);
			int lpHeight = lp.height;
			if (lpHeight > 0) {
				heightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
			} else {
				heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			}
			item.measure(itemwidthSpec, heightSpec);
		}

	}

	/**
	 * The caller's listener is stored and a wrapper installed that skips the footer row and
	 * subtracts header rows before forwarding.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
		listView.setOnItemClickListener(new XItemClickListener(this));
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		itemLongClickListener = listener;
		listView.setOnItemLongClickListener(new XItemLongClickListener(this));
	}

	public void setOnRefreshAndLoadListener(RefreshAndLoadListener listener) {
		this.refreshAndLoadListener = listener;
	}

	public void setOnScrollStateChangedListener(ScrollStateListener listener) {
		scrollStateListener = listener;
	}

	/**
	 * Runs from both constructors, so listView is set before any public method can use it.
	 */
	private void initView(Context context) {
		listView = new LoadmoreListView(context);
		listView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT
		));
		listView.setDivider(null);
		listView.setFadingEdgeLength(0);
		addView(listView);
		setColorSchemeResources(R.color.main_red);
		setOnRefreshListener(new XRefreshListener(this));
		listView.setOnScrollListener(new XScrollListener(this));
	}

	public Five_XSwipeRefreshListView(Context context) {
		super(context);
		initView(context);
	}

	public Five_XSwipeRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Disabling also collapses the footer and stops XScrollListener from starting loads.
	 */
	public void setFooterViewEnable(boolean enable) {
		footerEnabled = enable;
		listView.setFooterVisible(enable);
	}

	public void setFooterBackGround(int color) {
		listView.footerView.setBackgroundColor(color);
	}

	public void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public void setSelection(int position) {
		listView.smoothScrollToPosition(position);
	}

	@Override
	public void setVerticalScrollBarEnabled(boolean enable) {
		listView.setVerticalScrollBarEnabled(enable);
	}

	/**
	 * Only stored; it takes effect at the next updateFooterText and the next XScrollListener
	 * check.
	 */
	public void setNoMoreData(boolean enable) {
		noMoreData = enable;
	}

	/**
	 * Ends whichever operation is in flight; with neither flag set the call does nothing.
	 */
	public void onLoadComplete() {
		if (refreshing) {
			refreshing = false;
			// Stops the SwipeRefreshLayout spinner that the pull started.
			setRefreshing(false);
			listView.updateFooterText();
		}
		if (loadingMore) {
			loadingMore = false;
			listView.updateFooterText();
		}
	}

	/**
	 * onRefreshRequested follows a pull and onLoadMoreRequested a stop at the last row; each needs
	 * a later onLoadComplete.
	 */
	public interface RefreshAndLoadListener {
		void onRefreshRequested();

		void onLoadMoreRequested();
	}

	public interface ScrollStateListener {
		void onIdle();

		void onTouchScroll();

		void onFling();
	}

}
