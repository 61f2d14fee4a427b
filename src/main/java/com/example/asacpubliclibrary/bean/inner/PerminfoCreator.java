/*
 * Turns a Parcel into a Perminfo by calling Perminfo's protected Parcel constructor, and allocates
 * Perminfo arrays of a requested size.
 */
package com.example.asacpubliclibrary.bean.inner;

import android.os.Parcel;
import android.os.Parcelable;

final class PerminfoCreator implements Parcelable.Creator {
	public Perminfo createFromParcel(Parcel source) {
		return readPerminfo(source);
	}

	public Perminfo readPerminfo(Parcel source) {
		return new Perminfo(source);
	}

	public Perminfo[] newArray(int size) {
		return newPerminfoArray(size);
	}

	public Perminfo[] newPerminfoArray(int size) {
		return new Perminfo[size];
	}
}
