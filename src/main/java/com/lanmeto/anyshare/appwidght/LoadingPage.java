/*
 * Loading overlay built on AppHelper. createView inflates page_loading, caches its loading, error
 * and search views, and makes this page their click listener. showLoading and hideLoading only
 * switch the root view between visible and invisible; both also hide the error layout and show the
 * loading layout. Clicks on the search view go to the optional ISearchClickListner, and once
 * onRelease has run the root view swallows every touch.
 */
package com.lanmeto.anyshare.appwidght;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.libcommon.base.AppHelper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class LoadingPage extends AppHelper implements View.OnClickListener {

	private TextView loadingText;
	private TextView errorText;
	private LinearLayout loadingLayout;
	private LinearLayout errorLayout;
	private LoadingPageCallback callback;
	private View searchView;
	private ISearchClickListner searchClickListener;

	public interface LoadingPageCallback {
		
	}

	public void setCallback(LoadingPageCallback callback) {
		this.callback = callback;
	}

	public void setSearchClickListener(ISearchClickListner searchClickListener) {
		this.searchClickListener = searchClickListener;
	}

	public LoadingPage(Activity context) {
		super(context);
	}

	public void showLoading() {
		setLoadingVisible(true);
	}

	public void hideLoading() {
		setLoadingVisible(false);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		// The click is handed to GrowingIO's VdsAgent before the switch, so it is recorded
		// whatever the view id.
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.view_search:
			// The search listener is optional; without one, a search tap does nothing.
			if (searchClickListener != null) {
				searchClickListener.onClick();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public View createView() {
		View view = View.inflate(context, R.layout.page_loading, null);
		loadingLayout = (LinearLayout) view.findViewById(R.id.ll_loading_page);
		loadingText = (TextView) view.findViewById(R.id.tv_loading_text);
		errorLayout = (LinearLayout) view.findViewById(R.id.ll_error_page);
		errorText = (TextView) view.findViewById(R.id.tv_error_text);
		searchView = view.findViewById(R.id.view_search);

		errorText.setOnClickListener(this);
		searchView.setOnClickListener(this);
		return view;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void onRelease() {
		// LoadingPageTouchListener returns true for every event, so touches on the overlay never
		// reach views behind it.
		view.setOnTouchListener(new LoadingPageTouchListener(this));
	}

	/**
	 * Relies on createView having set errorLayout and loadingLayout. The visibility checks skip
	 * setVisibility calls that would change nothing.
	 */
	private void setLoadingVisible(boolean visible) {
		if (visible) {
			if (view.getVisibility() != View.VISIBLE) {
				view.setVisibility(View.VISIBLE);
			}
		} else {
			if (view.getVisibility() != View.INVISIBLE) {
				view.setVisibility(View.INVISIBLE);
			}
		}
		if (errorLayout.getVisibility() != View.INVISIBLE) {
			errorLayout.setVisibility(View.INVISIBLE);
		}
		loadingLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置loading背景色
	 * 
	 * @param resourceId
	 */
	public void setLoadingBackgroundColor(int resourceId) {
		view.setBackgroundColor(resourceId);
	}

	/**
	 * 设置loading文本
	 * 
	 * @param text
	 */
	public void setLoadingText(String text) {
		loadingText.setText(text);
	}

	/**
	 * 
	 * @ClassName: ISearchClickListner
	 * @Description: 搜索条中搜索框的点击事件
	 */
	public interface ISearchClickListner {
		public void onClick();
	}
}
