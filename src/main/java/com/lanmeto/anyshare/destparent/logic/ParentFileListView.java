/*
 * Lists the display operations a folder-browsing presenter calls on its page, such as showing a
 * listing, errors, loading state and button state. DestParentFileListPage implements it.
 */
package com.lanmeto.anyshare.destparent.logic;

import com.example.asacpubliclibrary.bean.ANObjectItem;

import java.util.ArrayList;

public interface ParentFileListView {

    void refresh();

    void setTitle(String title);

    void showNetworkError(ArrayList<ANObjectItem> items, String msg);

    void setPageVisible(boolean visible);

    void hideLoading();

    void showLoading(String text);

    void showDirectory(ArrayList<ANObjectItem> items);

    //根据当前状态，显示对应的悬浮button
    void setButtonsEnabled(boolean enabled);

    void notifyError(String message);

    void notifyItemsChanged(ArrayList<ANObjectItem> items);

    void refreshAdapter();

}
