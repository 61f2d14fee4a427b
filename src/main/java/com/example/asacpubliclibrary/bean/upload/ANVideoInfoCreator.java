/*
 * Turns Parcel data back into ANVideoInfo for ANVideoInfo.CREATOR, forwarding the untyped Creator
 * calls to the typed helpers.
 */
package com.example.asacpubliclibrary.bean.upload;

import android.os.Parcel;
import android.os.Parcelable;

final class ANVideoInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readVideoInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createVideoInfoArray(size);
    }

    /**
     * 从 Parcel 读取对象属性
     *
     * @param parcel 数据来源
     * @return 对象信息
     */
    public ANVideoInfo readVideoInfo(Parcel parcel) {
        // Starts from a new ANVideoInfo and fills it in writer order, so any field not read below
        // keeps its default.
        ANVideoInfo videoInfo = new ANVideoInfo();
        videoInfo.fileName = parcel.readString();
        videoInfo.filePath = parcel.readString();
        videoInfo.fileSize = parcel.readLong();
        videoInfo.checked = (parcel.readByte() != 0);
        return videoInfo;
    }

    /**
     * 不创建数组
     *
     * @param size 数组长度
     * @return null
     */
    public ANVideoInfo[] createVideoInfoArray(int size) {
        return null;
    }
}
