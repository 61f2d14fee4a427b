/*
 * Draws and tracks a gesture across the shared GestureNode grid. Touches are matched against node
 * rectangles; each newly entered node is marked selected (state 1) and its index is appended to a
 * digit string. Committed lines are kept as node pairs, so the off-screen bitmap can be wiped and
 * redrawn on every move. When the finger lifts, a non-empty path goes to GestureCallback: in check
 * mode it is compared with the expected path, otherwise it is handed over as is. The path and
 * lines stay until resetAfter runs ResetTask.
 */
package com.example.asacpubliclibrary.gesturelock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.lanmeto.libcommon.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GestureDrawline 手势密码连线
 *
 */
public class GestureDrawline extends View {

    private Paint paint;
    /**
     * Draws into bitmap, not the screen; onDraw only copies the bitmap, so each line drawn here
     * needs invalidate to appear.
     */
    private Canvas canvas;
    private Bitmap bitmap; // 用于绘制连线的bitmap

    private boolean checkMode; // 验证模式
    /**
     * Holds digits 1 to 9 in the order the nodes were entered, compared as a whole string with
     * expectedPath.
     */
    private StringBuilder path; // 保存当前滑过的手势点
    private String expectedPath;

    /**
     * Set only on ACTION_DOWN; moves read the event coordinates directly.
     */
    private int lastX;
    private int lastY;

    private List<Pair<GestureNode, GestureNode>> segments; // 保存所有的线段，用于重新绘制所有连线
    private List<GestureNode> nodes; // 保存所有的手势点，主要是用来知道当前手滑过的手势点属于哪个区域
    /**
     * Maps "a,b" with a smaller than b to the node halfway between a and b, for the eight straight
     * lines that pass over exactly one node.
     */
    private Map<String, GestureNode> nodeMap;
    private int[] screenSize;
    /**
     * Cleared by resetAfter with a positive delay and set again only at the end of ResetTask;
     * while false, every event is consumed and ignored.
     */
    private boolean touchEnabled = true;
    /**
     * Start of the current line: the last node appended to path, or null while no node has been
     * touched yet.
     */
    private GestureNode lastNode;

    private GestureDrawline.GestureCallback callBack;

    public GestureDrawline(Context context, List<GestureNode> nodes, boolean checkMode, String expectedPath, GestureDrawline.GestureCallback gestureCallBack) {
        super(context);
        screenSize = ScreenUtils.getScreenSize(context);
        // 初始化画笔
        paint = new Paint(Paint.DITHER_FLAG);
        // 初始化画板
        bitmap = Bitmap.createBitmap(screenSize[0], screenSize[0], Bitmap.Config.ARGB_8888);
        canvas = new Canvas();
        // The bitmap is screenSize[0] square, the same size setParentView gives the views.
        canvas.setBitmap(bitmap);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(15);
        // Orange for normal drawing; showError switches to red, and each touch event sets this
        // colour again first.
        paint.setColor(Color.rgb(249, 96, 32));
        paint.setAntiAlias(true);
        // 初始化nodes
        this.nodes = nodes;
        this.segments = new ArrayList<>();

        // Must run after this.nodes is set, since it looks nodes up by index.
        initNodeMap();

        this.callBack = gestureCallBack;
        this.checkMode = checkMode;
        this.path = new StringBuilder();
        this.expectedPath = expectedPath;
    }

    /**
     * 记录两个点连线时跨过的中间点，key为两个点的序号（小的在前）
     */
    private void initNodeMap() {
        nodeMap = new HashMap<String, GestureNode>();
        nodeMap.put("1,3", getNodeById(2));
        nodeMap.put("1,7", getNodeById(4));
        nodeMap.put("1,9", getNodeById(5));
        nodeMap.put("2,8", getNodeById(5));
        nodeMap.put("3,7", getNodeById(5));
        nodeMap.put("3,9", getNodeById(6));
        nodeMap.put("4,6", getNodeById(5));
        nodeMap.put("7,9", getNodeById(8));
    }

