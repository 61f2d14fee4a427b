/*
 * Orders place files by trimmed mTitle using Chinese-locale collation.
 */
package com.lanmeto.anyshare.util;

import com.example.asacpubliclibrary.bean.placefile.PlaceFileInfo;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

final class PlaceFileTitleComparator implements Comparator {

    PlaceFileTitleComparator() {
    }

    @Override
    public int compare(Object item1, Object item2) {
        return this.compareTitle((PlaceFileInfo) item1, (PlaceFileInfo) item2);
    }

    public int compareTitle(PlaceFileInfo item1, PlaceFileInfo item2) {
        int result = 0;
        Collator cmp = Collator.getInstance(Locale.CHINA);
        // A null mTitle throws.
        result = cmp.compare(item1.mTitle.trim(), item2.mTitle.trim());
        return result;
    }
}
