/*
 * Captures one position and flag when built and replays them unchanged into the adapter's deferred
 * enable call when run, so later changes elsewhere don't alter the retried arguments.
 */
package com.lanmeto.anyshare.zfive.customview;

/**
 * Tries setItemEnabledDeferred again once the grid has laid out the row.
 */
class DeferredItemEnableRetryRunnable implements Runnable {
    final Five_FileOperate.OperateAdapter adapter;
    final int position;
    final boolean enabled;

    DeferredItemEnableRetryRunnable(Five_FileOperate.OperateAdapter adapter, int position, boolean enabled) {
        this.adapter = adapter;
        this.position = position;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        adapter.setItemEnabledDeferred(position, enabled);
    }
}
