/*
 * Describes one permission entry for an accessor: its id, name, type, inherit path, allow flag,
 * permission value, end time and level. It can pass between Android components as a Parcelable,
 * rebuilt by PermInfoCreator through the protected Parcel constructor, and can also be written by
 * Java serialization.
 */
package com.example.asacpubliclibrary.zfive.bean.inner;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Five_Perminfo implements Parcelable,Serializable {
	
	private int id;
	private long endtime;
	private int permvalue;
	private String accessorname;
	private boolean isallowed;
    private String accessortype;
    private String inheritpath;
    private String accessorid;
    private int accessorcsflevel;

    /**
     * Exposes accessorcsflevel under a shorter name; the setter below writes the same field.
     */
    public int getCsflevel() {
        return accessorcsflevel;
    }

    public void setCsflevel(int accessorcsflevel) {
        this.accessorcsflevel = accessorcsflevel;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: id, four strings, the allow
     * byte, permission, end time and level; adding or reordering a field in one place without the
     * other shifts every later read.
     */
    protected Five_Perminfo(Parcel in) {
        id = in.readInt();
        accessorid = in.readString();
        accessorname = in.readString();
        accessortype = in.readString();
        inheritpath = in.readString();
        // The flag travels as a byte, 1 for true and 0 for false, so any nonzero byte reads as
        // true.
        isallowed = in.readByte() != 0;
        permvalue = in.readInt();
        endtime = in.readLong();
        accessorcsflevel = in.readInt();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAccessorid() {
        return accessorid;
    }

    public void setAccessorid(String accessorid) {
        this.accessorid = accessorid;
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

    public String getInheritpath() {
        return inheritpath;
    }

    public void setInheritpath(String inheritpath) {
        this.inheritpath = inheritpath;
    }

    public boolean isallowed() {
        return isallowed;
    }

    public void setIsallowed(boolean isallowed) {
        this.isallowed = isallowed;
    }

    public int getPermvalue() {
        return permvalue;
    }

    public void setPermvalue(int permvalue) {
        this.permvalue = permvalue;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(accessorid);
        dest.writeString(accessorname);
        dest.writeString(accessortype);
        dest.writeString(inheritpath);
        dest.writeByte((byte) (isallowed ? 1 : 0));
        dest.writeInt(permvalue);
        dest.writeLong(endtime);
        dest.writeInt(accessorcsflevel);
    }

    /**
     * Android looks up this static field by name to unparcel instances, so it must stay public
     * static final.
     */
    public static final Parcelable.Creator<Five_Perminfo> CREATOR = new PermInfoCreator();
}
