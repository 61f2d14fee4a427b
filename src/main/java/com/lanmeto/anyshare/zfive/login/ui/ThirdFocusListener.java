/*
 * Reports focus on the third field of the password update screen to its activity: gaining focus
 * sets state 2 and losing it sets the shared unfocused value 5.
 */
package com.lanmeto.anyshare.zfive.login.ui;

import android.view.View;

import com.lanmeto.anyshare.zfive.customview.Five_ClipEditText;

class ThirdFocusListener implements Five_ClipEditText.OnHasFocusListener {
    final Five_UpdatePwdActivity activity;

    ThirdFocusListener(Five_UpdatePwdActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onFocusChanged(View view, boolean hasFocus) {
        int savedstate = 5;
        if (hasFocus) {
            savedstate = 2;
        }
        activity.setFocusState(savedstate);
    }

}
