/*
 * Keeps the add screen's selections in step with checkbox changes. Picks go in the selectedMap
 * bucket keyed by the current directory id. A bucket is created on the first check and removed
 * once its last pick is unchecked. The matching row's flag is then updated and the OK button
 * refreshed.
 */
package com.lanmeto.anyshare.zfive.organization.ui;

import com.lanmeto.anyshare.zfive.organization.adapter.VisitorAdapter;
import com.lanmeto.anyshare.zfive.organization.bean.Five_Visitor;
import com.lanmeto.anyshare.zfive.util.ListUtil;

import java.util.ArrayList;

class VisitorSelectListener implements VisitorAdapter.SelectionListener {
    final Five_AddVisitorsActivity activity;

    VisitorSelectListener(Five_AddVisitorsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged(Five_Visitor visitor, boolean isChecked) {

        if (activity.selectedMap.containsKey(activity.dirStack.peek().visitor_id)) {
            ArrayList<Five_Visitor> visitors = activity.selectedMap.get(activity.dirStack.peek().visitor_id);
            if (isChecked) {
                if (!visitors.contains(visitor)) {
                    visitors.add(visitor);
                }
            } else {
                if (visitors.contains(visitor)) {
                    visitors.remove(visitor);
                    if (ListUtil.isEmpty(visitors)) {
                        activity.selectedMap.remove(activity.dirStack.peek().visitor_id);
                    }
                }
            }
        } else {
            // Unchecking when no bucket exists creates nothing.
            ArrayList<Five_Visitor> visitors = new ArrayList<Five_Visitor>();
            if (isChecked) {
                visitors.add(visitor);
                activity.selectedMap.put(activity.dirStack.peek().visitor_id, visitors);
            }
        }

        // Only the first row equal to the visitor is updated.
        for (Five_Visitor five_visitor : activity.visitors) {
            if (five_visitor.equals(visitor)) {
                five_visitor.visitor_selected = isChecked;
                break;
            }
        }

        activity.updateOkButton();
    }
}
