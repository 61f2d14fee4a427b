/*
 * Long-press handler bound to one list item; it asks the adapter to show its clear popup anchored
 * at the pressed view for that item.
 */
package com.lanmeto.anyshare.transport.ui;

import android.view.View;

class LongClickListener implements View.OnLongClickListener {
    final MultiSelectAdapter adapter;
    final Object item;

    LongClickListener(MultiSelectAdapter multiSelectAdapter, Object obj) {
        adapter = multiSelectAdapter;
        item = obj;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.showClearPopup(v, item);
        // Reports the long click as consumed.
        return true;
    }
}
