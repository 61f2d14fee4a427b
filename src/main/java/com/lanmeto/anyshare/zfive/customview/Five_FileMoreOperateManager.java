/*
 * Builds a menu of copy, move, delete and rename buttons from a layout, sends each button tap to a
 * MoreOperateListener, then calls dismiss. The constructor does all the setup. It inflates the
 * view, makes this class the click handler for the four buttons, resolves the enabled and disabled
 * text colors, and computes popupHeight from the height helpers below. setOperateListener must be
 * called before any button is tapped, because onClick calls the callback without a null check.
 */
package com.lanmeto.anyshare.zfive.customview;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.DensityUtil;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.lang.reflect.Method;

public class Five_FileMoreOperateManager implements View.OnClickListener {
    private Context context;
    private PopupWindow popupWindow;

    private Five_ASTextView copyText, renameText, moveText, deleteText;
    private View contentView;

    /**
     * Resolved once in init; setRenameEnabled switches the rename text between these two colors.
     */
    private int enabledTextColor;
    private int disabledTextColor;
    private MoreOperateListener callback;
    private int popupHeight;

    public void setOperateListener(MoreOperateListener callback) {
        this.callback = callback;
    }


    public Five_FileMoreOperateManager(Context context) {
        init(context);
    }

    /**
     * Runs only from the constructor, so every field below is set before any other method is used.
     */
    private void init(Context context) {
        this.context = context;
        contentView = View.inflate(context, R.layout.zfive_ll_popwindow_moreoperate, null);
        deleteText = contentView.findViewById(R.id.btn_del);
        copyText = contentView.findViewById(R.id.btn_copy);
        moveText = contentView.findViewById(R.id.btn_move);
        renameText = contentView.findViewById(R.id.btn_rename);

        copyText.setOnClickListener(this);
        moveText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        renameText.setOnClickListener(this);

        enabledTextColor = ResourceUtil.getColor(R.color.white, context);
        disabledTextColor = ResourceUtil.getColor(R.color.gray_767578, context);
        // Adds the height from getAvailableHeight to the pixel value DensityUtil gives for 50 dp.
        // For example, a real height of 2340 px and a usable height of 2200 px give 140; if 50 dp
        // is 150 px, popupHeight is 290.
        popupHeight = getAvailableHeight(context) + DensityUtil.dip2px(this.context, 50.0F);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }



    public void setRenameEnabled(boolean enabled) {
        renameText.setEnabled(enabled);
        renameText.setTextColor(enabled ? enabledTextColor : disabledTextColor);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the tap to the VdsAgent instrumentation before the menu action runs.
        VdsAgent.onClick(this, v);
        // Each case calls the listener first and dismisses afterwards; ids not listed here do
        // nothing.
        switch (v.getId()) {
            case R.id.btn_copy:
                callback.onCopy();
                dismiss();
                break;
            case R.id.btn_move:
                callback.onMove();
                dismiss();
                break;
            case R.id.btn_del:
                callback.onDelete();
                dismiss();
                break;
            case R.id.btn_rename:
                callback.onRename();
                dismiss();
                break;

        }
    }


    /**
     * Reads the full physical display height, including system bars, by calling
     * Display.getRealMetrics through reflection. If the lookup or the call throws, the stack trace
     * is printed and 0 is returned.
     */
    public int getRealHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        int screenHeight = 0;
        try {
            @SuppressWarnings("rawtypes")
            Class cls = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = cls.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            screenHeight = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenHeight;
    }

    /**
     * 获取虚拟按键高度
     */
    public int getAvailableHeight(Context context) {
        // Subtracts the usable height from the full height; if reflection failed in getRealHeight,
        // the 0 it returns makes this result negative.
        return getRealHeight(context) - getScreenHeight(context);
    }

    /**
     * Display.getMetrics reports the height available to the app, which leaves out areas such as
     * the navigation bar, so it can be smaller than getRealHeight.
     */
    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * Each method is called from onClick just before the menu is dismissed.
     */
    public interface MoreOperateListener {

        void onCopy();

        void onMove();

        void onRename();

        void onDelete();

    }
}
