/*
 * Shows the document libraries twice from one data set: an expandable list and a grid, fed the
 * same titles and groups by applySort, with a stored preference deciding which layout is visible.
 * Clicks in either view reach openEntry, which hands the item to a folder page kept inside the
 * content frame. Long presses close open popups and show the item's operate menu over a dimmed
 * window. Back presses, activity results and lifecycle events are passed on to the folder page, so
 * it must exist before any of them arrive, which createView ensures.
 */
package com.lanmeto.anyshare.zfive.file.ui;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.customview.Five_FileOperate;
import com.lanmeto.anyshare.zfive.customview.Five_FileSortOperateManager;
import com.lanmeto.anyshare.zfive.customview.listview.Five_PinnedHeaderExpandableListView;
import com.lanmeto.anyshare.zfive.file.logic.Five_FileListPage;
import com.lanmeto.anyshare.zfive.util.FileSorter;
import com.lanmeto.libcommon.zfive.base.Five_BaseFragment;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

import java.util.ArrayList;

/**
 * The documents tab of the legacy UI: the document libraries grouped by type, in a list or a grid.
 * Opening a library shows the folder page (Five_FileListPage) over them; the page reports back
 * through FileFragmentListCallback.
 */
public class Five_FileFragment extends Five_BaseFragment implements View.OnClickListener,
        ExpandableListView.OnChildClickListener, Five_GridEntryDocAdapter.OnGridItemClick {

    Five_FileListPage listPage;
    Five_FileOperate fileOperate;
    /**
     * The sort and display popup of the libraries.
     */
    Five_FileSortOperateManager fileAdapter;
    View listLayout;
    View gridLayout;
    View anchorView;
    View actionView;
    TextView errorText;
    SwipeRefreshLayout swipeRefreshLayout;
    private Five_EntryDocAdapter entryAdapter;
    private Five_GridEntryDocAdapter gridAdapter;
    private Five_PinnedHeaderExpandableListView listView;
    private ExpandableListView gridListView;
    private View emptyLayout;
    private View errorLayout;
    private ArrayList<Five_ANObjectItem> entries = new ArrayList<Five_ANObjectItem>();

    @Override
    protected View createView() {
        View view = View.inflate(context, R.layout.zfive_fragment_file, null);
        actionView = view.findViewById(R.id.rl_entry_sort);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_entry);
        listLayout = view.findViewById(R.id.ll_entry_list);
        gridLayout = view.findViewById(R.id.fl_entry_grid);
        listView = (Five_PinnedHeaderExpandableListView) view.findViewById(R.id.lv_entry);
        gridListView = (ExpandableListView) view.findViewById(R.id.elv_entry_grid);
        emptyLayout = view.findViewById(R.id.ll_entry_empty);
        errorLayout = view.findViewById(R.id.ll_entry_error);
        errorText = (TextView) view.findViewById(R.id.tv_entry_error);
        anchorView = view.findViewById(R.id.fl_entry_content);

        // Both adapters are built here; list clicks arrive through onChildClick and grid clicks
        // through the OnGridItemClick methods of this fragment.
        entryAdapter = new Five_EntryDocAdapter(context);
        entryAdapter.setListener(new FileFragmentEntryClickListener(this));
        listView.setAdapter(entryAdapter);
        listView.setOnChildClickListener(this);
        listView.setOnItemLongClickListener(new FileItemLongClickListener(this));
        listView.setOnSearchShowListener(new FileFragmentExpandListener(this));
        gridAdapter = new Five_GridEntryDocAdapter(context);
        gridAdapter.setItemClickListener(this);
        gridListView.setAdapter(gridAdapter);

        fileOperate = new Five_FileOperate(context);
        fileOperate.setListener(new FileFragmentOperateListener(this));
        fileAdapter = new Five_FileSortOperateManager(context);
        fileAdapter.setSortListener(new FileFragmentViewModeListener(this));
        fileAdapter.setPopupListener(new FileFragmentSortListener(this));
        // The stored sort order and display mode are restored, and only one of the two layouts is
        // made visible.
        fileAdapter.updateSortState(PreferenceUtil.isSortByName(context));
        boolean listMode = PreferenceUtil.isListMode(context, true);
        fileAdapter.updateDisplayState(listMode);
        listLayout.setVisibility(listMode ? View.VISIBLE : View.GONE);
        gridLayout.setVisibility(listMode ? View.GONE : View.VISIBLE);

        swipeRefreshLayout.setOnRefreshListener(new FileFragmentRefreshListener(this));
        // Only actionView uses this fragment as a View click listener, so onClick below always
        // means the sort button.
        actionView.setOnClickListener(this);

        // The folder page lies over the libraries and stays hidden until one is opened.
        listPage = new Five_FileListPage(activity, this);
        listPage.setCallback(new FileFragmentListCallback(this));
        ((FrameLayout) anchorView).addView(listPage.mView);
        // The page is released and hidden before loadRoot, so the root load starts at creation
        // while the libraries stay on top.
        listPage.release();
        listPage.setPageVisible(false);
        listPage.loadRoot();
        return view;
    }

    @Override
    public void onClick(View v) {
        // The popup is anchored to the content frame, not to the button that was clicked.
        fileAdapter.showPopup(anchorView);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // getChild returns an Object, so it is cast; returning true marks the click as handled.
        openEntry((Five_ANObjectItem) entryAdapter.getChild(groupPosition, childPosition));
        return true;
    }

    @Override
    public void onClick(Five_ANObjectItem item, int groupPosition, int childPosition) {
        openEntry(item);
    }

    @Override
    public void onItemLongClick(Five_ANObjectItem item, int groupPosition, int childPosition) {
        // Popups already open are closed first, so only the item menu remains.
        onFileItemLongClick();
        showChildMenu(this, groupPosition, childPosition);
    }

    /**
     * Action 0 of the page opens the library and shows the page.
     */
    private void openEntry(Five_ANObjectItem item) {
        // A null item is ignored, so a click on an empty slot opens nothing.
        if (item != null) {
            listPage.onItemAction(item, 0);
        }
    }

    void onFileItemLongClick() {
        fileOperate.dismiss();
        fileAdapter.dismissPopup();
    }

    static void showChildMenu(Five_FileFragment fragment, int groupPosition, int childPosition) {
        // The item is looked up in the list adapter even when the press came from the grid; this
        // works because applySort gives both adapters the same groups, so the positions match.
        Five_ANObjectItem item = (Five_ANObjectItem) fragment.entryAdapter.getChild(groupPosition, childPosition);
        fragment.fileOperate.showItem(fragment.anchorView, childPosition, item, false);
        // Halving the window alpha dims the whole window behind the menu.
        fragment.setWindowAlpha(0.5f);
    }

    void setShowError(boolean empty, boolean error) {
        // The two flags are independent, so the empty and error layouts can both be shown at once.
        emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        errorLayout.setVisibility(error ? View.VISIBLE : View.GONE);
    }

    void showFiles(ArrayList<Five_ANObjectItem> files) {
        // The list is copied, so later changes to the caller's list do not reach the entries.
        entries = new ArrayList<Five_ANObjectItem>(files);
        applySort();
    }

    /**
     * Groups the libraries by doctype under their type name and sorts each group by the stored
     * order (name, or time).
     */
    void applySort() {
        String sortField = PreferenceUtil.isSortByName(context) ? "name" : "time";
        ArrayList<String> titles = new ArrayList<String>();
        ArrayList<ArrayList<Five_ANObjectItem>> groups = new ArrayList<ArrayList<Five_ANObjectItem>>();
        String doctype = null;
        ArrayList<Five_ANObjectItem> group = null;
        // Sorting works on a copy, so entries keeps its original order, and a new group begins at
        // each change of doctype. This relies on sortByDocType putting equal doctypes next to each
        // other; a doctype split apart would show as two groups. For doctypes A, A, B this gives
        // two groups of two and one items.
        for (Five_ANObjectItem item : FileSorter.sortByDocType(new ArrayList<Five_ANObjectItem>(entries))) {
            // TextUtils.equals copes with a null doctype, and the null group forces a group for
            // the first item.
            if (group == null || !TextUtils.equals(doctype, item.doctype)) {
                group = new ArrayList<Five_ANObjectItem>();
                groups.add(group);
                // A group's title comes from its first item: the typeName, or the doctype when
                // typeName is empty.
                titles.add(TextUtils.isEmpty(item.typeName) ? item.doctype : item.typeName);
                doctype = item.doctype;
            }
            group.add(item);
        }
        for (int i = 0; i < groups.size(); i++) {
            // Each group is sorted on its own, so items never move between doctype groups.
            groups.set(i, FileSorter.sortItems(groups.get(i), sortField, false));
        }
        entryAdapter.setData(titles, groups);
        gridAdapter.setData(titles, groups);
        refreshList();
        // Every group is expanded after the data is set, so no group starts collapsed; with no
        // entries there is nothing to expand.
        for (int i = 0; i < titles.size(); i++) {
            listView.expandGroup(i);
            gridListView.expandGroup(i);
        }
    }

    void refreshList() {
        entryAdapter.notifyDataSetChanged();
        gridAdapter.notifyDataSetChanged();
    }

    void reloadFromServer() {
        listPage.loadRoot();
    }

    ArrayList<Five_ANObjectItem> getCurrentItems() {
        ArrayList<Five_ANObjectItem> selected = new ArrayList<Five_ANObjectItem>();
        // Selection is read only from the list adapter's groups, across all of them; with nothing
        // chosen the returned list is empty.
        for (ArrayList<Five_ANObjectItem> group : entryAdapter.getChildItems()) {
            for (Five_ANObjectItem item : group) {
                if (item.isChooseState) {
                    selected.add(item);
                }
            }
        }
        return selected;
    }

    void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    /**
     * Back goes to the folder page first; false lets the activity handle it.
     */
    public boolean handleBackPressed() {
        // The folder page decides whether it consumed the back press.
        return listPage.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on after the base class handles them, so requests started by the
        // folder page get their answers.
        listPage.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The folder page resumes and pauses with this fragment.
        listPage.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        listPage.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The folder page is destroyed along with the fragment.
        listPage.destroy();
    }
}
