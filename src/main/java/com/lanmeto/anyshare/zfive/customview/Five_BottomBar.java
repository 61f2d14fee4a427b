/*
 * Four-tab bottom navigation bar whose tabs carry indices 0 to 3. A tap tells the registered
 * listener the index, then setBottombarStatus recolors every icon and label so only the chosen tab
 * is highlighted. Tapping tab 2 also posts a TransportEvents.ProgressEvent on the default
 * EventBus. A red point on tab 2 and an unread badge on the setting tab are driven by separate
 * calls, and redPointVisible remembers whether the point is wanted so that tab switches can hide
 * and restore it.
 */
package com.lanmeto.anyshare.zfive.customview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.global.TransportEvents;
import com.lanmeto.libcommon.zfive.util.Five_BadgeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;

/**
 * 底部导航切换
 */
public class Five_BottomBar extends LinearLayout implements View.OnClickListener {
    private Context context;

    private RelativeLayout fileTab, commonTab, transportTab, settingTab;
    private Five_ASTextView fileLabel, commonLabel, transportLabel, settingLabel;
    private ImageView fileIcon, commonIcon, transportIcon, settingIcon;
    private BottomBarClickListener clickListener;
    /**
     * Tab index last passed to setBottombarStatus, 0 until then; the red point methods compare it
     * with 2.
     */
    private int selectedIndex;
    private ImageView transportRedPoint;
    private RelativeLayout settingBadgeContainer;
    private Five_BadgeView badgeView;
    /**
     * Whether the red point has been requested. It stays hidden while tab 2 is selected and
     * returns when another tab is chosen.
     */
    private boolean redPointVisible = false;

    public Five_BottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public Five_BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public Five_BottomBar(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public void setBottomBarClickListener(BottomBarClickListener listener) {
        this.clickListener = listener;
    }

    private void initViews() {
        // Inflates with this bar as the parent, so the tabs become the bar's own children.
        View view = View.inflate(context, R.layout.zfive_custom_bottombar, this);
        //文件
        fileTab = (RelativeLayout) view.findViewById(R.id.rl_file);
        fileIcon = (ImageView) view.findViewById(R.id.iv_file);
        fileLabel = (Five_ASTextView) view.findViewById(R.id.tv_file);
        //常用
        commonTab = (RelativeLayout) view.findViewById(R.id.rl_common);
        commonIcon = (ImageView) view.findViewById(R.id.iv_common);
        commonLabel = (Five_ASTextView) view.findViewById(R.id.tv_common);
        //传输
        transportTab = (RelativeLayout) view.findViewById(R.id.rl_transport);
        transportIcon = (ImageView) view.findViewById(R.id.iv_transport);
        transportLabel = (Five_ASTextView) view.findViewById(R.id.tv_transport);
        //设置
        settingTab = (RelativeLayout) view.findViewById(R.id.rl_setting);
        settingBadgeContainer = (RelativeLayout) view.findViewById(R.id.rl_setting_message);
        settingIcon = (ImageView) view.findViewById(R.id.iv_setting);
        settingLabel = (Five_ASTextView) view.findViewById(R.id.tv_setting);
        //传输按钮上的红点
        transportRedPoint = (ImageView) view.findViewById(R.id.iv_transport_red_point);

        //init click
        fileTab.setOnClickListener(this);
        commonTab.setOnClickListener(this);
        transportTab.setOnClickListener(this);
        settingTab.setOnClickListener(this);

        // The badge is anchored to the setting tab's container.
        badgeView = new Five_BadgeView(context, settingBadgeContainer);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to VdsAgent before any tab handling.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.rl_file:
                if (clickListener != null) {
                    // The listener is optional; the highlight updates even when none is set.
                    clickListener.onClick(0);
                }
                setBottombarStatus(0);
                break;
            case R.id.rl_common:
                if (clickListener != null) {
                    clickListener.onClick(1);
                }
                setBottombarStatus(1);
                break;
            case R.id.rl_transport:
                if (clickListener != null) {
                    clickListener.onClick(2);
                }
                setBottombarStatus(2);

                // Only a tab 2 tap posts this event, with argument 6, after the highlight has been
                // updated.
                EventBus.getDefault().post(new TransportEvents.ProgressEvent(6));
                break;
            case R.id.rl_setting:
                if (clickListener != null) {
                    clickListener.onClick(3);
                }
                setBottombarStatus(3);
                break;
        }
    }

    /**
     * Sets selectedIndex and recolors all four tabs; an index outside 0 to 3 leaves every tab
     * unhighlighted.
     */
    public void setBottombarStatus(int tabPosition) {
        this.selectedIndex = tabPosition;
        Resources res = context.getResources();
        //文件
        fileIcon.setImageResource(tabPosition == 0 ? R.drawable.file_clicked : R.drawable.file_nomarl);
        fileLabel.setTextColor(tabPosition == 0 ? res.getColor(R.color.app_color) : res.getColor(R.color.black_585756));
        //常用
        commonIcon.setImageResource(tabPosition == 1 ? R.drawable.common_clicked : R.drawable.common_nomarl);
        commonLabel.setTextColor(tabPosition == 1 ? res.getColor(R.color.app_color) : res.getColor(R.color.black_585756));
        //传输
        transportIcon.setImageResource(tabPosition == 2 ? R.drawable.transport_clicked : R.drawable.transport_nomarl);
        transportLabel.setTextColor(tabPosition == 2 ? res.getColor(R.color.app_color) : res.getColor(R.color.black_585756));
        // The point shows only when requested and tab 2 is not selected. Requested with tab 0
        // gives VISIBLE; requested with tab 2, or not requested, gives GONE.
        transportRedPoint.setVisibility(!redPointVisible ? GONE : (tabPosition == 2 ? GONE : VISIBLE));
        //设置
        settingIcon.setImageResource(tabPosition == 3 ? R.drawable.setting_clicked : R.drawable.setting_nomarl);
        settingLabel.setTextColor(tabPosition == 3 ? res.getColor(R.color.app_color) : res.getColor(R.color.black_585756));

    }

    /**
     * 显示传输按钮上的红点
     */
    public void showRedPoint() {
        redPointVisible = true;
        // Shown at once unless tab 2 is selected. The request is recorded either way, so leaving
        // tab 2 later shows it.
        transportRedPoint.setVisibility(selectedIndex == 2 ? GONE : VISIBLE);
    }
    /**
     * 当前在传输页时隐藏传输按钮上的红点
     */
    public void hideTransportRedPoint() {
        // Does nothing unless tab 2 is selected, so a point requested while on another tab
        // survives this call.
        if (selectedIndex == 2) {
            redPointVisible = false;
            transportRedPoint.setVisibility(GONE);
        }
    }

    /**
     * 隐藏传输按钮上的红点
     */
    public void hideRedPoint() {
        redPointVisible = false;
        transportRedPoint.setVisibility(GONE);
    }

    /**
     * 显示未读消息数量
     *
     * @param count
     */
    public void setBadgeCount(Context context, int count) {
        // Zero or a negative count hides the badge, 7 shows 7 and 150 shows 99+. Text style and
        // placement are reapplied on every positive call.
        if (count <= 0) {
            badgeView.hide();
        } else {
            if (count > 99) {
                badgeView.setText("99+");
            } else {
                badgeView.setText(count + "");
            }
            badgeView.setTextSize(12);
            badgeView.setTextColor(Color.WHITE);
            badgeView.setBadgePosition(1);
            badgeView.setAlpha(1);
            badgeView.setBadgeMargin(0, 0);
            badgeView.show();
        }
    }

    public interface BottomBarClickListener {
        void onClick(int tabPosition);
    }
}
