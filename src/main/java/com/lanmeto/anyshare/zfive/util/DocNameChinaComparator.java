/*
 * Orders items by their trimmed docname using a collator for the Chinese locale; compare casts
 * both raw arguments to Five_ANObjectItem, so any other type throws ClassCastException.
 */
package com.lanmeto.anyshare.zfive.util;

import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

final class DocNameChinaComparator
  implements Comparator
{
  @Override
  public int compare(Object lhs, Object rhs)
  {
    return compareDocNameChina((Five_ANObjectItem)lhs, (Five_ANObjectItem)rhs);
  }

  public int compareDocNameChina(Five_ANObjectItem lhs, Five_ANObjectItem rhs)
  {
    return Collator.getInstance(Locale.CHINA).compare(lhs.docname.trim(), rhs.docname.trim());
  }
}
