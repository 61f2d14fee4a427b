/*
 * Rebuilds Five_ANAudioInfo objects from a Parcel for Five_ANAudioInfo.CREATOR. createFromParcel
 * hands off to readFromParcel, which reads fields in the same order that writeToParcel writes
 * them.
 */
package com.example.asacpubliclibrary.zfive.bean.upload;

import android.os.Parcel;
import android.os.Parcelable;

final class AudioInfoCreator implements Parcelable.Creator<Five_ANAudioInfo> {
    @Override
    public Five_ANAudioInfo createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Five_ANAudioInfo[] newArray(int i) {
        return createArray(i);
    }

    /**
     * Reads path, name, size, then a completion byte. title is not in the parcel, so it comes back
     * null.
     */
    public Five_ANAudioInfo readFromParcel(Parcel parcel) {
        Five_ANAudioInfo five_ANAudioInfo = new Five_ANAudioInfo();
        five_ANAudioInfo.filePath = parcel.readString();
        five_ANAudioInfo.fileName = parcel.readString();
        five_ANAudioInfo.fileSize = parcel.readLong();
        // Any nonzero byte maps to true, and writeToParcel only emits 1 or 0.
        five_ANAudioInfo.completed = parcel.readByte() != (byte) 0;
        return five_ANAudioInfo;
    }

    public Five_ANAudioInfo[] createArray(int i) {
        return null;
    }
}
