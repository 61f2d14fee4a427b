/*
 * Turns the root query's reply into department visitors and hands the list straight to the
 * loader's callback. A failure goes to onError unchanged, and an empty list is still delivered.
 */
package com.lanmeto.anyshare.organization.visitor;

import com.lanmeto.anyshare.organization.bean.Visitor;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DepartmentClient;

import java.util.ArrayList;
import java.util.Iterator;

class RootLoadListener implements DepartmentClient.DepartmentCallback {
    final VisitorLoader loader;

    RootLoadListener(VisitorLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onSuccess(String json) {
        ArrayList list = this.loader.parseDepartments(json);
        Iterator iterator = list.iterator();

        while(iterator.hasNext()) {
            Visitor visitor = (Visitor)iterator.next();
            // The org flag makes the adapter pick the organization icon. These entries stay
            // departments, since parseDepartments built them.
            visitor.visitor_isorg = true;
        }

        this.loader.callback.onVisitorsLoaded(list);
    }

    @Override
    public void onFailure(TimedInfo error) {
        this.loader.callback.onError(error);
    }
}
