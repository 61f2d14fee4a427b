/*
 * Parcel creator for Five_ANPictureInfo. createFromParcel builds a new instance with its
 * no-argument constructor and fills it through readFromParcel.
 */
package com.example.asacpubliclibrary.zfive.bean.upload;

import android.os.Parcel;
import android.os.Parcelable;

final class PictureInfoCreator implements Parcelable.Creator<Five_ANPictureInfo> {
    @Override
    public Five_ANPictureInfo createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Five_ANPictureInfo[] newArray(int i) {
        return createArray(i);
    }

    /**
     * A Parcel is read sequentially, so these four reads must follow the exact order the picture
     * entry writes them, or values shift into the wrong fields.
     */
    public Five_ANPictureInfo readFromParcel(Parcel parcel) {
        Five_ANPictureInfo five_ANPictureInfo = new Five_ANPictureInfo();
        five_ANPictureInfo.filePath = parcel.readString();
        five_ANPictureInfo.fileName = parcel.readString();
        five_ANPictureInfo.fileSize = parcel.readLong();
        // Any nonzero byte becomes true.
        five_ANPictureInfo.completed = parcel.readByte() != (byte) 0;
        return five_ANPictureInfo;
    }

    public Five_ANPictureInfo[] createArray(int i) {
        return null;
    }
}
