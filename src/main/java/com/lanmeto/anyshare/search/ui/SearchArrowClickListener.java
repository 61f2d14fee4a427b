/*
 * Handles a tap on a result row's arrow. After reporting the click to VdsAgent, it reads the
 * result at the stored group position from the adapter's current list and passes the position and
 * the result to itemClickListener.
 */
package com.lanmeto.anyshare.search.ui;

import android.view.View;

import com.example.asacpubliclibrary.bean.search.SearchResult;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class SearchArrowClickListener implements View.OnClickListener {
    final SearchResultAdapter adapter;
    final int groupPosition;

    SearchArrowClickListener(SearchResultAdapter adapter, int groupPosition)
    {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
    }

    @Override
    @Instrumented
    public void onClick(View v)
    {
        VdsAgent.onClick(this, v);
        SearchResultAdapter.ItemClickListener itemClickListener = adapter.itemClickListener;
        // The entry is read at click time rather than bind time, so the click reports whatever the
        // list holds at that position at that moment.
        SearchResult.SearchDocInfo docInfo = adapter.searchResults.get(groupPosition);
        itemClickListener.onItemClick(groupPosition, docInfo);
    }
}
