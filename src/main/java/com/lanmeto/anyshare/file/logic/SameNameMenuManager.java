/*
 * Shows the same-name conflict menu, or, when a choice has been remembered, skips the menu and
 * passes the stored option straight to the record listener. reset clears the remembered choice and
 * returns the option to 1, and FileCopyController calls it after each phase.
 */
package com.lanmeto.anyshare.file.logic;

import android.content.Context;

import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.file.ui.move.SameNameMenu;

/**
 * 同名菜单管理类
 */
public class SameNameMenuManager {

    Context context;
    private SameNameMenu sameNameMenu;
    private FileListView sameNameMenuView;
    /**
     * When true, show() skips the menu and replays selectedOption to the record listener.
     */
    boolean rememberChoice = false;
    /**
     * The option replayed while rememberChoice is true; reset sets it back to 1.
     */
    int selectedOption = 1;

    public SameNameMenuManager(Context context, FileListView sameNameMenuView) {
        this.context = context;
        this.sameNameMenuView = sameNameMenuView;
        sameNameMenu = new SameNameMenu(this.context);
        //重置之前的选中记录
        rememberChoice = false;
    }

    public void show(String title1, String title2) {
        if (rememberChoice) {
            // With no listener set, a remembered choice is dropped and nothing continues from
            // here.
            if (recordListener != null) {
                recordListener.onClickByRecordOndup(rememberChoice, selectedOption);
            }
        } else {
            ((BaseActivity) (this.context)).cancelLoading();
            sameNameMenu.setTitle1(title1);
            sameNameMenu.setTitle2(title2);
            // A new listener is created on each show.
            sameNameMenu.setListener(new SameNameMenuListener(this));
            sameNameMenu.show();
        }

    }

    public void setTitle(String title) {
        sameNameMenu.setReplaceText(title);
    }

    /**
     * There is only one listener; setRecordListener replaces any earlier one.
     */
    OnClickByRecordOndup recordListener;

    public void setRecordListener(OnClickByRecordOndup onClickByRecordOndup) {
        this.recordListener = onClickByRecordOndup;
    }

    public interface OnClickByRecordOndup {
        void onClickByRecordOndup(boolean isRemember, int sameNameRetValue);
    }

    public void reset() {
        rememberChoice = false;
        selectedOption = 1;
        sameNameMenu.reset();
    }

}
