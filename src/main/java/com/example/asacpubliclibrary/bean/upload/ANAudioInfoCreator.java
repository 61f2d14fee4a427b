/*
 * Rebuilds ANAudioInfo objects from a Parcel for ANAudioInfo.CREATOR; createFromParcel and
 * newArray only forward to the typed helpers below.
 */
package com.example.asacpubliclibrary.bean.upload;

import android.os.Parcel;
import android.os.Parcelable;

final class ANAudioInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readAudioInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createAudioInfoArray(size);
    }

    /**
     * 从 Parcel 读取对象属性
     *
     * @param parcel 数据来源
     * @return 对象信息
     */
    public ANAudioInfo readAudioInfo(Parcel parcel) {
        // Fields are read in the exact order ANAudioInfo.writeToParcel writes them; reordering
        // either side shifts every later value.
        ANAudioInfo audioInfo = new ANAudioInfo();
        audioInfo.fileName = parcel.readString();
        audioInfo.filePath = parcel.readString();
        audioInfo.fileSize = parcel.readLong();
        // Any nonzero byte reads back as true, matching the 1 or 0 that writeToParcel writes.
        audioInfo.checked = (parcel.readByte() != 0);
        return audioInfo;
    }

    /**
     * 不创建数组
     *
     * @param size 数组长度
     * @return null
     */
    public ANAudioInfo[] createAudioInfoArray(int size) {
        return null;
    }
}
