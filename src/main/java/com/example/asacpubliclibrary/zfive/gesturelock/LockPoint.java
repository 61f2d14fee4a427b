/*
 * Holds one node of a gesture-lock grid: its pixel bounds, a center derived from them, a
 * caller-given index, and the ImageView that draws it. setState records the node's state and swaps
 * the view's background drawable in one step, so the stored state and the on-screen look change
 * together. Equality and hashing use only the four bounds and the view. A node therefore keeps the
 * same identity while it is pressed or marked wrong.
 */
package com.example.asacpubliclibrary.zfive.gesturelock;

import android.widget.ImageView;

import com.example.asacpubliclibrary.R;

public class LockPoint {
    // 触摸点
    private int leftX; // 左顶点x坐标
    private int rightX; // 右定点x坐标
    private int topY; // 上顶点Y坐标
    private int bottomY; // 底顶点Y坐标
    private int centerX; // 中心X
    private int centerY; // 中心Y
    private int state; // 当前按钮状态 0，1，2选中情况
    /**
     * Supplied by the caller and returned as is; it plays no part in equals or hashCode.
     */
    private int index;
    private ImageView imageView;

    public LockPoint(int leftX, int rightX, int topY, int bottomY, ImageView imageView, int index) {
        this.leftX = leftX;
        this.rightX = rightX;
        this.topY = topY;
        this.bottomY = bottomY;
        this.imageView = imageView;
        // Integer division truncates, so bounds 0 and 101 give a center of 50, not 50.5.
        centerX = (leftX + rightX) / 2;
        centerY = (topY + bottomY) / 2;
        this.index = index;
    }

    public int getLeftX() {
        return leftX;
    }

    public int getRightX() {
        return rightX;
    }

    public int getTopY() {
        return topY;
    }

    public int getBottomY() {
        return bottomY;
    }

    public int getCenterX() {
        return centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public int getState() {
        return state;
    }

    /**
     * 状态： 0：初始状态 1：按下状态 2：错误状态
     */
    public void setState(int state) {
        this.state = state;
        // A value other than 0, 1 or 2 is still stored in state, but the current background stays
        // as it was.
        switch (state) {
            case 0:
                imageView.setBackgroundResource(R.drawable.gesture_node_normal);
                break;

            case 1:
                imageView.setBackgroundResource(R.drawable.gesture_node_pressed);
                break;

            case 2:
                imageView.setBackgroundResource(R.drawable.gesture_node_wrong);
                break;

        }
    }

    public int getIndex() {
        return index;
    }

    @Override
    public int hashCode() {
        // Mixes exactly the fields that equals compares, so equal points hash alike. State, center
        // and index are left out, so changing state does not move a point within a hash-based
        // collection.
        final int prime = 31;
        int result = 1;
        result = prime * result + bottomY;
        result = prime * result + ((imageView == null) ? 0 : imageView.hashCode());
        result = prime * result + leftX;
        result = prime * result + rightX;
        result = prime * result + topY;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        LockPoint other = (LockPoint) obj;
        if (bottomY != other.bottomY)
            return false;
        // Two points without a view match only if both views are null; otherwise the views' own
        // equals decides.
        if (imageView == null) {
            if (other.imageView != null)
                return false;
        } else if (!imageView.equals(other.imageView))
            return false;
        if (leftX != other.leftX)
            return false;
        if (rightX != other.rightX)
            return false;
        if (topY != other.topY)
            return false;
        return true;
    }

    // 重写toString
    @Override
    public String toString() {
        // Prints the four bounds only; state, center, index and view are not shown.
        return "Point [leftX=" + leftX + ", rightX=" + rightX + ", topY=" + topY
                + ", bottomY=" + bottomY + "]";
    }
}
