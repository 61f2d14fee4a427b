/*
 * Serializable record of a department's id, name and configurable flag. Gson fills it by field
 * name in VisitorLoader.parseDepartments.
 */
package com.lanmeto.anyshare.organization.bean;

import java.io.Serializable;

public class Department implements Serializable {
    public String depid;
    public boolean isconfigable;
    public String name;

    public Department(String depid, String name, boolean isconfigable) {
        this.depid = depid;
        this.name = name;
        this.isconfigable = isconfigable;
    }

    public Department() {
    }
}
