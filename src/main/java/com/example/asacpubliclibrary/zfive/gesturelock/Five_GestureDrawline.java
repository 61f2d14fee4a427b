/*
 * Turns touch movement over the shared LockPoint grid into a path string of node indices, drawing
 * the path onto an offscreen bitmap that onDraw copies to the screen. Down and move events add
 * touched nodes, including a skipped middle node, and store each segment. On release, the path is
 * either reported to the listener or compared with the expected path. resetAfterDelay can paint
 * the stored segments red and block input, after which ResetTask clears the path, segments and
 * node states.
 */
package com.example.asacpubliclibrary.zfive.gesturelock;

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

import com.lanmeto.libcommon.zfive.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Five_GestureDrawline
  extends View
{
  private Paint paint;
  private Bitmap bitmap;
  private Canvas canvas;
  private List<LockPoint> nodes;
  /**
   * False while an error path is shown; touch events are swallowed until ResetTask runs.
   */
  private boolean enabled = true;
  private int[] screenSize;
  private int lastX;
  private int lastY;
  /**
   * Committed segments; they are redrawn on every move, so the rubber-band line to the finger
   * never accumulates.
   */
  private List<Pair<LockPoint, LockPoint>> drawnPairs;
  private Map<String, LockPoint> connections;
  private LockPoint current;
  private GestureListener listener;
  private boolean verifyMode;
  /**
   * Digits of visited node indices in visit order, e.g. "12369"; cleared only by ResetTask.
   */
  private StringBuilder attempt;
  private String expectedPath;
  
  public Five_GestureDrawline(Context context, List<LockPoint> nodes, boolean verifyMode, String expectedPath, GestureListener listener)
  {
    super(context);
    this.screenSize = ScreenUtil.getScreenSize(context);
    this.paint = new Paint(Paint.DITHER_FLAG);
    this.bitmap = Bitmap.createBitmap(this.screenSize[0], this.screenSize[0], Bitmap.Config.ARGB_8888);
    this.canvas = new Canvas();
    this.canvas.setBitmap(this.bitmap);
    this.paint.setStyle(Paint.Style.STROKE);
    this.paint.setStrokeWidth(15.0F);
    this.paint.setColor(Color.rgb(249, 96, 32));
    this.paint.setAntiAlias(true);
    this.nodes = nodes;
    this.drawnPairs = new ArrayList();
    initConnections();
    this.listener = listener;
    this.verifyMode = verifyMode;
    this.attempt = new StringBuilder();
    this.expectedPath = expectedPath;
  }
  
  // Maps a pair of end node indices to the node lying between them
  private void initConnections()
  {
    // Keys put the smaller index first, as findConnection builds them. Only straight lines through
    // exactly one node are listed, so a move from 1 to 6 adds no middle node. findNode needs the
    // node list already filled.
    this.connections = new HashMap();
    this.connections.put("1,3", findNode(2));
    this.connections.put("1,7", findNode(4));
    this.connections.put("1,9", findNode(5));
    this.connections.put("2,8", findNode(5));
    this.connections.put("3,7", findNode(5));
    this.connections.put("3,9", findNode(6));
    this.connections.put("4,6", findNode(5));
    this.connections.put("7,9", findNode(8));
  }
  
  private LockPoint findNode(int index)
  {
    for (LockPoint node : this.nodes) {
      if (node.getIndex() == index) {
        return node;
      }
    }
    return null;
  }
  
  protected void onDraw(Canvas canvas)
  {
    canvas.drawBitmap(this.bitmap, 0.0F, 0.0F, null);
  }
  
  @SuppressLint({"ClickableViewAccessibility"})
  public boolean onTouchEvent(MotionEvent event)
  {
    if (!this.enabled) {
      return true;
    }
    // Restores the normal colour, since drawErrorLines leaves the paint red.
    this.paint.setColor(Color.rgb(249, 96, 32));
    switch (event.getAction()) {
    // A press outside all nodes leaves current null.
    case MotionEvent.ACTION_DOWN: 
      this.lastX = ((int)event.getX());
      this.lastY = ((int)event.getY());
      this.current = findNodeAt(this.lastX, this.lastY);
      if (this.current != null) {
        this.current.setState(1);
        this.attempt.append(this.current.getIndex());
      }
      invalidate();
      break;
    case MotionEvent.ACTION_UP: 
      // An empty attempt, such as a release without touching any node, reports nothing. The
      // attempt is not cleared here, so resetAfterDelay must run before the next gesture, or that
      // gesture's digits are appended to this one.
      if ((this.attempt.toString() != null) && (!this.attempt.toString().equals("")))
      {
        if (this.verifyMode) {
          if (this.expectedPath.equals(this.attempt.toString())) {
            this.listener.onMatch();
          } else {
            this.listener.onMismatch();
          }
        } else {
          this.listener.onComplete(this.attempt.toString());
        } }
      break;
    case MotionEvent.ACTION_MOVE: 
      // Clearing and redrawing the committed segments first erases the previous frame's line to
      // the finger.
      redrawLines();
      LockPoint next = findNodeAt((int)event.getX(), (int)event.getY());
      if ((this.current != null) || (next != null)) {
        // A gesture that began outside the nodes starts at the first node the finger enters.
        if (this.current == null) {
          this.current = next;
          this.current.setState(1);
          this.attempt.append(this.current.getIndex());
        }
        // A node already in state 1 is never added twice; moving back over it only draws the line
        // to the finger.
        if ((next != null) && (!this.current.equals(next)) && (1 != next.getState())) {
          this.canvas.drawLine(this.current.getCenterX(), this.current.getCenterY(), next
            .getCenterX(), next.getCenterY(), this.paint);
          next.setState(1);
          LockPoint connectNode = findConnection(this.current, next);
          // From node 1 to node 3 with node 2 unvisited, the segments become 1-2 and 2-3 and "23"
          // is appended. If node 2 was already visited, a single 1-3 segment is added and only "3"
          // is appended.
          if ((connectNode != null) && (1 != connectNode.getState())) {
            Pair<LockPoint, LockPoint> pair = new Pair(this.current, connectNode);
            this.drawnPairs.add(pair);
            this.attempt.append(connectNode.getIndex());
            pair = new Pair(connectNode, next);
            this.drawnPairs.add(pair);
            this.attempt.append(next.getIndex());
            connectNode.setState(1);
            this.current = next;
          } else {
            Pair<LockPoint, LockPoint> pair = new Pair(this.current, next);
            this.drawnPairs.add(pair);
            this.attempt.append(next.getIndex());
            this.current = next;
          }
        } else {
          this.canvas.drawLine(this.current.getCenterX(), this.current.getCenterY(), event
            .getX(), event.getY(), this.paint);
        }
        invalidate();
      }
      break;
    }
    return true;
  }
  
  public void resetAfterDelay(long delayMillis)
  {
    // A zero delay skips the red display and the input block, so the reset just runs on the next
    // handler turn.
    if (delayMillis > 0L) {
      this.enabled = false;
      drawErrorLines();
    }
    // The no-argument Handler posts to the calling thread's Looper, so this must be called from a
    // thread that has one.
    Handler handler = new Handler();
    handler.postDelayed(new ResetTask(), delayMillis);
  }
  
  final class ResetTask
    implements Runnable
  {
    ResetTask() {}
    
    public void run()
    {
      Five_GestureDrawline.this.attempt = new StringBuilder();
      Five_GestureDrawline.this.drawnPairs.clear();
      Five_GestureDrawline.this.redrawLines();
      for (Iterator iterator = Five_GestureDrawline.this.nodes.iterator(); iterator.hasNext();) {
LockPoint node = (LockPoint)iterator.next();
        node.setState(0);
      }
      Five_GestureDrawline.this.invalidate();
      Five_GestureDrawline.this.enabled = true;
    }
  }
  
  private LockPoint findNodeAt(int x, int y)
  {
    // Returns the first node whose rectangle holds the point, with left and top inclusive and
    // right and bottom exclusive; returns null if none does.
    for (Iterator iterator = this.nodes.iterator(); iterator.hasNext();) {
LockPoint node = (LockPoint)iterator.next();
      int left = node.getLeftX();
      int right = node.getRightX();
      if ((x >= left) && (x < right)) {
        int top = node.getTopY();
        int bottom = node.getBottomY();
        if ((y >= top) && (y < bottom)) {
          return node;
        }
      }
    }
    return null;
  }
  
  private LockPoint findConnection(LockPoint start, LockPoint end) {
    int start_pos = start.getIndex();
    int end_pos = end.getIndex();
    // Orders the pair so direction doesn't matter; for example, 9 then 1 gives "1,9", which maps
    // to node 5.
    String key = start_pos < end_pos ? start_pos + "," + end_pos : end_pos + "," + start_pos;
    return this.connections.get(key);
  }
  
  private void redrawLines()
  {
    this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    for (Pair<LockPoint, LockPoint> pair : this.drawnPairs) {
      this.canvas.drawLine(pair.first.getCenterX(), pair.first.getCenterY(), pair.second.getCenterX(), pair.second.getCenterY(), this.paint);
    }
  }
  
  private void drawErrorLines()
  {
    this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    this.paint.setColor(Color.rgb(227, 0, 19));
    for (Pair<LockPoint, LockPoint> pair : this.drawnPairs) {
      // Segment endpoints get state 2; a path of a single node has no segments, so nothing turns
      // red.
      pair.first.setState(2);
      pair.second.setState(2);
      this.canvas.drawLine(pair.first.getCenterX(), pair.first.getCenterY(), pair.second.getCenterX(), pair.second.getCenterY(), this.paint);
    }
    invalidate();
  }
  
  public static abstract interface GestureListener
  {
    /**
     * onComplete is called only when verifyMode is false, and onMatch and onMismatch only when it
     * is true.
     */
    public abstract void onComplete(String path);
    
    public abstract void onMatch();
    
    public abstract void onMismatch();
  }
}
