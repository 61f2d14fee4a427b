/*
 * Lets the user browse the organization tree level by level, tick visitors, and return the
 * combined picks to the caller. dirStack holds the path from a "root" sentinel down to the current
 * department. Each level's children come from VisitorDBHelper when cached, or otherwise from
 * VisitorLoader, and both routes end in onVisitorsLoaded. Ticks are kept in selectedMap, keyed by
 * the id of the department they were ticked in; the key "dep" holds picks from the search screen
 * whose department is unknown until their level is opened. The cache table is emptied when the
 * activity is destroyed.
 */
package com.lanmeto.anyshare.organization.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.customview.listview.SearchSwipeRefreshListView;
import com.lanmeto.anyshare.organization.visitor.VisitorCallback;
import com.lanmeto.anyshare.organization.visitor.VisitorLoader;
import com.lanmeto.anyshare.organization.adapter.VisitorAdapter;
import com.lanmeto.anyshare.organization.bean.Visitor;
import com.lanmeto.anyshare.organization.db.VisitorDBHelper;
import com.lanmeto.anyshare.util.CollectionUtil;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

/**
 * 选择访问者
 */
public class AddVisitorsActivity extends BaseActivity implements SearchSwipeRefreshListView.XItemClickListener, VisitorCallback {
    @ViewInject(R.id.lv_visitors)
    private SearchSwipeRefreshListView visitorListView;
    @ViewInject(R.id.tv_depname)
    private TextView depNameText;
    @ViewInject(R.id.tv_ok)
    private TextView okText;
    @ViewInject(R.id.ll_network_exception)
    private View networkErrorView;

    /**
     * Fetches root or child lists and reports back through this activity's onVisitorsLoaded and
     * onError.
     */
    private VisitorLoader visitorPresenter;
    private VisitorAdapter visitorAdapter;

