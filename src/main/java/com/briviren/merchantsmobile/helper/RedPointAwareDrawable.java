/*
 * Wraps another drawable, draws it unchanged and can overlay a filled circle near its top-right
 * corner, optionally with a count centred inside. The outer bounds are the wrapped drawable's
 * bounds grown by mPadding on every side, while the inner drawable keeps the bounds it was given.
 * The circle's position is worked out from the outer bounds on each draw. The static setRedPoint
 * helpers wrap a button's top compound drawable, or reuse an existing wrapper, configure it and
 * put it back on the button.
 */
package com.briviren.merchantsmobile.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.widget.Button;

import com.briviren.merchantsmobile.R;

public class RedPointAwareDrawable extends Drawable {
    private static final int DEFAULT_POINT_COLOR = Color.parseColor("#ec8d8d");
    private static final int DEFAULT_TEXT_COLOR = Color.WHITE;

    private Drawable mDrawable;
    private Paint mPaint;

    private boolean bDrawRedPoint;
    private int mPointColor = DEFAULT_POINT_COLOR;
    private int mRadius;

    private float mOffsetRate = 1.2f;
    private int mPadding = 0;

    /**
     * -1 means only the circle is drawn, with no number.
     */
    private int mCount = -1;
    private int mTextColor = DEFAULT_TEXT_COLOR;

    /**
     * Radius and text size come from the same dimension resource, so by default the text size in
     * pixels equals the circle radius.
     */
    private RedPointAwareDrawable(Context pContext, Drawable pDrawable) {
        mDrawable = pDrawable;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mRadius = pContext.getResources().getDimensionPixelSize(R.dimen.d_8);
        mPaint.setTextSize(pContext.getResources().getDimensionPixelSize(R.dimen.d_8));
    }

    public static RedPointAwareDrawable wrap(Context pContext, Drawable pDrawable) {
        RedPointAwareDrawable rpad = new RedPointAwareDrawable(pContext, pDrawable);
        // Padding is still 0 here, so outer and inner bounds start out identical. setPadding does
        // not call setBounds again, so the outer bounds reflect a new padding only after the next
        // setBounds call.
        rpad.setBounds(pDrawable.getBounds());
        return rpad;
    }

    @Override
    public void draw(@NonNull Canvas pCanvas) {
        mDrawable.draw(pCanvas);
        if (bDrawRedPoint) {
            // The centre is pulled in from the padded top-right corner by (int)(mOffsetRate *
            // mRadius) on both axes. With bounds 0,0,100,100, padding 0, radius 8 and rate 1.2,
            // the inset is (int)9.6 = 9, giving a centre of (91, 9).
            int x = getBounds().right + mPadding;
            int y = getBounds().top - mPadding;

            mPaint.setColor(mPointColor);
            pCanvas.drawCircle(x - (int) (mOffsetRate * mRadius), y + (int) (mOffsetRate * mRadius), mRadius,
                    mPaint);

            if (mCount != -1) {
                mPaint.setColor(mTextColor);
                String countText;
                // Counts up to 98 are drawn as digits, and 99 or more as "...".
                if (mCount < 99)
                    countText = "" + mCount;
                else
                    countText = "...";

                // Subtracting half the measured width centres the text horizontally. Subtracting
                // half of bottom plus top, where top is negative, moves the baseline so the glyphs
                // sit centred vertically on the circle centre.
                float countWidth = mPaint.measureText(countText);
                pCanvas.drawText(countText,
                        x - (int) (mOffsetRate * mRadius) - countWidth / 2,
                        y + (int) (mOffsetRate * mRadius) - mPaint.getFontMetrics().bottom / 2
                                - mPaint.getFontMetrics().top / 2,
                        mPaint);
            }
        }
    }

    public void setRedPointVisible(boolean pVisible) {
        bDrawRedPoint = pVisible;
    }

    public void setRedPointCount(int count) {
        mCount = count;
    }

    public void setRedPointColor(int pColor) {
        mPointColor = pColor;
    }

    public void setRedPointRadius(int pRadius) {
        mRadius = pRadius;
    }

    public void setTextSize(float size) {
        mPaint.setTextSize(size);
    }

    public void setOffsetRate(float offset) {
        mOffsetRate = offset;
    }

    public void setPadding(int radius) {
        mPadding = radius;
    }

    @Override
    public void setBounds(@NonNull Rect bounds) {
        super.setBounds(new Rect(bounds.left - mPadding,
                bounds.top - mPadding,
                bounds.right + mPadding,
                bounds.bottom + mPadding));
        mDrawable.setBounds(bounds);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left - mPadding,
                top - mPadding,
                right + mPadding,
                bottom + mPadding);
        mDrawable.setBounds(left, top, right, bottom);
    }

    /**
     * Alpha and colour filter reach only the wrapped drawable, so the point and its text keep
     * mPaint's colours.
     */
    @Override
    public void setAlpha(int pAlpha) {
        mDrawable.setAlpha(pAlpha);
    }

    @Override
    public void setColorFilter(ColorFilter pColorFilter) {
        mDrawable.setColorFilter(pColorFilter);
    }

    @Override
    public int getOpacity() {
        return mDrawable.getOpacity();
    }

    /**
     * Index 1 of getCompoundDrawables is the top drawable, and nothing happens if the button has
     * none. Setting the wrapper back clears the left, right and bottom drawables. This overload
     * leaves count, offset rate and padding as they were.
     */
    public static void setRedPoint(Button pButton, int pColor, int pRadius, boolean pVisible) {
        Drawable drawable = pButton.getCompoundDrawables()[1];
        if (drawable != null) {
            RedPointAwareDrawable rpad;
            // Reusing an existing wrapper keeps repeated calls from nesting one wrapper inside
            // another.
            if (drawable instanceof RedPointAwareDrawable) {
                rpad = (RedPointAwareDrawable) drawable;
            } else {
                rpad = RedPointAwareDrawable.wrap(pButton.getContext(), drawable);
            }

            rpad.setRedPointRadius(pRadius);
            rpad.setRedPointVisible(pVisible);
            rpad.setRedPointColor(pColor);
            pButton.setCompoundDrawables(null, rpad, null, null);
        }
    }

    public static void setRedPoint(Button pButton, int count, int textSize, int padding, int pointColor, int radius) {
        Drawable drawable = pButton.getCompoundDrawables()[1];
        if (drawable != null) {
            RedPointAwareDrawable rpad;
            if (drawable instanceof RedPointAwareDrawable) {
                rpad = (RedPointAwareDrawable) drawable;
            } else {
                rpad = RedPointAwareDrawable.wrap(pButton.getContext(), drawable);
            }
            rpad.setOffsetRate(1f);
            rpad.setPadding(padding);
            rpad.setTextSize(textSize);
            rpad.setRedPointCount(count);
            rpad.setRedPointRadius(radius);
            // The point shows only for a positive count, so 0 or -1 hides it.
            rpad.setRedPointVisible(count > 0);
            rpad.setRedPointColor(pointColor);

            pButton.setCompoundDrawables(null, rpad, null, null);
        }
    }
}
