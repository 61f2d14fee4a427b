/*
 * Receives the result of each OrganizationLoader request: a visitor list on success, or the
 * client's FileDetail on failure.
 */
package com.lanmeto.anyshare.zfive.organization.loader;

import com.lanmeto.anyshare.zfive.organization.bean.Five_Visitor;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;

import java.util.ArrayList;

public interface VisitorListener {
    void onError(FileDetail exception);

    void onVisitorsLoaded(ArrayList<Five_Visitor> visitors);
}
