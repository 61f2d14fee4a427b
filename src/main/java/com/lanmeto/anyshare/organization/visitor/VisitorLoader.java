/*
 * Fetches organization entries from the server through a DepartmentClient and reports them as
 * Visitor lists to one VisitorCallback. Each request checks network and service first. If that
 * check fails, no request is sent and the callback is never called. Replies arrive in listener
 * objects, which call back into parseDepartments, parseEmployees and the shared results list.
 */
package com.lanmeto.anyshare.organization.visitor;

import android.content.Context;

import com.lanmeto.anyshare.global.ServerConstants;
import com.lanmeto.anyshare.organization.bean.Department;
import com.lanmeto.anyshare.organization.bean.Employee;
import com.lanmeto.anyshare.organization.bean.Visitor;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.example.asacpubliclibrary.client.DepartmentClient;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitorLoader {
    /**
     * Only child loads use this list, filling it across the two steps of ChildLoadListener.
     * Starting a second child load before the first ends mixes both into one list.
     */
    ArrayList<Visitor> results = new ArrayList();
    VisitorCallback callback;
    private DepartmentClient client;
    private Context context;

    public VisitorLoader(VisitorCallback callback, Context context) {
        this.context = context;
        this.callback = callback;
        // User id, token, domain and ports are read from preferences once here, so later changes
        // to them do not reach this loader.
        this.client = new DepartmentClient(this.context, AppPreferences.getUserId(this.context), AppPreferences.getTokenId(this.context), AppPreferences.getDomain(this.context), AppPreferences.getString("eacp", ServerConstants.httpPort, this.context), AppPreferences.getString("efast", ServerConstants.httpsPort, this.context));
    }

    public void loadRoot() {
        if (NetworkCheckUtils.checkNetworkAndService(this.context)) {
            this.client.getRoots(new RootLoadListener(this));
        }
    }

    /**
     * The action "getsubusers" starts the two-step load of users then departments. Any other
     * action, e.g. "getsubdeps", loads departments only.
     */
    public void loadChildren(Visitor parent, String action) {
        if (NetworkCheckUtils.checkNetworkAndService(this.context)) {
            this.client.queryDepartments(parent.visitor_id, action, new ChildLoadListener(this, action, parent));
        }
    }

    final ArrayList<Visitor> parseDepartments(String json) {
        ArrayList list = new ArrayList();

        try {
            JSONObject object = new JSONObject(json);
            // If the reply is not a JSON object or lacks "depinfos", the caught JSONException
            // leaves the list empty. For example,
            // {"depinfos":[{"depid":"d1","name":"A","isconfigable":true}]} gives one department
            // visitor with id "d1".
            json = object.getString("depinfos");
            Type type = (new DepartmentListType(this)).getType();
            Iterator iterator = ((ArrayList)(new Gson()).fromJson(json, type)).iterator();

            while(iterator.hasNext()) {
                Department department = (Department)iterator.next();
                list.add(new Visitor(department));
            }
        } catch (JSONException e) {
        }

        return list;
    }

    final ArrayList<Visitor> parseEmployees(String json) {
        ArrayList list = new ArrayList();

        try {
            JSONObject object = new JSONObject(json);
            // Same pattern for users: each Employee becomes a non-department, configurable
            // visitor.
            json = object.getString("userinfos");
            Type type = (new EmployeeListType(this)).getType();
            Iterator iterator = ((ArrayList)(new Gson()).fromJson(json, type)).iterator();

            while(iterator.hasNext()) {
                Employee employee = (Employee)iterator.next();
                list.add(new Visitor(employee));
            }
        } catch (JSONException e) {
        }

        return list;
    }

    public void search(String keyword) {
        // Each search gets a fresh list, which keeps search results apart from the shared results
        // of child loads.
        ArrayList list = new ArrayList();
        if (NetworkCheckUtils.checkNetworkAndService(this.context)) {
            this.client.searchDepartments(keyword, new SearchListener(this, list));
        }
    }
}
