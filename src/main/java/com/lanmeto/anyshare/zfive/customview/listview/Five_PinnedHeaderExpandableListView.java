/*
 * Makes an ExpandableListView that paints a header for the first visible group over its top edge
 * without adding that header as a child. The header comes from a HeaderUpdateListener; it is
 * measured in onMeasure, placed in onLayout and drawn after the rows in dispatchDraw. On each
 * scroll with items, updateHeader repositions it, pushing it up as the next group's row reaches
 * it, and asks the listener to refill it. Touches inside the header's bounds never reach the list:
 * a release either clicks the child pressed on down or toggles the group under the finger. Each
 * call to setOnScrollListener registers this view with the superclass and keeps the caller's
 * listener to forward to.
 */
package com.lanmeto.anyshare.zfive.customview.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

public class Five_PinnedHeaderExpandableListView extends ExpandableListView
        implements AbsListView.OnScrollListener {

    public static interface HeaderUpdateListener {
        View getHeaderView();
        void onHeaderUpdate(View headerView, int groupPosition);
    }

    public static interface SearchShowListener{}

    private View headerView;
    /**
     * Cached by onMeasure and reused by onLayout, updateHeader and the header invalidation on
     * click.
     */
    private int headerWidth;
    private int headerHeight;
    /**
     * When false, a release on the header that did not hit the pressed clickable child does
     * nothing.
     */
    protected boolean headerClickToggles = true;
    /**
     * The child under the finger on ACTION_DOWN, compared on ACTION_UP with the child found there
     * then.
     */
    private View pressedView;
    /**
     * Set by a down inside the header and cleared by the up, so the group toggles only when the
     * press also began on the header.
     */
    private boolean touchDownOnHeader = false;
    private OnScrollListener scrollListener;
    private HeaderUpdateListener headerUpdateListener;
    private SearchShowListener searchShowListener;


    public Five_PinnedHeaderExpandableListView(Context context) {
        super(context);
        init();
    }

    public Five_PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Five_PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setFadingEdgeLength(0);
        setOnScrollListener(this);
    }

    @Override
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        // Passing this, as init does, leaves no outside listener to forward to; any other listener
        // is kept and called from onScrollStateChanged and onScroll.
        if (onScrollListener != this) {
            this.scrollListener = onScrollListener;
        } else {
            this.scrollListener = null;
        }
        super.setOnScrollListener(this);
    }
    
    public void setOnHeaderUpdateListener(HeaderUpdateListener listener) {
        // A new listener supplies the header and fills it for the group of the first visible row,
        // then requestLayout has onMeasure and onLayout size and place it. A null listener drops
        // the header and zeroes its size.
        this.headerUpdateListener = listener;
        if (listener == null) {
            headerView = null;
            headerWidth = headerHeight = 0;
        } else {
            headerView = listener.getHeaderView();
            //获取到的是前面的group的position
            int groupPosition = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
            //给headerView设置数据，没有挂载进来
            listener.onHeaderUpdate(headerView, groupPosition);
            //挂载headerView
            requestLayout();
            postInvalidate();
        }
    }

    public void setOnSearchShowListener(SearchShowListener listener){
        this.searchShowListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //测量表头
        if (headerView != null) {
            // The list's own specs are used, so the header is measured as if it were a full-size
            // child.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Keeps whatever top updateHeader last gave the header, possibly negative while it is
        // being pushed up, and refreshes only its size.
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            //表头当前的顶部位置
            int delta = headerView.getTop();
            //摆放表头的位置
            headerView.layout(0, delta, headerWidth, delta + headerHeight);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the rows puts the header on top of them.
        super.dispatchDraw(canvas);
        if (headerView != null) {
            //手动绘制表头
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    /**
     * Edges count as inside. With a header from 0 to 48 px, a touch at y=30 is handled here and
     * one at y=60 goes to the list.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();
        final int itemPosition = pointToPosition(x, y);
        if (headerView != null && y >= headerView.getTop() && y <= headerView.getBottom()) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {    //down操作，表头才可能需要消费掉这个触摸事件
                pressedView = findTouchedChild(headerView, x, y);
                touchDownOnHeader = true;
                return true;
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {   //up时：如果当前点击的子View为表头下的子View，执行该子View的点击事件；否则执行表头的点击事件
                //点的是表头
                View toBePressed = findTouchedChild(headerView, x, y);
                // When neither the down nor the up hit a clickable child, both lookups return the
                // header itself, so a clickable header gets performClick here.
                if (toBePressed == pressedView && pressedView.isClickable()) {
                    pressedView.performClick();
                    //重绘表头区域
                    invalidate(new Rect(0, 0, headerWidth, headerHeight));
                } else if (headerClickToggles) {
                    // The group comes from the list row under the finger, which lies beneath the
                    // header.
                    int groupPosition = getPackedPositionGroup(getExpandableListPosition(itemPosition));
                    if (groupPosition != INVALID_POSITION) {
                        if (touchDownOnHeader){
                            //判断这一组有没有收起
                            if (isGroupExpanded(groupPosition)) {
                                collapseGroup(groupPosition);
                            } else {
                                expandGroup(groupPosition);
                            }
                        }
                    }
                }
                // Cleared on every up inside the header, whichever branch ran.
                touchDownOnHeader = false;
            }
            //表头区域内的事件全部由表头消费
            return true;
        }
        //调用父控件的方法
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Searches only one level deep, from the last child to the first, and returns the first
     * clickable child containing the point; if there is none, or the parent is not a ViewGroup, it
     * returns the parent.
     */
    private View findTouchedChild(View parent, int x, int y) {
        if (parent instanceof ViewGroup) {
            //当前触摸事件点击的子View
            View touchedChild = null;
            ViewGroup targetParent = (ViewGroup) parent;
            int childCount = targetParent.getChildCount();  //首先获取布局总子View个数
            boolean shouldSort = isChildrenDrawingOrderEnabled();   //判断当前孩子View，位置是否需要调整
            //从后往前遍历
            for (int i = childCount - 1; i >= 0; --i) {
                                                            //获取真实位置
                int realIndex = shouldSort ? getChildDrawingOrder(childCount, i) : i;
                View child = targetParent.getChildAt(realIndex);    //根据位置，获取到这个位置的子View
                //判断是否为当前触摸事件点击的子View
                if (isPointInView(child, x, y)) {
                    //记录子View
                    touchedChild = child;
                    break;
                }
            }
            if (touchedChild != null) {
                parent = touchedChild;
            }
        }
        return parent;
    }

    /**
     * Edges are inclusive, and a non-clickable view never matches.
     */
    private boolean isPointInView(View view, int x, int y) {
        return view.isClickable() && y >= view.getTop()
                && y <= view.getBottom() && x >= view.getLeft()
                && x <= view.getRight();
    }

    /**
     * Example: headerHeight 48, the first visible row in group 2 and the next row in group 3 with
     * its top at 30. Then delta = 18 and the header is laid out from -18 to 30, so its bottom
     * meets the new group's row. Once that top goes above 48, the header sits back at 0.
     */
    protected void updateHeader() {
        if (headerView != null) {
            int firstVisibleItem = getFirstVisiblePosition();
            long packedPosition = getExpandableListPosition(firstVisibleItem);
            int currentGroup = getPackedPositionGroup(packedPosition);
            long nextPackedPosition = getExpandableListPosition(firstVisibleItem + 1);
            int nextGroup = getPackedPositionGroup(nextPackedPosition);
            if (nextGroup == currentGroup + 1) {
                // Child 1 is the row after firstVisibleItem. Returning here leaves the previous
                // layout and skips the listener update.
                View first = getChildAt(1);     //下一组的条目
                if (first == null){
                    return;
                }
                if (first.getTop() <= headerHeight) {   //下一组已顶到表头，表头随之上移
                    int delta = headerHeight - first.getTop();
                    headerView.layout(0, -delta, headerWidth, headerHeight - delta);
                } else {
                    headerView.layout(0, 0, headerWidth, headerHeight);
                }
            } else {    //还是本表头
                headerView.layout(0, 0, headerWidth, headerHeight);
            }
            // Called on every scroll update, not only when the group changes.
            if (headerUpdateListener != null) {
                headerUpdateListener.onHeaderUpdate(headerView, currentGroup);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // An empty list neither moves nor refills the header.
        if (totalItemCount > 0) {
            updateHeader();
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

}
