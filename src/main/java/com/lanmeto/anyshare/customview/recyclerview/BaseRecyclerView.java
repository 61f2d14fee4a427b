/*
 * Configures a RecyclerView whenever an adapter is set: it installs a vertical linear layout, one
 * list divider, the default item animator and fixed-size mode, so callers only supply an adapter.
 */
package com.lanmeto.anyshare.customview.recyclerview;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView基类（封装布局、分割线、动画等配置过程）
 */
public class BaseRecyclerView extends RecyclerView {

    /**
     * Context from the constructor, used to build the layout manager and the divider.
     */
    private Context mContext;

    /**
     * Kept so that repeated setAdapter calls add the divider only once instead of stacking
     * decorations.
     */
    private DividerItemDecoration mDivider;

    public BaseRecyclerView(Context context) {
        super(context);
        mContext = context;
    }

    public BaseRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);

        // A new LinearLayoutManager replaces any previous one on every setAdapter call.
        setLayoutManager(new LinearLayoutManager(mContext));

        if (mDivider == null) {
            mDivider = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL_LIST);
            addItemDecoration(mDivider);  //item间线格式
        }

        setItemAnimator(new DefaultItemAnimator());

        setHasFixedSize(true);  //RecyclerView大小不随item变化
    }
}
