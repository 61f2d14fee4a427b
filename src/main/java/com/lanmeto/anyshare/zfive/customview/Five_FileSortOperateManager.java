/*
 * Builds the sort popup once from a layout and keeps its views. The host pushes state in through
 * updateSortState, updateDisplayState and syncTitleBarVisibility, and hears back through two
 * listeners. Both listeners must be set before the popup is shown or tapped, because the click
 * handler and the show and dismiss callbacks call them without a null check. The window itself is
 * created on the first showPopup and reused after that.
 */
package com.lanmeto.anyshare.zfive.customview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Popup with sort-by-name/time and show-as-list/grid choices, plus a title bar that mirrors the
 * page's own. Option clicks go to the sort listener, and every click closes the popup.
 */
public class Five_FileSortOperateManager implements View.OnClickListener {
    private PopupWindow popupWindow;
    private View popView;
    private Five_ASTextView nameText, timeText, listText, gridText;
    private ImageView nameCheck, timeCheck, listCheck, gridCheck;
    private int yOffset;
    private int enableColor;
    private int disableColor;
    private LinearLayout backLayout;
    private TextView titleText;
    private Five_ASTextView allSelectText;
    private RelativeLayout uploadPlusLayout, multipleSelectLayout;
    private Five_ASTextView cancelText;
    SortPopupListener popupListener;
    private SortOperateListener sortListener;

    public Five_FileSortOperateManager(Context context) {
        popView = View.inflate(context, R.layout.zfive_ll_popwindow_sortoperate, null);

        nameText = (Five_ASTextView) popView.findViewById(R.id.as_name);
        timeText = (Five_ASTextView) popView.findViewById(R.id.as_time);
        nameCheck = (ImageView) popView.findViewById(R.id.iv_asname_check);
        timeCheck = (ImageView) popView.findViewById(R.id.iv_astime_check);
        listText = (Five_ASTextView) popView.findViewById(R.id.as_list);
        gridText = (Five_ASTextView) popView.findViewById(R.id.as_grid);
        listCheck = (ImageView) popView.findViewById(R.id.iv_aslist_check);
        gridCheck = (ImageView) popView.findViewById(R.id.iv_asgrid_check);

        popView.findViewById(R.id.rl_sort_by_name).setOnClickListener(this);
        popView.findViewById(R.id.rl_sort_by_time).setOnClickListener(this);
        popView.findViewById(R.id.rl_show_by_list).setOnClickListener(this);
        popView.findViewById(R.id.rl_show_by_grid).setOnClickListener(this);
        // The title bar copy has no branch of its own: its id falls to the default case, so
        // tapping it only closes the popup.
        popView.findViewById(R.id.rl_filelist_titlebar).setOnClickListener(this);

        enableColor = ResourceUtil.getColor(R.color.app_color, context);
        disableColor = ResourceUtil.getColor(R.color.black_333333, context);
        // Just below the status bar; -1 when the platform has no status bar height.
        yOffset = -1;
        // status_bar_height is looked up by name in the android package at runtime. getIdentifier
        // returns 0 when it is absent, which leaves the offset at -1.
        int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            yOffset = context.getResources().getDimensionPixelSize(identifier);
        }

