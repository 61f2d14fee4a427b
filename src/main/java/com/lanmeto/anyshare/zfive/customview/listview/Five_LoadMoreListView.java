/*
 * Turns an ExpandableListView into a list with a load-more footer and no group indicator. Item,
 * long-click, group-click, group-expand and scroll handling are delegated to helper listeners
 * built with this view. The package-visible fields (the stored listeners, loading, hasMore,
 * footerEnabled) are the state shared with those helpers. init measures the footer before adding
 * it, so its height is known when it is collapsed later. Callers report each load result through
 * updateLoadState and switch the footer with setFooterViewEnable or setFooterVisible.
 */
package com.lanmeto.anyshare.zfive.customview.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanmeto.anyshare.R;

public class Five_LoadMoreListView extends ExpandableListView{

    private View footerView;
    private ProgressBar footerProgressBar;
    private TextView footerTitle;

    /**
     * Stored for the helper listeners; the methods of this class only assign them and never call
     * them.
     */
    LoadMoreListener loadMoreListener;
    ScrollStateListener scrollStateListener;

    private int footerHeight;

    boolean loading = false;
    boolean footerEnabled = true;
    boolean hasMore = true;

    AdapterView.OnItemClickListener itemClickListener;
    AdapterView.OnItemLongClickListener itemLongClickListener;

    public Five_LoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public Five_LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Five_LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        footerView = View.inflate(context,
                R.layout.zfive_layout_xswiperefresh_footer, null);

        footerProgressBar = (ProgressBar) footerView
                .findViewById(R.id.pb_footer_progressBar);
        footerTitle = (TextView) footerView.findViewById(R.id.tv_footer_title);
        // Measuring before addFooterView supplies footerHeight, which setFooterViewEnable uses as
        // the negative bottom padding.
        measureView(footerView);
        footerHeight = footerView.getMeasuredHeight();
        // INVISIBLE keeps the footer's space in the list; only the padding in setFooterViewEnable
        // removes it.
        footerView.setVisibility(View.INVISIBLE);
        addFooterView(footerView);
        setGroupIndicator(null);	//去掉展开栏的图标
        setSelected(true);
        setOnGroupExpandListener(new ExclusiveGroupExpandListener(this));

        setOnScrollListener(new LoadMoreScrollListener(this));
    }



    //需要另写一个item点击事件的监听
    public void setOnItemClickListener(LoadMoreGroupClickListener callback){
        // Despite the name, this overload installs a group click listener; the callback is wrapped
        // in a LoadMoreGroupClickForwarder together with this view.
        setOnGroupClickListener(new LoadMoreGroupClickForwarder(this,callback));
    }
    /**
     * Needs an adapter, because getExpandableListAdapter is dereferenced on every pass;
     * collapseGroup runs for each group index, whether expanded or not.
     */
    public void collapseAllGroups() {
        for (int i = 0; i < this.getExpandableListAdapter().getGroupCount(); i++) {
            this.collapseGroup(i);
        }
    }
    /**
     * Callback for the overload above; it receives only the group position.
     */
    public interface LoadMoreGroupClickListener{
        void onGroupClick(int groupPostion);
    }
    public void setFooterBackGround(int color) {
        footerView.setBackgroundColor(color);
    }

    public void setFooterViewEnable(boolean enable) {
        // Recorded in footerEnabled as well as applied to the footer view below.
        footerEnabled = enable;
        if(enable){
            footerView.setVisibility(VISIBLE);
            footerView.setPadding(0, 0, 0, 0);
        }else {
            footerView.setVisibility(View.INVISIBLE);
            // Negative bottom padding equal to the measured height collapses the footer's space.
            // Enabling clears this padding again.
            footerView.setPadding(0, 0, 0, -footerHeight);
            footerView.invalidate();
        }
    }

    /**
     * Changes visibility only; any negative padding from setFooterViewEnable stays in place.
     */
    public void setFooterVisible(boolean visible) {
        if(visible){
            footerView.setVisibility(VISIBLE);
        }else {
            footerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Clears loading in both branches. A false value means nothing more: the spinner is GONE and
     * the end text shows. A true value restores the spinner and loading text but hides the footer
     * until something shows it again.
     */
    public void updateLoadState(boolean isLoadDowm) {
        loading = false;
        //更新Footer
        hasMore = isLoadDowm;
        if(!isLoadDowm){
            footerProgressBar.setVisibility(View.GONE);
            footerTitle.setText("暂无更多内容");
        }else{
            footerProgressBar.setVisibility(View.VISIBLE);
            footerTitle.setText("正在加载更多...");
            setFooterVisible(false);
        }
    }

    /**
     * Measures a detached view. The width spec comes from getChildMeasureSpec with a zero-sized
     * parent. The height is EXACTLY only for a positive layout height; the default WRAP_CONTENT is
     * -2, so it falls to UNSPECIFIED and the view reports its natural height.
     */
    private void measureView(View view) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int height = p.height;
        int childHeightSpec;
        if (height > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(height,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        view.measure(width, childHeightSpec);
    }


    /**
     * The caller's listener is only stored; the superclass gets a LoadMoreItemClickListener
     * wrapper built with this view, and the long-click setter below follows the same pattern.
     */
    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
        super.setOnItemClickListener(new LoadMoreItemClickListener(this));
    }
    @Override
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
        super.setOnItemLongClickListener(new LoadMoreItemLongClickListener(this));
    }

    public void setOnScrollStateChangedListener(ScrollStateListener listener){
        scrollStateListener = listener;
    }
    public void setOnLoadMoreListener(LoadMoreListener listener){
        loadMoreListener = listener;
    }
    public interface ScrollStateListener{
        void onScrollBegin();
        void onScrollIdle();
        void onScrollEnd();
    }
    public interface LoadMoreListener{
        void onLoadMore();
    }
}
