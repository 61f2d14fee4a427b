/*
 * Base adapter for the transport record lists; it keeps the row data, a list of selected items and
 * a multi-select flag. Subclasses call bindItemView from getView. It wires a row tap either to
 * selection toggling or to onClickListener depending on the flag, sets the long-press listener
 * only outside multi-select, and slides the checkbox in or out. Selection changes made by the
 * click listeners go through notifySelectionChanged, which posts ProgressEvent 9 and then 10 on
 * EventBus. A tap on the popup built by showClearPopup is handed to the subclass's deleteItem.
 */
package com.lanmeto.anyshare.zfive.transport.ui;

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
import com.lanmeto.anyshare.zfive.global.TransportEvents;
import com.lanmeto.anyshare.zfive.util.ListUtil;
import com.lanmeto.libcommon.zfive.util.DensityUtil;
import com.growingio.android.sdk.agent.VdsAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 记录页面 - 列表项的基类适配器 - 管理多选模式、项选中状态、动画、点击事件等
 * 
 * @param <T>
 *            列表数据类型
 */
public abstract class Five_MultiSelectAdapter<T> extends BaseAdapter {

	protected Context context;

	protected ArrayList<T> items;

	/**
	 * Holds element references taken from items. setItems does not touch it, so a selection can
	 * outlive the rows it was made from.
	 */
	protected ArrayList<T> selectedItems;
	protected boolean multiSelectMode = false;

