/*
 * Wraps one EditText built in code rather than from a layout file. A text watcher reports
 * emptiness to the listener after each edit, and getContent parses the text into addresses when
 * the caller is ready to send. setTextListener reports the current state at once, so the listener
 * is in step however late it is set.
 */
package com.lanmeto.anyshare.customview;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Field for the mail recipients. Several addresses are separated by ';', ',', spaces or line
 * breaks. The listener hears whether the field is empty after every change.
 */
public class MailAddressLayout extends LinearLayout {
    private EditText addressEdit;
    private IEditTextListener textListener;

    public MailAddressLayout(Context context) {
        super(context);
        init(context);
    }

    public MailAddressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        addressEdit = new EditText(context);
        // The email variation picks the keyboard. Multi-line lets a long recipient list wrap
        // instead of scrolling sideways.
        addressEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // A null background removes the default EditText background, so the field blends into the
        // surrounding layout.
        addressEdit.setBackground(null);
        addView(addressEdit, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty, so a field holding only spaces reports
                // true.
                if (textListener != null) {
                    textListener.checkEmpty(s.toString().trim().length() == 0);
                }
            }
        });
    }

    public void setTextListener(IEditTextListener listener) {
        this.textListener = listener;
        // The current state is reported at once. The listener must not be null, because it is
        // called here directly.
        listener.checkEmpty(addressEdit.getText().toString().trim().length() == 0);
    }

    /**
     * The well-formed addresses typed, each once and in order; the keyboard is closed. Malformed
     * entries are left out, so an empty list means nothing can be sent.
     */
    public ArrayList<String> getContent(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(addressEdit.getWindowToken(), 0);
        }
        ArrayList<String> addresses = new ArrayList<>();
        for (String part : addressEdit.getText().toString().split("[;,；，\\s]+")) {
            String address = part.trim();
            if (address.length() > 0 && Patterns.EMAIL_ADDRESS.matcher(address).matches()
                    && !addresses.contains(address)) {
                addresses.add(address);
            }
        }
        return addresses;
    }

    public interface IEditTextListener {
        void checkEmpty(boolean isEmpty);
    }
}
