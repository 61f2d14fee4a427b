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
    private v sameNameMenuView;
    /**
     * When true, show() skips the menu and replays sameNameRetValue to the record listener.
     */
    boolean isRemember = false;
    /**
     * Default choice; reset() restores it to 1.
     */
    int sameNameRetValue = 1;

    public SameNameMenuManager(Context context, v sameNameMenuView) {
        this.context = context;
        this.sameNameMenuView = sameNameMenuView;
        sameNameMenu = new SameNameMenu(this.context);
        //重置之前的选中记录
        isRemember = false;
    }

    public void show(String title1, String title2) {
        if (isRemember) {
            // With no listener set, a remembered choice is silently dropped.
            if (onClickByRecordOndup != null) {
                onClickByRecordOndup.onClickByRecordOndup(isRemember, sameNameRetValue);
            }
        } else {
            ((BaseActivity) (this.context)).cancelLoading();
            sameNameMenu.setTitle1(title1);
            sameNameMenu.setTitle2(title2);
            // A new listener is attached on every show.
            sameNameMenu.setCallback(new SameNameMenuListener(this));
            sameNameMenu.show();
        }

    }

    public void setTitle(String title) {
        sameNameMenu.setReplaceText(title);
    }

    OnClickByRecordOndup onClickByRecordOndup;

    public void setRecordListener(OnClickByRecordOndup onClickByRecordOndup) {
        this.onClickByRecordOndup = onClickByRecordOndup;
    }

    public interface OnClickByRecordOndup {
        void onClickByRecordOndup(boolean isRemember, int sameNameRetValue);
    }

    /**
     * Call between batches so a remembered choice does not carry over.
     */
    public void reset() {
        isRemember = false;
        sameNameRetValue = 1;
        sameNameMenu.reset();
    }

}
