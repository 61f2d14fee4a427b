/*
 * Base fragment that builds its view once, reuses it when the view is recreated, and fires
 * onVisible only once the view exists and the user can see the page, so a page's data can be
 * loaded lazily. onCreateView and setUserVisibleHint each call tryLoad, so whichever of the two
 * happens second triggers it. Lifecycle and visibility changes are also reported to VdsAgent.
 */
package com.lanmeto.libcommon.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.ImageLoader;

@SuppressWarnings("deprecation")
@Instrumented
public abstract class BaseFragment extends Fragment {

	public ImageLoader imageLoader;

	public Context context;

	private boolean viewCreated;

	private boolean userVisible;

	private boolean dataLoaded;


	public BaseFragment() {
		imageLoader = ImageLoader.getInstance();
	}

	public FragmentActivity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// activity and context stay null until onCreate, so createView, which runs later in
		// onCreateView, can use them.
		activity = getActivity();
		context = activity;
	}

	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reusing rootView keeps its state, but it must first be detached from its old parent,
		// since adding a view that still has a parent throws IllegalStateException.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = createView();
		}
		viewCreated = true;
		tryLoad();
		return rootView;
	}

	protected abstract View createView();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	protected void initData() {

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
		super.setUserVisibleHint(isVisibleToUser);
		if (this.getUserVisibleHint()) {
			userVisible = true;
			tryLoad();
		} else {
			userVisible = false;
			// onInvisible runs on every false hint, including one that arrives before the view
			// exists.
			onInvisible();
		}
	}

	/**
	 * 用户可以看到该Fragment
	 */
	protected void onVisible() {


	}

	/**
	 * 用户不可见该Fragment
	 */
	protected void onInvisible() {

	}

	protected void tryLoad() {
		if (viewCreated && userVisible && !dataLoaded) {
			onVisible();
		}
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		VdsAgent.onFragmentHiddenChanged(this,hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
		VdsAgent.onFragmentPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		VdsAgent.onFragmentResume(this);
	}
}
