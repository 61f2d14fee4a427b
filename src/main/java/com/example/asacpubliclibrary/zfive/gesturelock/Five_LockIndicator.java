/*
 * Draws a small 3x3 preview of a gesture path. Each cell shows the pressed drawable if its number
 * appears in the path string, and the normal drawable otherwise. Sizes come from the pressed
 * drawable, so only the two-argument constructor, which loads the drawables, yields a view that
 * draws and measures itself.
 */
package com.example.asacpubliclibrary.zfive.gesturelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.example.asacpubliclibrary.R;

public class Five_LockIndicator
  extends View
{
  private int columns = 3;
  private int rows = 3;
  private int nodeWidth = 40;
  private int nodeHeight = 40;
  private int spacingX = 5;
  private int spacingY = 5;
  private int strokeWidth = 1;
  private Paint paint = null;
  private Drawable normalDrawable = null;
  private Drawable pressedDrawable = null;
  private String path;
  
  /**
   * With this constructor the paint and drawables stay null, so onDraw draws nothing and onMeasure
   * falls back to the default.
   */
  public Five_LockIndicator(Context context)
  {
    super(context);
  }
  
  public Five_LockIndicator(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    this.paint = new Paint();
    this.paint.setAntiAlias(true);
    this.paint.setStrokeWidth(this.strokeWidth);
    this.paint.setStyle(Paint.Style.STROKE);
    this.normalDrawable = getResources().getDrawable(R.drawable.lock_pattern_node_normal);
    this.pressedDrawable = getResources().getDrawable(R.drawable.lock_pattern_node_pressed);
    if (this.pressedDrawable != null) {
      this.nodeWidth = this.pressedDrawable.getIntrinsicWidth();
      this.nodeHeight = this.pressedDrawable.getIntrinsicHeight();
      // The gap is a quarter node plus 9 px; for example, a 40 px node gives a 19 px gap.
      this.spacingX = (this.nodeWidth / 4 + 9);
      this.spacingY = (this.nodeHeight / 4 + 9);
      this.pressedDrawable.setBounds(0, 0, this.nodeWidth, this.nodeHeight);
      this.normalDrawable.setBounds(0, 0, this.nodeWidth, this.nodeHeight);
    }
  }
  


  protected void onDraw(Canvas canvas)
  {
    if ((this.pressedDrawable != null) && (this.normalDrawable != null)) {
      for (int i = 0; i < this.columns; i++) {
        for (int j = 0; j < this.rows; j++) {
          this.paint.setColor(-16777216);
          // j picks the horizontal position and i the vertical one, so cells run left to right,
          // then top to bottom.
          int x = j * this.nodeHeight + j * this.spacingY;
          int y = i * this.nodeWidth + i * this.spacingX;
          canvas.save();
          canvas.translate(x, y);
          // Cell number j + 1 + 3i runs from 1 to 9; for example, i = 1, j = 0 gives 4. A cell
          // counts as pressed if that digit occurs anywhere in path.
          String check = String.valueOf(j + 1 + this.rows * i);
          if (!TextUtils.isEmpty(this.path)) {
            if (this.path.indexOf(check) == -1) {
              this.normalDrawable.draw(canvas);
            } else {
              this.pressedDrawable.draw(canvas);
            }
          } else {
            this.normalDrawable.draw(canvas);
          }
          canvas.restore();
        }
      }
    }
  }
  
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    if (this.pressedDrawable != null) {
      // With 40 px nodes and 19 px gaps, this is 3 * 40 + 2 * 19 = 158 px each way.
      int width = this.rows * this.nodeHeight + this.spacingY * (this.rows - 1);
      int height = this.columns * this.nodeWidth + this.spacingX * (this.columns - 1);
      setMeasuredDimension(width, height);
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }
  
  public void setPath(String path) {
    this.path = path;
    invalidate();
  }
}
