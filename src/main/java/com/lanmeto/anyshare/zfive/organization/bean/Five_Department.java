/*
 * Plain serializable department record holding an id, a name and a configurable flag; Gson fills
 * it from a depinfos array, and Five_Visitor converts it into a department visitor.
 */
package com.lanmeto.anyshare.zfive.organization.bean;

import java.io.Serializable;

/**
 * 部门实体
 */
public class Five_Department implements Serializable {
    public String depid;
    public String name;
    public boolean isconfigable;

    public Five_Department(String depid,
                           String name,
                           boolean isconfigable) {
        this.depid = depid;
        this.name = name;
        this.isconfigable = isconfigable;
    }

    public Five_Department() {
    }
}
