package com.lanmeto.anyshare.zfive.customview;

import android.view.View;

/**
 * The clear icon shows only while the field has focus and holds text. The owner's listener hears
 * every focus change afterwards.
 */
class ClipEditFocusListener implements View.OnFocusChangeListener {
    final Five_ClipEditText editText;

    ClipEditFocusListener(Five_ClipEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        editText.setRightDrawableVisiable(hasFocus && editText.getText().length() > 0);
        if (editText.focusChangeListener != null) {
            editText.focusChangeListener.onFocusChanged(v, hasFocus);
        }
    }
}
