/*
 * Builds the nine-node 3x3 grid of a gesture lock as a ViewGroup of ImageViews and pairs it with a
 * Five_GestureDrawline, which handles touches and draws the path. The constructor derives a cell
 * size and an offset from the screen width. initNodes then creates each node image and records its
 * hit rectangle as a LockPoint numbered 1 to 9, and onLayout places the same images with the same
 * formulas, so the touch areas and the visible nodes coincide. The LockPoint list is shared with
 * the drawline, which must be created after initNodes fills it.
 */
package com.example.asacpubliclibrary.zfive.gesturelock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanmeto.libcommon.zfive.util.ScreenUtil;
import com.example.asacpubliclibrary.R;

import java.util.ArrayList;
import java.util.List;

public class Five_GestureContentView
  extends ViewGroup
{
  private List<LockPoint> nodes;
  private int[] screenSize;
  /**
   * Pixels by which the outer columns are pulled toward the centre and the lower rows are pulled
   * up; it is set once from the screen width.
   */
  private int offset;
  /**
   * Side of one grid cell: a third of the screen width, so three cells span the full width.
   */
  private int cellSize;
  /**
   * Each node is inset from its cell edges by cellSize / gapDivisor on every side, which makes it
   * half a cell wide with the default of 4.
   */
  private int gapDivisor = 4;
  private Context context;
  private Five_GestureDrawline drawline;
  
  public Five_GestureContentView(Context context, boolean verifyMode, String expectedPath, Five_GestureDrawline.GestureListener listener)
  {
    super(context);
    this.screenSize = ScreenUtil.getScreenSize(context);
    // Width thresholds: up to 600 gives 35, 601 to 950 gives 50, and above 950 gives 70.
    if (this.screenSize[0] <= 600) {
      this.offset = 35;
    }
    else if ((this.screenSize[0] > 600) && (this.screenSize[0] <= 950)) {
      this.offset = 50;
    } else {
      this.offset = 70;
    }
    this.cellSize = (this.screenSize[0] / 3);
    this.nodes = new ArrayList();
    this.context = context;
    // initNodes must run before the drawline is built, because the drawline looks up nodes by
    // index in this list when it is constructed.
    initNodes();
    this.drawline = new Five_GestureDrawline(context, this.nodes, verifyMode, expectedPath, listener);
  }
  
  /**
   * Adds nine ImageViews in index order, so child i of this group is node i + 1, and stores a
   * LockPoint rectangle for each one that the drawline uses for hit testing.
   */
  private void initNodes()
  {
    for (int i = 0; i < 9; i++) {
      ImageView nodeView = new ImageView(this.context);
      nodeView.setBackgroundResource(R.drawable.gesture_node_normal);
      addView(nodeView);
      invalidate();
      
      // Index 0 to 8 maps to row i / 3 and column i % 3; for example, 5 is row 1, column 2.
      int row = i / 3;
      int col = i % 3;
      // Columns and rows are shifted by the offset to pull the grid together
      switch (i) {
      case 0: {
        // With a 720 px width the offset is 50, cellSize is 240 and the inset is 60, so node 1
        // spans x 110 to 230 and y 60 to 180.
        int x1 = col * this.cellSize + this.cellSize / this.gapDivisor + this.offset;
        int y1 = row * this.cellSize + this.cellSize / this.gapDivisor;
        int x2 = col * this.cellSize + this.cellSize - this.cellSize / this.gapDivisor + this.offset;
        int y2 = row * this.cellSize + this.cellSize - this.cellSize / this.gapDivisor;
        this.nodes.add(new LockPoint(x1, x2, y1, y2, nodeView, i + 1));
        break;
      }
      case 1: {
        int x1 = col * this.cellSize + this.cellSize / this.gapDivisor;
        int y1 = row * this.cellSize + this.cellSize / this.gapDivisor;
        int x2 = col * this.cellSize + this.cellSize - this.cellSize / this.gapDivisor;
        int y2 = row * this.cellSize + this.cellSize - this.cellSize / this.gapDivisor;
        this.nodes.add(new LockPoint(x1, x2, y1, y2, nodeView, i + 1));
        break;
      }
      case 2: {
        int x1 = col * this.cellSize + this.cellSize / this.gapDivisor - this.offset;
        int y1 = row * this.cellSize + this.cellSize / this.gapDivisor;
        int x2 = col * this.cellSize + this.cellSize - this.cellSize / this.gapDivisor - this.offset;
        int y2 = row * this.cellSize + this.cellSize - this.cellSize / this.gapDivisor;
        this.nodes.add(new LockPoint(x1, x2, y1, y2, nodeView, i + 1));
        break;
      }
      case 3: {
        // The middle row is raised by one offset; with the same 720 px numbers, node 4 spans y 250
        // to 370.
        int x1 = col * this.cellSize + this.cellSize / this.gapDivisor + this.offset;
        int y1 = row * this.cellSize + this.cellSize / this.gapDivisor - this.offset;
        int x2 = col * this.cellSize + this.cellSize - this.cellSize / this.gapDivisor + this.offset;
        int y2 = row * this.cellSize + this.cellSize - this.cellSize / this.gapDivisor - this.offset;
        this.nodes.add(new LockPoint(x1, x2, y1, y2, nodeView, i + 1));
        break;
      }
      case 4: {
        // The centre column keeps its unshifted x, so node 5 spans x 300 to 420 at 720 px.
        int x1 = col * this.cellSize + this.cellSize / this.gapDivisor;
        int y1 = row * this.cellSize + this.cellSize / this.gapDivisor - this.offset;
        int x2 = col * this.cellSize + this.cellSize - this.cellSize / this.gapDivisor;
        int y2 = row * this.cellSize + this.cellSize - this.cellSize / this.gapDivisor - this.offset;
        this.nodes.add(new LockPoint(x1, x2, y1, y2, nodeView, i + 1));
        break;
      }
      case 5: {
        int x1 = col * this.cellSize + this.cellSize / this.gapDivisor - this.offset;
        int y1 = row * this.cellSize + this.cellSize / this.gapDivisor - this.offset;
        int x2 = col * this.cellSize + this.cellSize - this.cellSize / this.gapDivisor - this.offset;
        int y2 = row * this.cellSize + this.cellSize - this.cellSize / this.gapDivisor - this.offset;
        this.nodes.add(new LockPoint(x1, x2, y1, y2, nodeView, i + 1));
        break;
      }
      case 6: {
        // The bottom row is raised by twice the offset, giving y 440 to 560 at 720 px; adjacent
        // row centres end up cellSize - offset apart.
        int x1 = col * this.cellSize + this.cellSize / this.gapDivisor + this.offset;
        int y1 = row * this.cellSize + this.cellSize / this.gapDivisor - this.offset * 2;
        int x2 = col * this.cellSize + this.cellSize - this.cellSize / this.gapDivisor + this.offset;
        int y2 = row * this.cellSize + this.cellSize - this.cellSize / this.gapDivisor - this.offset * 2;
        this.nodes.add(new LockPoint(x1, x2, y1, y2, nodeView, i + 1));
        break;
      }
      case 7: {
        int x1 = col * this.cellSize + this.cellSize / this.gapDivisor;
        int y1 = row * this.cellSize + this.cellSize / this.gapDivisor - this.offset * 2;
        int x2 = col * this.cellSize + this.cellSize - this.cellSize / this.gapDivisor;
        int y2 = row * this.cellSize + this.cellSize - this.cellSize / this.gapDivisor - this.offset * 2;
        this.nodes.add(new LockPoint(x1, x2, y1, y2, nodeView, i + 1));
        break;
      }
      case 8: {
        // Right-column nodes shift left by the offset, so node 9 spans x 490 to 610 at 720 px.
        int x1 = col * this.cellSize + this.cellSize / this.gapDivisor - this.offset;
        int y1 = row * this.cellSize + this.cellSize / this.gapDivisor - this.offset * 2;
        int x2 = col * this.cellSize + this.cellSize - this.cellSize / this.gapDivisor - this.offset;
        int y2 = row * this.cellSize + this.cellSize - this.cellSize / this.gapDivisor - this.offset * 2;
        this.nodes.add(new LockPoint(x1, x2, y1, y2, nodeView, i + 1));
        break;
      }
      }
      
    }
  }
  
  /**
   * Gives this view and the drawline the same square, screen-width layout, matching the drawline's
   * bitmap size, and adds the drawline to the parent before this view. Call it only once: adding a
   * view that already has a parent throws.
   */
  public void setParentView(ViewGroup parent)
  {
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(this.screenSize[0], this.screenSize[0]);
    setLayoutParams(params);
    this.drawline.setLayoutParams(params);
    parent.addView(this.drawline);
    parent.addView(this);
  }
  
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // Children get this view's own measure specs; their real bounds come from onLayout.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      child.measure(widthMeasureSpec, heightMeasureSpec);
    }
  }
  
  /**
   * Repeats the rectangle formulas of initNodes for each child index. Any change to one must also
   * be made to the other, or touches will land on areas that no longer match the drawn nodes.
   */
  protected void onLayout(boolean changed, int l, int t, int r, int b)
  {
    for (int i = 0; i < getChildCount(); i++) {
      int row = i / 3;
      int col = i % 3;
      View childView = getChildAt(i);
      switch (i) {
      case 0: 
        childView.layout(col * this.cellSize + this.cellSize / this.gapDivisor + this.offset, row * this.cellSize + this.cellSize / this.gapDivisor, col * this.cellSize + this.cellSize - this.cellSize / this.gapDivisor + this.offset, row * this.cellSize + this.cellSize - this.cellSize / this.gapDivisor);
        break;
      case 1: 
        childView.layout(col * this.cellSize + this.cellSize / this.gapDivisor, row * this.cellSize + this.cellSize / this.gapDivisor, col * this.cellSize + this.cellSize - this.cellSize / this.gapDivisor, row * this.cellSize + this.cellSize - this.cellSize / this.gapDivisor);
        break;
      case 2: 
        childView.layout(col * this.cellSize + this.cellSize / this.gapDivisor - this.offset, row * this.cellSize + this.cellSize / this.gapDivisor, col * this.cellSize + this.cellSize - this.cellSize / this.gapDivisor - this.offset, row * this.cellSize + this.cellSize - this.cellSize / this.gapDivisor);
        break;
      case 3: 
        childView.layout(col * this.cellSize + this.cellSize / this.gapDivisor + this.offset, row * this.cellSize + this.cellSize / this.gapDivisor - this.offset, col * this.cellSize + this.cellSize - this.cellSize / this.gapDivisor + this.offset, row * this.cellSize + this.cellSize - this.cellSize / this.gapDivisor - this.offset);
        break;
      case 4: 
        childView.layout(col * this.cellSize + this.cellSize / this.gapDivisor, row * this.cellSize + this.cellSize / this.gapDivisor - this.offset, col * this.cellSize + this.cellSize - this.cellSize / this.gapDivisor, row * this.cellSize + this.cellSize - this.cellSize / this.gapDivisor - this.offset);
        break;
      case 5: 
        childView.layout(col * this.cellSize + this.cellSize / this.gapDivisor - this.offset, row * this.cellSize + this.cellSize / this.gapDivisor - this.offset, col * this.cellSize + this.cellSize - this.cellSize / this.gapDivisor - this.offset, row * this.cellSize + this.cellSize - this.cellSize / this.gapDivisor - this.offset);
        break;
      case 6: 
        childView.layout(col * this.cellSize + this.cellSize / this.gapDivisor + this.offset, row * this.cellSize + this.cellSize / this.gapDivisor - this.offset * 2, col * this.cellSize + this.cellSize - this.cellSize / this.gapDivisor + this.offset, row * this.cellSize + this.cellSize - this.cellSize / this.gapDivisor - this.offset * 2);
        break;
      case 7: 
        childView.layout(col * this.cellSize + this.cellSize / this.gapDivisor, row * this.cellSize + this.cellSize / this.gapDivisor - this.offset * 2, col * this.cellSize + this.cellSize - this.cellSize / this.gapDivisor, row * this.cellSize + this.cellSize - this.cellSize / this.gapDivisor - this.offset * 2);
        break;
      case 8: 
        childView.layout(col * this.cellSize + this.cellSize / this.gapDivisor - this.offset, row * this.cellSize + this.cellSize / this.gapDivisor - this.offset * 2, col * this.cellSize + this.cellSize - this.cellSize / this.gapDivisor - this.offset, row * this.cellSize + this.cellSize - this.cellSize / this.gapDivisor - this.offset * 2);
        break;
      }
      
    }
  }
  
  /**
   * Forwards to the drawline, which shows the error path for a positive delay and clears the
   * gesture when the delay ends.
   */
  public void resetAfterDelay(long delayMillis)
  {
    this.drawline.resetAfterDelay(delayMillis);
  }
}
