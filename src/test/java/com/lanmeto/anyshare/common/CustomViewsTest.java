package com.lanmeto.anyshare.common;

import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanmeto.anyshare.ServerTestBase;
import com.lanmeto.anyshare.customview.MailAddressLayout;
import com.lanmeto.anyshare.customview.viewpager.NoScrollViewPager;
import com.lanmeto.anyshare.zfive.customview.Five_MailAddressLayout;
import com.lanmeto.anyshare.zfive.customview.viewpager.Five_NoScrollViewPager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The rules of the custom views the jobs rely on, both UIs. */
public class CustomViewsTest extends ServerTestBase {

    @Test
    public void mailRecipientsAreSplitCheckedAndTakenOnce() {
        final List<Boolean> empty = new ArrayList<Boolean>();
        MailAddressLayout to = new MailAddressLayout(app);
        to.setTextListener(new MailAddressLayout.IEditTextListener() {
            public void checkEmpty(boolean isEmpty) { empty.add(isEmpty); }
        });
        ((EditText) to.getChildAt(0)).setText("ann@example.org; not-an-address, bob@example.com\nann@example.org；cy@example.net");
        assertEquals(Arrays.asList("ann@example.org", "bob@example.com", "cy@example.net"), to.getContent(app));
        assertEquals(Boolean.TRUE, empty.get(0));
        assertEquals(Boolean.FALSE, empty.get(empty.size() - 1));

        Five_MailAddressLayout legacy = new Five_MailAddressLayout(app);
        ((EditText) legacy.getChildAt(0)).setText("dee@example.org bad@");
        assertEquals(Arrays.asList("dee@example.org"), legacy.getMailAddresses(app));
    }

    @Test
    public void aPagerSwitchedToNoScrollIgnoresSwipes() {
        for (NoScrollViewPager pager : Arrays.asList(new NoScrollViewPager(app), new Five_NoScrollViewPager(app))) {
            pager.setAdapter(new PagerAdapter() {
                public int getCount() { return 2; }
                public boolean isViewFromObject(View view, Object object) { return view == object; }
                public Object instantiateItem(ViewGroup container, int position) {
                    View page = new View(container.getContext());
                    container.addView(page);
                    return page;
                }
                public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
            });
            pager.setScrollable(false);
            MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 10, 0);
            MotionEvent move = MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 10, 0);
            assertFalse(pager.onInterceptTouchEvent(down));
            assertFalse(pager.onInterceptTouchEvent(move));
            assertFalse(pager.onTouchEvent(down));
            assertFalse(pager.onTouchEvent(move));
            assertEquals(0, pager.getCurrentItem());
        }
    }
}
