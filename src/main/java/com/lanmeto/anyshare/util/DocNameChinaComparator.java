/*
 * Orders items by their trimmed docname using Chinese-locale collation.
 */
package com.lanmeto.anyshare.util;

import com.example.asacpubliclibrary.bean.ANObjectItem;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 名字中文字符排序比较器
 *
 */
final class DocNameChinaComparator implements Comparator {

    DocNameChinaComparator() {
    }

    @Override
    public int compare(Object item1, Object item2) {
        return this.compareDocNameChina((ANObjectItem) item1, (ANObjectItem) item2);
    }

    public int compareDocNameChina(ANObjectItem item1, ANObjectItem item2) {
        int result = 0;
        // A new Collator is fetched on each compare.
        Collator cmp = Collator.getInstance(Locale.CHINA);
        // A null docname throws here; FileSorter.sortByDocName removes empty names before it
        // sorts.
        result = cmp.compare(item1.docname.trim(), item2.docname.trim());

        return result;
    }
}
