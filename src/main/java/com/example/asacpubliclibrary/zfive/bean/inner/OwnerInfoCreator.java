/*
 * Raw-typed Parcelable.Creator that builds Five_Ownerinfo objects from a parcel and arrays of
 * them, with each untyped interface method forwarding to a typed helper of the same purpose.
 */
package com.example.asacpubliclibrary.zfive.bean.inner;

import android.os.Parcel;
import android.os.Parcelable;

final class OwnerInfoCreator
        implements
        Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return fromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newOwnerInfoArray(size);
    }


    public Five_Ownerinfo fromParcel(Parcel source) {
        return new Five_Ownerinfo(source);
    }

    public Five_Ownerinfo[] newOwnerInfoArray(int size) {
        return new Five_Ownerinfo[size];
    }
}