    VisitorDBHelper dbHelper;
    /**
     * The same list object is shared with visitorAdapter. It is cleared and refilled in place, so
     * the adapter sees each change after notifyDataSetChanged.
     */
    ArrayList<Visitor> visitors = new ArrayList<>();
    /**
     * Never empty: initViews pushes the root sentinel, and navigateBack finishes instead of
     * popping it, so peek() always has an element.
     */
    Stack<Visitor> dirStack = new Stack<>();
    /**
     * Insertion-ordered map from department id (or "dep") to the visitors ticked there. Entries
     * are dropped when their list becomes empty.
     */
    LinkedHashMap<String, ArrayList<Visitor>> selectedMap = new LinkedHashMap<>();

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_addvisitors, null);
    }

    @Override
    public void initViews() {
        ViewUtils.inject(this);
        dbHelper = new VisitorDBHelper(context);
        // This is the bottom of the path. Its id "root" tells loadVisitors and navigateBack to use
        // the root request.
        dirStack.push(new Visitor("root", "root"));

        visitorPresenter = new VisitorLoader(this, context);
        visitorAdapter = new VisitorAdapter(context, visitors);
        visitorListView.setAdapter(visitorAdapter);

        visitorPresenter.loadRoot();

        // Runs after the adapter exists, because the selection listener is attached to
        // visitorAdapter.
        onSendSuccess();
    }

    private void onSendSuccess() {
        visitorListView.setFooterViewEnable(false);
        visitorListView.setEnabled(false);
        // 搜索
        visitorListView.setSearchHint(R.string.search_search);
        visitorListView.setOnItemClickListener(this);
        visitorListView.setOnSearchViewClickListener(new SearchSwipeRefreshListView.OnSearchViewClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Intent addUserIntent = new Intent(context, SearchVisitorActivity.class);
                // The search screen returns its picks as a map, which onActivityResult merges in.
                startActivityForResult(addUserIntent, 0x01);
                slideNext();
            }
        });

        // 选中处理
        visitorAdapter.setListener(new VisitorSelectListener(this));
    }

    @Override
    public void onVisitorsLoaded(ArrayList<Visitor> subVisitors) {
        visitors.clear();
        // A first entry with id "null" is the cache's placeholder for a department with no
        // children, so the level is shown empty.
        if(!CollectionUtil.isEmpty(subVisitors) && "null".equals(subVisitors.get(0).visitor_id)){
            subVisitors.clear();
        }
        visitors.addAll(subVisitors);
        // 缓存
        if (CollectionUtil.isEmpty(dbHelper.getVisitors(dirStack.peek().visitor_id))) {
            new SaveVisitorsThread(this).start();
        }
        // 根据已选择id加选择标记,设置当前层级状态，选择状态时加中间变量
        ArrayList<Visitor> tempVisitors = new ArrayList<>();
        if (selectedMap.containsKey("dep")) {
            ArrayList<Visitor> tempDepVisitor = selectedMap.get("dep");
            // 设置直接下级选择状态
            for (int i = 0; i < tempDepVisitor.size(); i++) {
                Visitor depVisitor = tempDepVisitor.get(i);
                if (visitors.contains(depVisitor)) {
                    tempVisitors.add(depVisitor);
                    // dep中移除，加入当前层级列表中
                    if (selectedMap.containsKey(dirStack.peek().visitor_id)) {
                        ArrayList<Visitor> curVisitors = selectedMap.get(dirStack.peek().visitor_id);
                        if (!curVisitors.contains(depVisitor)) {
                            curVisitors.add(depVisitor);
                        }
                    } else {
                        ArrayList<Visitor> curVisitors = new ArrayList<>();
                        curVisitors.add(depVisitor);
                        selectedMap.put(dirStack.peek().visitor_id, curVisitors);
                    }
                }
            }
            tempDepVisitor.removeAll(tempVisitors);
            if (CollectionUtil.isEmpty(tempDepVisitor)) {
                selectedMap.remove("dep");
            }
            tempVisitors.clear();
        }
        // 设置间接下级选择状态
        if (selectedMap.containsKey(dirStack.peek().visitor_id)) {
            ArrayList<Visitor> tempCurVisitor = selectedMap.get(dirStack.peek().visitor_id);
            for (Visitor newVisitor : visitors) {
                if (tempCurVisitor.contains(newVisitor)) {
                    newVisitor.visitor_selected = true;
                }
            }
        }
        visitorAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(TimedInfo errorInfo) {
        // Code -10000 shows the error's name as a toast, and -1001 reveals the network error view;
        // other codes change nothing.
        if (errorInfo.count == -10000) {
            ToastHelper.showToastText(context, errorInfo.name);
        } else if (errorInfo.count == -1001) {
            networkErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(int position) {
        Visitor selectedVisitor = visitors.get(position);
        // Only department rows open a level. Tapping a person does nothing here, because ticking
        // goes through the adapter's checked listener.
        if (!selectedVisitor.visitor_isdep) {
            return;
        }
        depNameText.setText(selectedVisitor.visitor_name);
        // The list is cleared and the department pushed before loading, because onVisitorsLoaded
        // and the background cache write both read the path top as the parent id.
        clearList();
        dirStack.push(selectedVisitor);
        // 缓存
        if (!CollectionUtil.isEmpty(dbHelper.getVisitors(selectedVisitor.visitor_id))) {

            onVisitorsLoaded(dbHelper.getVisitors(selectedVisitor.visitor_id));
        } else {
            visitorPresenter.loadChildren(selectedVisitor, "getsubusers");
        }
    }

    @OnClick({R.id.ll_back_icon, R.id.tv_ok, R.id.tv_cancel})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.ll_back_icon:
                navigateBack();
                break;
            case R.id.tv_ok:
                ArrayList<Visitor> finalSelectedVisitors = getSelectedVisitors();
                Intent intent = new Intent();
                intent.putExtra("selectors", finalSelectedVisitors);
                setResult(6612, intent);
                finish();
                slidePrevious();
                break;
            case R.id.tv_cancel:
                finish();
                slidePrevious();
                break;
            default:
                break;
        }
    }

    /**
     * 返回上一级或finish
     */
    @Override
    public void onBackPressed() {
        navigateBack();
    }

    /**
     * 返回上一级，已在根级时关闭页面
     */
    private void navigateBack() {
        if ("root".equals(dirStack.peek().visitor_id)) {
            finish();
            slidePrevious();
        } else {
            dirStack.pop();
            clearList();
            // Back at the root, the title reverts to the add-visitor string instead of the
            // sentinel's name.
            depNameText.setText("root".equals(dirStack.peek().visitor_id) ? ResourceUtils.getString(R.string.visitor_addvisitor, context) : dirStack.peek().visitor_name);
            // 缓存
            if (!CollectionUtil.isEmpty(dbHelper.getVisitors(dirStack.peek().visitor_id))) {
                onVisitorsLoaded(dbHelper.getVisitors(dirStack.peek().visitor_id));
            } else {
                loadVisitors();
            }
        }
    }

    /**
     * 汇总已选择的visitor
     */
    private ArrayList<Visitor> getSelectedVisitors() {
        ArrayList<Visitor> finalSelectedVisitors = new ArrayList<>();
        // 回显
        if (selectedMap != null && !selectedMap.isEmpty()) {
            // Department entries come first, in the order their keys were first added. "dep" picks
            // are then appended only if not already present, so a visitor picked both by browsing
            // and by search appears once.
            for (Map.Entry<String, ArrayList<Visitor>> entry : selectedMap.entrySet()) {
                if (!"dep".equals(entry.getKey())) {
                    finalSelectedVisitors.addAll(entry.getValue());
                }
            }
            // 相同的下级
            if (selectedMap.containsKey("dep")) {
                ArrayList<Visitor> tempDepVisitors = selectedMap.get("dep");
                for (Visitor tempVisitor : tempDepVisitors) {
                    if (!finalSelectedVisitors.contains(tempVisitor)) {
                        finalSelectedVisitors.add(tempVisitor);
                    }
                }
            }
        }
        return finalSelectedVisitors;
    }

    /**
     * 回显添加的用户
     */
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The search screen's map uses the same keys as selectedMap: department ids, plus
            // "dep" for picks without one.
            HashMap<String, ArrayList<Visitor>> tempSelectedMap = (HashMap<String, ArrayList<Visitor>>) data.getSerializableExtra("selectors");
            if (tempSelectedMap != null && !tempSelectedMap.isEmpty()) {
                // 下级
                if (selectedMap.containsKey("dep")) {
                    ArrayList<Visitor> tempDepVisitors = selectedMap.get("dep");
                    if (tempSelectedMap.containsKey("dep")) {
                        ArrayList<Visitor> newTempVisitors = tempSelectedMap.get("dep");
                        for (Visitor newTempVisitor : newTempVisitors) {
                            if (!tempDepVisitors.contains(newTempVisitor)) {
                                tempDepVisitors.add(newTempVisitor);
                            }
                        }
                    }
                } else {
                    if (tempSelectedMap.containsKey("dep") && !CollectionUtil.isEmpty(tempSelectedMap.get("dep"))) {
                        selectedMap.put("dep", tempSelectedMap.get("dep"));
                    }
                }
                // 相同的部门和联系人
                for (Map.Entry<String, ArrayList<Visitor>> entry : tempSelectedMap.entrySet()) {
                    if (selectedMap.containsKey(entry.getKey())) {
                        ArrayList<Visitor> tempVisitors = selectedMap.get(entry.getKey());
                        for (Visitor tempUser : entry.getValue()) {
                            if (!tempVisitors.contains(tempUser)) {
                                tempVisitors.add(tempUser);
                            }
                        }
                    } else {
                        selectedMap.put(entry.getKey(), entry.getValue());
                    }
                }
                // Runs onVisitorsLoaded again so newly returned "dep" picks move into this level
                // and ticks are re-marked. A copy is passed because onVisitorsLoaded clears
                // visitors before adding its argument, which would empty the same list.
                onVisitorsLoaded((ArrayList<Visitor>) visitors.clone());
            }
            updateFinishButton();
        }
    }

    /**
     * 获取同一级visitor
     */
    private void loadVisitors() {
        if ("root".equals(dirStack.peek().visitor_id)) {
            visitorPresenter.loadRoot();
        } else {
            visitorPresenter.loadChildren(dirStack.peek(), "getsubusers");
        }
    }

    /**
     * 完成的更新
     */
    final void updateFinishButton() {
        // The count adds up the sizes of every entry, "dep" included. For example, two ticks in
        // one department plus one pending "dep" pick show the finish text followed by " (3)".
        okText.setEnabled(!selectedMap.isEmpty());
        okText.setTextColor(selectedMap.isEmpty() ? ResourceUtils.getColor(R.color.gray_999999, context) : ResourceUtils.getColor(R.color.blue_0283F0, context));
        String finish = ResourceUtils.getString(R.string.visitor_finish, context);
        int count = 0;
        for (Map.Entry<String, ArrayList<Visitor>> entry : selectedMap.entrySet()) {
            count = count + entry.getValue().size();
        }
        okText.setText(selectedMap.isEmpty() ? finish : finish + " (" + count + ")");
    }

    /**
     * 清空列表
     */
    private void clearList() {
        networkErrorView.setVisibility(View.GONE);
        if (visitors != null && visitorAdapter != null) {
            visitors.clear();
            visitorAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Emptying the cache table on exit means each new visit to this screen loads every level
        // fresh.
        dbHelper.clearTable();
        super.onDestroy();
    }
}
