/*
 * Gson type token that keeps the generic type ArrayList of Five_Employee at runtime so that
 * parseEmployees can build a typed list.
 */
package com.lanmeto.anyshare.zfive.organization.loader;

import com.lanmeto.anyshare.zfive.organization.bean.Five_Employee;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class EmployeeListType extends TypeToken<ArrayList<Five_Employee>> {
    final OrganizationLoader loader;

    EmployeeListType(OrganizationLoader loader) {
        this.loader = loader;
    }
}
