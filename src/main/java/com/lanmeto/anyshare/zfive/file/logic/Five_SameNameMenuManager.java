/*
 * Shows a same-name menu or, once a choice is remembered, replays that choice to the registered
 * listener without asking again. ondupChoice and rememberChoice hold that state. reset returns
 * both to their defaults and resets the menu, so it must run before a new batch or an old
 * remembered choice is replayed.
 */
package com.lanmeto.anyshare.zfive.file.logic;

import android.content.Context;

import com.lanmeto.anyshare.zfive.file.ui.move.Five_SameNameMenu;

public class Five_SameNameMenuManager {
    private Context context;
    FileListView host;
    /**
     * Defaults to 1, the same value reset restores.
     */
    int ondupChoice = 1;
    boolean rememberChoice;
    private Five_SameNameMenu menu;
    OnClickByRecordOndup ondupListener;

    public Five_SameNameMenuManager(Context context, FileListView listener) {
        this.context = context;
        this.host = listener;
        this.menu = new Five_SameNameMenu(this.context);
        this.rememberChoice = false;
    }

    public void showOrApply(String title1, String title2) {
        // a remembered choice is applied directly instead of showing the menu again
        if (this.rememberChoice) {
            // With a remembered choice but no listener, nothing happens and no menu is shown.
            if (this.ondupListener != null) {
                this.ondupListener.onClickByRecordOndup(this.rememberChoice, this.ondupChoice);
            }
        } else {
            this.host.hideProgress();
            this.menu.setTitle1(title1);
            this.menu.setTitle2(title2);
            // A new listener bound to this manager is set on every show.
            this.menu.setListener(new SameNameMenuListener(this));
            this.menu.show();
        }
    }

    public void setMessage(String text) {
        this.menu.setReplaceText(text);
    }

    public void setOndupListener(OnClickByRecordOndup listener) {
        this.ondupListener = listener;
    }

    public void reset() {
        this.rememberChoice = false;
        this.ondupChoice = 1;
        this.menu.reset();
    }

    public static interface OnClickByRecordOndup {
        public void onClickByRecordOndup(boolean remember, int ondupType);
    }

}
