/*
 * Shows caller-supplied page views in a swipeable pager, with an indicator row that marks the
 * current page. The views list is shared with the pager adapter, which adds and removes those same
 * View objects rather than building new pages.
 */
package com.lanmeto.anyshare.customview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanmeto.anyshare.R;

import java.util.ArrayList;

public class GuidePageView extends LinearLayout {
	ArrayList<View> views;
	private ViewPager viewPager;
	LinearLayout ll_vp_pot;

	public GuidePageView(Context context, ArrayList<View> views) {
		super(context);
		this.views = views;
		init(context);
	}

	/**
	 * views is supplied only through the other constructor; here it starts empty.
	 */
	public GuidePageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.views = new ArrayList<View>();
		init(context);
	}

	/**
	 * Inflates guide_layout and adds it as a child that fills this layout, then sets the same fill
	 * params on this view itself.
	 */
	public void init(Context context) {
		View view = View.inflate(context, R.layout.guide_layout, null);
		viewPager = (ViewPager) view.findViewById(R.id.vp_pager);
		ll_vp_pot = (LinearLayout) view.findViewById(R.id.ll_vp_pot);

		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View pageView, Object object) {
				return pageView == object;
			}

			// Returns the page view itself as the page key, which is what the identity check in
			// isViewFromObject expects.
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// A page view must have no parent at this point, or addView throws
				// IllegalStateException.
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(views.get(position));
			}
		});
		// Keeps up to three pages on each side attached, so with four or fewer pages no created
		// page is ever destroyed.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setCurrentItem(0, false);

		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		addView(view, lp);
		setLayoutParams(lp);

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageSelected(int position) {
				// Resets every dot to gray, then marks the dot at position red; this relies on
				// ll_vp_pot holding an ImageView for each page index.
				for(int i=0;i<ll_vp_pot.getChildCount();i++){
					((ImageView)ll_vp_pot.getChildAt(i)).setImageResource(R.drawable.guide_pot_gray);
				}
				((ImageView)ll_vp_pot.getChildAt(position)).setImageResource(R.drawable.guide_pot_red);
			}
		});
	}
}
