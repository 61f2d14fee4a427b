/*
 * Rebuilds Five_ANVideoInfo objects from a Parcel for Five_ANVideoInfo.CREATOR by delegating
 * createFromParcel to readFromParcel.
 */
package com.example.asacpubliclibrary.zfive.bean.upload;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoInfoCreator implements Parcelable.Creator<Five_ANVideoInfo> {
    @Override
    public Five_ANVideoInfo createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Five_ANVideoInfo[] newArray(int i) {
        return createArray(i);
    }

    /**
     * Reads path, name, size, then the completion byte, matching writeToParcel. title and
     * thumbnail are never parceled, so both come back null.
     */
    public Five_ANVideoInfo readFromParcel(Parcel parcel) {
        Five_ANVideoInfo five_ANVideoInfo = new Five_ANVideoInfo();
        five_ANVideoInfo.filePath = parcel.readString();
        five_ANVideoInfo.fileName = parcel.readString();
        five_ANVideoInfo.fileSize = parcel.readLong();
        five_ANVideoInfo.completed = parcel.readByte() != (byte) 0;
        return five_ANVideoInfo;
    }

    public Five_ANVideoInfo[] createArray(int i) {
        return null;
    }
}
