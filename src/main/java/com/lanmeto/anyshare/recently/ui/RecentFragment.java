/*
 * Lists recently opened items read from CommonHistoryDBHelper, with the empty-text view shown
 * instead when there are none. onResume and onVisible both re-read the database, build a new
 * HistoryListAdapter and null recentList afterwards, so the field holds nothing between loads. Row
 * taps go to RecentItemClickListener, which reads the package-private adapter and dbHelper fields.
 */
package com.lanmeto.anyshare.recently.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.file.presenter.CloudFileOperatePresenter;
import com.lanmeto.anyshare.recently.adapter.HistoryListAdapter;
import com.lanmeto.anyshare.recently.db.CommonHistoryDBHelper;
import com.lanmeto.libcommon.base.BaseFragment;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class RecentFragment extends BaseFragment implements View.OnClickListener {

    private ListView listView;
    private TextView emptyText;
    HistoryListAdapter adapter;
    private ArrayList<ANObjectItem> recentList = new ArrayList<>();
    private CloudFileOperatePresenter presenter;
    CommonHistoryDBHelper dbHelper;

    @Override
    protected View createView() {
        View view = View.inflate(activity, R.layout.fragment_recent,null);

        listView = (ListView) view.findViewById(R.id.lv_common);
        emptyText = (TextView) view.findViewById(R.id.tv_nocommon_text);
        return view;
    }

    @Override
    protected void initData() {
        dbHelper = new CommonHistoryDBHelper(context);
        setItemClickListener();
        presenter = new CloudFileOperatePresenter(context);

    }
    @Override
    public void onResume() {
        super.onResume();
        // A failed query is only logged, and recentList keeps its earlier value. That value is the
        // initial empty list or null, so the empty text is shown either way.
        try {
            recentList= dbHelper.queryAllGroups();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (recentList != null && recentList.size() > 0) {
            emptyText.setVisibility(View.GONE);
            adapter = new HistoryListAdapter(context, recentList);
            listView.setAdapter(adapter);
        } else {
            // A null adapter clears any earlier rows while the empty text is shown.
            listView.setAdapter(null);
            emptyText.setVisibility(View.VISIBLE);
        }
        // Cleared after each load, so a later failed query cannot bring back stale rows.
        recentList = null;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        try {
            // When dbHelper is still null, no query runs, and the current recentList decides the
            // view. After an earlier load, that value is null, so the empty text is shown.
            if (dbHelper != null) {
                recentList= dbHelper.queryAllGroups();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (recentList != null && recentList.size() > 0) {
            emptyText.setVisibility(View.GONE);
            adapter = new HistoryListAdapter(context, recentList);
            listView.setAdapter(adapter);
        } else {
            listView.setAdapter(null);
            emptyText.setVisibility(View.VISIBLE);
        }
        recentList = null;
    }

    private void setItemClickListener() {
        listView.setOnItemClickListener(new RecentItemClickListener(this));
    }
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
    }


}
