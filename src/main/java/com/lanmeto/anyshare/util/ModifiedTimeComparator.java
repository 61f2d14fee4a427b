/*
 * Orders items so that the one with the larger mModified comes first.
 */
package com.lanmeto.anyshare.util;

import com.example.asacpubliclibrary.bean.ANObjectItem;

import java.util.Comparator;

/**
 * 修改时间排序比较器
 *
 */
final class ModifiedTimeComparator implements Comparator {

    ModifiedTimeComparator() {
    }

    @Override
    public int compare(Object item1, Object item2) {
        return this.compareModified((ANObjectItem) item1, (ANObjectItem) item2);
    }

    public int compareModified(ANObjectItem item1, ANObjectItem item2) {
        int result = 0;

        try {
            // Example: mModified 200 against 100 gives -1, so the item at 200 sorts before the
            // item at 100; equal values give 0.
            if (item1.mModified < item2.mModified) {
                result = 1;
            } else if (item1.mModified == item2.mModified) {
                result = 0;
            } else {
                result = -1;
            }
        } catch (Exception e) {
        }

        return result;
    }

}
