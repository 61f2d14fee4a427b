/*
 * Compares each touch-down time with the one kept in activity.replyId to spot a quick second tap.
 * Such a tap scrolls the list to its first item and hides the keyboard.
 */
package com.lanmeto.anyshare.zfive.comment.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * 检查双击回到顶部
 */
class ScrollToTopTouchListener implements View.OnTouchListener {

    final Five_CommentActivity activity;

    ScrollToTopTouchListener(Five_CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // For example, a down at 5000 ms is stored, and a down at 5600 gives 600 < 1000
                // and jumps. replyId is not updated on a jump, so another down before 6000 jumps
                // too.
                long now = System.currentTimeMillis();
                //判断两次点击的间隔，如果小于1000，则认为是双击事件
                if (now - activity.replyId < 1000) {
                    activity.listView.setSelection(0);
                    activity.hideKeyboard();
                } else {
                    activity.replyId = now;
                }
                break;
        }
        // Returning true consumes every event, not only downs.
        return true;
    }
}
