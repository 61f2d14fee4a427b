/*
 * Carries one message's sender, accessor, path information, time, type, URL, allow and deny values
 * and related fields. Each field is reached through a getter and setter pair and has no other
 * logic. The class declares no serialVersionUID, so the JVM derives one from the class shape, and
 * adding or removing fields stops instances serialized earlier from being read back.
 */
package com.example.asacpubliclibrary.bean;

import com.example.asacpubliclibrary.utils.SdcardFileUtil;

import java.io.Serializable;

public class MessageInfo implements Serializable {
    private String accessorname;
    private String accessortype;
    private boolean isdir;
    private String gns;
    private boolean isread;
    private String sender;
    private String senderName;
    private long time;
    private int type;
    private String url;
    private String id;
    private int allowvalue;
    private int denyvalue;

    private int csf;
    /**
     * The only field given an initial value: an end that was never set reads as -1, not 0.
     */
    private long end = -1;

    /**
     * Reads only its arguments, not this object's fields, and returns the icon resource that
     * SdcardFileUtil picks for that name and directory flag.
     */
    public int getDrawable(String filename, boolean isDir) {
        return SdcardFileUtil.getFileIconRes(filename, isDir);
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