	public Five_MultiSelectAdapter(Context context, ArrayList<T> items) {
		this.context = context;
		this.items = items;
		this.selectedItems = new ArrayList<>();
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	/**
	 * Returns null for -1 and for any index at or past the end, so callers holding stale positions
	 * get null. Other negative positions still reach items.get and throw
	 * IndexOutOfBoundsException.
	 */
	@Override
	public T getItem(int position) {
		if (position == -1) {
			return null;
		} else {
			if (position < items.size()) {
				return items.get(position);
			} else {
				return null;
			}
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	/**
	 * Replaces the list reference rather than copying it, so the caller's list becomes the
	 * adapter's data.
	 */
	public void setItems(ArrayList<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public ArrayList<T> getSelectedItems() {
		return selectedItems;
	}

	/**
	 * Leaving multi-select clears the selection and entering keeps it; either way all rows are
	 * rebound.
	 */
	public void setMultiSelectMode(boolean isMultiSelectMode) {
		this.multiSelectMode = isMultiSelectMode;
		if (!multiSelectMode) {
			if (!ListUtil.isEmpty(selectedItems)) {
				selectedItems.clear();
			}
		}
		notifyDataSetChanged();
	}

	@SuppressWarnings("unchecked")
	public void setAllSelected(boolean isAllSelected) {
		if (!isAllSelected) {
			if (!ListUtil.isEmpty(selectedItems)) {
				selectedItems.clear();
			}
		} else {
			if (!ListUtil.isEmpty(selectedItems)) {
				selectedItems.clear();
			}
			// Selecting all clears the selection first, then adds a shallow clone of items.
			// Calling it twice leaves no duplicates, and the selection holds the same element
			// objects as the rows.
			ArrayList<T> cloneAll = (ArrayList<T>) items.clone();
			selectedItems.addAll(cloneAll);
		}
		notifyDataSetChanged();
	}

	/**
	 * Hiding parks the view 20 pixels to the left. The next show animates translationX from its
	 * current value (-20 after a hide) back to 0 over 250 ms. This runs on every bind, so a
	 * checkbox that is already shown animates from 0 to 0.
	 */
	private void animateVisibility(boolean show, View v) {
		if (show) {

			v.setVisibility(View.VISIBLE);
			ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationX", v.getTranslationX(), 0);
			animator.setDuration(250);
			animator.start();
			v.setTranslationX(0);
		} else {
			v.setVisibility(View.GONE);
			v.setTranslationX(-20);
		}
	}

	/**
	 * Scales the view on both axes through 14 keyframes in 150 ms, from half size up to 1.3 and
	 * back down to 1.
	 */
	void pulseView(View v) {
		float[] scaleKeyFrames = new float[] { 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1f, 1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1f };
		AnimatorSet pulseAnim = new AnimatorSet();
		pulseAnim.playTogether(ObjectAnimator.ofFloat(v, "scaleX", scaleKeyFrames), ObjectAnimator.ofFloat(v, "scaleY", scaleKeyFrames));
		pulseAnim.setDuration(150);
		pulseAnim.start();
	}

	/**
	 * Posts ProgressEvent 9 and then 10, in that order, on every selection change made by the
	 * listeners and by addItem.
	 */
	public void notifySelectionChanged() {
		EventBus.getDefault().post(new TransportEvents.ProgressEvent(9));
		postSelectionEvent();
	}

	private void postSelectionEvent() {
		EventBus.getDefault().post(new TransportEvents.ProgressEvent(10));

	}

	private void bindCheckBox(CheckBox checkBox, final T item) {
		animateVisibility(multiSelectMode, checkBox);

		// The checked state is recomputed from selectedItems on every bind, so a recycled checkbox
		// shows this item's state and not the previous row's. This happens before the new
		// listeners are installed.
		checkBox.setChecked(selectedItems.contains(item));

		// 当CheckBox状态发生改变时的监听器
		checkBox.setOnCheckedChangeListener(new DownloadCheckedChangeListener(this, checkBox));
		checkBox.setOnClickListener(new SelectionCheckBoxClickListener(this, item, checkBox));
	}

	/**
	 * Binds the click, then the long press, then the checkbox. All three read multiSelectMode at
	 * bind time, so a mode change only takes effect after notifyDataSetChanged, which
	 * setMultiSelectMode calls.
	 */
	public void bindItemView(View view, final CheckBox checkBox, final T item) {
		bindClickListener(view, checkBox, item);
		bindLongClickListener(view, item);
		bindCheckBox(checkBox, item);

	}

	private void bindClickListener(View view, final CheckBox checkBox, final T item) {
		if (multiSelectMode) {
			view.setOnClickListener(new SelectionRowClickListener(this, item, checkBox));
		} else {
			view.setOnClickListener(new RowClickListener(this, item));
		}
	}

	private void bindLongClickListener(View view, final T item) {
		if (multiSelectMode) {

			// Passing null removes any long-press listener that a recycled row carried over from
			// normal mode.
			view.setOnLongClickListener(null);
		} else {
			view.setOnLongClickListener(new AdapterLongClickListener(this, item));
		}
	}

	/**
	 * 长按弹出的PopupWindow中的Item被选中时对应的删除方法，不同子类实现不同
	 * 
	 * @param item
	 *            子项的数据源
	 */
	public abstract void deleteItem(T item);

	/**
	 * 点击时执行的操作函数，子类按需重写
	 * 
	 * @param item
	 *            子项的数据源
	 */
	public void onClickListener(T item) {
	}

	/**
	 * 弹出“清除记录”的Item
	 * 
	 * @param listItemView
	 *            子项的View
	 * @param item
	 *            子项的数据源
	 */
	final void showClearPopup(View listItemView, final T item) {
		TextView clearRecordTextView = new TextView(context);
		clearRecordTextView.setText(R.string.transport_clear_all);
		clearRecordTextView.setTextSize(16);
		clearRecordTextView.setTextColor(context.getResources().getColor(R.color.white));
		clearRecordTextView.setBackgroundResource(R.drawable.clear_pop);
		LinearLayout.LayoutParams targetLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		clearRecordTextView.setLayoutParams(targetLayoutParams);
		clearRecordTextView.setPadding(0, 0, 0, DensityUtil.dip2px(context, 12));
		clearRecordTextView.setGravity(Gravity.CENTER);

		// The last constructor argument makes the popup focusable, so it takes focus while it is
		// open.
		final PopupWindow window = new PopupWindow(clearRecordTextView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		//设置弹出框的背景，如果没有设置那么点击外部区域不会消失
		window.setBackgroundDrawable(new BitmapDrawable());
		//可以点击外部区域消失弹出框（必须要先设置弹出框背景才能生效）
		window.setOutsideTouchable(true);

		clearRecordTextView.setOnClickListener(new ClearRecordClickListener(this, item, window));
		// 显示PopupWindow ，getLocationOnScreen是获取该控件相对当前整个屏幕的 x,y坐标（将结果放在int数组里）。
		int[] location = new int[2];
		listItemView.getLocationOnScreen(location);
		// Places the popup 50 pixels above the row's top on screen, centred horizontally. For a
		// row whose top is at y 600, popupY is 550.
		int popupY = location[1] - 50;
		VdsAgent.showAtLocation(window, listItemView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, popupY);
	}
}
