/*
 * Writes the activity's current level into the visitor cache on a background thread, keyed by the
 * id at the top of the path.
 */
package com.lanmeto.anyshare.organization.ui;

class SaveVisitorsThread extends Thread {
    final AddVisitorsActivity activity;

    SaveVisitorsThread(AddVisitorsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dbHelper.saveVisitors(activity.dirStack.peek().visitor_id, activity.visitors);
    }
}
