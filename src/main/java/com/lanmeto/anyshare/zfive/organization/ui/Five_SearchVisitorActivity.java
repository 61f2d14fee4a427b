/*
 * Search screen opened from the add-visitors screen. OrganizationLoader delivers results through
 * onVisitorsLoaded into visitors, which the adapter shows. A text watcher on the input and a
 * scroll listener are attached in initListeners. Tapping a result calls addSelected and then
 * onSendSuccess, which returns selectedMap with RESULT_OK under "selectors" for
 * Five_AddVisitorsActivity.onActivityResult to merge. Picks are bucketed by visitor_depid, or
 * under "dep" when that is empty.
 */
package com.lanmeto.anyshare.zfive.organization.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.zfive.customview.Five_ASTextView;
import com.lanmeto.anyshare.zfive.customview.Five_ClipEditText;
import com.lanmeto.anyshare.zfive.customview.listview.Five_LoadMoreListView;
import com.lanmeto.anyshare.zfive.organization.adapter.VisitorAdapter;
import com.lanmeto.anyshare.zfive.organization.bean.Five_Visitor;
import com.lanmeto.anyshare.zfive.organization.loader.OrganizationLoader;
import com.lanmeto.anyshare.zfive.organization.loader.VisitorListener;
import com.lanmeto.anyshare.zfive.util.ListUtil;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;

public class Five_SearchVisitorActivity extends BaseActivity implements VisitorListener {
    private VisitorAdapter adapter;
    OrganizationLoader presenter;
    @ViewInject(R.id.lv_search)
    private Five_LoadMoreListView listView;
    @ViewInject(R.id.tv_cancels)
    private Five_ASTextView cancelView;
    @ViewInject(R.id.et_search_content)
    private Five_ClipEditText searchInput;
    ArrayList<Five_Visitor> visitors = new ArrayList<Five_Visitor>();
    /**
     * Emptied in initViews. With the shown click listener each session adds one pick before the
     * screen finishes.
     */
    private HashMap<String, ArrayList<Five_Visitor>> selectedMap = new HashMap<String, ArrayList<Five_Visitor>>();
    @ViewInject(R.id.rl_no_data)
    private View emptyView;

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.zfive_activity_searchvisitor, null);
    }

    @Override
    public void initViews() {
        ViewUtils.inject(this);
        selectedMap.clear();
        presenter = new OrganizationLoader(this, context);
        adapter = new VisitorAdapter(context, visitors, true);
        listView.setAdapter(adapter);
        this.initListeners();
    }

    private void initListeners() {
        listView.setFooterViewEnable(false);
        listView.setOnItemClickListener(new SearchItemClickListener(this));
        searchInput.addTextChangedListener(new SearchTextWatcher(this));

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });

        listView.setOnScrollStateChangedListener(new SearchScrollListener(this));
    }

    @Override
    public void onVisitorsLoaded(ArrayList<Five_Visitor> visitors) {
        this.visitors.clear();

        if (!ListUtil.isEmpty(visitors)) {
            this.visitors.addAll(visitors);
        }

        adapter.notifyDataSetChanged();
        // The empty view appears only when there are no results and the trimmed query is
        // non-empty, so a blank query never shows it.
        emptyView.setVisibility(adapter.isEmpty() && !TextUtils.isEmpty(searchInput.getText().toString().trim()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Load errors are ignored on this screen.
     */
    @Override
    public void onError(FileDetail result) {
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        this.finish();
        slidePrevious();
    }

    /**
     * The receiver reads only the "selectors" extra from this intent, so the component class set
     * here plays no part in the result.
     */
    public void onSendSuccess() {
        hideKeyboard();
        Intent intent = new Intent(this, Five_AddVisitorsActivity.class);
        intent.putExtra("selectors", selectedMap);
        setResult(Activity.RESULT_OK, intent);
        this.finish();
        slidePrevious();
    }

    /**
     * A blank or null visitor_depid sends the pick to the shared "dep" bucket. Example: depid "d1"
     * goes to key "d1", while an empty depid goes to "dep". A visitor already in its bucket is not
     * added twice.
     */
    void addSelected(Five_Visitor visitor) {
        if (!TextUtils.isEmpty(visitor.visitor_depid)) {
            if (selectedMap.containsKey(visitor.visitor_depid)) {
                ArrayList<Five_Visitor> visitors = selectedMap.get(visitor.visitor_depid);
                if (!visitors.contains(visitor)) {
                    visitors.add(visitor);
                }
            } else {
                ArrayList<Five_Visitor> visitors = new ArrayList<Five_Visitor>();
                visitors.add(visitor);
                selectedMap.put(visitor.visitor_depid, visitors);
            }
        } else {
            if (selectedMap.containsKey("dep")) {
                ArrayList<Five_Visitor> visitors = selectedMap.get("dep");
                if (!visitors.contains(visitor)) {
                    visitors.add(visitor);
                }
            } else {
                ArrayList<Five_Visitor> visitors = new ArrayList<Five_Visitor>();
                visitors.add(visitor);
                selectedMap.put("dep", visitors);
            }
        }
    }

    /**
     * Hides the soft keyboard only when the input method reports itself active, using the window
     * token of BaseActivity's contentView.
     */
    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(this.contentView.getApplicationWindowToken(), 0);
        }
    }
}
