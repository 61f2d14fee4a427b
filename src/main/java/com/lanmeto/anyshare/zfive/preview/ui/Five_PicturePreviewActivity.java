/*
 * Shows a swipeable pager of pictures. The list is read from FileOpener.imageList, and the page
 * opened first is the one matching the file passed in the intent. Each page is a
 * Five_PicturePreviewFragment. All pages share one DocumentHttpClient and the activity's top bar,
 * which the fragments show and hide. The adapter keeps created fragments in a map by position and
 * tears each down when its page is destroyed. The first shown picture is written to the history
 * database.
 */
package com.lanmeto.anyshare.zfive.preview.ui;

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
import com.lanmeto.anyshare.zfive.customview.viewpager.Five_HackyViewPager;
import com.lanmeto.anyshare.zfive.global.GlobalConfig;
import com.lanmeto.anyshare.zfive.recently.db.Five_CommonHistoryDBHelper;
import com.lanmeto.anyshare.zfive.util.FileOpener;
import com.lanmeto.anyshare.zfive.util.Five_CacheUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.client.DocumentHttpClient;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片预览界面
 */
public class Five_PicturePreviewActivity extends BaseActivity {
    @ViewInject(R.id.viewpager)
    private Five_HackyViewPager viewPager;
    @ViewInject(R.id.tv_title)
    TextView titleView;
    /**
     * 顶部区域
     */
    @ViewInject(R.id.rl_top_tab)
    private RelativeLayout topTabLayout;
    /**
     * The file the user tapped; used only to find its index in fileList.
     */
    private Five_ANObjectItem currentFile;
    ArrayList<Five_ANObjectItem> fileList;
    private String from;
    private Five_CacheUtil cacheUtil;
    private DocumentHttpClient client;
    // 存放fragment的HashMap
    private Map<Integer, Five_PicturePreviewFragment> fragments;
    private String originalPath;
    Five_CommonHistoryDBHelper historyDBHelper;

    @OnClick({R.id.ll_back})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.ll_back://返回
                onBackPressed();
                break;
        }
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.zfive_activity_picturepreview, null);
    }

    @Override
    public void initViews() {
        viewPager = new Five_HackyViewPager(context);
        fragments = new HashMap<>();
        // One client built from the stored user id, token, server address and efast setting. It is
        // shared by every page fragment.
        client = new DocumentHttpClient(this, PreferenceUtil.getUserId(this),
                PreferenceUtil.getTokenId(this),
                PreferenceUtil.getServerIp(this),
                PreferenceUtil.getString("efast", GlobalConfig.defaultEfastValue, this));
        ViewUtils.inject(this);
        historyDBHelper = new Five_CommonHistoryDBHelper(context);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            currentFile = (Five_ANObjectItem) extras.getSerializable("file");
            // The list comes from the static FileOpener.imageList, not the intent. It must be set
            // before this screen starts; without it the screen closes.
            fileList = FileOpener.imageList;
            from = extras.getString("from");
            originalPath = extras.getString("originalPath");
            if (fileList != null) {
                // Runs before any adapter is set. The real starting page is set after the adapter
                // below.
                viewPager.setCurrentItem(fileList.size());
            } else {
                finish();
                return;
            }
            // A list item matches on docid and docname, and also on otag when the list item has
            // one. The last match wins, and the index stays 0 if nothing matches. For example,
            // with matches at 2 and 5, page 5 opens.
            int currentPosition = 0;
            for (int i = 0; i < fileList.size(); i++) {
                Five_ANObjectItem object = fileList.get(i);
                if (object.otag == null) {
                    if (currentFile.docid.equals(object.docid) && currentFile.docname.equals(object.docname)) {
                        currentPosition = i;
                    }
                } else {
                    if (currentFile.docid.equals(object.docid) && object.otag.equals(currentFile.otag) && currentFile.docname.equals(object.docname)) {
                        currentPosition = i;
                    }
                }
            }

            viewPager.setAdapter(new PicturePreviewAdapter(getSupportFragmentManager()));
            // Keeps one page on each side of the visible page alive.
            viewPager.setOffscreenPageLimit(1);
            viewPager.setCurrentItem(currentPosition);
            titleView.setText(fileList.get(currentPosition).docname);
            // History is recorded only for the starting picture here.
            if (fileList.get(currentPosition)!=null){
                //记录历史
                historyDBHelper.insert(fileList.get(currentPosition));
            }


            viewPager.setOnPageChangeListener(new PicturePageListener(this));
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
        currentFile = null;
        cacheUtil = null;
        fragments = null;
        super.onDestroy();
    }

    /**
     * Serves pages straight from fileList; the page count is its size.
     */
    public class PicturePreviewAdapter extends FragmentPagerAdapter {

        public PicturePreviewAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is built on every call and replaces any earlier entry for that
            // position.
            fragments.put(position, new Five_PicturePreviewFragment(context, position, fileList, from, client, topTabLayout));
            return fragments.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Besides the normal teardown, stops Glide for that fragment and calls its onDestroy
            // before dropping it from the map.
            super.destroyItem(container, position, object);
            if (fragments.get(position)!=null){
                Glide.with(fragments.get(position)).onDestroy();
                fragments.get(position).onDestroy();
                fragments.remove(position);
            }
        }

        @Override
        public int getCount() {
            return fileList.size();
        }


    }

}
