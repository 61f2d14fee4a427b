/*
 * Checks the click guards of both UIs by calling their listeners directly. Two clicks come right
 * after each other, then one more after a sleep longer than the guard time. A weighted counter
 * shows in one sum which listeners let each click through.
 */
package com.lanmeto.anyshare.common;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanmeto.anyshare.ServerTestBase;
import com.lanmeto.anyshare.customview.NoDoubleClickListener;
import com.lanmeto.anyshare.customview.NoDoubleItemClickListener;
import com.lanmeto.anyshare.zfive.customview.Five_NoDoubleClickListener;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The click guards of both UIs: a second click within the guard time is dropped, a later one passes. */
public class NoDoubleClickTest extends ServerTestBase {
    /**
     * Each listener adds a different weight: 1 for the current one, 10 for the older one, 100 for
     * the item listener. A sum of 111 therefore means each fired exactly once.
     */
    int clicks;

    @Test
    public void aSecondClickWithinTheGuardTimeIsIgnored() throws Exception {
        View button = new View(app);
        ListView list = new ListView(app);
        NoDoubleClickListener current = new NoDoubleClickListener() {
            public void onNoDoubleClick(View v) { clicks++; }
        };
        Five_NoDoubleClickListener legacy = new Five_NoDoubleClickListener(1000) {
            public void onSingleClick(View v) { clicks += 10; }
        };
        NoDoubleItemClickListener items = new NoDoubleItemClickListener() {
            public void onNoDoubleClick(AdapterView<?> parent, View view, int position, long id) { clicks += 100; }
        };
        // Two rounds back to back: the second click of each listener falls inside its guard time
        // and must add nothing.
        for (int i = 0; i < 2; i++) {
            current.onClick(button);
            legacy.onClick(button);
            items.onItemClick(list, button, 0, 0);
        }
        assertEquals(111, clicks);
        // Sleeps 1100 ms, past the 1000 ms given to the older listener, so the next click of each
        // listener passes.
        Thread.sleep(1100);
        current.onClick(button);
        legacy.onClick(button);
        items.onItemClick(list, button, 0, 0);
        // 222 is 111 twice: each listener fired exactly once more.
        assertEquals(222, clicks);
    }
}
