/*
 * Holds the values of one share link as serializable fields with pass-through getters and setters;
 * nothing is validated or derived, so link and password stay null and the numbers 0 until set.
 */
package com.example.asacpubliclibrary.bean.share;

import java.io.Serializable;

public class LinkInfo implements Serializable{
    private boolean isOpen;
    private String link;
    private long endtime;
    private int perm;
    private String password;
    private int limittimes;
    private int result;

    /**
     * Named getIsOpen and setIsOpen, so bean-style property lookup sees a property called isOpen
     * rather than open.
     */
    public boolean getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean open) {
        isOpen = open;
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
