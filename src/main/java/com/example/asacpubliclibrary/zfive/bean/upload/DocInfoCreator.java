/*
 * Parcel creator for Five_ANDocInfo. createFromParcel delegates to readFromParcel, which mirrors
 * the write order in Five_ANDocInfo.writeToParcel.
 */
package com.example.asacpubliclibrary.zfive.bean.upload;

import android.os.Parcel;
import android.os.Parcelable;

final class DocInfoCreator implements Parcelable.Creator<Five_ANDocInfo> {
    @Override
    public Five_ANDocInfo createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Five_ANDocInfo[] newArray(int i) {
        return createArray(i);
    }

    /**
     * Reads path, name, size and the completion byte in write order. selected and count are never
     * parceled, so a rebuilt entry has them false and 0.
     */
    public Five_ANDocInfo readFromParcel(Parcel parcel) {
        Five_ANDocInfo nADocument = new Five_ANDocInfo();
        nADocument.filePath = parcel.readString();
        nADocument.fileName = parcel.readString();
        nADocument.fileSize = parcel.readLong();
        nADocument.completed = parcel.readByte() != (byte) 0;
        return nADocument;
    }

    public Five_ANDocInfo[] createArray(int i) {
        return null;
    }
}
