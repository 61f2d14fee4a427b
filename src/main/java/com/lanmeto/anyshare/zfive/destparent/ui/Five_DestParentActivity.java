/*
 * Lets the user browse folders for a copy or cut, reading the mode, a parent docid and a chosen
 * item from the intent and the item lists from static fields of Five_CloudFileOperatePresenter.
 * createContentView must run before initViews, because setupFileListPage hands those values to a
 * Five_DestParentFileListPage that is built once and whose view is added over the content frame.
 * The page reports back through DestParentPageListener, which calls showState and showItems;
 * showItems groups items into titled sections for the pinned-header expandable list drawn by
 * Five_DestParentEntryAdapter. Tapping a child enters that item through the page, and leaving
 * posts an ItemsEvent with code 8 before finishing.
 */
package com.lanmeto.anyshare.zfive.destparent.ui;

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
import com.lanmeto.anyshare.zfive.customview.Five_OperationButton;
import com.lanmeto.anyshare.zfive.customview.listview.Five_PinnedHeaderExpandableListView;
import com.lanmeto.anyshare.zfive.destparent.logic.Five_DestParentFileListPage;
import com.lanmeto.anyshare.zfive.file.presenter.Five_CloudFileOperatePresenter;
import com.lanmeto.anyshare.zfive.global.TransportEvents;
import com.lanmeto.anyshare.zfive.util.FileSorter;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.utils.SortPreferenceUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 目标父目录，展示文件和目录数据
 *
 */
