/*
 * Keeps AddVisitorsActivity's selection map and row ticks in step with the adapter's check boxes.
 * Checking adds the visitor to the list under the current department id, creating that list if
 * needed. Unchecking removes the visitor and drops the key once its list is empty. The matching
 * row in the shown list is then flagged, and the finish button's count is refreshed.
 */
package com.lanmeto.anyshare.organization.ui;

import com.lanmeto.anyshare.organization.adapter.VisitorAdapter;
import com.lanmeto.anyshare.organization.bean.Visitor;
import com.lanmeto.anyshare.util.CollectionUtil;

import java.util.ArrayList;

class VisitorSelectListener implements VisitorAdapter.OnVisitorCheckedListener {
    final AddVisitorsActivity activity;

    VisitorSelectListener(AddVisitorsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVisitorChecked(Visitor visitor, boolean isChecked) {
        if (activity.selectedMap.containsKey(activity.dirStack.peek().visitor_id)) {
            ArrayList<Visitor> tempVisitors = activity.selectedMap.get(activity.dirStack.peek().visitor_id);

            if (isChecked) {
                if (!tempVisitors.contains(visitor)) {
                    tempVisitors.add(visitor);
                }
            } else {
                if (tempVisitors.contains(visitor)) {
                    tempVisitors.remove(visitor);
                    if (CollectionUtil.isEmpty(tempVisitors)) {
                        activity.selectedMap.remove(activity.dirStack.peek().visitor_id);
                    }
                }
            }
        } else {
            // Unchecking when this level has no entry changes nothing in the map; the new list is
            // stored only when checking.
            ArrayList<Visitor> tempVisitors = new ArrayList<>();
            if (isChecked) {
                tempVisitors.add(visitor);
                activity.selectedMap.put(activity.dirStack.peek().visitor_id, tempVisitors);
            }
        }
        // 刷新
        for (Visitor tempVisitor : activity.visitors) {
            if (tempVisitor.equals(visitor)) {
                tempVisitor.visitor_selected = isChecked;
                break;
            }
        }
        activity.updateFinishButton();
    }
}
