package com.lanmeto.anyshare.comment.ui;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Caps one piece of typed or pasted comment text at 600 units: a surrogate pair (emoji) counts 2
 * and is left out of the kept text, any other char counts 1. Returns null (keep the input) below
 * the cap.
 */
class CommentLengthFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        int len = 0;
        for (int i = 0; i < source.length(); i++) {
            char c = source.charAt(i);
            if (Character.isHighSurrogate(c)) {
                i++;
                len += 2;
            } else {
                kept.append(c);
                len++;
            }
            if (len >= 600) {
                return kept.toString().substring(0, kept.length() - (len - 600));
            }
        }
        return null;
    }
}
