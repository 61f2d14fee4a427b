/*
 * Handles one step of loading a department's children and appends the parsed entries to the
 * loader's shared results list. The "getsubusers" step adds employees, then requests "getsubdeps"
 * for the same parent. Any other action adds departments and delivers the whole list.
 */
package com.lanmeto.anyshare.organization.visitor;

import com.lanmeto.anyshare.organization.bean.Visitor;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DepartmentClient;

class ChildLoadListener implements DepartmentClient.DepartmentCallback {
    final String action;
    final VisitorLoader loader;
    final Visitor parent;

    ChildLoadListener(VisitorLoader loader, String action, Visitor parent) {
        this.loader = loader;
        this.action = action;
        this.parent = parent;
    }

    @Override
    public void onSuccess(String json) {
        if ("getsubusers".equals(this.action)) {
            this.loader.results.addAll(this.loader.parseEmployees(json));
            this.loader.loadChildren(this.parent, "getsubdeps");
        } else {
            this.loader.results.addAll(this.loader.parseDepartments(json));
            // The list is cleared as soon as this returns, so a receiver that keeps it must copy
            // it.
            this.loader.callback.onVisitorsLoaded(this.loader.results);
            this.loader.results.clear();
        }

    }

    @Override
    public void onFailure(TimedInfo error) {
        // Clearing drops employees added by a first step, so the next load starts empty.
        this.loader.results.clear();
        this.loader.callback.onError(error);
    }
}
