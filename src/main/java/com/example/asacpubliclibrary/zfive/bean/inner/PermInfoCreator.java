/*
 * Raw-typed Parcelable.Creator behind Five_Perminfo.CREATOR: createFromParcel calls the protected
 * Parcel constructor and newArray allocates a Five_Perminfo array, both through typed helpers.
 */
package com.example.asacpubliclibrary.zfive.bean.inner;

import android.os.Parcel;
import android.os.Parcelable;

final class PermInfoCreator
        implements
        Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return fromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newPermInfoArray(size);
    }


    public Five_Perminfo fromParcel(Parcel source) {
        return new Five_Perminfo(source);
    }

    public Five_Perminfo[] newPermInfoArray(int size) {
        return new Five_Perminfo[size];
    }
}
