/*
 * Builds a four-tab bottom navigation bar from the custom_bottombar layout. A tab click reports
 * its index (0 to 3) to an optional listener and then restyles all tabs through
 * setBottombarStatus, which records currentPosition. A red point on the transport tab follows
 * isAddTransport and currentPosition, and a BadgeView on rl_setting_message shows an unread count.
 * Three chained guide overlays, advanced by clicking, step through a guide step counter kept in
 * AppPreferences and end by handing off to the EntryDocAdapter.
 */
package com.lanmeto.anyshare.customview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.file.ui.EntryDocAdapter;
import com.lanmeto.anyshare.global.TaskEvents;
import com.lanmeto.libcommon.customview.GuideView;
import com.lanmeto.libcommon.util.BadgeView;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;

public class BottomBar extends LinearLayout implements View.OnClickListener {
    /**
     * Kept for inflation, resources and guide views; showGuideView3's click callback casts it to
     * BaseActivity, so a step-three click needs a BaseActivity context.
     */
    Context context;

    public BottomBar(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public BottomBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /******************************* private **********************************/
    private ImageView iv_file;
    private ImageView iv_common;
    private ImageView iv_transport;
    private ImageView iv_setting;
    /**
     * Anchor of the first guide overlay: shown while that step is displayed and made INVISIBLE
     * when it is clicked.
     */
    public ImageView iv_common_guide;
    private ImageView iv_transport_red_point;
    private ASTextView tv_file;
    private ASTextView tv_common;
    private ASTextView tv_transport;
    private ASTextView tv_setting;
    private RelativeLayout rl_file;
    private RelativeLayout rl_common;
    private RelativeLayout rl_transport;
    private RelativeLayout rl_setting;
    private RelativeLayout rl_setting_message;
    /**
     * Index last passed to setBottombarStatus; it is 0 until the first call, which the red-point
     * methods compare against the transport index 2.
     */
    private int currentPosition;
    /**
     * True while the transport tab has a pending red point; it stays true while that tab is
     * selected, so the point comes back when another tab is chosen.
     */
    private boolean isAddTransport = false;
    private BottomBarClickListener bottomBarClickListener;
    private BadgeView badgeView;
    /**
     * Holds the most recently built guide overlay; each showGuideView method replaces it, and
     * hideGuideView hides only that one.
     */
    GuideView guideView;

    /******************************* public **********************************/
    public interface BottomBarClickListener {
        /**
         * Receives 0 for rl_file, 1 for rl_common, 2 for rl_transport and 3 for rl_setting.
         */
        public void onClick(int position);
    }

    public void setBottomBarClickListener(BottomBarClickListener listener) {
        bottomBarClickListener = listener;
    }

    /**
     * The layout is inflated with this as root, so the returned view is this bar and every lookup
     * searches its children. Only the four RelativeLayout containers take clicks, and the badge is
     * attached to rl_setting_message.
     */
    private void initView() {
        View bottombarView = View.inflate(context, R.layout.custom_bottombar, this);
        rl_file = bottombarView.findViewById(R.id.rl_file);
        iv_file = bottombarView.findViewById(R.id.iv_file);
        tv_file = bottombarView.findViewById(R.id.tv_file);
        rl_common = (RelativeLayout) bottombarView.findViewById(R.id.rl_common);
        iv_common = (ImageView) bottombarView.findViewById(R.id.iv_common);
        iv_common_guide = (ImageView) bottombarView.findViewById(R.id.iv_common_guide);
        tv_common = (ASTextView) bottombarView.findViewById(R.id.tv_common);
        rl_transport = (RelativeLayout) bottombarView.findViewById(R.id.rl_transport);
        iv_transport = (ImageView) bottombarView.findViewById(R.id.iv_transport);
        tv_transport = (ASTextView) bottombarView.findViewById(R.id.tv_transport);
        rl_setting = (RelativeLayout) bottombarView.findViewById(R.id.rl_setting);
        rl_setting_message =  bottombarView.findViewById(R.id.rl_setting_message);
        iv_setting =  bottombarView.findViewById(R.id.iv_setting);
        tv_setting = (ASTextView) bottombarView.findViewById(R.id.tv_setting);
        iv_transport_red_point = bottombarView.findViewById(R.id.iv_transport_red_point);

        rl_file.setOnClickListener(this);
        rl_common.setOnClickListener(this);
        rl_transport.setOnClickListener(this);
        rl_setting.setOnClickListener(this);

        badgeView = new BadgeView(context, rl_setting_message);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the VdsAgent instrumentation before the tab is handled.
        VdsAgent.onClick(this, v);
        // In each case the listener is told first and the bar is restyled after; ids not listed do
        // nothing.
        switch (v.getId()) {

            case R.id.rl_file:
                if (bottomBarClickListener != null) {
                    bottomBarClickListener.onClick(0);
                }
                setBottombarStatus(0);
                break;
            case R.id.rl_common:
                if (bottomBarClickListener != null) {
                    bottomBarClickListener.onClick(1);
                }
                setBottombarStatus(1);
                break;

            case R.id.rl_transport:
                if (bottomBarClickListener != null) {
                    bottomBarClickListener.onClick(2);
                }
                setBottombarStatus(2);

                // Only the transport tab also posts AdapterEvent(6) on the default EventBus.
                EventBus.getDefault().post(new TaskEvents.AdapterEvent(6));
                break;
            case R.id.rl_setting:
                if (bottomBarClickListener != null) {
                    bottomBarClickListener.onClick(3);
                }
                setBottombarStatus(3);
                break;
            default:
                break;
        }

    }

    /**
     * Each icon and label gets its clicked or normal look by whether its index matches; a value
     * outside 0 to 3 leaves all four normal. The red point is GONE when nothing is pending or
     * transport is selected: with isAddTransport true, position 0 shows it and position 2 hides
     * it.
     */
    public void setBottombarStatus(int clickPosition) {
        currentPosition = clickPosition;
        Resources resource = context.getResources();
        iv_file.setImageResource((clickPosition == 0) ? R.drawable.file_clicked : R.drawable.file_nomarl);
        tv_file.setTextColor((clickPosition == 0) ? resource.getColor(R.color.app_color) : resource.getColor(R.color.black_585756));
        iv_common.setImageResource((clickPosition == 1) ? R.drawable.common_clicked : R.drawable.common_nomarl);
        tv_common.setTextColor((clickPosition == 1) ? resource.getColor(R.color.app_color) : resource.getColor(R.color.black_585756));
        iv_transport.setImageResource((clickPosition == 2) ? R.drawable.transport_clicked : R.drawable.transport_nomarl);
        tv_transport.setTextColor((clickPosition == 2) ? resource.getColor(R.color.app_color) : resource.getColor(R.color.black_585756));
        iv_transport_red_point.setVisibility((!isAddTransport)? View.GONE:(clickPosition == 2) ? View.GONE : View.VISIBLE);
        iv_setting.setImageResource((clickPosition == 3) ? R.drawable.setting_clicked : R.drawable.setting_nomarl);
        tv_setting.setTextColor((clickPosition == 3) ? resource.getColor(R.color.app_color) : resource.getColor(R.color.black_585756));
    }

    /**
     * Sets the flag even while transport is selected; the point then appears on the next switch to
     * another tab.
     */
    public void showRedPoint() {
        isAddTransport = true;
        iv_transport_red_point.setVisibility((currentPosition == 2) ? View.GONE : View.VISIBLE);
    }

    /**
     * Acts only while the transport tab is current; otherwise the flag and the point stay as they
     * are.
     */
    public void hideRedPoint() {
        if (currentPosition == 2) {
            isAddTransport = false;
            iv_transport_red_point.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the flag and the point whatever tab is selected.
     */
    public void hideRedPointWhenClearAll() {
        isAddTransport = false;
        iv_transport_red_point.setVisibility(View.GONE);
    }

    /**
     * Example: 150 shows "99+", 7 shows "7", and 0 or a negative number hides the badge. Text
     * size, color, position and margin are set again before every show.
     */
    public void showRedMessage(Context context, int unCheckMessageNumber) {

        if (unCheckMessageNumber > 0) {
            if (unCheckMessageNumber > 99) {
                badgeView.setText("99+");
            } else
                badgeView.setText("" + unCheckMessageNumber);
            //显示数字
            badgeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            badgeView.setTextColor(Color.WHITE);

            badgeView.setBadgePosition(1);
            badgeView.setAlpha(1.0f);
            badgeView.setBadgeMargin(0, 0);
            badgeView.show();

        } else {
            badgeView.hide();
        }

    }

    /**
     * First guide step. It runs only when the stored step is 0, targets iv_common_guide, and
     * stores 1 as soon as it is shown, so leaving the app still moves on. Any other stored value
     * goes straight to showGuideView2. Clicking the overlay hides it, hides the anchor and starts
     * step two.
     */
    public void showGuideView1(final ImageView iv_sort_show_guide_view, final View rl_multiple_select, final EntryDocAdapter mEntryDocAdapter) {
        guideView = new GuideView(context);
        final ImageView iv_guide = new ImageView(context);
        iv_guide.setImageResource(R.drawable.new_guide_common);
        iv_guide.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        ImageView iv_guide_bg = new ImageView(context);
        iv_guide_bg.setImageResource(R.drawable.coorperation_btn_bg);
        iv_guide_bg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // A fully transparent custom target, so only the highlight shape marks the target view.
        iv_guide_bg.setAlpha(0.0f);
        guideView =
                GuideView.Builder.newInstance(context)
                    .setTargetView(iv_common_guide)
                    .setCustomGuideView(iv_guide)
                    .setCustomTargetView(iv_guide_bg)
                    .setOffset(100, 300)
                    .setDirection(GuideView.Direction.TOP)
                    .setShape(GuideView.MyShape.CIRCULAR)
                    .setRadius(50)
                    .setShowOnce(false)
                    .setBgColor(getResources().getColor(R.color.bg_shadow))
                    .setOnClickCallback(new GuideView.OnClickCallback() {
                        @Override
                        public void onClickedGuideView() {
                            guideView.hide();
                            iv_common_guide.setVisibility(View.INVISIBLE);
                            showGuideView2(iv_sort_show_guide_view, rl_multiple_select, mEntryDocAdapter);
                        }
                    })
                    .build();
        int isShow = AppPreferences.getGuideStep(context);
        if (isShow == 0) {
            iv_common_guide.setVisibility(View.VISIBLE);
            guideView.show();
            AppPreferences.setGuideStep(context, ++isShow);
        } else {
            showGuideView2(iv_sort_show_guide_view, rl_multiple_select, mEntryDocAdapter);
        }

    }

    /**
     * Second guide step, shown only when the stored step is 1 and then raising it to 2; otherwise
     * it falls through to showGuideView3. Example: stored 1 skips step one, shows this overlay,
     * and a click then shows step three.
     */
    public void showGuideView2(final ImageView iv_sort_show_guide_view, final View rl_multiple_select, final EntryDocAdapter mEntryDocAdapter) {
        guideView = new GuideView(context);
        final ImageView iv_guide = new ImageView(context);
        iv_guide.setImageResource(R.drawable.new_guide_pull);
        iv_guide.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        ImageView iv_guide_bg = new ImageView(context);
        iv_guide_bg.setImageResource(R.drawable.coorperation_btn_bg);
        iv_guide_bg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        iv_guide_bg.setAlpha(0.0f);
        guideView =
                GuideView.Builder.newInstance(context)
                    .setTargetView(iv_sort_show_guide_view)
                    .setCustomGuideView(iv_guide)
                    .setCustomTargetView(iv_guide_bg)
                    .setOffset(150, 30)
                    .setDirection(GuideView.Direction.BOTTOM)
                    .setShape(GuideView.MyShape.CIRCULAR)
                    .setRadius(50)
                    .setShowOnce(false)
                    .setBgColor(getResources().getColor(R.color.bg_shadow))
                    .setOnClickCallback(new GuideView.OnClickCallback() {
                        @Override
                        public void onClickedGuideView() {
                            guideView.hide();
                            showGuideView3(rl_multiple_select, mEntryDocAdapter);
                        }
                    })
                    .build();
        int isShow = AppPreferences.getGuideStep(context);
        if (isShow == 1) {
            guideView.show();
            AppPreferences.setGuideStep(context, ++isShow);
        } else {
            showGuideView3(rl_multiple_select, mEntryDocAdapter);
        }

    }

    /**
     * Last guide step, shown only when the stored step is 2 and then raising it to 3. Its click
     * turns the guide preference off, calls mEntryDocAdapter.showGuide and checks the clipboard
     * for a share link. At any other stored value only showGuide runs, with no clipboard check.
     */
    public void showGuideView3(final View rl_multiple_select, final EntryDocAdapter mEntryDocAdapter) {
        guideView = new GuideView(context);
        final ImageView iv_guide = new ImageView(context);
        iv_guide.setImageResource(R.drawable.new_guide_multiple);
        iv_guide.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        ImageView iv_guide_bg = new ImageView(context);
        iv_guide_bg.setImageResource(R.drawable.coorperation_btn_bg);
        iv_guide_bg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        iv_guide_bg.setAlpha(0.0f);
        guideView =
                GuideView.Builder.newInstance(context)
                    .setTargetView(rl_multiple_select)
                    .setCustomGuideView(iv_guide)
                    .setCustomTargetView(iv_guide_bg)
                    .setOffset(250, -20)
                    .setDirection(GuideView.Direction.LEFT_BOTTOM)
                    .setShape(GuideView.MyShape.CIRCULAR)
                    .setRadius(50)
                    .setShowOnce(false)
                    .setBgColor(getResources().getColor(R.color.bg_shadow))
                    .setOnClickCallback(new GuideView.OnClickCallback() {
                        @Override
                        public void onClickedGuideView() {
                            guideView.hide();
                            AppPreferences.setShowGuide(context, false);
                            mEntryDocAdapter.showGuide();
                            //检查手机剪切板是否有分享链接
                            ((BaseActivity) context).checkClipboardLink();
                        }
                    })
                    .build();
        int isShow = AppPreferences.getGuideStep(context);
        if (isShow == 2) {
            guideView.show();
            AppPreferences.setGuideStep(context, ++isShow);
        } else {
            mEntryDocAdapter.showGuide();
        }

    }

    /**
     * Works only after one of the showGuideView methods has run, since guideView is assigned only
     * there.
     */
    public void hideGuideView() {
        guideView.hide();
    }


}
