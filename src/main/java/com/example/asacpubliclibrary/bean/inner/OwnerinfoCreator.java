/*
 * Rebuilds Ownerinfo objects from a Parcel through Ownerinfo's Parcel constructor and allocates
 * Ownerinfo arrays. Each interface method delegates to a typed helper.
 */
package com.example.asacpubliclibrary.bean.inner;

import android.os.Parcel;
import android.os.Parcelable;

final class OwnerinfoCreator implements Parcelable.Creator {
	public Ownerinfo createFromParcel(Parcel source) {
		return readOwnerinfo(source);
	}
	public Ownerinfo readOwnerinfo(Parcel source) {
		return new Ownerinfo(source);
	}
	public Ownerinfo[] newArray(int size) {
		return newOwnerinfoArray(size);
	}
	public Ownerinfo[] newOwnerinfoArray(int size) {
		return new Ownerinfo[size];
	}
}