        backLayout = (LinearLayout) popView.findViewById(R.id.ll_back);
        allSelectText = (Five_ASTextView) popView.findViewById(R.id.tv_allselect);
        titleText = (TextView) popView.findViewById(R.id.tv_title);
        uploadPlusLayout = (RelativeLayout) popView.findViewById(R.id.rl_upload_plus);
        multipleSelectLayout = (RelativeLayout) popView.findViewById(R.id.rl_multiple_select);
        cancelText = (Five_ASTextView) popView.findViewById(R.id.tv_cancel);
    }

    public void setSortListener(SortOperateListener sortListener) {
        this.sortListener = sortListener;
    }

    public void setPopupListener(SortPopupListener popupListener) {
        this.popupListener = popupListener;
    }

    /**
     * true lights the name sort; the lit option is disabled so it can't be chosen again.
     */
    public void updateSortState(boolean byName) {
        // With false the roles flip: time is coloured, disabled and checked, while name turns dark
        // and enabled. Its check goes INVISIBLE rather than GONE, so the row keeps its space.
        nameText.setTextColor(byName ? enableColor : disableColor);
        nameText.setEnabled(!byName);
        nameCheck.setVisibility(byName ? View.VISIBLE : View.INVISIBLE);

        timeText.setTextColor(byName ? disableColor : enableColor);
        timeText.setEnabled(byName);
        timeCheck.setVisibility(byName ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * true lights the list display, false the grid.
     */
    public void updateDisplayState(boolean asList) {
        // Same pattern as the sort rows. With false the grid is coloured, disabled and checked,
        // while the list row becomes enabled in the dark colour.
        listText.setTextColor(asList ? enableColor : disableColor);
        listText.setEnabled(!asList);
        listCheck.setVisibility(asList ? View.VISIBLE : View.INVISIBLE);

        gridText.setTextColor(asList ? disableColor : enableColor);
        gridText.setEnabled(asList);
        gridCheck.setVisibility(asList ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // sortListener is called with no null check, and the listener runs before the popup
        // closes.
        switch (v.getId()) {
            case R.id.rl_sort_by_name:
                sortListener.onSortByName();
                break;
            case R.id.rl_sort_by_time:
                sortListener.onSortByTime();
                break;
            case R.id.rl_show_by_list:
                sortListener.onShowByList();
                break;
            case R.id.rl_show_by_grid:
                sortListener.onShowByGrid();
                break;
            default:
                break;
        }
        dismissPopup();
    }

    public void showPopup(View parent) {
        if (popupWindow == null) {
            // Only the first call creates the window; later calls reuse it along with its dismiss
            // listener. The third argument already makes it focusable.
            popupWindow = new PopupWindow(popView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // A background must be set for outside touches to dismiss the popup on older Android
            // versions.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Fires on every dismissal, whether from an option tap, an outside touch or
                    // the back key.
                    popupListener.onPopupDismissed();
                }
            });
        }
        // Placed at the top of parent's window, centred horizontally and yOffset pixels down. When
        // yOffset is -1 it sits one pixel above the top.
        VdsAgent.showAtLocation(popupWindow, parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, yOffset);
        // onPopupShown is sent only if the window reports showing after the call.
        if (popupWindow.isShowing()) {
            popupListener.onPopupShown();
        }
    }

    public void dismissPopup() {
        // Does nothing before the first showPopup, since no window exists yet.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Needs six views in this order: back, select all, title (a TextView), upload plus, multiple
     * select, cancel. The popup's header copies their visibility and the title text.
     */
    public void syncTitleBarVisibility(View... v) {
        // The indices are fixed. Fewer than six views throws ArrayIndexOutOfBoundsException, and a
        // non-TextView at index 2 fails the cast.
        backLayout.setVisibility(v[0].getVisibility());
        allSelectText.setVisibility(v[1].getVisibility());
        // Only the title's text is copied, not its visibility.
        titleText.setText(((TextView) v[2]).getText().toString());
        uploadPlusLayout.setVisibility(v[3].getVisibility());
        multipleSelectLayout.setVisibility(v[4].getVisibility());
        cancelText.setVisibility(v[5].getVisibility());
    }

    /**
     * Called from showPopup once the window is showing, and from the window's dismiss listener.
     */
    public interface SortPopupListener {
        void onPopupShown();

        void onPopupDismissed();
    }

    /**
     * One callback for each option row; each is followed by the popup closing.
     */
    public interface SortOperateListener {
        void onSortByName();

        void onSortByTime();

        void onShowByList();

        void onShowByGrid();
    }
}
