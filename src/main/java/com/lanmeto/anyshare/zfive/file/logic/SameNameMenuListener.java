/*
 * Converts a same-name menu action into state on the shared Five_SameNameMenuManager. Each action
 * first sets rememberChoice if requested, then shows progress, stores the choice and forwards both
 * values to ondupListener, if one is set.
 */
package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.zfive.file.ui.move.Five_SameNameMenu;

/**
 * Maps the three menu actions to ondupChoice values: ignore is 1, keep (both) is 2 and replace is 3.
 */
class SameNameMenuListener implements Five_SameNameMenu.ActionCallback {
    final Five_SameNameMenuManager manager;

    SameNameMenuListener(Five_SameNameMenuManager manager) {
        this.manager = manager;
    }

    @Override
    public void onKeep(boolean remember) {
        // An unchecked box never clears rememberChoice, so a choice remembered earlier stays in
        // force.
        if (remember) {
            this.manager.rememberChoice = true;
        }

        this.manager.host.showProgress();
        this.manager.ondupChoice = 2;
        // With no listener set, the choice is only stored and nothing is forwarded.
        if (this.manager.ondupListener != null) {
            this.manager.ondupListener.onClickByRecordOndup(this.manager.rememberChoice, this.manager.ondupChoice);
        }

    }

    @Override
    public void onReplace(boolean remember) {
        if (remember) {
            this.manager.rememberChoice = true;
        }

        this.manager.host.showProgress();
        this.manager.ondupChoice = 3;
        if (this.manager.ondupListener != null) {
            this.manager.ondupListener.onClickByRecordOndup(this.manager.rememberChoice, this.manager.ondupChoice);
        }

    }

    @Override
    public void onIgnore(boolean remember) {
        if (remember) {
            this.manager.rememberChoice = true;
        }

        this.manager.host.showProgress();
        this.manager.ondupChoice = 1;
        if (this.manager.ondupListener != null) {
            this.manager.ondupListener.onClickByRecordOndup(this.manager.rememberChoice, this.manager.ondupChoice);
        }

    }
}
