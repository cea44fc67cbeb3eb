/*
 * Draws a light grey outline around each visible cell of the grid, on top of its children.
 * dispatchDraw lets GridView draw the children first, then for each child draws its right, top and
 * left edges, adding a bottom edge only for children counted into the last row.
 */
package com.briviren.merchantsmobile.ui.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.briviren.merchantsmobile.utils.ScreenUtils;

public class LineGridView extends GridView
{
    private final Context mContext;
    private Paint localPaint;
    private int strokenWidth;

    public LineGridView(Context context)
    {
        super(context);
        this.mContext = context;
        init();
    }

    public LineGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    public LineGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init()
    {
        localPaint = new Paint();
        localPaint.setStyle(Paint.Style.STROKE);
        localPaint.setStrokeWidth(strokenWidth);
        // The colour is fixed here; no attribute or setter changes it.
        localPaint.setColor(Color.parseColor("#DDDDDD"));
        strokenWidth = ScreenUtils.px2dip(mContext, 1.0F);
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        // Children are drawn first so that the lines end up above them.
        super.dispatchDraw(canvas);
        if (getChildAt(0) != null)
        {
            View firstChild = getChildAt(0);
            // The column count comes from the first child's width: a 300 px wide grid with 100 px
            // cells gives 3, so with 9 children indexes 6 to 8 get a bottom edge.
            int columns = getWidth() / firstChild.getWidth();
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++)
            {
                View child = getChildAt(i);
                canvas.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), localPaint);
                // bottom border only for cells in the last row
                if (i >= childCount - columns)
                    canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), localPaint);
                canvas.drawLine(child.getLeft(), child.getTop(), child.getRight(), child.getTop(), localPaint);
                canvas.drawLine(child.getLeft(), child.getTop(), child.getLeft(), child.getBottom(), localPaint);
            }
        }
    }
}
