/*
 * Base list adapter that keeps the rows in items and the chosen rows in a separate selectedItems
 * list, with a selectMode flag that switches how rows react. A subclass's getView calls bindItem
 * to wire the row click, long click and checkbox. In select mode, clicks toggle membership and
 * post selection events; otherwise a click goes to onClickListener and a long click leads to a
 * popup that calls onItemDelete. Membership is tested with contains and remove, so it follows the
 * items' equals.
 */
package com.lanmeto.anyshare.transport.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.global.TaskEvents;
import com.lanmeto.anyshare.util.CollectionUtil;
import com.lanmeto.libcommon.util.DisplayUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;


public abstract class MultiSelectAdapter<T> extends BaseAdapter {
    protected ArrayList<T> items;
    /**
     * setItems does not touch this list, so it can keep items that are no longer in items.
     */
    protected ArrayList<T> selectedItems;
    protected Context context;
    protected boolean selectMode = false;

    public MultiSelectAdapter(Context context, ArrayList<T> items) {
        this.context = context;
        this.items = items;
        selectedItems = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // Returns null for -1 and for any position at or past the end. Other negative positions
        // still reach items.get and throw.
        return -1 != position && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The list is stored by reference, not copied.
     */
    public void setItems(ArrayList<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class returns null, so each subclass must override getView to produce rows.
        return null;
    }

    /**
     * Returns the live list, so callers see later selection changes.
     */
    public ArrayList<T> getSelectedItems() {
        return selectedItems;
    }


    /**
     * Leaving select mode clears the selection. Entering it keeps any existing selection. The
     * notify call rebinds rows so their click handlers match the new mode.
     */
    public void setSelectMode(boolean isSelectMode) {
        this.selectMode = isSelectMode;
        if (!isSelectMode) {
            if (!CollectionUtil.isEmpty(selectedItems)) {
                selectedItems.clear();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * true replaces the selection with a shallow clone of items, so the selected count equals
     * getCount(); false empties it. Neither branch posts a selection event.
     */
    public void selectAll(boolean isSelectAll) {
        if (!isSelectAll) {
            if (!CollectionUtil.isEmpty(selectedItems)) {
                selectedItems.clear();
            }
        } else {
            if (!CollectionUtil.isEmpty(selectedItems)) {
                selectedItems.clear();
            }
            ArrayList<T> items = (ArrayList<T>) this.items.clone();
            selectedItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Showing slides the view's translationX from its current value to 0 over 250 ms. Hiding sets
     * it GONE with an offset of -20 px, so the next show slides in from -20.
     */
    private void animateVisibility(boolean visible, View animationView) {
        if (visible) {
            animationView.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(animationView, "translationX", animationView.getTranslationX(), 0.0f);
            animator.setDuration(250);
            animator.start();
            animationView.setTranslationX(0);
        } else {
            animationView.setVisibility(View.GONE);
            animationView.setTranslationX(-20);
        }
    }

    /**
     * Both axes run through the same keyframes, overshooting to 1.3 and settling at 1.0, all in
     * 150 ms.
     */
    void playScaleAnimation(View view) {
        float[] scales = {0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f};
        AnimatorSet animationSet = new AnimatorSet();
        animationSet.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", scales),
                ObjectAnimator.ofFloat(view, "scaleY", scales)
        );
        animationSet.setDuration(150);
        animationSet.start();
    }


    /**
     * Posts AdapterEvent 9 and then AdapterEvent 10, in that order.
     */
    public void notifySelectionChanged() {
        EventBus.getDefault().post(new TaskEvents.AdapterEvent(9));
        postClearEvent();
    }

    private void postClearEvent() {
        EventBus.getDefault().post(new TaskEvents.AdapterEvent(10));
    }

    private void bindCheckBox(final CheckBox checkBox, final T item) {
        animateVisibility(selectMode, checkBox);
        // The checked state is set before the new listener is attached, so the new listener does
        // not see the state set during binding.
        checkBox.setChecked(selectedItems.contains(item));
        checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, checkBox));
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (selectedItems.contains(item)) {
                    selectedItems.remove(item);
                    checkBox.setChecked(false);
                    notifySelectionChanged();
                } else {
                    selectedItems.add(item);
                    checkBox.setChecked(true);
                    notifySelectionChanged();
                }
            }
        });
    }

    /**
     * Must be called on every bind, because each listener captures the item and the select mode in
     * force at that moment.
     */
    public void bindItem(View convertView, final CheckBox checkBox, final T item) {
        bindClick(convertView, checkBox, item);
        bindLongClick(convertView, item);
        bindCheckBox(checkBox, item);
    }

    private void bindClick(View convertView, final CheckBox checkBox, final T item) {
        if (selectMode) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Instrumented
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (selectedItems.contains(item)) {
                        selectedItems.remove(item);
                        checkBox.setChecked(false);
                        notifySelectionChanged();
                    } else {
                        selectedItems.add(item);
                        checkBox.setChecked(true);
                        notifySelectionChanged();
                    }
                }
            });
        } else {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Instrumented
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    onClickListener(item);
                }
            });
        }
    }

    public void onClickListener(final T item) {
    }

    /**
     * Long click is disabled in select mode. Otherwise a LongClickListener is attached for this
     * item.
     */
    private void bindLongClick(View convertView, final T item) {
        if (selectMode) {
            convertView.setOnLongClickListener(null);
        } else {
            convertView.setOnLongClickListener(new LongClickListener(this, item));
        }
    }

    public abstract void onItemDelete(T item);

    /**
     * Builds a one-line "clear" popup above the view that calls onItemDelete for this item when
     * tapped. The popup is focusable, and the background drawable is set so that outside touches
     * can dismiss it.
     */
    final void showClearPopup(View v, final T item) {
        final TextView tv = new TextView(context);
        tv.setText(R.string.transport_clear_all);
        tv.setTextSize(16);
        tv.setTextColor(context.getResources().getColor(R.color.white));
        tv.setBackgroundResource(R.drawable.clear_pop);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setPadding(0, 0, 0, DisplayUtils.dp2px(context, 12));
        tv.setGravity(Gravity.CENTER);
        final PopupWindow window = new PopupWindow(tv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOutsideTouchable(true);
        tv.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The item is deleted before the popup is dismissed. This adapter's own list is
                // not refreshed here.
                onItemDelete(item);
                window.dismiss();
            }
        });

        int screenAtLocation[] = new int[2];
        v.getLocationOnScreen(screenAtLocation);
        // The popup is placed 50 px above the view's top edge on screen and centred horizontally.
        screenAtLocation[1] -= 50;
        VdsAgent.showAtLocation(window, v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, screenAtLocation[1]);
    }
}
