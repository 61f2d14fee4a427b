/*
 * Serializable holder for external-link sharing settings, in which the expiry-limit,
 * access-count-limit and password switches each sit as a separate flag beside any number they
 * govern. The getters and setters only read and write their own field, with no range checks and no
 * link between fields. Callers must keep the documented ranges and pairings themselves.
 */
package com.example.asacpubliclibrary.zfive.bean.share;

import java.io.Serializable;

//外链设置

public class Five_ExternalLinkInfo implements Serializable{
    /**
     * The flag and allowexpiredays are independent fields, and neither setter touches the other,
     * so code that reads the day count should test this flag first.
     */
    private boolean limitexpiredays;  //成员文件的有效期       false 无限制   true 指定天数  allowexpiredays
    private int allowexpiredays;   //0 表示无限制  1-365

    /**
     * The setter accepts any int, not only 0, 1 or 3, so callers must pass a valid value.
     */
    private int allowperm;   //0 他人加密  1他人可查看   3他人可编辑  必选
    /**
     * Nothing here ties this field to allowperm, so the rule that it is 1 when allowperm is 0 must
     * be kept by whoever sets both.
     */
    private int defaultperm; //初始权限  若他人加密  永远等于1
    private boolean limitaccesstimes ; // 访问次数限制   false 无限制    true  allowaccesstimes
    private int allowaccesstimes; //0-10000
    /**
     * Only an on/off switch is kept here, and no password text is stored in this class.
     */
    private boolean accesspassword;  //false 无访问密码    true allowaccesspassword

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

    public boolean isLimitaccesstimes() {
        return limitaccesstimes;
    }

    public void setLimitaccesstimes(boolean limitaccesstimes) {
        this.limitaccesstimes = limitaccesstimes;
    }

    public int getAllowaccesstimes() {
        return allowaccesstimes;
    }

    public void setAllowaccesstimes(int allowaccesstimes) {
        this.allowaccesstimes = allowaccesstimes;
    }

    public boolean isAccesspassword() {
        return accesspassword;
    }

    public void setAccesspassword(boolean accesspassword) {
        this.accesspassword = accesspassword;
    }
}
