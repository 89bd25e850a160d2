/*
 * Makes a GridView measure to the full height of all its rows, so that a scrolling parent shows
 * every item.
 */
package cn.norralin.ztsdk;

import android.content.Context;
import android.widget.GridView;

/**
 * A grid that is as tall as all its rows, so that it can sit inside a ScrollView.
 */
public final class RecommendGrid extends GridView
{
    public RecommendGrid(Context context)
    {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
        // size that fits, and AT_MOST lets the grid take as much height as its rows need.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
