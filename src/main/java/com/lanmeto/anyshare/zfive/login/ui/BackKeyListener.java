package com.lanmeto.anyshare.zfive.login.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;

import com.lanmeto.libcommon.zfive.util.Five_SystemUtil;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final SecondAuthCallback outer;
    final EditText editText;

    BackKeyListener(SecondAuthCallback outer, EditText editText) {
        this.outer = outer;
        this.editText = editText;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acts only on the first Back event, ignoring repeats while held. Back abandons login: the
        // dialog closes, the keyboard hides, and the user id and token are cleared.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            outer.outer.fragment.setLoginEnabled(true);
            dialog.dismiss();
            Five_SystemUtil.hideSoftInput(editText, outer.outer.fragment.context);
            PreferenceUtil.setUserId(outer.outer.fragment.context, "");
            PreferenceUtil.setToken(outer.outer.fragment.context, "");
        }
        // The event is not consumed. Because the dialog isn't cancelable, the dismissal above is
        // the only effect of Back.
        return false;
    }
}
