/*
 * Serializable holder for one message entry: sender, accessor, link, time and permission values,
 * each read and written through a getter and setter pair with no checks. The one helper,
 * getDrawable, ignores the instance's own fields and picks an icon from the file name and
 * directory flag that the caller passes in.
 */
package com.example.asacpubliclibrary.zfive.bean;

import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding or
 * changing fields changes it and stops older serialized copies from being read.
 */
public class Five_MessageInfo implements Serializable {
    private int type;
    private String id;
    private String accessorname;
    private String accessortype;
    private String sender;
    private String senderName;
    private String url;
    private String gns;
    private int allowvalue;
    private int denyvalue;
    private int csf;
    private boolean isdir;
    private boolean isread;
    private long time;
    /**
     * end starts at -1, not 0; every other field keeps the Java default of null, 0 or false until
     * a setter runs.
     */
    private long end = -1;

    /**
     * Reads neither isdir nor docname-like fields of this object. Both arguments come from the
     * caller, and the icon comes from the same Five_SdcardFileUtil lookup that
     * Five_ANObjectItem.getDrawable uses.
     */
    public int getDrawable(String filename, boolean isdir) {
        return Five_SdcardFileUtil.getFileIconRes(filename, isdir);
    }

    public String getAccessorname() {
        return accessorname;
    }

    public void setAccessorname(String accessorname) {
        this.accessorname = accessorname;
    }

    public String getAccessortype() {
        return accessortype;
    }

    public void setAccessortype(String accessortype) {
        this.accessortype = accessortype;
    }

    public int getAllowvalue() {
        return allowvalue;
    }

    public void setAllowvalue(int allowvalue) {
        this.allowvalue = allowvalue;
    }

    public int getDenyvalue() {
        return denyvalue;
    }

    public void setDenyvalue(int denyvalue) {
        this.denyvalue = denyvalue;
    }

    public int getCsf() {
        return csf;
    }

    public void setCsf(int csf) {
        this.csf = csf;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public String getGns() {
        return gns;
    }

    public void setGns(String gns) {
        this.gns = gns;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isIsdir() {
        return isdir;
    }

    public void setIsdir(boolean isdir) {
        this.isdir = isdir;
    }

    public boolean isIsread() {
        return isread;
    }

    public void setIsread(boolean isread) {
        this.isread = isread;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
