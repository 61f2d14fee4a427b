/*
 * Serializable record for one user. Gson fills it from the userinfos array by matching field
 * names, and Visitor(Employee) copies it.
 */
package com.lanmeto.anyshare.organization.bean;

import java.io.Serializable;

public class Employee implements Serializable {
    public String account;
    public String depid;
    public String depname;
    public String mail;
    public String name;
    /**
     * Neither constructor sets this field. Only Gson or direct assignment fills it, and Visitor
     * copies it into visitor_csflevel.
     */
    public int csflevel;
    public String userid;

    public Employee(String userid, String account, String name, String mail, String depid, String depname) {
        this.userid = userid;
        this.account = account;
        this.name = name;
        this.mail = mail;
        this.depid = depid;
        this.depname = depname;
    }

    public Employee(String userid, String account, String name, String mail) {
        this.userid = userid;
        this.account = account;
        this.name = name;
        this.mail = mail;
    }

    public Employee() {
    }
}
