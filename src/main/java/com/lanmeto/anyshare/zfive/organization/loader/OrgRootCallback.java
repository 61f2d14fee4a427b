/*
 * Handles the root-department reply by parsing the departments and marking each one as a root
 * organization, so that the adapter shows the organization icon. It then hands the list to the
 * loader's listener. Failures are passed to onError unchanged.
 */
package com.lanmeto.anyshare.zfive.organization.loader;

import com.lanmeto.anyshare.zfive.organization.bean.Five_Visitor;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.client.DepartmentClient;

import java.util.ArrayList;

class OrgRootCallback implements DepartmentClient.DepartmentCallback {
    final OrganizationLoader loader;

    OrgRootCallback(OrganizationLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onSuccess(String content) {
        ArrayList<Five_Visitor> departments = loader.parseDepartments(content);

        for (Five_Visitor visitor : departments) {
            visitor.visitor_isorg = true;
        }

        loader.listener.onVisitorsLoaded(departments);
    }

    @Override
    public void onFailure(FileDetail exception) {
        loader.listener.onError(exception);
    }
}