    /**
     * Linear search; null when no node has that index.
     */
    private GestureNode getNodeById(int id) {
        for (GestureNode node : nodes) {
            if (node.getIndex() == id) {
                return node;
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    // 手势点状态：0 正常，1 选中，2 错误
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true even while disabled, so events are consumed either way.
        if (touchEnabled) {
            paint.setColor(Color.rgb(249, 96, 32));
            int eventAction = event.getAction();
            GestureNode currentNode;
            switch (eventAction) {
                case MotionEvent.ACTION_DOWN:
                    lastX = (int) event.getX();
                    lastY = (int) event.getY();
                    // A press between nodes leaves lastNode null; the first node the finger then
                    // enters becomes the start in ACTION_MOVE.
                    lastNode = findNodeAt(lastX, lastY);
                    if (lastNode != null) {
                        lastNode.setState(1);
                        path.append(lastNode.getIndex());
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Wiping and redrawing the committed segments on each move erases the previous
                    // finger line, so only the latest one shows.
                    redrawSegments();
                    // 查找手指当前所在的节点
                    currentNode = findNodeAt((int) event.getX(), (int) event.getY());
                    if (lastNode != null || currentNode != null) {
                        if (lastNode == null) {
                            // 按下时未落在节点上，以当前节点作为起点
                            lastNode = currentNode;
                            lastNode.setState(1);
                            path.append(lastNode.getIndex());
                        }
                        //当前位置未划过某节点，则需要在手指的位置和
                        //处于选中状态的节点重绘一条线段
                        if (currentNode == null || lastNode.equals(currentNode) || 1 == currentNode.getState()) {
                            canvas.drawLine(lastNode.getCenterX(), lastNode.getCenterY(), event.getX(), event.getY(), paint);
                        } else {
                            //当前位置已经移动到某节点，所以需要在它和
                            //处于选中状态的节点重绘一条线段
                            //分别重绘线段1-2，2-3
                            canvas.drawLine(lastNode.getCenterX(), lastNode.getCenterY(), currentNode.getCenterX(), currentNode.getCenterY(), paint);
                            currentNode.setState(1);
                            // Example: lastNode 1 and currentNode 9 give key "1,9" and connector
                            // 5; if 5 is not yet selected, path gains "59" and segments 1-5 and
                            // 5-9 are stored instead of one.
                            GestureNode connectNode = findConnector(lastNode, currentNode);
                            if (connectNode == null || 1 == connectNode.getState()) {//未包含跳字或者已经选中
                                Pair<GestureNode, GestureNode> newSegment = new Pair<GestureNode, GestureNode>(lastNode, currentNode);
                                segments.add(newSegment);
                                path.append(currentNode.getIndex());
                                lastNode = currentNode;
                            } else {
                                Pair<GestureNode, GestureNode> subSegment = new Pair<GestureNode, GestureNode>(lastNode, connectNode);
                                segments.add(subSegment);
                                path.append(connectNode.getIndex());
                                subSegment = new Pair<GestureNode, GestureNode>(connectNode, currentNode);
                                segments.add(subSegment);
                                path.append(currentNode.getIndex());
                                // The passed-over node is selected too, so it cannot be entered
                                // again in this gesture.
                                connectNode.setState(1);
                                lastNode = currentNode;
                            }
                        }
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A gesture that touched no node gives no callback. path is not cleared here,
                    // so unless resetAfter has run, the next gesture appends to the same string.
                    if (path.toString()!=null&&!path.toString().equals("")) {
                        if (checkMode) {
                            if (expectedPath.equals(path.toString())) {
                                callBack.onUnlock();
                            } else {
                                callBack.onMismatch();
                            }
                        } else {
                            callBack.onPatternComplete(path.toString());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one. A zero delay skips the error display and only schedules the reset.
     */
    public void resetAfter(long timeout) {
        if (timeout > 0) {
            touchEnabled = false;
            showError();
        }
        new Handler().postDelayed(new ResetTask(), timeout);
    }

    /**
     * Bounds are half-open, with left and top inclusive; the first node in list order that
     * contains the point wins, and gaps give null.
     */
    private GestureNode findNodeAt(int x, int y) {
        for (GestureNode vo : nodes) {
            int leftX = vo.getLeftX();
            int rightX = vo.getRightX();
            if (x >= leftX && x < rightX) {
                int topY = vo.getTopY();
                int bottomY = vo.getBottomY();
                if (y >= topY && y < bottomY) {
                    return vo;
                }
            }
        }
        return null;
    }

    /**
     * The smaller index goes first, so 9 to 1 finds the same middle node as 1 to 9; pairs without
     * an entry give null.
     */
    private GestureNode findConnector(GestureNode lastNode, GestureNode currentNode) {
        int lastId = lastNode.getIndex();
        int currentId = currentNode.getIndex();
        String key;
        if (lastId < currentId)
            key = lastId + "," + currentId;
        else
            key = currentId + "," + lastId;
        return nodeMap.get(key);
    }

    private void redrawSegments() {
        // CLEAR mode wipes the whole bitmap to transparent; lines are then drawn in whatever
        // colour paint holds.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        for (Pair<GestureNode, GestureNode> pair : segments) {
            canvas.drawLine(pair.first.getCenterX(), pair.first.getCenterY(), pair.second.getCenterX(), pair.second.getCenterY(), paint);
        }
    }

    /**
     * Sets both ends of every stored segment to state 2 and redraws them in red; a lone selected
     * node with no segment keeps state 1.
     */
    private void showError() {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        paint.setColor(Color.rgb(227, 0, 19));
        for (Pair<GestureNode, GestureNode> pair : segments) {
            pair.first.setState(2);
            pair.second.setState(2);
            canvas.drawLine(pair.first.getCenterX(), pair.first.getCenterY(), pair.second.getCenterX(), pair.second.getCenterY(), paint);
        }
        this.invalidate();
    }

    /**
     * 手势中断后，清空已经绘制的线段
     */
    final class ResetTask implements Runnable {
        /**
         * 清空
         */
        @Override
        public void run() {
            // With segments emptied, redrawSegments only wipes the bitmap.
            path = new StringBuilder();
            segments.clear();
            redrawSegments();
            for (GestureNode node : nodes) {
                node.setState(0);
            }
            invalidate();
            // Touch comes back only after every node is back in state 0.
            touchEnabled = true;
        }
    }

    public interface GestureCallback {
        public void onUnlock();

        public void onPatternComplete(String pattern);

        public void onMismatch();
    }

}
