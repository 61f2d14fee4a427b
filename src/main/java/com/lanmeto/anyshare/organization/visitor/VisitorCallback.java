/*
 * Receives the outcome of a VisitorLoader request: either the loaded visitors or a TimedInfo
 * error.
 */
package com.lanmeto.anyshare.organization.visitor;

import com.lanmeto.anyshare.organization.bean.Visitor;
import com.example.asacpubliclibrary.bean.common.TimedInfo;

import java.util.ArrayList;

public interface VisitorCallback {
    void onVisitorsLoaded(ArrayList<Visitor> visitors);

    void onError(TimedInfo error);
}
