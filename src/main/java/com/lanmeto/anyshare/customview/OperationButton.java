/*
 * A compound view that inflates its own layout into itself and passes taps on its two TextViews to
 * one OperationButtonClickListener as position numbers. The host sets the confirm text with
 * setCopyOrCut, turns each button on or off with setOperationButtonEnable, and registers the
 * listener. Taps that come before a listener is set are dropped.
 */
package com.lanmeto.anyshare.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Bottom bar of the folder picker: a new-folder button (position 0) and a confirm button
 * (position 1) whose text follows the mode: 0 copy, 1 move, 2 set as the download place.
 */
public class OperationButton extends LinearLayout implements View.OnClickListener {
    private TextView newFolderView;
    private TextView operationView;
    private OperationButtonClickListener listener;

    public OperationButton(Context context) {
        super(context);
        init(context);
    }

    public OperationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors call this. attachToRoot true puts the layout's views directly under this
     * LinearLayout, so findViewById finds them here.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_operation_button, this, true);
        newFolderView = (TextView) findViewById(R.id.tv_operation_new_folder);
        operationView = (TextView) findViewById(R.id.tv_operation_confirm);
        newFolderView.setOnClickListener(this);
        operationView.setOnClickListener(this);
    }

    public void setCopyOrCut(int copyOrCut) {
        // Any value other than 0 or 1, not only 2, falls through to the generic confirm text.
        switch (copyOrCut) {
            case 0:
                operationView.setText(R.string.file_copy);
                break;
            case 1:
                operationView.setText(R.string.file_move);
                break;
            default:
                operationView.setText(R.string.dialog_button_sure);
                break;
        }
    }

    /**
     * A disabled button is shown at half opacity and takes no clicks.
     */
    public void setOperationButtonEnable(boolean newFolderEnable, boolean operationEnable) {
        newFolderView.setEnabled(newFolderEnable);
        newFolderView.setAlpha(newFolderEnable ? 1f : 0.5f);
        operationView.setEnabled(operationEnable);
        operationView.setAlpha(operationEnable ? 1f : 0.5f);
    }

    public void setOperationNavigationClickListener(OperationButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (listener == null) {
            return;
        }
        // The view is compared by identity with the two views found in init, so a click from any
        // other view reports nothing.
        if (v == newFolderView) {
            listener.onClick(0);
        } else if (v == operationView) {
            listener.onClick(1);
        }
    }

    public interface OperationButtonClickListener {
        void onClick(int position);
    }
}
