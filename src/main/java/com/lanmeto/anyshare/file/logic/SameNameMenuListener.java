/*
 * Relays the user's pick in the same-name menu to SameNameMenuManager. Each button shows loading,
 * stores its option (replace 3, keep 2, ignore 1) and, when a record listener is set, passes that
 * option with rememberChoice to it.
 */
package com.lanmeto.anyshare.file.logic;

import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.file.ui.move.SameNameMenu;

/**
 * 文件同名冲突菜单监听器
 */
class SameNameMenuListener implements SameNameMenu.SameNameCallback {
    private final SameNameMenuManager manager;

    SameNameMenuListener(SameNameMenuManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReplace(boolean checked) {
        // Only a checked box changes rememberChoice. An unchecked box keeps any earlier true,
        // since nothing here resets it.
        if (checked) {
            manager.rememberChoice = true;
        }
        ((BaseActivity) manager.context).showLoading();
        manager.selectedOption = 3;
        // Without a listener, loading is still shown and the option is still stored.
        if (manager.recordListener != null) {
            manager.recordListener.onClickByRecordOndup(manager.rememberChoice, manager.selectedOption);
        }
    }

    @Override
    public void onKeep(boolean checked) {
        if (checked) {
            manager.rememberChoice = true;
        }
        ((BaseActivity) manager.context).showLoading();
        manager.selectedOption = 2;
        if (manager.recordListener != null) {
            manager.recordListener.onClickByRecordOndup(manager.rememberChoice, manager.selectedOption);
        }
    }

    @Override
    public void onIgnore(boolean checked) {
        if (checked) {
            manager.rememberChoice = true;
        }
        ((BaseActivity) manager.context).showLoading();
        manager.selectedOption = 1;
        if (manager.recordListener != null) {
            manager.recordListener.onClickByRecordOndup(manager.rememberChoice, manager.selectedOption);
        }
    }
}
