/*
 * Handles the popup menu of file operations shown for a long-pressed search result. Each click
 * rebuilds activity.objectItems from the search records given at construction, picks the entry at
 * fileOperate.index, and dispatches the action number to a searchPresenter method. Afterwards it
 * closes the popup and collapses open list groups. show and dismiss dim and restore the activity
 * background, matching the 0.5 alpha set when SearchItemLongClickListener opens the popup.
 */
package com.lanmeto.anyshare.search.ui;

import com.lanmeto.anyshare.customview.FileOperate;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.search.SearchResult;

import java.util.ArrayList;
import java.util.List;

class FileOperateCallback implements FileOperate.IFileOpreate {
    final SearchActivity activity;
    /**
     * A raw List of SearchResult.SearchDocInfo records, cast as it is iterated in click;
     * fileOperate.index must be a valid position in it.
     */
    final List docInfos;
    FileOperateCallback(SearchActivity activity, List list) {
        this.activity = activity;
        docInfos = list;
    }

    @Override
    public void click(int action) {
        // Refilling in the same order as docInfos keeps the pressed row's index pointing at the
        // matching converted item.
        if (activity.objectItems != null) {
            activity.objectItems.clear();
        } else {
            activity.objectItems = new ArrayList<ANObjectItem>();
        }
        for (SearchResult.SearchDocInfo s : (List<SearchResult.SearchDocInfo>) docInfos) {
            activity.objectItems.add(activity.toObjectItem(s));
        }
        int index = activity.fileOperate.index;
        switch (action) {
            case 0:
                // Actions 0 and 1 derive the parent by cutting the docid at its last slash. For
                // example "a/b/c" gives mParentDocId and mParentPath "a/b". A docid with no slash
                // makes substring(0, -1) throw.
                int pos = activity.objectItems.get(index).docid.lastIndexOf("/");//去掉最后一个名称
                activity.objectItems.get(index).mParentDocId = activity.objectItems.get(index).docid.substring(0, pos);
                activity.objectItems.get(index).mParentPath = activity.objectItems.get(index).mParentDocId;
                // The type fields come from the activity's current values, not from the search
                // record.
                activity.objectItems.get(index).doctype = activity.currentDocType;
                activity.objectItems.get(index).typeName = activity.currentTypeName;
                activity.searchPresenter.showOperations(activity.objectItems.get(index), activity.objectItems);
                break;
            case 1:
                int pos2 = activity.objectItems.get(index).docid.lastIndexOf("/");//去掉最后一个名称
                activity.objectItems.get(index).mParentDocId = activity.objectItems.get(index).docid.substring(0, pos2);
                activity.objectItems.get(index).mParentPath = activity.objectItems.get(index).mParentDocId;
                activity.objectItems.get(index).doctype = activity.currentDocType;
                activity.objectItems.get(index).typeName = activity.currentTypeName;
                activity.searchPresenter.downloadItem(activity.objectItems.get(index));
                break;
            case 2:
                // Actions 2 and 3 pass the converted item without setting its parent fields.
                activity.searchPresenter.loadDocInfo(activity.objectItems.get(index));
                break;
            case 3:
                activity.searchPresenter.openItem(activity.objectItems.get(index));
                break;
            case 4:
                // Action 4 also passes the raw search record at the same index. Any other action
                // number only closes the popup.
                activity.searchPresenter.updateItem(activity.objectItems.get(index),(SearchResult.SearchDocInfo)docInfos.get(index));
                break;
        }
        activity.fileOperate.closeFileOperatePopWindow();
        activity.resultListView.closeAllgroup();
    }

    @Override
    public void dismiss() {
        // Resetting alpha to 1 undoes the 0.5 applied by show.
        activity.resultListView.closeAllgroup();
        activity.backgroundAlpha(1f);
    }

    @Override
    public void show() {
        activity.backgroundAlpha(0.5f);
    }
}
