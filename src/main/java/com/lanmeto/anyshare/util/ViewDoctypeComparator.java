package com.lanmeto.anyshare.util;

import android.text.TextUtils;

import com.example.asacpubliclibrary.bean.ANObjectItem;

import java.text.Collator;
import java.util.Comparator;

/**
 * 文件类型排序比较器
 *
 */
final class ViewDoctypeComparator implements Comparator {

    ViewDoctypeComparator() {
    }

    @Override
    public int compare(Object item1, Object item2) {
        return this.compareDoctype((ANObjectItem) item1, (ANObjectItem) item2);
    }

    public int compareDoctype(ANObjectItem item1, ANObjectItem item2) {
        int result = 0;
        Collator cmp = Collator.getInstance();
        // If either name is empty, the pair compares equal whatever view_doctype holds. Otherwise
        // the lower view_doctype comes first, and ties are broken by name in the default locale.
        if (!TextUtils.isEmpty(item1.view_doctypename) && !TextUtils.isEmpty(item2.view_doctypename)) {
            if (item1.view_doctype != item2.view_doctype) {
                result = item1.view_doctype - item2.view_doctype;
            } else {
                result = cmp.getCollationKey(item1.view_doctypename).compareTo(cmp.getCollationKey(item2.view_doctypename));
            }
        } else {
            result = 0;
        }

        return result;
    }

}
