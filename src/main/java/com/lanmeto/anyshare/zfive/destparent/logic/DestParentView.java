/*
 * View contract that the destination picker page implements. It shows a file list or an error with
 * items, sets the title, loading text and page visibility, toggles the operation buttons,
 * refreshes the adapter, and relays item changes or errors.
 */
package com.lanmeto.anyshare.zfive.destparent.logic;

import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;

import java.util.ArrayList;

public interface DestParentView {

        void refreshView();

        void setTitle(String title);

        void showError(ArrayList<Five_ANObjectItem> items, String errorString);

        void setPageVisible(boolean visible);

        void updateLoadingState();

        void showLoadingText(String text);

        void showFileList(ArrayList<Five_ANObjectItem> items);

        void setOperationButtonsEnabled(boolean enabled);

        void notifyError(String message);

        void notifyItemsChanged(ArrayList<Five_ANObjectItem> items);

        void refreshAdapter();
}
