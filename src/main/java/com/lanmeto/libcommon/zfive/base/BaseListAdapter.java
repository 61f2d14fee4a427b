package com.lanmeto.libcommon.zfive.base;

/**
 * The name the destination picker's adapter extends; it is a ListItemAdapter.
 */
public abstract class BaseListAdapter extends ListItemAdapter {
}
