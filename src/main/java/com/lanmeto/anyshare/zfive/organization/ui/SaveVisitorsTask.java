/*
 * Background thread that, when run, saves the add screen's current listing under the id of the
 * directory on top of dirStack.
 */
package com.lanmeto.anyshare.zfive.organization.ui;

class SaveVisitorsTask extends Thread {
    final Five_AddVisitorsActivity activity;

    SaveVisitorsTask(Five_AddVisitorsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dbHelper.saveVisitors(activity.dirStack.peek().visitor_id, activity.visitors);
    }
}
