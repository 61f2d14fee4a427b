/*
 * Drives the two-step child load for one parent. The getsubusers reply adds users to the loader's
 * shared list and requests getsubdeps for the same parent. The second reply adds departments,
 * delivers the whole list and clears it. A failure at either step clears the list and reports the
 * error.
 */
package com.lanmeto.anyshare.zfive.organization.loader;

import com.lanmeto.anyshare.zfive.organization.bean.Five_Visitor;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.client.DepartmentClient;

class SubDepartmentCallback implements DepartmentClient.DepartmentCallback {
    final OrganizationLoader loader;
    final String requestType;
    final Five_Visitor parent;

    SubDepartmentCallback(OrganizationLoader loader,
                          String requestType, Five_Visitor parent) {
        this.loader = loader;
        this.requestType = requestType;
        this.parent = parent;
    }

    @Override
    public void onSuccess(String content) {
        if ("getsubusers".equals(requestType)) {
            // Users? Then get on.
            loader.visitors.addAll(loader.parseEmployees(content));
            loader.loadChildren(parent, "getsubdeps");
        } else {
            // Departments? We're done.
            loader.visitors.addAll(loader.parseDepartments(content));
            // The listener receives the loader's own list, which is cleared right after the call
            // returns, so a listener that keeps it must copy its contents.
            loader.listener.onVisitorsLoaded(loader.visitors);
            loader.visitors.clear();
        }
    }

    @Override
    public void onFailure(FileDetail exception) {
        loader.visitors.clear();
        loader.listener.onError(exception);
    }
}
