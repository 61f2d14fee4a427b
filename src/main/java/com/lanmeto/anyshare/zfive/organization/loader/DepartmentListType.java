/*
 * Gson type token that keeps the generic type ArrayList of Five_Department at runtime so that
 * parseDepartments can build a typed list.
 */
package com.lanmeto.anyshare.zfive.organization.loader;

import com.lanmeto.anyshare.zfive.organization.bean.Five_Department;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class DepartmentListType extends TypeToken<ArrayList<Five_Department>> {
    final OrganizationLoader loader;

    DepartmentListType(OrganizationLoader loader) {
        this.loader = loader;
    }
}
