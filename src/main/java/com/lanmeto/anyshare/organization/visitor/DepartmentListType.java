/*
 * Subclasses TypeToken to capture ArrayList<Department>, so Gson builds Department objects in
 * parseDepartments.
 */
package com.lanmeto.anyshare.organization.visitor;

import com.lanmeto.anyshare.organization.bean.Department;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class DepartmentListType extends TypeToken<ArrayList<Department>> {
    final VisitorLoader loader;

    DepartmentListType(VisitorLoader loader) {
        this.loader = loader;
    }
}
