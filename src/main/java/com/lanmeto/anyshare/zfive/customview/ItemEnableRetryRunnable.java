package com.lanmeto.anyshare.zfive.customview;

/**
 * Tries setItemEnabled again once the grid has laid out the row.
 */
class ItemEnableRetryRunnable implements Runnable {
    final Five_FileOperate.OperateAdapter adapter;
    final int position;
    final boolean enabled;

    ItemEnableRetryRunnable(Five_FileOperate.OperateAdapter adapter, int position, boolean enabled) {
        this.adapter = adapter;
        this.position = position;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        adapter.setItemEnabled(position, enabled);
    }
}
