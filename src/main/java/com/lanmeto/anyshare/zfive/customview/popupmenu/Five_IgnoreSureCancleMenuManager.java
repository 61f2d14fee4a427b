package com.lanmeto.anyshare.zfive.customview.popupmenu;

import android.content.Context;

import com.lanmeto.anyshare.customview.popupmenu.IgnoreSureCancleMenu;
import com.lanmeto.anyshare.zfive.file.logic.FileListView;

/**
 * Asks to confirm or cancel an operation on a locked folder, with a checkbox to apply the answer
 * to the rest of the batch. Once the box was ticked, later calls skip the popup and replay the
 * remembered answer until reset().
 */
public class Five_IgnoreSureCancleMenuManager {

    private IgnoreSureCancleMenu menu;
    boolean isSure;
    boolean isRecord;
    FileListView view;
    OnClickByRecord onClick;

    public Five_IgnoreSureCancleMenuManager(Context context, FileListView view) {
        this.view = view;
        menu = new IgnoreSureCancleMenu(context);
        isRecord = false;
    }

    public void showMenu(String message, String title) {
        if (isRecord) {
            if (onClick != null) {
                onClick.onClickByRecord(isSure);
            }
        } else {
            // Progress is hidden while the popup is up and shown again after either button.
            view.hideProgress();
            menu.setPopMessage(message, title);
            menu.setOnIgnoreSurePopItemClickListener(new IgnoreSureCancleMenu.OnIgnoreSurePopItemClickListener() {
                @Override
                public void onSure(boolean record) {
                    answer(true, record);
                }

                @Override
                public void onCancle(boolean record) {
                    answer(false, record);
                }
            });
            menu.show();
        }
    }

    public void show(String message, String title) {
        showMenu(message, title);
    }

    private void answer(boolean sure, boolean record) {
        isSure = sure;
        if (record) {
            isRecord = true;
        }
        view.showProgress();
        if (onClick != null) {
            onClick.onClickByRecord(isSure);
        }
    }

    public void setRecordCallback(OnClickByRecord listener) {
        onClick = listener;
    }

    public void setCallback(OnClickByRecord listener) {
        onClick = listener;
    }

    /**
     * @param single true hides the checkbox (a single item has no rest of the batch)
     */
    public void setRecordVisible(boolean single) {
        menu.setCheckboxIsVisibility(single);
    }

    public void setSingleMode(boolean single) {
        menu.setCheckboxIsVisibility(single);
    }

    public void reset() {
        isRecord = false;
        isSure = false;
        menu.reset();
    }

    public interface OnClickByRecord {
        void onClickByRecord(boolean isClickSure);
    }
}
