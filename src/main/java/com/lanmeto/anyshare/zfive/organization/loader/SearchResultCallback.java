/*
 * Handles a search reply that may hold both departments and users. Both parsers run on the same
 * text, and a missing key just adds nothing, so a reply with only one kind still delivers a list.
 * Failures go to onError.
 */
package com.lanmeto.anyshare.zfive.organization.loader;

import com.lanmeto.anyshare.zfive.organization.bean.Five_Visitor;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.client.DepartmentClient;

import java.util.ArrayList;

class SearchResultCallback implements DepartmentClient.DepartmentCallback {
    final OrganizationLoader loader;
    /**
     * Created empty by search, for this request only.
     */
    final ArrayList<Five_Visitor> result;

    SearchResultCallback(OrganizationLoader loader, ArrayList<Five_Visitor> result) {
        this.loader = loader;
        this.result = result;
    }

    @Override
    public void onSuccess(String content) {
        // Departments first, then people.
        result.addAll(loader.parseDepartments(content));
        result.addAll(loader.parseEmployees(content));

        loader.listener.onVisitorsLoaded(result);
    }

    @Override
    public void onFailure(FileDetail exception) {
        loader.listener.onError(exception);
    }
}
