/*
 * Searches for visitors and returns the tapped result to AddVisitorsActivity. A SearchTextWatcher
 * is attached to the search box, and results arrive in onVisitorsLoaded. A tap goes through
 * SearchItemClickListener into addSelectedVisitor and then onSendSuccess, which sends selectedMap
 * back under "selectors" with RESULT_OK and finishes. Because the screen closes on the first tap,
 * each visit returns one pick at most. Cancel and back close it without setting a result, so
 * AddVisitorsActivity, which checks for RESULT_OK, ignores it.
 */
package com.lanmeto.anyshare.organization.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.customview.ASTextView;
import com.lanmeto.anyshare.customview.ClipEditText;
import com.lanmeto.anyshare.customview.listview.LoadMoreListView;
import com.lanmeto.anyshare.organization.visitor.VisitorCallback;
import com.lanmeto.anyshare.organization.visitor.VisitorLoader;
import com.lanmeto.anyshare.organization.adapter.VisitorAdapter;
import com.lanmeto.anyshare.organization.bean.Visitor;
import com.lanmeto.anyshare.util.CollectionUtil;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 搜索访问者
 */
public class SearchVisitorActivity extends BaseActivity implements VisitorCallback{
    @ViewInject(R.id.lv_search)
    private LoadMoreListView searchListView;
    @ViewInject(R.id.tv_cancels)
    private ASTextView cancelText;
    @ViewInject(R.id.et_search_content)
    private ClipEditText searchEditText;
    @ViewInject(R.id.rl_no_data)
    private View emptyView;

    VisitorLoader visitorPresenter;

    private VisitorAdapter searchAdapter;

    /**
     * Package-visible so SearchItemClickListener can read the tapped row by position; the adapter
     * displays this same list.
     */
    ArrayList<Visitor> searchResults = new ArrayList<>();
    // 选择
    private HashMap<String, ArrayList<Visitor>> selectedMap = new HashMap<>();

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_searchvisitor, null);
    }

    @Override
    public void initViews() {
        ViewUtils.inject(this);
        // Each visit starts with no picks, so a result carries only what was tapped this time.
        selectedMap.clear();
        visitorPresenter = new VisitorLoader(this, context);
        searchAdapter = new VisitorAdapter(context, searchResults, true);
        searchListView.setAdapter(searchAdapter);
        initListeners();
    }

    /**
     * 初始化
     */
    private void initListeners() {
        //搜索
        searchListView.setFooterViewEnable(false);
        searchListView.setOnItemClickListener(new SearchItemClickListener(this));

        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });
        // 隐藏键盘
        searchListView.setOnScrollStateChangedListener(new SearchScrollListener(this));
    }

    @Override
    public void onVisitorsLoaded(ArrayList<Visitor> visitors) {
        searchResults.clear();
        if (!CollectionUtil.isEmpty(visitors)) {
            searchResults.addAll(visitors);
        }
        searchAdapter.notifyDataSetChanged();
        // The no-data view shows only when the list is empty and the trimmed query is not. A
        // cleared search box therefore shows neither results nor the empty message.
        emptyView.setVisibility(searchAdapter.isEmpty() && !TextUtils.isEmpty(searchEditText.getText().toString().trim()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Load errors leave the current results and views as they are.
     */
    @Override
    public void onError(TimedInfo errorInfo) {
    }

    /**
     * 隐藏键盘并关闭搜索
     */
    @Override
    public void onBackPressed() {
        hideKeyboard();
        finish();
        slidePrevious();
    }

    public void onSendSuccess() {
        hideKeyboard();
        Intent addVisitorIntent = new Intent(this, AddVisitorsActivity.class);
        // HashMap is Serializable, which lets AddVisitorsActivity read the extra back with
        // getSerializableExtra and cast it to the same map type.
        addVisitorIntent.putExtra("selectors", selectedMap);
        setResult(RESULT_OK, addVisitorIntent);
        finish();
        slidePrevious();
    }

    /**
     * 选择visitor
     * @param visitor 被选中的visitor
     */
    void addSelectedVisitor(Visitor visitor) {
        // A visitor with a department id is filed under that id, so AddVisitorsActivity can merge
        // it straight into that department's picks. One without an id goes under "dep" until its
        // level is browsed. Duplicates are skipped by Visitor equality.
        if (!TextUtils.isEmpty(visitor.visitor_depid)) {
            if (selectedMap.containsKey(visitor.visitor_depid)) {
                ArrayList<Visitor> selectedVisitors = selectedMap.get(visitor.visitor_depid);
                if (!selectedVisitors.contains(visitor)){
                    selectedVisitors.add(visitor);
                }
            } else {
                ArrayList<Visitor> selectedVisitors = new ArrayList<>();
                selectedVisitors.add(visitor);
                selectedMap.put(visitor.visitor_depid, selectedVisitors);
            }
        } else {
            if (selectedMap.containsKey("dep")) {
                ArrayList<Visitor> selectedVisitors = selectedMap.get("dep");
                if (!selectedVisitors.contains(visitor)){
                    selectedVisitors.add(visitor);
                }
            } else {
                ArrayList<Visitor> selectedVisitors = new ArrayList<>();
                selectedVisitors.add(visitor);
                selectedMap.put("dep", selectedVisitors);
            }
        }
    }

    /**
     * 隐藏键盘
     */
    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hiding is skipped when no input method is active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(contentView.getApplicationWindowToken(), 0);
        }
    }
}
