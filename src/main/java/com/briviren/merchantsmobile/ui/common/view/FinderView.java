/*
 * Draws a scan-finder frame: a short stroke-coloured segment along each side of every corner, then
 * the edges between the corners in a fill colour. That fill colour defaults to transparent, so
 * only the eight corner marks show. The stroke width and segment length are taken from
 * ScreenUtils.dip2px.
 */
package com.briviren.merchantsmobile.ui.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.briviren.merchantsmobile.utils.ScreenUtils;

public class FinderView extends View {

    Paint paint;
    int stockColor = Color.parseColor("#d7282c");
    int fillColor = Color.TRANSPARENT;
    int stockWidth;

    public FinderView(Context context) {
        super(context);
        init();
    }

    public FinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FinderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        // The stroke width is computed once, when the view is constructed.
        stockWidth = ScreenUtils.dip2px(getContext(), 4);

        paint = new Paint();
        paint.setStrokeWidth(stockWidth);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until the view has been laid out with a non-zero size.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }

        int width = getWidth();
        int height = getHeight();
        // This is the length of each corner segment. For example, if dip2px returns 48 and the
        // view is 200 wide, the top edge gets red-stroke segments over 0–48 and 152–200.
        int line = ScreenUtils.dip2px(getContext(), 16);

        // Corner segments in the stroke color
        paint.setColor(stockColor);
        // Two segments per corner, one horizontal and one vertical, drawn along the view's outer
        // edges.
        canvas.drawLine(0, 0, line, 0, paint);
        canvas.drawLine(getWidth() - line, 0, getWidth(), 0, paint);
        canvas.drawLine(0, 0, 0, line, paint);
        canvas.drawLine(0, getHeight() - line, 0, getHeight(), paint);
        canvas.drawLine(getWidth(), 0, getWidth(), line, paint);
        canvas.drawLine(getWidth(), getHeight() - line, getWidth(), getHeight(), paint);
        canvas.drawLine(0, getHeight(), line, getHeight(), paint);
        canvas.drawLine(getWidth() - line, getHeight(), getWidth(), getHeight(), paint);

        // Edges between the corners in the fill color
        paint.setColor(fillColor);
        // These cover the remaining middle stretch of each side, for example 48–152 in the
        // 200-wide case.
        canvas.drawLine(line, 0, getWidth() - line, 0, paint);
        canvas.drawLine(0, line, 0, getHeight() - line, paint);
        canvas.drawLine(getWidth(), line, getWidth(), getHeight() - line, paint);
        canvas.drawLine(line, getHeight(), getWidth() - line, getHeight(), paint);
    }
}
