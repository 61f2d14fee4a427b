/*
 * Serializable holder of permission template settings: allowed and default permission values,
 * whether expiry days are limited and their allowed count, and two owner flags, each read and
 * written through plain getters and setters.
 */
package com.example.asacpubliclibrary.zfive.bean.inner;

import java.io.Serializable;

public class Five_InnerTemplateInfo implements Serializable {

    private int allowperm;
    private int defaultperm;
    private boolean limitexpiredays;
    private int allowexpiredays;
    private boolean allowowner;
    /**
     * Unlike the other fields this one is public with no accessors and starts as "userdoc", while
     * the private ones start at 0 or false until set.
     */
    public String doctype = "userdoc";
    private boolean defaultowner;

    /**
     * Leaves every private field at its Java default, 0 or false.
     */
    public Five_InnerTemplateInfo() {
    }


    public int getAllowperm() {
        return allowperm;
    }

    public void setAllowperm(int allowperm) {
        this.allowperm = allowperm;
    }

    public int getDefaultperm() {
        return defaultperm;
    }

    public void setDefaultperm(int defaultperm) {
        this.defaultperm = defaultperm;
    }

    public boolean isLimitexpiredays() {
        return limitexpiredays;
    }

    public void setLimitexpiredays(boolean limitexpiredays) {
        this.limitexpiredays = limitexpiredays;
    }

    public int getAllowexpiredays() {
        return allowexpiredays;
    }

    public void setAllowexpiredays(int allowexpiredays) {
        this.allowexpiredays = allowexpiredays;
    }

    public boolean isAllowowner() {
        return allowowner;
    }

    public void setAllowowner(boolean allowowner) {
        this.allowowner = allowowner;
    }

    public boolean isDefaultowner() {
        return defaultowner;
    }

    public void setDefaultowner(boolean defaultowner) {
        this.defaultowner = defaultowner;
    }


}
