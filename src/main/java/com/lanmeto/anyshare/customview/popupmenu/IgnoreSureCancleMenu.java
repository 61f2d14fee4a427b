/*
 * Shows a confirm popup, centered over the Activity window, with a title, a message, sure and
 * cancel buttons and a remember checkbox. The record field mirrors the checkbox through its change
 * listener. Either button passes record to OnIgnoreSurePopItemClickListener and then dismisses the
 * popup. The checkbox is not cleared on dismiss, so a ticked state carries into the next show
 * until reset is called.
 */
package com.lanmeto.anyshare.customview.popupmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class IgnoreSureCancleMenu implements View.OnClickListener {
    private Context mContext;
    private PopupWindow mPopupWindow;
    private TextView tv_message;
    private TextView cancle;
    private TextView sure;
    private TextView tv_title_top;
    private CheckBox rb_record;
    private OnIgnoreSurePopItemClickListener mClickListener;
    /**
     * Mirrors the checkbox's checked state; it is read when either button is pressed.
     */
    boolean record = false;

    public IgnoreSureCancleMenu(Context context) {
        mContext = context;
        View contentView = View.inflate(mContext, R.layout.ignore_sure_cancle_pop, null);
        // The popup is sized to fill the window.
        mPopupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // A ColorDrawable of 0 is fully transparent.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
        initView(contentView);
        initData();
    }

    private void initView(View contentView) {
        tv_title_top = (TextView) contentView.findViewById(R.id.tv_title_top);
        tv_message = (TextView) contentView.findViewById(R.id.tv_message);
        cancle = (TextView) contentView.findViewById(R.id.cancle);
        sure = (TextView) contentView.findViewById(R.id.sure);
        rb_record = (CheckBox) contentView.findViewById(R.id.rb_record);
    }

    private void initData() {
        // The checkbox listener is set only once here, at construction, so record and the checkbox
        // start out in step.
        record = false;
        cancle.setOnClickListener(this);
        sure.setOnClickListener(this);
        rb_record.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if (isChecked) {
                    record = true;
                } else {
                    record = false;
                }

            }
        });
    }

    public void setPopMessage(String message, String title) {
        tv_message.setText(message);
        tv_title_top.setText(title);
    }


    /**
     * @param is checkbox是否隐藏
     */
    public void setCheckboxIsVisibility(boolean is) {
        // The flag is inverted: true hides the checkbox and frees its space; false shows it.
        rb_record.setVisibility(is ? View.GONE : View.VISIBLE);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public boolean isShowing() {
        // Also false before a window exists.
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void setOnIgnoreSurePopItemClickListener(OnIgnoreSurePopItemClickListener listener) {
        mClickListener = listener;
    }

    /**
     * 在DecorView中居中显示弹窗
     */
    public void show() {
        PopupWindow popWindow = this.mPopupWindow;
        // The context must be an Activity (the main screen of either side), or this cast throws
        // ClassCastException.
        View contentView = (((Activity) mContext).getWindow().getDecorView());
        if (!(popWindow instanceof PopupWindow)) {
            popWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        } else {
            VdsAgent.showAtLocation(popWindow, contentView, Gravity.CENTER, 0, 0);
        }

        // These settings come after the popup is shown, so update is needed to apply them to the
        // window already on screen.
        popWindow.setFocusable(false);            // 不获取焦点
        popWindow.setOutsideTouchable(false);

        popWindow.update();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Both buttons report the current checkbox state first and then dismiss; with no listener,
        // a press only dismisses.
        switch (v.getId()) {
            case R.id.cancle:
                if (mClickListener != null) {
                    mClickListener.onCancle(record);
                }
                dismiss();
                break;
            case R.id.sure:
                if (mClickListener != null) {
                    mClickListener.onSure(record);
                }
                dismiss();
                break;
        }
    }

    public void reset() {
        // Unticking a ticked box also fires the change listener; setting record here covers a box
        // that was already unticked.
        rb_record.setChecked(false);
        record = false;
    }

    /**
     * Both methods get the remember checkbox state at the moment of the press.
     */
    public interface OnIgnoreSurePopItemClickListener {
        /**
         * 点击确定item
         * */
        public void onSure(boolean isRecord);
        /**
         * 点击取消item
         * */
        public void onCancle(boolean isRecord);

    }
}
