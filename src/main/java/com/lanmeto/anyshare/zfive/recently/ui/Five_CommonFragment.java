/*
 * Shows the grouped recent-file history from a local database in a list, or a text view when the
 * history is empty. createView inflates the layout and finds both views. initView then opens the
 * history helper, sets the item click listener and builds a file operation presenter, so the views
 * must exist before initView runs. onResume and lazyLoad both reload the history into a fresh
 * adapter. The adapter and the history helper are package-visible so ItemClickListener can read
 * them.
 */
package com.lanmeto.anyshare.zfive.recently.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.file.presenter.Five_CloudFileOperatePresenter;
import com.lanmeto.anyshare.zfive.recently.adapter.RecentFileAdapter;
import com.lanmeto.anyshare.zfive.recently.db.Five_CommonHistoryDBHelper;
import com.lanmeto.libcommon.zfive.base.Five_BaseFragment;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class Five_CommonFragment extends Five_BaseFragment implements View.OnClickListener {

	private ListView listView;
	private TextView emptyView;
	Five_CommonHistoryDBHelper historyDb;
	private Five_CloudFileOperatePresenter presenter;
	RecentFileAdapter adapter;
	/**
	 * Holds a loaded history list only while a reload runs; every reload sets it back to null at
	 * the end.
	 */
	private ArrayList<Five_ANObjectItem> items = new ArrayList<Five_ANObjectItem>();

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
	}

	@Override
	protected View createView() {
		View view = View.inflate(activity, R.layout.zfive_fragment_common, null);
		listView = (ListView) view.findViewById(R.id.lv_common);
		emptyView = (TextView) view.findViewById(R.id.tv_nocommon_text);
		return view;
	}

	@Override
	protected void initView() {
		historyDb = new Five_CommonHistoryDBHelper(context);
		setupListView();
		presenter = new Five_CloudFileOperatePresenter(context);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A failing query is only logged. items then keeps its earlier value, which is null after
		// any previous reload, so the empty view is shown.
		try {
			items = historyDb.getGroupedHistory();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (items != null && items.size() > 0) {
			emptyView.setVisibility(View.GONE);
			adapter = new RecentFileAdapter(context, items);
			listView.setAdapter(adapter);
		} else {
			listView.setAdapter(null);
			emptyView.setVisibility(View.VISIBLE);
		}
		// Clearing the field means that if the next reload's query throws, it falls into the empty
		// branch instead of showing the previous list again.
		items = null;
	}

	@Override
	protected void lazyLoad() {
		super.lazyLoad();
		try {
			items = historyDb.getGroupedHistory();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (items != null && items.size() > 0) {
			emptyView.setVisibility(View.GONE);
			adapter = new RecentFileAdapter(context, items);
			listView.setAdapter(adapter);
		} else {
			listView.setAdapter(null);
			emptyView.setVisibility(View.VISIBLE);
		}
		items = null;
	}

	private void setupListView() {
		listView.setOnItemClickListener(new ItemClickListener(this));
	}
}
