/*
 * Builds the gesture grid: nine ImageViews numbered 1 to 9 row by row, each paired with a
 * GestureNode that records the rectangle the view is laid out in. A GestureDrawline overlay gets
 * the same node list and handles touches and line drawing. initNodes and onLayout must compute
 * identical rectangles, because touches are matched against the node bounds while the user sees
 * the image positions. setParentView must be called to put both views into a parent as squares
 * sized from screenSize[0], and resetAfter forwards to the line view.
 */
package com.example.asacpubliclibrary.gesturelock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanmeto.libcommon.util.ScreenUtils;
import com.example.asacpubliclibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势内容视图
 *
 */
public class GestureContentView extends ViewGroup {
    // 保存手势点
    private List<GestureNode> nodes;
    /**
     * Built in the constructor with this view's node list, so both views work on the same
     * GestureNode objects.
     */
    private GestureDrawline gestureLine;
    private Context context;
    /**
     * 参数
     */
    private int divider = 4;// 除数
    /**
     * Pixels by which the outer columns are pulled toward the middle column and the lower rows are
     * raised.
     */
    private int nodeOffset;// 偏移
    /**
     * Each node fills the middle half of its cell, from cellSize/divider to cellSize -
     * cellSize/divider, before the offsets are applied.
     */
    private int cellSize;// 单元格
    private int[] screenSize;

    /**
     * 构造-初始化
     *
     * @param checkMode 验证模式
     * @param path      手势的密码
     * @param callBack  回调函数
     */
    public GestureContentView(Context context, boolean checkMode, String path, GestureDrawline.GestureCallback callBack) {
        super(context);
        screenSize = ScreenUtils.getScreenSize(context);
        if (screenSize[0]<=600) {
            nodeOffset = 35;
        } else if (screenSize[0]>600&&screenSize[0]<=950) {
            nodeOffset = 50;
        } else {
            nodeOffset = 70;
        }
        // Example: screenSize[0] = 720 gives nodeOffset 50, cellSize 240 and cellSize/divider 60,
        // so every node is 120 pixels square.
        cellSize = screenSize[0] / 3;
        // The list is filled by initNodes before GestureDrawline is constructed, which matters
        // because the line view looks nodes up by index in its constructor.
        nodes = new ArrayList<GestureNode>();
        // initNodes reads this field to create the ImageViews, so it is set before that call.
        this.context = context;
        // 初始化手势点
        initNodes();
        // 初始化手势之间的连线
        gestureLine = new GestureDrawline(context, nodes, checkMode, path, callBack);
    }

    /**
     * 初始化点
     */
    private void initNodes() {
        // Child i gets index i + 1, row i / 3 and column i % 3, so indexes run 1 to 9 row by row;
        // the add order also makes child i the one that onLayout places with case i.
        for (int i = 0; i < 9; i++) {
            // 初始化图标
            ImageView childView = new ImageView(context);
            childView.setBackgroundResource(R.drawable.gesture_node_normal);
            addView(childView);
            this.invalidate();
            int row = i / 3;
            int col = i % 3;
            // 记录手势点所在的区域
            GestureNode node = null;
            // Column 0 shifts right and column 2 shifts left by nodeOffset; row 1 moves up by
            // nodeOffset and row 2 by twice that. With the 720 example, node 1 spans x 110 to 230
            // and y 60 to 180, node 5 spans x 300 to 420 and y 250 to 370, and node 9 spans x 490
            // to 610 and y 440 to 560.
            switch (i) {
                case 0:
                    // These values are the same expressions that onLayout passes to layout for
                    // child 0, so the touch area matches the drawn image.
                    node = new GestureNode(col * cellSize + cellSize / divider + nodeOffset, col * cellSize + cellSize - cellSize / divider + nodeOffset, row * cellSize + cellSize / divider,
                            row * cellSize + cellSize - cellSize / divider, childView, i + 1);
                    nodes.add(node);
                    break;
                case 1:
                    node = new GestureNode(col * cellSize + cellSize / divider, col * cellSize + cellSize - cellSize / divider, row * cellSize + cellSize / divider, row
                            * cellSize + cellSize - cellSize / divider, childView, i + 1);
                    nodes.add(node);
                    break;
                case 2:
                    node = new GestureNode(col * cellSize + cellSize / divider - nodeOffset, col * cellSize + cellSize - cellSize / divider - nodeOffset, row * cellSize + cellSize / divider, row
                            * cellSize + cellSize - cellSize / divider, childView, i + 1);
                    nodes.add(node);
                    break;
                case 3:
                    node = new GestureNode(col * cellSize + cellSize / divider + nodeOffset, col * cellSize + cellSize - cellSize / divider + nodeOffset, row * cellSize + cellSize / divider
                            - nodeOffset, row * cellSize + cellSize - cellSize / divider - nodeOffset, childView, i + 1);
                    nodes.add(node);
                    break;
                case 4:
                    node = new GestureNode(col * cellSize + cellSize / divider, col * cellSize + cellSize - cellSize / divider, row * cellSize + cellSize / divider - nodeOffset, row
                            * cellSize + cellSize - cellSize / divider - nodeOffset, childView, i + 1);
                    nodes.add(node);
                    break;
                case 5:
                    node = new GestureNode(col * cellSize + cellSize / divider - nodeOffset, col * cellSize + cellSize - cellSize / divider - nodeOffset, row * cellSize + cellSize / divider
                            - nodeOffset, row * cellSize + cellSize - cellSize / divider - nodeOffset, childView, i + 1);
                    nodes.add(node);
                    break;
                case 6:
                    node = new GestureNode(col * cellSize + cellSize / divider + nodeOffset, col * cellSize + cellSize - cellSize / divider + nodeOffset, row * cellSize + cellSize / divider
                            - nodeOffset * 2, row * cellSize + cellSize - cellSize / divider - nodeOffset * 2, childView, i + 1);
                    nodes.add(node);
                    break;
                case 7:
                    node = new GestureNode(col * cellSize + cellSize / divider, col * cellSize + cellSize - cellSize / divider, row * cellSize + cellSize / divider - nodeOffset * 2, row
                            * cellSize + cellSize - cellSize / divider - nodeOffset * 2, childView, i + 1);
                    nodes.add(node);
                    break;
                case 8:
                    node = new GestureNode(col * cellSize + cellSize / divider - nodeOffset, col * cellSize + cellSize - cellSize / divider - nodeOffset, row * cellSize + cellSize / divider
                            - nodeOffset * 2, row * cellSize + cellSize - cellSize / divider - nodeOffset * 2, childView, i + 1);
                    nodes.add(node);
                    break;
            }
        }
    }

