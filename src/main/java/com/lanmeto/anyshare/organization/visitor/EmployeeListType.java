/*
 * Captures ArrayList<Employee> as a TypeToken, so Gson builds Employee objects in parseEmployees.
 */
package com.lanmeto.anyshare.organization.visitor;

import com.lanmeto.anyshare.organization.bean.Employee;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class EmployeeListType extends TypeToken<ArrayList<Employee>> {
    final VisitorLoader loader;

    EmployeeListType(VisitorLoader loader) {
        this.loader = loader;
    }
}
