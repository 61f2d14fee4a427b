/*
 * Base fragment that caches its root view and loads data lazily, only once the view exists and the
 * fragment is visible to the user. Both onCreateView and setUserVisibleHint call tryLazyLoad, so
 * whichever of them arrives last triggers lazyLoad. onActivityCreated then calls initView.
 * Lifecycle and visibility events are also forwarded to VdsAgent.
 */
package com.lanmeto.libcommon.zfive.base;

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

@Instrumented
public abstract class Five_BaseFragment extends Fragment {
	private boolean userVisible;
	private boolean viewCreated;
	private boolean dataLoaded;
	private View rootView;
	public FragmentActivity activity;
	public Context context;
	public ImageLoader imageLoader;

	public Five_BaseFragment() {
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A root view cached from an earlier onCreateView may still be attached to its old
		// container, so it is detached before being returned again; otherwise createView builds it
		// the first time.
		if (rootView!=null) {
			 ViewGroup parent = (ViewGroup) rootView.getParent();
			    if (parent != null) {
			        parent.removeView(rootView);
			    }
		}else{
			rootView = createView(); 
		}
		
		viewCreated = true;
		tryLazyLoad();

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		VdsAgent.onFragmentHiddenChanged(this, hidden);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			userVisible = true;
			tryLazyLoad();
		} else {
			userVisible = false;
			onUserInvisible();
		}
	}


	protected void initView() {
	}

	protected void tryLazyLoad() {
		// Example: a visible hint that arrives before onCreateView sets userVisible but loads
		// nothing; the later onCreateView sets viewCreated and runs lazyLoad.
		if (viewCreated && userVisible && !dataLoaded) {
			lazyLoad();
		}
	}

	protected void lazyLoad() {

	}


	protected abstract View createView();

	protected void onUserInvisible() {}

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
