/*
 * Shows a swipeable gallery of images whose list is read from the static
 * PreviewOpener.previewItems. initViews finds the page of the item passed as the "file" extra and
 * sets up the pager with one PicturePreviewFragment per page. It also titles the screen with that
 * item's name and records it in history. The adapter keeps the fragments it creates in a map by
 * position, so destroyItem can stop their image loading and drop them. Page changes are passed to
 * PicturePageChangeListener.
 */
package com.lanmeto.anyshare.preview.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.customview.viewpager.HackyViewPager;
import com.lanmeto.anyshare.global.ServerConstants;
import com.lanmeto.anyshare.recently.db.CommonHistoryDBHelper;
import com.lanmeto.anyshare.util.CacheUtil;
import com.lanmeto.anyshare.util.PreviewOpener;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.client.DocumentClient;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片预览
 */
public class PicturePreviewActivity extends BaseActivity {

    @ViewInject(R.id.viewpager)
    private HackyViewPager viewPager;

    @ViewInject(R.id.rl_top_tab)
    private RelativeLayout topTabLayout;

    @ViewInject(R.id.tv_title)
    TextView titleView;

    private CacheUtil cacheUtil;
    /**
     * Built from the saved user id, token, domain and port, and handed to every page's fragment
     * for thumbnail requests.
     */
    private DocumentClient client;
    private String originalPath;
    private String from;
    /**
     * Fragments the adapter has created, keyed by pager position; entries are added in getItem and
     * removed in destroyItem.
     */
    private Map<Integer, PicturePreviewFragment> fragments;
    CommonHistoryDBHelper historyDBHelper;
    private ANObjectItem fileItem;
    ArrayList<ANObjectItem> previewItems;

    @OnClick({R.id.ll_back})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public View createContentView() {

        return View.inflate(context, R.layout.activity_picturepreview, null);
    }

    @Override
    public void initViews() {
        viewPager = new HackyViewPager(context);
        fragments = new HashMap<>();
        client = new DocumentClient(this, AppPreferences.getUserId(this), AppPreferences.getTokenId(this), AppPreferences.getDomain(this),
                AppPreferences.getString("efast", ServerConstants.httpsPort, this));
        // Injection fills titleView and topTabLayout, which are used below and passed to each
        // fragment.
        ViewUtils.inject(this);
        historyDBHelper = new CommonHistoryDBHelper(context);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            fileItem = (ANObjectItem) bundle.getSerializable("file");
            // The list comes from the static PreviewOpener.previewItems, not the intent. It must be
            // set before this screen starts; without it the screen closes.
            previewItems = PreviewOpener.previewItems;
            from = bundle.getString("from");
            originalPath = bundle.getString("originalPath");
            if (previewItems != null) {
                viewPager.setCurrentItem(previewItems.size());
            } else {
                finish();
                return;
            }
            // Entries without otag match on docid and docname, and entries with an otag must also
            // match it. If several entries match, the last one wins because the loop does not
            // stop. With no match, the gallery opens at the first image.
            int current = 0;
            for (int i = 0; i < previewItems.size(); i++) {
                ANObjectItem item = previewItems.get(i);
                if (item.otag == null) {
                    if (fileItem.docid.equals(item.docid) && fileItem.docname.equals(item.docname)) {
                        current = i;
                    }
                } else if (fileItem.docid.equals(item.docid) && item.otag.equals(fileItem.otag) && fileItem.docname.equals(item.docname)) {
                    current = i;
                }
            }
            viewPager.setAdapter(new PicturePreviewAdapter(
                    getSupportFragmentManager()));
            // Keeps one page on each side of the current one loaded, so neighbouring images are
            // ready when swiped to.
            viewPager.setOffscreenPageLimit(1);
            viewPager.setCurrentItem(current);
            //设置当前图片的名字为标题
            titleView.setText(previewItems.get(current).docname);
            // Only the starting image is added to history here; images reached by swiping are not
            // recorded by this method.
            if (previewItems.get(current) != null) {
                historyDBHelper.insertItem(previewItems.get(current));
            }
            viewPager.setOnPageChangeListener(new PicturePageChangeListener(this));
        }
    }

    public class PicturePreviewAdapter extends FragmentPagerAdapter {

        public PicturePreviewAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment with the shared list, client and top bar, and
            // replaces any earlier fragment stored at that position.
            fragments.put(position, new PicturePreviewFragment(context, position, previewItems, from, client, topTabLayout));
            return fragments.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            if (fragments.get(position) != null) {
                // Stops Glide requests tied to that fragment and calls its onDestroy before
                // removing it from the map.
                Glide.with(fragments.get(position)).onDestroy();
                fragments.get(position).onDestroy();
                fragments.remove(position);
            }
        }

        @Override
        public int getCount() {
            // The page count is the size of the shared list, which initViews has already checked
            // for null.
            return previewItems.size();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        slidePrevious();
    }

    @Override
    protected void onDestroy() {
        fileItem = null;
        cacheUtil = null;
        fragments = null;
        super.onDestroy();
    }

}
