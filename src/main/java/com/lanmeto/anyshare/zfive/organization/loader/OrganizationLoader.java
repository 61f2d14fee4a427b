/*
 * Fetches the organization tree and search results through DepartmentClient and reports them to a
 * VisitorListener as Five_Visitor lists. loadRoot, loadChildren and search each check connectivity
 * first and then issue one request with a callback object. The callbacks parse the reply with
 * parseDepartments or parseEmployees and notify the listener. A child load runs in two steps,
 * users first and then departments, and collects both into the shared visitors list before
 * delivering it.
 */
package com.lanmeto.anyshare.zfive.organization.loader;

import android.content.Context;

import com.lanmeto.anyshare.zfive.organization.bean.Five_Department;
import com.lanmeto.anyshare.zfive.organization.bean.Five_Employee;
import com.lanmeto.anyshare.zfive.organization.bean.Five_Visitor;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.global.ServerCodes;
import com.example.asacpubliclibrary.zfive.client.DepartmentClient;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OrganizationLoader {
    private DepartmentClient client;
    private Context context;
    /**
     * Package-private so that the callback classes can notify the listener directly.
     */
    VisitorListener listener;

    /**
     * Accumulates the users and then the departments of one child load; SubDepartmentCallback
     * clears it after delivery or failure.
     */
    ArrayList<Five_Visitor> visitors = new ArrayList<>();

    public OrganizationLoader(VisitorListener listener, Context context) {
        this.context = context;
        this.listener = listener;
        // Session values are read only once, here; a later change in preferences needs a new
        // loader.
        String eacplocatio = PreferenceUtil.getEacpLocation(context);
        String token = PreferenceUtil.getToken(context);
        String userid = PreferenceUtil.getUserId(context);
        String eacpSetting = PreferenceUtil.getString("eacp", ServerCodes.normalCode, context);
        String efastSetting = PreferenceUtil.getString("efast", ServerCodes.alternateCode, context);
        client = new DepartmentClient(
                this.context,
                userid,
                token,
                eacplocatio,
                eacpSetting,
                efastSetting
        );
    }

    public void loadRoot() {
        // When there is no connection, no request is made and the listener is not called.
        if (NetworkCheckUtils.checkConnection(context)) {
            client.getRootDepartments(
                    new OrgRootCallback(this)
            );
        }
    }

    /**
     * Callers start with type getsubusers to get users and then departments; any other type loads
     * only departments and delivers them at once.
     */
    public void loadChildren(Five_Visitor parent, String type) {
        if (NetworkCheckUtils.checkConnection(context)) {
            client.getChildDepartments(
                    parent.visitor_id,
                    type,
                    new SubDepartmentCallback(this, type, parent)
            );
        }
    }

    final ArrayList<Five_Visitor> parseDepartments(String content) {
        ArrayList<Five_Visitor> result = new ArrayList<>();

        try {
            // getString returns the array's JSON text, which Gson then parses; a reply without
            // depinfos throws JSONException and yields an empty list.
            String department = new JSONObject(content).getString("depinfos");
            Type type = new DepartmentListType(this).getType();

            for (Five_Department item : new Gson().<ArrayList<Five_Department>>fromJson(department, type)) {
                Five_Visitor visitor = new Five_Visitor(item);
                result.add(visitor);
            }

        } catch (JSONException e) {
            // missing field: empty list
        }

        return result;
    }

    final ArrayList<Five_Visitor> parseEmployees(String content) {
        ArrayList<Five_Visitor> result = new ArrayList<>();

        try {
            // Follows the same pattern as parseDepartments but with the userinfos key; each user
            // becomes a configurable, non-department visitor.
            String employee = new JSONObject(content).getString("userinfos");
            Type type = new EmployeeListType(this).getType();

            for (Five_Employee item : new Gson().<ArrayList<Five_Employee>>fromJson(employee, type)) {
                Five_Visitor visitor = new Five_Visitor(item);
                result.add(visitor);
            }

        } catch (JSONException e) {
            // missing field: empty list
        }

        return result;
    }

    public void search(String keyword) {
        // A fresh list is made for each call and is filled and delivered by SearchResultCallback.
        final ArrayList<Five_Visitor> result = new ArrayList<>();

        if (NetworkCheckUtils.checkConnection(context)) {

            client.searchDepartments(
                    keyword,
                    new SearchResultCallback(this, result)
            );
        }
    }
}
