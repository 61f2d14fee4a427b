/*
 * Carries the settings for an external share link as plain serializable fields: boolean switches
 * paired with int values, each exposed through a getter and setter that store or return the value
 * without checks.
 */
package com.example.asacpubliclibrary.bean.share;

import java.io.Serializable;

public class ExternalLinkInfo implements Serializable{
private  boolean limitexpiredays;  //link过期时间 能否调整
/**
 * Not bounded or validated here; like every field in this class it keeps its Java default (0 or
 * false) until a setter runs.
 */
private int allowexpiredays;
private int allowperm; //该文件夹权限范围
private int defaultperm; //该文件夹左右权限级别默认值

private boolean limitaccesstimes; //访问次数是否能够控制
private int allowaccesstimes; //访问次数限制范围

private boolean accesspassword;//访问密码是否可以设置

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

/**
 * Only records whether a password may be set; no password value is held in this class.
 */
public void setAccesspassword(boolean accesspassword) {
    this.accesspassword = accesspassword;
}
}
