/*
 * Serializable holder for the state of one share link: an open flag, address, expiry time,
 * permission, access password, access-count cap and an int result. Each field has a plain getter
 * and setter with no checks, so a new object reads false, null or 0 until the caller fills it.
 */
package com.example.asacpubliclibrary.zfive.bean.share;

import java.io.Serializable;

//链接设置

public class Five_LinkInfo implements Serializable {
    /**
     * Exposed as getIsOpen and setIsOpen rather than isIsOpen, so any name-based mapping sees the
     * property under that name.
     */
    private boolean  isOpen;//是否开启外链分享
    private String link;  //外链地址
    private long endtime;  //失效时间
    private int perm;  //权限
    private String password;  //访问密码
    /**
     * Stored as given, with no range check, and 0 is also what an unset object reports.
     */
    private int limittimes;  //最大访问次数
    private int result;

    public boolean getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public int getPerm() {
        return perm;
    }

    public void setPerm(int perm) {
        this.perm = perm;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getLimittimes() {
        return limittimes;
    }

    public void setLimittimes(int limittimes) {
        this.limittimes = limittimes;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
