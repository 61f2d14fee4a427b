/*
 * Drives a folder-browsing screen for a copy or cut of the clipboard items. createContentView
 * injects the views and reads the clipboard lists and intent extras into fields, and initViews
 * relies on those fields when it builds a DestParentFileListPage over the content layout and
 * starts it loading. Results come back through DestParentCallback, which calls setViewState and
 * then showGroupedItems to fill the pinned-header expandable list with top-level entries grouped
 * by library type. Child taps are passed to the page through selectItem. Cancel, and back when the
 * page is not loading, post an ObjectEvent with code 8 before closing.
 */
package com.lanmeto.anyshare.destparent.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.customview.OperationButton;
import com.lanmeto.anyshare.customview.listview.PinnedHeaderExpandableListView;
import com.lanmeto.anyshare.destparent.logic.DestParentFileListPage;
import com.lanmeto.anyshare.file.presenter.CloudFileOperatePresenter;
import com.lanmeto.anyshare.global.TaskEvents;
import com.lanmeto.anyshare.util.FileSorter;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DestParentActivity extends BaseActivity implements View.OnClickListener, ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener, PinnedHeaderExpandableListView.OnHeaderUpdateListener {

    @ViewInject(R.id.ll_back)
    private LinearLayout backLayout;
    @ViewInject(R.id.fl_cancel)
    private FrameLayout cancelLayout;
    @ViewInject(R.id.lv_cloud_root)
    private PinnedHeaderExpandableListView listView;
    @ViewInject(R.id.ll_operation)
    private OperationButton operationButton;

    @ViewInject(R.id.fl_content)
    private FrameLayout contentLayout;

    @ViewInject(R.id.ll_derectlist_nocontent)
    private View emptyView;
    @ViewInject(R.id.ll_network_exception)
    private View networkErrorView;
    @ViewInject(R.id.fl_lv)
    private View listContainer;
    @ViewInject(R.id.tv_error_text)
    TextView errorText;

    /**
     * Grouped list adapter, created once and refilled by each showGroupedItems call.
     */
    private DestParentEntryAdapter adapter;

    /**
     * Mode from the "copyOrCut" extra, 0 when the extra is missing; it goes to both the operation
     * button and the page.
     */
    private int copyOrCutMode;
    /**
     * Item from the "singleChooseItem" extra; it becomes the page's current item.
     */
    private ANObjectItem singleChosenItem;
    /**
     * The static clipboard directory list itself, not a copy; items whose docid matches one of
     * these are flagged as chosen in showGroupedItems.
     */
    private ArrayList<ANObjectItem> selectedItems = null;
    private String parentDocid;
    /**
     * Clipboard items handed to the page through setItems; showGroupedItems takes a parameter of
     * the same name that hides this field.
     */
    private ArrayList<ANObjectItem> itemList;

    /**
     * Stays null until onSendSuccess runs, so initViews uses it to run its setup only once.
     */
    private DestParentFileListPage fileListPage;

    @Override
    public View createContentView() {
        View contentView = View.inflate(context, R.layout.activity_destparent, null);
        // Injection must come before operationButton is used below, or it would still be null.
        ViewUtils.inject(this, contentView);

        selectedItems = CloudFileOperatePresenter.clipboardDirs;
        itemList = CloudFileOperatePresenter.clipboardItems;
        copyOrCutMode = getIntent().getIntExtra("copyOrCut", 0);
        parentDocid = getIntent().getStringExtra("parentItemDocid");
        singleChosenItem = (ANObjectItem) getIntent().getSerializableExtra("singleChooseItem");

        operationButton.setCopyOrCut(copyOrCutMode);

        return contentView;
    }

    @Override
    public void initViews() {
        // A repeated initViews call skips this block, so no second page is added and no listeners
        // are set again.
        if (fileListPage == null) {
            adapter = new DestParentEntryAdapter(context);
            // Builds and starts the page and attaches the adapter, so the list already has an
            // adapter when the first result arrives.
            onSendSuccess();

            backLayout.setOnClickListener(this);
            cancelLayout.setOnClickListener(this);
            listView.setOnChildClickListener(this);
            listView.setOnGroupClickListener(this);
            listView.setOnHeaderUpdateListener(this);
            // Both operation actions start disabled.
            operationButton.setOperationButtonEnable(false, false);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Wires the page to this screen and starts its first load: set adapter, create page, give it
     * the current item, items and callback, add its view, then show loading and start. The null
     * check covers a call made before initViews has created the adapter.
     */
    private void onSendSuccess() {
        if (adapter == null) {
            adapter = new DestParentEntryAdapter(context);
        }
        listView.setAdapter(adapter);
        fileListPage = new DestParentFileListPage(this);
        fileListPage.setCurrentItem(singleChosenItem);
        fileListPage.setItems(itemList);
        fileListPage.setCallback(new DestParentCallback(this));
        // The page's view is added to contentLayout alongside the list container.
        contentLayout.addView(fileListPage.view);

        // Loading is shown and the copy/cut state is handed over before onRelease, so the
        // first result already sees them.
        fileListPage.setPageVisible(false);
        fileListPage.showLoading(ResourceUtils.getString(R.string.loading, context));
        fileListPage.setCopyOrCutState(null, selectedItems, copyOrCutMode, parentDocid);
        fileListPage.onRelease();
    }

    @Override
    public void onClick(View v) {
        // The cancel case ends by falling into default, which only breaks.
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.fl_cancel:
                if (fileListPage != null) {
                    // Code 8 carries the page's current directoryItems; with no page the event
                    // carries no items.
                    EventBus.getDefault().post(new TaskEvents.ObjectEvent(8, fileListPage.directoryItems));
                } else {
                    EventBus.getDefault().post(new TaskEvents.ObjectEvent(8));
                }
                // Finishes the screen, then slidePrevious runs the exit transition.
                finish();
                slidePrevious();
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (fileListPage != null) {
            // While the folder page is shown, back goes up one folder and keeps the screen open.
            // Once the page is hidden, back closes it.
            if (fileListPage.isLoading()) {
                // When isLoading() returns true, back goes to the presenter's goBack and returns
                // without posting an event or finishing.
                fileListPage.presenter.goBack();
                return;
            } else {
                EventBus.getDefault().post(new TaskEvents.ObjectEvent(8, fileListPage.directoryItems));
            }
        } else {
            EventBus.getDefault().post(new TaskEvents.ObjectEvent(8));
        }
        finish();
        slidePrevious();
    }

    /**
     * Turns the page's top-level items into titled groups. Steps: flag chosen items, sort by
     * doctype, map each item to a display title, then sort each group's children by the user's
     * name/time preference and hand both parallel lists to the adapter.
     */
    void showGroupedItems(ArrayList<ANObjectItem> itemList) {
        // mark selected
        if (selectedItems != null && selectedItems.size() > 0) {
            // The flag is set on the passed items themselves and never cleared here, so an item
            // stays greyed once it has matched.
            for (ANObjectItem clipBoardItem : itemList) {
                for (ANObjectItem selectedClipBoard : selectedItems) {
                    if (clipBoardItem.docid.equals(selectedClipBoard.docid)) {
                        clipBoardItem.ischooseDirectoryState = true;
                    }
                }
            }
        }

        // add groups
        LinkedHashMap<String, ArrayList<ANObjectItem>> groupToChild
                = new LinkedHashMap<>();
        ArrayList<ArrayList<ANObjectItem>> childItemOfGroup = new ArrayList<>();
        ArrayList<String> groupTitle = new ArrayList<>();
        // Group order follows this doctype sort, because the LinkedHashMap keeps keys in
        // first-insertion order.
        itemList = FileSorter.sortByDoctype(itemList);

        for (ANObjectItem item : itemList) {
            String groupName = null;
            String doctypeName = item.view_doctypename;

            // An empty alias name or view_doctype 0 falls back to the storage type string, e.g.
            // doctype "groupdoc" gives the file_group title.
            if (TextUtils.isEmpty(doctypeName) || item.view_doctype == 0) {
                // group name is taken from the item's location such as userdoc, groupdoc
                String parentGroupName = item.doctype;
                switch (parentGroupName) {
                    case "userdoc": {
                        groupName = ResourceUtils.getString(R.string.file_personal, context);
                    }
                    break;
                    case "sharedoc": {

                        groupName = ResourceUtils.getString(R.string.file_share, context);
                    }
                    break;
                    case "groupdoc": {
                        groupName = ResourceUtils.getString(R.string.file_group, context);
                    }
                    break;
                    case "customdoc": {
                        groupName = ResourceUtils.getString(R.string.file_custom, context);
                    }
                    break;
                    case "archivedoc": {
                        groupName = ResourceUtils.getString(R.string.file_archivedoc, context);
                    }
                    break;
                }
            } else {
                // 通过view_doctype别名分组
                switch (item.view_doctype) {
                    // Alias codes map to titles, e.g. view_doctype 21 gives file_sharegroup and 31
                    // gives file_share; any other code leaves groupName null.
                    case 10:
                        groupName = ResourceUtils.getString(R.string.file_personal, context);

                        break;
                    case 20:
                        groupName = ResourceUtils.getString(R.string.file_personalgroup, context);

                        break;
                    case 21:
                        groupName = ResourceUtils.getString(R.string.file_sharegroup, context);

                        break;
                    case 30:
                        groupName = ResourceUtils.getString(R.string.file_custom, context);

                        break;
                    case 31:
                        groupName = ResourceUtils.getString(R.string.file_share, context);

                        break;
                    case 40:
                        groupName = ResourceUtils.getString(R.string.file_archivedoc, context);

                        break;
                }
            }

            // Items whose type matches no case get no group and are left out of the list.
            if (TextUtils.isEmpty(groupName)) continue;
            // 存入LinkedHashMap
            ArrayList<ANObjectItem> childItem = null;
            // Groups are keyed by the resolved title, so different routes to the same title merge:
            // doctype "userdoc" with view_doctype 0 and another item with view_doctype 10 both
            // land under file_personal.
            if (groupToChild.containsKey(groupName)) {
                childItem = groupToChild.get(groupName);
                childItem.add(item);
            } else {
                childItem = new ArrayList<>();
                childItem.add(item);
                groupToChild.put(groupName, childItem);
            }
        }
        // 排序 把groupTitle与groupChild排列好
        for (Map.Entry<String, ArrayList<ANObjectItem>> entry : groupToChild.entrySet()) {
            groupTitle.add(entry.getKey());
            ArrayList<ANObjectItem> anObjectItems = entry.getValue();
            // The sort preference is read for each group; true means sort by name, false by time.
            String sortby = AppPreferences.getBySort(context) ? "name" : "time";
            anObjectItems = FileSorter.sortFileList(anObjectItems, sortby, false);
            childItemOfGroup.add(anObjectItems);
        }
        // Titles and children are built in the same loop, so index i of one list always matches
        // index i of the other.
        adapter.setGroupsAndChildren(groupTitle, childItemOfGroup);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The child comes from the adapter's current lists, so positions index the grouped and
        // sorted order, not the page's item order.
        ANObjectItem selectedItem = (ANObjectItem) adapter.getChild(groupPosition, childPosition);
        fileListPage.selectItem(selectedItem);
        // Returning true consumes the click, so the list does no default handling of it.
        return true;
    }


    @Override
    public void updatePinnedHeader(View headerView, int groupPosition) {
        TextView headerText = (TextView) headerView.findViewById(R.id.tv_item_name);
        ImageView headerImage = (ImageView) headerView.findViewById(R.id.iv_item_icon);
        // With no groups the header is blanked: icon hidden and white background. Otherwise it
        // copies the title and expand state of the group at the top.
        if (listView.getExpandableListAdapter().getGroupCount() == 0) {
            headerImage.setVisibility(View.INVISIBLE);
            headerView.setBackgroundColor(ResourceUtils.getColor(R.color.white, context));
        } else {
            headerImage.setVisibility(View.VISIBLE);
            headerView.setBackgroundColor(ResourceUtils.getColor(R.color.gray_F5F5F5, context));
            String groupData = (String) listView.getExpandableListAdapter().getGroup(groupPosition);
            headerText.setText(groupData);
            //改变列表展开的状态的ImageView的图片
            headerImage.setImageResource(
                    listView.isGroupExpanded(groupPosition) ? R.drawable.icon_entry_expand : R.drawable.icon_entry_default);
        }
    }

    @Override
    public View getPinnedHeader() {
        // Uses the same row layout as the group rows, so updatePinnedHeader finds the same
        // tv_item_name and iv_item_icon views.
        View headerView = View.inflate(context, R.layout.item_clouddisk_root_listview, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return headerView;
    }

    // 设置界面状态
    final void setViewState(boolean isEmpty, boolean isError) {
        // Any result ends loading. The list shows only when the result is neither empty nor an
        // error; e.g. (true, false) shows the empty view and hides the list.
        fileListPage.hideLoading();
        listContainer.setVisibility(View.VISIBLE);
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        networkErrorView.setVisibility(isError ? View.VISIBLE : View.GONE);
        listView.setVisibility((isEmpty || isError) ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Toggles the group here and returns true, so this is the only expand/collapse that
        // happens on a group click.
        if (parent.isGroupExpanded(groupPosition)) {
            parent.collapseGroup(groupPosition);
        } else {
            parent.expandGroup(groupPosition);
        }
        return true;
    }
}
