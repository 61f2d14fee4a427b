/*
 * Parcelable creator for Visitor. createFromParcel builds a visitor through the Parcel
 * constructor, and newArray allocates a Visitor array of the requested size.
 */
package com.lanmeto.anyshare.organization.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class VisitorCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.createVisitor(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newVisitorArray(size);
    }

    public Visitor createVisitor(Parcel parcel) {
        return new Visitor(parcel);
    }

    public Visitor[] newVisitorArray(int size) {
        return new Visitor[size];
    }
}
