/*
 * Lets the user walk down the organization tree, tick visitors and return the picks to the caller.
 * dirStack holds the path from a synthetic "root" entry to the current department: opening a
 * department pushes it and going back pops it. Each level's children come from the database cache
 * when present, otherwise from OrganizationLoader, whose callback is onVisitorsLoaded. selectedMap
 * groups picks by the id of the directory they were ticked in, plus a "dep" bucket for search
 * picks. VisitorSelectListener, onActivityResult and onVisitorsLoaded all edit it, and
 * updateOkButton reflects its size.
 */
package com.lanmeto.anyshare.zfive.organization.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.zfive.customview.listview.Five_SearchSwipeRefreshListView;
import com.lanmeto.anyshare.zfive.organization.adapter.VisitorAdapter;
import com.lanmeto.anyshare.zfive.organization.bean.Five_Visitor;
import com.lanmeto.anyshare.zfive.organization.db.Five_VisitorDBHelper;
import com.lanmeto.anyshare.zfive.organization.loader.OrganizationLoader;
import com.lanmeto.anyshare.zfive.organization.loader.VisitorListener;
import com.lanmeto.anyshare.zfive.util.ListUtil;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Stack;

public class Five_AddVisitorsActivity extends BaseActivity implements
        Five_SearchSwipeRefreshListView.SearchGroupClickListener, VisitorListener {
    private OrganizationLoader presenter;
    @ViewInject(R.id.tv_depname)
    private TextView depNameView;
    @ViewInject(R.id.tv_ok)
    private TextView okButton;
    @ViewInject(R.id.lv_visitors)
    private Five_SearchSwipeRefreshListView listView;
    @ViewInject(R.id.ll_network_exception)
    private View networkErrorView;

    private VisitorAdapter adapter;
    ArrayList<Five_Visitor> visitors = new ArrayList<Five_Visitor>();
    Five_VisitorDBHelper dbHelper;
    /**
     * The bottom entry is the synthetic root. handleBack pops only when the top is not root, and
     * finishes the screen instead when it is.
     */
    Stack<Five_Visitor> dirStack = new Stack<Five_Visitor>();
    /**
     * Keys are directory ids plus "dep". LinkedHashMap keeps buckets in creation order, which is
     * the order getSelectedVisitors flattens them in.
     */
    LinkedHashMap<String , ArrayList<Five_Visitor>> selectedMap = new LinkedHashMap<String, ArrayList<Five_Visitor>>();


    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.zfive_activity_addvisitors, null);
    }

    @Override
    public void initViews() {
        ViewUtils.inject(this);
        // The helper, the root stack entry and the adapter are set up before loadRoot, because
        // onVisitorsLoaded uses all three to handle the first listing.
        this.dbHelper = new Five_VisitorDBHelper(context);
        dirStack.push(new Five_Visitor("root", "root"));
        presenter = new OrganizationLoader(this, context);
        adapter = new VisitorAdapter(context, visitors);
        listView.setAdapter(adapter);
        presenter.loadRoot();
        // Despite its name, this only wires up the list view: the search bar, the item clicks and
        // the checkbox listener.
        onSendSuccess();
    }

    private void onSendSuccess() {
        listView.setFooterViewEnable(false);
        listView.setEnabled(false);
        listView.setSearchHint(R.string.search_search);
        listView.setOnItemClickListener(this);

        listView.setOnSearchViewClickListener(new Five_SearchSwipeRefreshListView.OnSearchViewClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(context, Five_SearchVisitorActivity.class);
                // Request code 1 is passed, but onActivityResult checks only resultCode, not the
                // request code.
                startActivityForResult(intent, 1);
                slideNext();
            }
        });

        adapter.setListener(new VisitorSelectListener(this));
    }

    @Override
    public void onVisitorsLoaded(ArrayList<Five_Visitor> visitors) {
        this.visitors.clear();

        // A cached empty directory comes back as the single placeholder row with id "null";
        // clearing it makes the screen show nothing. This clears the list the caller passed in.
        if (!ListUtil.isEmpty(visitors) && "null".equals(visitors.get(0).visitor_id)) {
            visitors.clear();
        }

        this.visitors.addAll(visitors);

        // Writes the listing to the cache in the background only when nothing is stored yet for
        // the current directory. An empty listing is saved as a placeholder, so it is not fetched
        // again.
        if (ListUtil.isEmpty(dbHelper.findVisitors(dirStack.peek().visitor_id))) {
            new SaveVisitorsTask(this).start();
        }

        // Moves search picks out of the "dep" bucket once they show up in the current listing.
        // Example: with "dep" = [A, B] and A in this directory, A joins the bucket keyed by the
        // current directory id and B stays in "dep". When "dep" is left empty it is removed.
        // Matching relies on Five_Visitor.equals through contains and removeAll.
        ArrayList<Five_Visitor> tempVisitors = new ArrayList<Five_Visitor>();
        if (this.selectedMap.containsKey("dep")) {
            ArrayList<Five_Visitor> deps = this.selectedMap.get("dep");
            for (int i = 0; i < deps.size(); i++) {
                Five_Visitor visitor = deps.get(i);
                if (this.visitors.contains(visitor)) {
                    tempVisitors.add(visitor);
                    if (this.selectedMap.containsKey(dirStack.peek().visitor_id)) {
                        ArrayList<Five_Visitor> dirVisitors = this.selectedMap.get(dirStack.peek().visitor_id);
                        if (!dirVisitors.contains(visitor)) {
                            dirVisitors.add(visitor);
                        }
                    } else {
                        ArrayList<Five_Visitor> dirVisitors = new ArrayList<Five_Visitor>();
                        dirVisitors.add(visitor);
                        this.selectedMap.put(dirStack.peek().visitor_id, dirVisitors);
                    }
                }
            }

            deps.removeAll(tempVisitors);
            if (ListUtil.isEmpty(deps)) {
                this.selectedMap.remove("dep");
            }
            tempVisitors.clear();
        }

        // Only sets rows to selected and never clears the flag; unchecking is handled by
        // VisitorSelectListener.
        if (this.selectedMap.containsKey(dirStack.peek().visitor_id)) {
            ArrayList<Five_Visitor> dirVisitors = this.selectedMap.get(dirStack.peek().visitor_id);
            for (Five_Visitor visitor : this.visitors) {
                if (dirVisitors.contains(visitor)) {
                    visitor.visitor_selected = true;
                }
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(FileDetail result) {
        // fileType -10000 shows fileName as a toast; -1001 shows the network error view. Other
        // codes are ignored.
        if (result.fileType == -10000) {
            ToastUtils.showToastText(context, result.fileName);
        } else if (result.fileType == -1001) {
            networkErrorView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.ll_back_icon, R.id.tv_cancel, R.id.tv_ok})
    public void onClickView(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.ll_back_icon:
                handleBack();
                break;

            case R.id.tv_ok:
                // The flattened list is returned with result code 6612 under the "selectors" key.
                ArrayList<Five_Visitor> selectedVisitors = getSelectedVisitors();
                Intent intent = new Intent();
                intent.putExtra("selectors", selectedVisitors);
                this.setResult(6612, intent);
                this.finish();
                slidePrevious();
                break;
            case R.id.tv_cancel:
                this.finish();
                slidePrevious();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * At the root the screen closes. Otherwise the top is popped, the title becomes the fixed
     * string resource for root or else the parent's name, and the parent's children come from the
     * cache if stored or are requested again.
     */
    private void handleBack() {
        if ("root".equals(dirStack.peek().visitor_id)) {
            this.finish();
            slidePrevious();
        } else {
            dirStack.pop();
            clearVisitors();
            depNameView.setText("root".equals(dirStack.peek().visitor_id) ? ResourceUtil.getString(R.string.visitor_addvisitor, context) : dirStack.peek().visitor_name);
            if (!ListUtil.isEmpty(dbHelper.findVisitors(dirStack.peek().visitor_id))) {
                this.onVisitorsLoaded(dbHelper.findVisitors(dirStack.peek().visitor_id));
            } else {
                this.reloadVisitors();
            }
        }
    }

    /**
     * Only department rows open; clicks on other rows do nothing here. The title is set and the
     * list cleared before the push, so the loader callback adds its rows under the new top.
     */
    @Override
    public void onGroupClick(int position) {
        Five_Visitor visitor = visitors.get(position);
        if (visitor.visitor_isdep) {
            depNameView.setText(visitor.visitor_name);
            clearVisitors();
            dirStack.push(visitor);
            if (!ListUtil.isEmpty(dbHelper.findVisitors(visitor.visitor_id))) {
                this.onVisitorsLoaded(dbHelper.findVisitors(visitor.visitor_id));
            } else {
                presenter.loadChildren(visitor, "getsubusers");
            }
        }
    }

    /**
     * Non-"dep" buckets are added in map order, then "dep" entries not already present. Example:
     * {d1: [A], dep: [A, B]} gives [A, B].
     */
    private ArrayList<Five_Visitor> getSelectedVisitors() {
        ArrayList<Five_Visitor> visitors = new ArrayList<Five_Visitor>();

        if (this.selectedMap != null && !this.selectedMap.isEmpty()) {
            Iterator<Map.Entry<String, ArrayList<Five_Visitor>>> iterator = this.selectedMap.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, ArrayList<Five_Visitor>> entry = iterator.next();
                if (!"dep".equals(entry.getKey())) {
                    visitors.addAll(entry.getValue());
                }
            }

            if (this.selectedMap.containsKey("dep")) {
                ArrayList<Five_Visitor> deps = this.selectedMap.get("dep");
                Iterator<Five_Visitor> iteratorDep = deps.iterator();
                while (iteratorDep.hasNext()) {
                    Five_Visitor dep = iteratorDep.next();
                    if (!visitors.contains(dep)) {
                        visitors.add(dep);
                    }
                }
            }
        }

        return visitors;
    }

    /**
     * Merges the search screen's picks into selectedMap. The "dep" bucket is appended to without
     * duplicates when it exists; otherwise it is adopted from the result if non-empty. The loop
     * then merges every result bucket, including "dep", skipping visitors already held.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            HashMap<String, ArrayList<Five_Visitor>> result = (HashMap<String, ArrayList<Five_Visitor>>) data
                    .getSerializableExtra("selectors");

            if (result != null && !result.isEmpty()) {
                if (this.selectedMap.containsKey("dep")) {
                    ArrayList<Five_Visitor> dep = this.selectedMap.get("dep");
                    if (result.containsKey("dep")) {
                        ArrayList<Five_Visitor> resultdep = result.get("dep");
                        Iterator<Five_Visitor> iterator = resultdep.iterator();
                        while (iterator.hasNext()) {
                            Five_Visitor visitor = iterator.next();
                            if (!dep.contains(visitor)) {
                                dep.add(visitor);
                            }
                        }
                    }

                } else {
                    if (result.containsKey("dep") && !ListUtil.isEmpty(result.get("dep"))) {
                        this.selectedMap.put("dep", result.get("dep"));
                    }
                }

                for (Entry<String, ArrayList<Five_Visitor>> entry : result.entrySet()) {
                    if (this.selectedMap.containsKey(entry.getKey())) {
                        ArrayList<Five_Visitor> existVisitors = this.selectedMap.get(entry.getKey());
                        ArrayList<Five_Visitor> newVisitors = entry.getValue();
                        Iterator<Five_Visitor> iterator = newVisitors.iterator();
                        while (iterator.hasNext()) {
                            Five_Visitor visitor = iterator.next();
                            if (!existVisitors.contains(visitor)) {
                                existVisitors.add(visitor);
                            }
                        }
                    } else {
                        this.selectedMap.put(entry.getKey(), entry.getValue());
                    }
                }

                // Re-runs the listing pass so the new picks move out of "dep" and get marked. A
                // clone is passed because onVisitorsLoaded clears this.visitors before adding the
                // argument's items.
                this.onVisitorsLoaded((ArrayList<Five_Visitor>) this.visitors.clone());

            }

            // Runs on every RESULT_OK, even when the result map was empty.
            updateOkButton();
        }
    }

    private void reloadVisitors() {
        if ("root".equals(dirStack.peek().visitor_id)) {
            presenter.loadRoot();
        } else {
            presenter.loadChildren(dirStack.peek(), "getsubusers");
        }
    }

    /**
     * The button is enabled only while some bucket exists. The count is the sum of all bucket
     * sizes, including "dep". Example: {d1: [A, B], dep: [C]} shows the finish text followed by "
     * (3)".
     */
    final void updateOkButton() {
        okButton.setEnabled(!this.selectedMap.isEmpty());
        okButton.setTextColor(this.selectedMap.isEmpty() ? ResourceUtil
                .getColor(R.color.gray_999999, context)
                : ResourceUtil.getColor(R.color.blue_0283F0, context));
        String okStr = ResourceUtil.getString(R.string.visitor_finish, context);
        int visitorCount = 0;
        Iterator<Entry<String, ArrayList<Five_Visitor>>> iter = this.selectedMap.entrySet().iterator();
        while (iter.hasNext()) {
            Entry<String, ArrayList<Five_Visitor>> entry = iter.next();
            visitorCount += entry.getValue().size();
        }
        okButton.setText(this.selectedMap.isEmpty() ? okStr : okStr + " (" + visitorCount + ")");
    }

    private void clearVisitors() {
        networkErrorView.setVisibility(View.GONE);//防止返回上级时还在网络异常界面
        if (visitors != null && adapter != null) {
            this.visitors.clear();
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Empties the cache for every parent, so the next time this screen opens it loads each
        // directory through the loader again.
        this.dbHelper.clearAll();
        super.onDestroy();
    }

}