public class Five_DestParentActivity extends BaseActivity implements
        View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, Five_PinnedHeaderExpandableListView.HeaderUpdateListener {
    @ViewInject(R.id.ll_back)
    private LinearLayout backLayout;
    @ViewInject(R.id.fl_cancel)
    private FrameLayout cancelLayout;
    @ViewInject(R.id.lv_cloud_root)
    private Five_PinnedHeaderExpandableListView listView;
    @ViewInject(R.id.ll_operation)
    private Five_OperationButton operationButton;
    @ViewInject(R.id.fl_content)
    private FrameLayout contentLayout;
    @ViewInject(R.id.ll_derectlist_nocontent) private View noContentView;
    @ViewInject(R.id.ll_network_exception) private View networkErrorView;
    @ViewInject(R.id.fl_lv) private View listContainer;
    @ViewInject(R.id.tv_error_text)
    TextView errorText;

    /**
     * Read from the "copyOrCut" extra, 0 when absent, and given both to the operation button and
     * to the page's source info.
     */
    private int copyOrCutMode;
    private String parentDocid;
    /**
     * Shares the presenter's static list by reference; showItems flags any listed item whose docid
     * matches one in this list.
     */
    private ArrayList<Five_ANObjectItem> copiedItems = null;
    /**
     * Handed to the page as its selected items.
     */
    private ArrayList<Five_ANObjectItem> cutItems;
    private Five_ANObjectItem singleChooseItem;
    private Five_DestParentFileListPage fileListPage;
    private Five_DestParentEntryAdapter entryAdapter;

    @Override
    public View createContentView() {
        View view = View.inflate(context, R.layout.zfive_activity_destparent,
                null);
        ViewUtils.inject(this, view);
        // These two lists come from static presenter fields, not from the intent, so they reflect
        // whatever the presenter held when this screen opened.
        copiedItems = Five_CloudFileOperatePresenter.transferItems;
        cutItems = Five_CloudFileOperatePresenter.pendingTransferItems;
        copyOrCutMode = getIntent().getIntExtra("copyOrCut", 0);
        parentDocid = getIntent().getStringExtra("parentItemDocid");
        singleChooseItem = (Five_ANObjectItem) getIntent().getSerializableExtra("singleChooseItem");
        operationButton.setCopyOrCut(copyOrCutMode);
        return view;
    }

    @Override
    public void initViews() {
        // The null check on fileListPage keeps a repeated initViews from building a second page
        // and rewiring listeners.
        if(fileListPage == null) {
            entryAdapter = new Five_DestParentEntryAdapter(context);
            setupFileListPage();
            backLayout.setOnClickListener(this);
            cancelLayout.setOnClickListener(this);
            listView.setOnChildClickListener(this);
            listView.setOnGroupClickListener(this);
            listView.setOnHeaderUpdateListener(this);
            // The screen starts with both operation buttons disabled.
            operationButton.setButtonsEnabled(false, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setupFileListPage() {
        // Ensures the list has an adapter even if this runs before initViews has created one.
        if(entryAdapter == null) { entryAdapter = new Five_DestParentEntryAdapter(context); }
        listView.setAdapter(entryAdapter);
        fileListPage = new Five_DestParentFileListPage(this);
        fileListPage.setSelectedItem(singleChooseItem);
        fileListPage.setSelectedItems(cutItems);
        fileListPage.setListener(new DestParentPageListener(this));
        // The page view sits in contentLayout, starts hidden and shows the loading text until the
        // listener reports items or an error.
        this.contentLayout.addView(fileListPage.mView);
        fileListPage.setPageVisible(false);
        fileListPage.showLoadingText(ResourceUtil.getString(R.string.loading, context));
        fileListPage.setSourceInfo(null, copiedItems, copyOrCutMode, parentDocid);
        fileListPage.release();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The back row and the cancel frame are handled in this switch.
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.fl_cancel:
                if(fileListPage != null) {
                    // The event carries the page's current items when a page exists, and no items
                    // otherwise; finish then slidePrevious closes the screen with the back
                    // transition.
                    EventBus.getDefault().post(new TransportEvents.ItemsEvent(8, fileListPage.currentItems));
                } else {
                    EventBus.getDefault().post(new TransportEvents.ItemsEvent(8));
                }
                finish();
                slidePrevious();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if(fileListPage != null) {
            // While the page reports its loading view as visible, back asks the presenter to go up
            // one level and the screen stays open; otherwise it posts the same event as cancel and
            // closes.
            if(fileListPage.isLoadingVisible()) {
                fileListPage.presenter.goUp();
            } else {
                EventBus.getDefault().post(new TransportEvents.ItemsEvent(8, fileListPage.currentItems));
                finish();
                slidePrevious();
            }
        } else {
            EventBus.getDefault().post(new TransportEvents.ItemsEvent(8));
            finish();
            slidePrevious();
        }
    }

    void showItems(ArrayList<Five_ANObjectItem> items) {
        // Nested scan over both lists, so it costs items times copiedItems comparisons. It only
        // ever sets the flag to true, never clears it; e.g. with items A and B and copiedItems
        // holding B's docid, only B is flagged and later drawn with the gray icon.
        if(copiedItems != null && copiedItems.size() > 0) {
            for (Five_ANObjectItem item : items) {
                for (final Five_ANObjectItem getDocItem : copiedItems) {
                    if (item.docid.equals(getDocItem.docid)) {
                        item.ischooseDirectoryState = true;
                    }
                }
            }
        }
        // LinkedHashMap keeps sections in the order their titles first appear in the
        // doc-type-sorted list, which becomes the group order on screen.
        LinkedHashMap<String, ArrayList<Five_ANObjectItem>> map = new LinkedHashMap<>();
        ArrayList<ArrayList<Five_ANObjectItem>> lss = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Five_ANObjectItem> orderItems = FileSorter.sortByDocType(items);
        for (Five_ANObjectItem item : orderItems) {
            String title = null;
            // The doctype string picks the title when view_doctypename is empty or view_doctype is
            // 0; otherwise the numeric view_doctype does. For example an item with a non-empty
            // view_doctypename and view_doctype 21 goes under file_sharegroup, whatever its
            // doctype.
            if(TextUtils.isEmpty(item.view_doctypename) || item.view_doctype == 0) {
                switch (item.doctype) {
                    case "userdoc":
                        title = ResourceUtil.getString(R.string.file_personal, context);
                        break;
                    case "groupdoc":
                        title = ResourceUtil.getString(R.string.file_group, context);
                        break;
                    case "sharedoc":
                        title = ResourceUtil.getString(R.string.file_share, context);
                        break;
                    case "customdoc":
                        title = ResourceUtil.getString(R.string.file_custom, context);
                        break;
                }
            } else {
                switch(item.view_doctype) {
                    case 10: title = ResourceUtil.getString(R.string.file_personal, context); break;
                    case 21: title = ResourceUtil.getString(R.string.file_sharegroup, context); break;
                    case 31: title = ResourceUtil.getString(R.string.file_share, context); break;
                    case 30: title = ResourceUtil.getString(R.string.file_custom, context); break;
                    case 20: title = ResourceUtil.getString(R.string.file_personalgroup, context); break;
                }
            }
            // Items whose doctype or view_doctype matches no case keep a null title and are left
            // out of every section.
            if(!TextUtils.isEmpty(title)) {
                if (map.containsKey(title)) {
                    map.get(title).add(item);
                } else {
                    ArrayList<Five_ANObjectItem> value = new ArrayList<>();
                    value.add(item);
                    map.put(title, value);
                }
            }
        }
        for(Map.Entry<String, ArrayList<Five_ANObjectItem>> entry : map.entrySet()) {
            titles.add(entry.getKey());
            // The sort preference is read again for each section, choosing "name" or "time"
            // ordering within that section.
            String type = SortPreferenceUtil.isSortByName(context)?"name":"time";
            ArrayList<Five_ANObjectItem> sortedItems = FileSorter.sortItems(entry.getValue(), type, false);
            lss.add(sortedItems);
        }
        // Replaces the adapter's titles and child lists with these parallel lists, where index i
        // of lss holds the items under titles[i].
        entryAdapter.setData(titles, lss);
        entryAdapter.notifyDataSetChanged();

    }

    @Override
    @Instrumented
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        VdsAgent.onChildClick(this, expandableListView, view, groupPosition, childPosition, id);
        // The child is cast to an item and opened by the page; returning true consumes the click.
        fileListPage.enterItem((Five_ANObjectItem)entryAdapter.getChild(groupPosition, childPosition));
        VdsAgent.handleClickResult(new Boolean(true));
        return true;
    }

    @Override
    public void onHeaderUpdate(View view, int groupPosition) {
        TextView textView = (TextView) view.findViewById(R.id.tv_item_name);
        ImageView img = (ImageView) view.findViewById(R.id.iv_item_icon);
        // With no groups the pinned header shows a white background and hides its icon; otherwise
        // it copies the group's title and its expanded or collapsed icon.
        if (listView.getExpandableListAdapter().getGroupCount() == 0) {
            img.setVisibility(View.INVISIBLE);
            view.setBackgroundColor(ResourceUtils.getColor(R.color.white, context));
        } else {
            img.setVisibility(View.VISIBLE);
            view.setBackgroundColor(ResourceUtils.getColor(R.color.gray_F5F5F5, context));
            textView.setText((String) listView.getExpandableListAdapter().getGroup(groupPosition));
            img.setImageResource(listView.isGroupExpanded(groupPosition) ? R.drawable.icon_entry_expand : R.drawable.icon_entry_default);
        }
    }

    @Override
    public View getHeaderView() {
        // Uses the same layout as the adapter's group rows, so onHeaderUpdate can find
        // tv_item_name and iv_item_icon in it.
        View view = View.inflate(context, R.layout.zfive_item_clouddisk_root_listview, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * The list container is always made visible; the list itself shows only when neither flag is
     * set. (false, false) shows the list, (true, false) the empty view, (false, true) the network
     * error view.
     */
    void showState(boolean isEmpty, boolean isNetworkException) {
        fileListPage.updateLoadingState();
        listContainer.setVisibility(View.VISIBLE);
        noContentView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        networkErrorView.setVisibility(isNetworkException ? View.VISIBLE : View.GONE);
        listView.setVisibility(!isEmpty && !isNetworkException ? View.VISIBLE : View.GONE);
    }

    @Override
    @Instrumented
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
        VdsAgent.onGroupClick(this, expandableListView, view, groupPosition, id);
        // Expansion is toggled here and true is returned, so the list's own group-click handling
        // does not toggle the group a second time.
        if(expandableListView.isGroupExpanded(groupPosition)) {
            expandableListView.collapseGroup(groupPosition);
        } else {
            expandableListView.expandGroup(groupPosition);
        }
        VdsAgent.handleClickResult(new Boolean(true));
        return true;
    }
}
