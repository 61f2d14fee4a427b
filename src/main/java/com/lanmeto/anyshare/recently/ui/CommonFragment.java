/*
 * Hosts a two-page pager, with recent history at index 0 and favourites at index 1, and two text
 * tabs above it. Tab taps set the pager page. Page changes come back through
 * CommonPageChangeListener to updateTabs, which restyles both tabs, so the highlight follows the
 * pager however the page changed. When this fragment becomes visible, it forwards onVisible to the
 * child on the current page so that page reloads its data.
 */
package com.lanmeto.anyshare.recently.ui;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.customview.viewpager.NoScrollViewPager;
import com.lanmeto.anyshare.main.ui.MainAdapter;
import com.lanmeto.libcommon.base.BaseFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class CommonFragment extends BaseFragment {

    @ViewInject(R.id.vp_common)
    private NoScrollViewPager viewPager;

    @ViewInject(R.id.tv_common_recent)
    private TextView recentTab;
    @ViewInject(R.id.tv_common_collect)
    private TextView collectTab;

    /**
     * Pages in pager order: index 0 must be RecentFragment and index 1 CollectFragment. The getter
     * fallbacks cast by position and rely on this order.
     */
    private ArrayList<BaseFragment> fragments;

    @Override
    protected View createView() {
        View view = View.inflate(context, R.layout.fragment_common,null);

        ViewUtils.inject(this,view);

        return view;
    }

    @Override
    protected void initData() {

        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        fragments.add(new RecentFragment());
        fragments.add(new CollectFragment());
        MainAdapter adapter = new MainAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setScrollable(true);
        viewPager.setOffscreenPageLimit(0);

        // The page-change listener is attached only afterwards, so the tabs are styled for the
        // starting page directly here.
        int initIndex = viewPager.getCurrentItem();

        updateTabs(initIndex);

        viewPager.addOnPageChangeListener(new CommonPageChangeListener(this));
    }

    @OnClick({R.id.tv_common_recent,R.id.tv_common_collect})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.tv_common_recent:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_common_collect:
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    /**
     * Index 0 highlights the recent tab and index 1 the favourites tab. Any other index leaves
     * both tabs in the normal colour and background.
     */
    public void updateTabs(int index) {

        recentTab.setTextColor(index == 0 ? context.getResources().getColor(R.color.app_color)
                : context.getResources().getColor(R.color.black_333333));
        collectTab.setTextColor(index == 1 ? context.getResources().getColor(R.color.app_color)
                : context.getResources().getColor(R.color.black_333333));

        recentTab.setBackgroundDrawable(index == 0 ?
                context.getResources().getDrawable(R.drawable.bg_top_navbar_focused)
                : context.getResources().getDrawable(R.drawable.bg_top_navbar_normal));
        collectTab.setBackgroundDrawable(index == 1 ?
                context.getResources().getDrawable(R.drawable.bg_top_navbar_focused)
                : context.getResources().getDrawable(R.drawable.bg_top_navbar_normal));

    }

    /**
     * Prefers the RecentFragment instance the child FragmentManager currently holds. If none is
     * found, it falls back to the entry at index 0 of this.fragments.
     */
    private RecentFragment getRecentFragment() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof RecentFragment) {
                return (RecentFragment) fragment;
            }
        }
        return (RecentFragment) this.fragments.get(0);
    }

    /**
     * Same lookup as getRecentFragment, with the fallback at index 1.
     */
    private CollectFragment getCollectFragment() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof CollectFragment) {
                return (CollectFragment) fragment;
            }
        }
        return (CollectFragment) this.fragments.get(1);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Only pages 0 and 1 are forwarded; any other current item forwards nothing.
        if (viewPager.getCurrentItem() == 0) {
            getRecentFragment().onVisible();
        } else if (viewPager.getCurrentItem() == 1) {
            getCollectFragment().onVisible();
        }
    }
}
