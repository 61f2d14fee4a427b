/*
 * Makes a GridView measure its height against an AT_MOST limit near the largest measure-spec size,
 * ignoring the parent's height spec, so the grid takes the height of all its rows.
 */
package com.lanmeto.anyshare.zfive.customview.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class Five_NoScrollGridView extends GridView
{
    public Five_NoScrollGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // MeasureSpec keeps its mode in the top two bits, so shifting right by 2 gives a size that
        // fits below them.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
