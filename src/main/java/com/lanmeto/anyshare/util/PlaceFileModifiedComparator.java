/*
 * Orders place files newest first by the modification time of the file at mFilePath.
 */
package com.lanmeto.anyshare.util;

import com.example.asacpubliclibrary.bean.placefile.PlaceFileInfo;

import java.io.File;
import java.util.Comparator;

/**
 * 本地文件修改时间排序的比较器
 *
 */
final class PlaceFileModifiedComparator implements Comparator {

    PlaceFileModifiedComparator() {
    }

    @Override
    public int compare(Object item1, Object item2) {
        return this.compareModifiedFile((PlaceFileInfo) item1, (PlaceFileInfo) item2);
    }

    public int compareModifiedFile(PlaceFileInfo item1, PlaceFileInfo item2) {
        int result = -1;
        // A null mFilePath throws here.
        File file1 = new File(item1.mFilePath);
        File file2 = new File(item2.mFilePath);
        // java.io.File.lastModified returns 0 for a missing file, so missing files sort last. Only
        // the sign of the long difference is used, so large gaps cannot overflow an int.
        long lt = file1.lastModified() - file2.lastModified();
        if (lt < 0L) {
            result = 1;
        } else if (lt == 0L) {
            result = 0;
        }

        return result;
    }
}
