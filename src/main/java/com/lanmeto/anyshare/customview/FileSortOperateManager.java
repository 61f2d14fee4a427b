/*
 * Builds a drop-down popup that offers sort choices (name or time) and view choices (list or
 * grid), along with a copy of a list title bar, and reports taps to an
 * IFileSortOperateClickListner. Callers set both listeners, call setEnableState and setShowState
 * to reflect the current mode, and then call showPopWindow. A tap on a choice row or on the title
 * bar fires at most one click callback and then dismisses the popup. IFileSortOperate is told when
 * the popup shows and when it is dismissed.
 */
package com.lanmeto.anyshare.customview;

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
import com.lanmeto.libcommon.util.ResourceUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class FileSortOperateManager implements View.OnClickListener{
    private PopupWindow popupWindow;
    private View popView;
    private ASTextView as_name, as_time, as_list, as_grid;
    private ImageView iv_asname_check,iv_astime_check,iv_aslist_check,iv_asgrid_check;
    private int y_offset;
    private View rl_filelist_titlebar,rl_sort_by_name, rl_sort_by_time, rl_show_by_list, rl_show_by_grid;
    private int enableColor;
    private int unenableColor;
    private LinearLayout ll_back;
    private TextView tv_title;
    private ASTextView tv_allselect;
    private RelativeLayout rl_upload_plus,rl_multiple_select;
    private ASTextView tv_cancel;
    /**
     * Called by showPopWindow once the popup appears and by the dismiss listener when it goes
     * away, so it must be set before showPopWindow.
     */
    IFileSortOperate fileSortOperate;
    /**
     * Receives one callback per tapped choice row; onClick calls it without a null check, so it
     * must be set before the popup is shown.
     */
    private IFileSortOperateClickListner operateClickListner;

    public void setFileSortOperateClickListner(IFileSortOperateClickListner operateClickListner) {
        this.operateClickListner = operateClickListner;
    }

    public void setFileSortOperate(IFileSortOperate fileSortOperate) {
        this.fileSortOperate = fileSortOperate;
    }

    /**
     * true表示点亮名称排序
     * @param nameCheck
     */
    public void setEnableState(boolean nameCheck){
        // Name and time are mutually exclusive: for true, name gets enableColor, a visible check
        // mark and is disabled, while time gets unenableColor, a hidden check and is enabled;
        // false swaps all three.
        as_name.setTextColor(nameCheck?enableColor:unenableColor);
        as_name.setEnabled(nameCheck?false:true);
        iv_asname_check.setVisibility(nameCheck? View.VISIBLE:View.INVISIBLE);

        as_time.setTextColor(nameCheck?unenableColor:enableColor);
        as_time.setEnabled(nameCheck?true:false);
        iv_astime_check.setVisibility(nameCheck? View.INVISIBLE:View.VISIBLE);
    }

    /**
     * true表示点亮列表
     * @param listCheck
     */
    public void setShowState(boolean listCheck){
        // Same exclusive pattern as setEnableState, with list in place of name and grid in place
        // of time.
        as_list.setTextColor(listCheck?enableColor:unenableColor);
        as_list.setEnabled(listCheck?false:true);
        iv_aslist_check.setVisibility(listCheck? View.VISIBLE:View.INVISIBLE);

        as_grid.setTextColor(listCheck?unenableColor:enableColor);
        as_grid.setEnabled(listCheck?true:false);
        iv_asgrid_check.setVisibility(listCheck? View.INVISIBLE:View.VISIBLE);
    }

    /**
     * Inflates and wires the popup content immediately; the PopupWindow itself is only created on
     * the first showPopWindow.
     */
    public FileSortOperateManager(Context context) {
        initView(context);
    }

    private void initView(Context context) {
        popView = View.inflate(context, R.layout.ll_popwindow_sortoperate, null);

        as_name = (ASTextView) popView.findViewById(R.id.as_name);
        as_time = (ASTextView) popView.findViewById(R.id.as_time);
        iv_asname_check = (ImageView) popView.findViewById(R.id.iv_asname_check);
        iv_astime_check = (ImageView) popView.findViewById(R.id.iv_astime_check);


        rl_filelist_titlebar = popView.findViewById(R.id.rl_filelist_titlebar);
        rl_sort_by_name = popView.findViewById(R.id.rl_sort_by_name);
        rl_sort_by_time = popView.findViewById(R.id.rl_sort_by_time);

        as_list = (ASTextView) popView.findViewById(R.id.as_list);
        as_grid = (ASTextView) popView.findViewById(R.id.as_grid);
        iv_aslist_check = (ImageView) popView.findViewById(R.id.iv_aslist_check);
        iv_asgrid_check = (ImageView) popView.findViewById(R.id.iv_asgrid_check);

        rl_show_by_list = popView.findViewById(R.id.rl_show_by_list);
        rl_show_by_grid = popView.findViewById(R.id.rl_show_by_grid);

        // Only these four rows and the title bar below use this class as their listener, so
        // onClick sees just those five ids.
        rl_sort_by_name.setOnClickListener(this);
        rl_sort_by_time.setOnClickListener(this);
        rl_show_by_list.setOnClickListener(this);
        rl_show_by_grid.setOnClickListener(this);

        // Checked options use the app_color resource and unchecked ones use black_333333; both are
        // resolved once here for setEnableState and setShowState.
        enableColor = ResourceUtils.getColor(R.color.app_color, context);
        unenableColor = ResourceUtils.getColor(R.color.black_333333, context);

        // The popup is placed this many pixels below the top of the window; if the
        // status_bar_height dimension is not found, the offset is -1.
        y_offset = getStatusHeight(context);
        // A tap on the title bar falls to the default case in onClick, so it only closes the
        // popup.
        rl_filelist_titlebar.setOnClickListener(this);

        // These views mirror the host screen's title bar and are updated only through
        // setTitleStatus.
        ll_back = (LinearLayout) popView.findViewById(R.id.ll_back);

        tv_allselect = (ASTextView) popView.findViewById(R.id.tv_allselect);

        tv_title = (TextView) popView.findViewById(R.id.tv_title);
        rl_upload_plus = (RelativeLayout) popView.findViewById(R.id.rl_upload_plus);
        rl_multiple_select = (RelativeLayout) popView.findViewById(R.id.rl_multiple_select);
        tv_cancel = (ASTextView) popView.findViewById(R.id.tv_cancel);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this,v);
        switch (v.getId()) {
            case R.id.rl_sort_by_name://点击名称排序
                operateClickListner.nameSortClick();
                break;
            case R.id.rl_sort_by_time://点击创建时间排序
                operateClickListner.timeSortClick();
                break;
            case R.id.rl_show_by_list://点击列表显示
                operateClickListner.listShowClick();
                break;
            case R.id.rl_show_by_grid://点击图标显示
                operateClickListner.gridShowClick();
                break;
            default:
                break;
        }
        // Runs after every handled tap, so choosing an option also dismisses the popup.
        closePopWindow();
    }

    public void showPopWindow(View parent){
        // The window is built once and reused; later calls only show it again at the same offset.
        if (null == popupWindow) {
            popupWindow = new PopupWindow(popView,
                    ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
            //点击外部消失
            popupWindow.setOutsideTouchable(true);
            //设置可以获取焦点
            popupWindow.setFocusable(true);
            // A background drawable is set so that touches outside the window can dismiss it.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            // Fires on every dismissal, whether it comes from closePopWindow, an outside touch or
            // the back key.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    fileSortOperate.onDismiss();
                }
            });
        }
        // Anchors the popup at the top centre of the parent's window, shifted down by y_offset so
        // that it starts below the status bar.
        VdsAgent.showAtLocation(popupWindow,parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL,0,y_offset);
        // onShow fires only if the window actually reports that it is showing after the call.
        if(popupWindow.isShowing()){
            fileSortOperate.onShow();
        }
    }

    /**
     * 关闭pop窗口
     */
    public void closePopWindow() {
        // Does nothing before the first showPopWindow, because no window exists yet; a dismissal
        // triggers fileSortOperate.onDismiss.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * 获得通知栏的高度
     * @param context
     * @return
     */
    private int getStatusHeight(Context context){
        int statusHeight = -1;
        // Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0
        // when it is absent, which leaves the result at -1.
        int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            statusHeight = context.getResources().getDimensionPixelSize(identifier);
        }
        return statusHeight;
    }
    /**
     * Popup lifecycle hooks: onShow runs after a successful show and onDismiss runs on every
     * dismissal.
     */
    public interface IFileSortOperate{
        void onShow();
        void onDismiss();
    }

    /**
     * One method per choice row; each call is followed by the popup closing.
     */
    public interface IFileSortOperateClickListner{
        void nameSortClick();
        void timeSortClick();
        void listShowClick();
        void gridShowClick();
    }
    public void setTitleStatus(String titleText) {
        tv_title.setText(titleText);
    }
    /**
     * Copies state from the caller's title bar and needs at least six views, in this order:
     * ll_back, tv_allselect, tv_title, rl_upload_plus, rl_multiple_select, tv_cancel. Visibilities
     * are copied, except for the third view, whose text is copied. Fewer than six views throws
     * ArrayIndexOutOfBoundsException, and a third view that is not an ASTextView throws
     * ClassCastException.
     */
    public void setTitleStatus(View... v) {
        ll_back.setVisibility(v[0].getVisibility());
        tv_allselect.setVisibility(v[1].getVisibility());
        tv_title.setText(((ASTextView) v[2]).getText().toString());
        rl_upload_plus.setVisibility(v[3].getVisibility());
        rl_multiple_select.setVisibility(v[4].getVisibility());
        tv_cancel.setVisibility(v[5].getVisibility());
    }
}
