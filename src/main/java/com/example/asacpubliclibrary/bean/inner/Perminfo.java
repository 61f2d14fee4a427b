/*
 * A permission entry that can be passed both as Serializable and as an Android Parcelable.
 * writeToParcel and the protected Parcel constructor must handle the same fields in the same
 * order. CREATOR, through PerminfoCreator, calls that constructor when Android unparcels an
 * instance.
 */
package com.example.asacpubliclibrary.bean.inner;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Perminfo implements Serializable,Parcelable {
    private int id;
    private int permvalue;
    private boolean isallowed;
    private long endtime;
    private int accessorcsflevel;
    /**
     * The csflevel accessors read and write the accessorcsflevel field, so there is no separate
     * csflevel field.
     */
    public int getCsflevel() {
		return accessorcsflevel;
	}

	public void setCsflevel(int csflevel) {
		this.accessorcsflevel = csflevel;
	}

    private String inheritpath;
    private String accessorid;
    private String accessorname;
    private String accessortype;
    
    /**
     * Android finds this static field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<Perminfo> CREATOR = new PerminfoCreator();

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
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The write order differs from the field declaration order: id, the three accessor
		// strings, inheritpath, isallowed, permvalue, endtime, then accessorcsflevel. Reordering
		// any line here also requires the same change in the constructor, or the values land in
		// the wrong fields.
		parcel.writeInt(this.id);
		parcel.writeString(this.accessorid);
		parcel.writeString(this.accessorname);
		parcel.writeString(this.accessortype);
		parcel.writeString(this.inheritpath);
		// The boolean is sent as one byte, 1 or 0, because the reader turns any nonzero byte back
		// into true.
		parcel.writeByte((byte) (this.isallowed ? 1 : 0));
		parcel.writeInt(this.permvalue);
		parcel.writeLong(this.endtime);
		parcel.writeInt(this.accessorcsflevel);
	}

	/**
	 * The constructor reads the values back in exactly the order writeToParcel wrote them. For
	 * example, the first int read becomes id and the last int read becomes accessorcsflevel.
	 */
	protected Perminfo(Parcel parcel) {
		this.id = parcel.readInt();
		this.accessorid = parcel.readString();
		this.accessorname = parcel.readString();
		this.accessortype = parcel.readString();
		this.inheritpath = parcel.readString();
		this.isallowed = parcel.readByte() != 0;
		this.permvalue = parcel.readInt();
		this.endtime = parcel.readLong();
		this.accessorcsflevel = parcel.readInt();
	}

}
