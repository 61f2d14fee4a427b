/*
 * Collects one search reply into the list that search created, with departments from depinfos
 * first and users from userinfos after, then delivers it.
 */
package com.lanmeto.anyshare.organization.visitor;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DepartmentClient;

import java.util.ArrayList;

class SearchListener implements DepartmentClient.DepartmentCallback {
    final VisitorLoader loader;
    final ArrayList results;

    SearchListener(VisitorLoader loader, ArrayList results) {
        this.loader = loader;
        this.results = results;
    }

    @Override
    public void onSuccess(String json) {
        // The same reply text is parsed twice; a missing key gives an empty part, not an error.
        this.results.addAll(this.loader.parseDepartments(json));
        this.results.addAll(this.loader.parseEmployees(json));
        this.loader.callback.onVisitorsLoaded(this.results);
    }

    @Override
    public void onFailure(TimedInfo error) {
        this.loader.callback.onError(error);
    }
}
