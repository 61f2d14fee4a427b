/*
 * Parcelable creator for Five_Visitor: createFromParcel rebuilds a visitor through its Parcel
 * constructor, and newArray returns an array of the given size with every slot null.
 */
package com.lanmeto.anyshare.zfive.organization.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class VisitorCreator implements Parcelable.Creator<Five_Visitor> {
    @Override
    public Five_Visitor createFromParcel(Parcel source) {
        return toVisitor(source);
    }

    @Override
    public Five_Visitor[] newArray(int size) {
        return toVisitorArray(size);
    }

    public Five_Visitor toVisitor(Parcel in) {
        return new Five_Visitor(in);
    }

    public Five_Visitor[] toVisitorArray(int size) {
        return new Five_Visitor[size];
    }
}
