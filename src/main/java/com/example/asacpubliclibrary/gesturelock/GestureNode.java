/*
 * Models one touch target in a gesture-lock grid: its pixel bounds, its derived center point, its
 * position index and a visual state that is mirrored onto its ImageView. The constructor fixes the
 * bounds and computes the center once. After that, only the state changes, and each call to
 * setState swaps the view's background drawable at the same time. Equality and hashing use the
 * four bounds and the ImageView, so two nodes match only when they cover the same rectangle with
 * the same view.
 */
package com.example.asacpubliclibrary.gesturelock;

import android.widget.ImageView;

import com.example.asacpubliclibrary.R;

public class GestureNode {
    
    /**
     * Horizontal extent of the node in pixels. Together with rightX, topY and bottomY it forms the
     * rectangle used for equality and hashing.
     */
    private int leftX;

    private int rightX;

    private int topY;

    private int bottomY;
    
    /**
     * Cached midpoint, set once in the constructor. The bounds have no setters, so it cannot go
     * stale.
     */
    private int centerX;
    
    private int centerY;
    
    /**
     * Position of the node in the grid as given by the caller. It is not part of equals or
     * hashCode.
     */
    private int index;
    
    /**
     * Visual state, starting at 0 because it is an int field. The setState javadoc gives 0 as
     * normal, 1 as pressed and 2 as wrong.
     */
    private int state;
    
    private ImageView imageView;

    public GestureNode (int leftX, int rightX, int topY, int bottomY, ImageView imageView, int index) {
        this.leftX = leftX;
        this.rightX = rightX;
        this.topY = topY;
        this.bottomY = bottomY;
        this.imageView = imageView;
        // Integer division truncates, so leftX=100 and rightX=201 give centerX=150, not 150.5.
        centerX = (leftX + rightX) / 2;
        centerY = (topY + bottomY) / 2;
        this.index = index;
    }

    /**
     * @return the leftX
     */
    public int getLeftX() {
        return leftX;
    }

    /**
     * @return the rightX
     */
    public int getRightX() {
        return rightX;
    }

    /**
     * @return the topY
     */
    public int getTopY() {
        return topY;
    }

    /**
     * @return the bottomY
     */
    public int getBottomY() {
        return bottomY;
    }

    /**
     * @return the centerX
     */
    public int getCenterX() {
        return centerX;
    }

    /**
     * @return the centerY
     */
    public int getCenterY() {
        return centerY;
    }

    /**
     * @return the state
     */
    public int getState() {
        return state;
    }

    /**
     * @param state the state to set (0 normal, 1 pressed, 2 wrong)
     */
    public void setState(int state) {
        // The field is stored before the switch, so a value outside 0–2 is still recorded, but the
        // view keeps whatever background it already had.
        this.state = state;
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
    
    /**
     * @return the index
     */
    public int getIndex() {
        return index;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Mixes bottomY, the imageView hash, leftX, rightX and topY with the usual multiply-by-31
        // scheme. These are the same fields equals compares, so equal nodes hash alike.
        final int prime = 31;
        int result = 1;
        result = prime * result + bottomY;
        result = prime * result + ((imageView == null) ? 0 : imageView.hashCode());
        result = prime * result + leftX;
        result = prime * result + rightX;
        result = prime * result + topY;
        return result;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        GestureNode other = (GestureNode) obj;
        if (bottomY != other.bottomY)
            return false;
        // A null imageView matches only another null imageView. Otherwise the views' own equals
        // decides.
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

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Only the four bounds are printed. Center, index and state are left out.
        return "Point [leftX=" + leftX + ", rightX=" + rightX + ", topY=" + topY + ", bottomY="
                + bottomY + "]";
    }
    
    

}
