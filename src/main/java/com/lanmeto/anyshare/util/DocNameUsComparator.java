/*
 * Orders items by their trimmed docname using US-locale collation.
 */
package com.lanmeto.anyshare.util;

import com.example.asacpubliclibrary.bean.ANObjectItem;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 名字美国字符排序比较器
 *
 */
final class DocNameUsComparator implements Comparator {

    DocNameUsComparator() {
    }

    @Override
    public int compare(Object item1, Object item2) {
        return this.compareDocName((ANObjectItem) item1, (ANObjectItem) item2);
    }

    public int compareDocName(ANObjectItem item1, ANObjectItem item2) {
        int result = 0;
        // Used for names that do not start with a Chinese character.
        Collator cmp = Collator.getInstance(Locale.US);
        // A null docname throws; callers in FileSorter filter out empty names first.
        result = cmp.compare(item1.docname.trim(), item2.docname.trim());
        return result;
    }
}
