/*
 * Holds one owner's user id, account, name, inherit path and csf level, with getters for each
 * field but no setters. An instance can travel as a Serializable or as a Parcel. The Parcel path
 * writes the fields in a fixed order and reads them back in that same order.
 */
package com.example.asacpubliclibrary.bean.inner;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One entry of the "ownerinfos" array, filled by Gson from the keys of the same names.
 */
public class Ownerinfo implements Serializable, Parcelable {
    private String userid;
    private String account;
    private String name;
    private String inheritpath;
    private int csflevel;

    public static final Parcelable.Creator<Ownerinfo> CREATOR = new OwnerinfoCreator();

    public Ownerinfo() {
    }

    /**
     * Rebuilds an instance from a Parcel, which keeps no field names, so this read order must stay
     * identical to writeToParcel; moving one line shifts every later field.
     */
    protected Ownerinfo(Parcel parcel) {
        this.userid = parcel.readString();
        this.account = parcel.readString();
        this.name = parcel.readString();
        this.inheritpath = parcel.readString();
        this.csflevel = parcel.readInt();
    }

    public String getUserid() {
        return userid;
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public String getInheritpath() {
        return inheritpath;
    }

    public int getCsflevel() {
        return csflevel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Same order as the Parcel constructor.
        parcel.writeString(this.userid);
        parcel.writeString(this.account);
        parcel.writeString(this.name);
        parcel.writeString(this.inheritpath);
        parcel.writeInt(this.csflevel);
    }
}
