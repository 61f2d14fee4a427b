/*
 * Builds a full-screen popup that asks how to handle a name clash, with keep, replace and ignore
 * buttons and a checkbox for applying the choice to all remaining clashes. The constructor
 * inflates the layout, binds the views and then wires the listeners; callers set the titles and a
 * SameNameCallback, then call show(). A button press hands the choice and the current applyToAll
 * flag to the callback and closes the popup. reset() clears the checkbox and the flag for the next
 * use.
 */
package com.lanmeto.anyshare.file.ui.move;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.main.ui.MainActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 类描述：重名提示的Menu
 */
public class SameNameMenu implements View.OnClickListener {

    private Context context;
    private PopupWindow popupWindow;
    private TextView title1View;
    private TextView title2View;
    private TextView replaceButton;
    private CheckBox rememberCheckBox;
    private TextView keepButton, ignoreButton;

    private RelativeLayout titleLayout;

    /**
     * May stay null; then the buttons only dismiss the popup.
     */
    private SameNameCallback listener;

    /**
     * Package-private so MenuCheckedListener can write it; it follows the checkbox and is read
     * when a button is pressed.
     */
    boolean applyToAll = false;

    public SameNameMenu(Context context) {
        this.context = context;
        View contentView = View.inflate(this.context, R.layout.same_name_pop, null);

        // The popup fills the window, and a transparent background drawable is set so the layout's
        // own background is what shows.
        popupWindow = new PopupWindow(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOnDismissListener(new MenuDismissListener(this));
        // Views must be bound before setListeners, which attaches handlers to them.
        bindViews(contentView);
        setListeners();
    }

    private void bindViews(View contentView) {
        titleLayout = (RelativeLayout) contentView.findViewById(R.id.same_name_pop_ll);
        title1View = (TextView) contentView.findViewById(R.id.tv_title1);
        title2View = (TextView) contentView.findViewById(R.id.tv_title2);
        keepButton = (TextView) contentView.findViewById(R.id.keep);
        replaceButton = (TextView) contentView.findViewById(R.id.replace);
        ignoreButton = (TextView) contentView.findViewById(R.id.ignore);
        rememberCheckBox = (CheckBox) contentView.findViewById(R.id.rb_record);
    }

    private void setListeners() {
        applyToAll = false;
        keepButton.setOnClickListener(this);
        replaceButton.setOnClickListener(this);
        ignoreButton.setOnClickListener(this);

        rememberCheckBox.setOnCheckedChangeListener(new MenuCheckedListener(this));
    }

    public void setTitle1(String text) {
        this.title1View.setText(text);
    }

    public void setTitle2(String text) {
        this.title2View.setText(text);
    }

    public void setReplaceText(String text) {
        this.replaceButton.setText(text);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void setListener(SameNameCallback listener) {
        this.listener = listener;
    }

    public void show() {

        PopupWindow window = popupWindow;
        // The context must be a MainActivity; its decor view anchors the popup at the centre.
        View root = ((MainActivity) context).getWindow().getDecorView();
        // popupWindow is set in the constructor, so the VdsAgent branch is the one that shows it.
        if (!(window instanceof PopupWindow)) {
            window.showAtLocation(root, Gravity.CENTER, 0, 0);
        } else {
            VdsAgent.showAtLocation(window, root, Gravity.CENTER, 0, 0);
        }

        // These settings change after showing, so update() is needed to apply them to the visible
        // popup; outside touches do not close it.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);

        popupWindow.update();
    }

    public interface SameNameCallback {
        void onKeep(boolean applyToAll);
        void onReplace(boolean applyToAll);
        void onIgnore(boolean applyToAll);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);

        // Each button passes applyToAll to its own callback method, and the callback runs before
        // the popup is dismissed.
        switch (v.getId()) {

            case R.id.keep:
                if (null != this.listener) {
                    this.listener.onKeep(applyToAll);
                }
                dismiss();
                break;

            case R.id.replace:
                if (null != this.listener) {
                    this.listener.onReplace(applyToAll);
                }
                dismiss();
                break;

            case R.id.ignore:
                if (null != this.listener) {
                    this.listener.onIgnore(applyToAll);
                }
                dismiss();
                break;

            default:
                break;
        }
    }

    // 重置勾选状态
    public void reset() {
        // Unchecking also fires MenuCheckedListener, which clears the flag; the explicit
        // assignment keeps it false when the box was already unchecked and no event fires.
        rememberCheckBox.setChecked(false);
        applyToAll = false;
    }
}
