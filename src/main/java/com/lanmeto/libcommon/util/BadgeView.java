/*
 * The position constant and the margins are stored first and turned into layout params only in
 * show(). There the parent type (the target itself or the wrapping FrameLayout) picks
 * RelativeLayout rules or FrameLayout gravity. Each show() rebuilds the params, so a new position
 * or margin applies at the next show(). hide() only changes visibility and leaves the badge
 * attached.
 */
package com.lanmeto.libcommon.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A small round count shown on a corner of a target view. A target that is a RelativeLayout or
 * FrameLayout gets the badge as its child; any other target is wrapped in a FrameLayout on the
 * first show(). The badge stays hidden until show().
 */
public class BadgeView extends TextView {
    /**
     * Any value other than these constants falls through to the top-right placement in
     * layoutParams.
     */
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private final View target;
    private int badgePosition = POSITION_TOP_RIGHT;
    private int horizontalMargin;
    private int verticalMargin;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.RED);
        setBackground(background);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        int padding = DisplayUtils.dp2px(context, 4);
        setPadding(padding, 0, padding, 0);
        // GONE takes no space in the parent until show().
        setVisibility(View.GONE);
    }

    public void setBadgePosition(int position) {
        this.badgePosition = position;
    }

    /** Margins from the target's edges, in dp. */
    public void setBadgeMargin(int horizontal, int vertical) {
        // Converted to pixels here; the same pair is used as margins on all four sides.
        this.horizontalMargin = DisplayUtils.dp2px(getContext(), horizontal);
        this.verticalMargin = DisplayUtils.dp2px(getContext(), vertical);
    }

    public void show() {
        // If attach() cannot find a ViewGroup to join, the badge stays detached and the next step
        // is skipped.
        if (getParent() == null) {
            attach();
        }
        if (getParent() != null) {
            setLayoutParams(layoutParams((ViewGroup) getParent()));
        }
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private void attach() {
        // These layouts can position the badge over their own content, so no wrapping is needed.
        if (target instanceof RelativeLayout || target instanceof FrameLayout) {
            ((ViewGroup) target).addView(this);
            return;
        }
        if (!(target.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        // Index and layout params are kept so the wrapper takes the target's exact slot.
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        // The target must leave its parent before it can join the new container.
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        parent.addView(container, index, params);
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the target, so it draws on top.
        container.addView(this);
    }

    private ViewGroup.LayoutParams layoutParams(ViewGroup parent) {
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        boolean left = badgePosition == POSITION_TOP_LEFT || badgePosition == POSITION_BOTTOM_LEFT;
        boolean bottom = badgePosition == POSITION_BOTTOM_LEFT || badgePosition == POSITION_BOTTOM_RIGHT;
        // The parent is either the target itself or the wrapping FrameLayout.
        if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(wrap, wrap);
            if (badgePosition == POSITION_CENTER) {
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else {
                params.addRule(left ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(bottom ? RelativeLayout.ALIGN_PARENT_BOTTOM : RelativeLayout.ALIGN_PARENT_TOP);
            }
            params.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
            return params;
        }
        int gravity = badgePosition == POSITION_CENTER ? Gravity.CENTER
                : (left ? Gravity.LEFT : Gravity.RIGHT) | (bottom ? Gravity.BOTTOM : Gravity.TOP);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(wrap, wrap, gravity);
        params.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
        return params;
    }
}