    /**
     * 将连线视图和手势视图添加到父容器
     */
    public void setParentView(ViewGroup parentViewGroup) {
        // Both views get the same square size from screenSize[0], which is also the size of the
        // bitmap GestureDrawline draws into.
        int width = screenSize[0];
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, width);
        this.setLayoutParams(layoutParams);
        gestureLine.setLayoutParams(layoutParams);
        // Adding the line view first places it earlier in the parent's drawing order, so the node
        // images are painted over the lines.
        parentViewGroup.addView(gestureLine);
        parentViewGroup.addView(this);
    }

    /**
     * Ignores the given bounds and places each child at fixed positions from cellSize, divider and
     * nodeOffset. Each case must stay identical to the matching case in initNodes, or touches will
     * register on a node other than the one shown.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // 布局每一个手势点
        for (int i = 0; i < getChildCount(); i++) {
            int row = i / 3;
            int col = i % 3;
            View childView = getChildAt(i);
            switch (i) {
                case 0:
                    childView.layout(col * cellSize + cellSize / divider + nodeOffset, row * cellSize + cellSize / divider, col * cellSize + cellSize - cellSize / divider + nodeOffset, row
                            * cellSize + cellSize - cellSize / divider);
                    break;
                case 1:
                    childView.layout(col * cellSize + cellSize / divider, row * cellSize + cellSize / divider, col * cellSize + cellSize - cellSize / divider, row * cellSize + cellSize
                            - cellSize / divider);
                    break;
                case 2:
                    childView.layout(col * cellSize + cellSize / divider - nodeOffset, row * cellSize + cellSize / divider, col * cellSize + cellSize - cellSize / divider - nodeOffset, row
                            * cellSize + cellSize - cellSize / divider);
                    break;
                case 3:
                    childView.layout(col * cellSize + cellSize / divider + nodeOffset, row * cellSize + cellSize / divider - nodeOffset, col * cellSize + cellSize - cellSize / divider
                            + nodeOffset, row * cellSize + cellSize - cellSize / divider - nodeOffset);
                    break;
                case 4:
                    childView.layout(col * cellSize + cellSize / divider, row * cellSize + cellSize / divider - nodeOffset, col * cellSize + cellSize - cellSize / divider, row * cellSize
                            + cellSize - cellSize / divider - nodeOffset);
                    break;
                case 5:
                    childView.layout(col * cellSize + cellSize / divider - nodeOffset, row * cellSize + cellSize / divider - nodeOffset, col * cellSize + cellSize - cellSize / divider
                            - nodeOffset, row * cellSize + cellSize - cellSize / divider - nodeOffset);
                    break;
                case 6:
                    childView.layout(col * cellSize + cellSize / divider + nodeOffset, row * cellSize + cellSize / divider - nodeOffset * 2, col * cellSize + cellSize - cellSize / divider
                            + nodeOffset, row * cellSize + cellSize - cellSize / divider - nodeOffset * 2);
                    break;
                case 7:
                    childView.layout(col * cellSize + cellSize / divider, row * cellSize + cellSize / divider - nodeOffset * 2, col * cellSize + cellSize - cellSize / divider, row * cellSize
                            + cellSize - cellSize / divider - nodeOffset * 2);
                    break;
                case 8:
                    childView.layout(col * cellSize + cellSize / divider - nodeOffset, row * cellSize + cellSize / divider - nodeOffset * 2, col * cellSize + cellSize - cellSize / divider
                            - nodeOffset, row * cellSize + cellSize - cellSize / divider - nodeOffset * 2);
                    break;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each image is measured with this view's own specs; this does not decide where it
        // appears, since onLayout gives each child its rectangle directly.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 为ImageView设置宽、高
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 重置
     *
     * @param consumeTime 延迟时间
     */
    public void resetAfter(long consumeTime) {
        // A positive delay makes the line view show the error state and ignore touches until the
        // reset; zero clears without the error display.
        gestureLine.resetAfter(consumeTime);
    }

}
