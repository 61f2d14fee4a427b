/*
 * Orders Five_ANObjectItem entries by their mModified value, larger values first.
 */
package com.lanmeto.anyshare.zfive.util;

import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;

import java.util.Comparator;

final class ModifiedTimeComparator
  implements Comparator
{
  @Override
  public int compare(Object lhs, Object rhs)
  {
    return compareModifiedTime((Five_ANObjectItem)lhs, (Five_ANObjectItem)rhs);
  }

  // newest first
  public int compareModifiedTime(Five_ANObjectItem lhs, Five_ANObjectItem rhs)
  {
    int res = 0;
    try {
        // E.g. lhs 5 and rhs 9 returns 1, placing rhs first; equal values return 0.
        if (lhs.mModified < rhs.mModified) {
            res = 1;
        } else if (lhs.mModified != rhs.mModified) {
            res = -1;
        }
    } catch (Exception e) {
    }
    return res;
  }
}
