/*
 * Plain serializable user record that Gson fills from a userinfos array by field name, and that
 * Five_Visitor turns into a person visitor.
 */
package com.lanmeto.anyshare.zfive.organization.bean;

import java.io.Serializable;

/**
 * 用户实体
 */
public class Five_Employee implements Serializable {
    public String userid;
    public String account;
    public String name;
    public String mail;
    public String depid;
    public String depname;
    /**
     * Neither constructor sets this, so it stays 0 unless set directly or filled by Gson;
     * Five_Visitor copies it as the person's level.
     */
    public int csflevel;

    public Five_Employee(
            String userid,
            String account,
            String name,
            String mail,
            String depid,
            String depname
    ) {
        this.userid = userid;
        this.account = account;
        this.name = name;
        this.mail = mail;
        this.depid = depid;
        this.depname = depname;
    }

    public Five_Employee(String userid, String account, String name, String mail) {
        this.userid = userid;
        this.account = account;
        this.name = name;
        this.mail = mail;
    }

    public Five_Employee() {
    }
}
