package com.lanmeto.anyshare.zfive.customview;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the clear icon while the focused field holds text and hides it once the text is gone.
 */
class ClipEditTextWatcher implements TextWatcher {
    final Five_ClipEditText editText;

    ClipEditTextWatcher(Five_ClipEditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        editText.setRightDrawableVisiable(editText.hasFocus() && s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
