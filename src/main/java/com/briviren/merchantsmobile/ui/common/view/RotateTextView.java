/*
 * Text view that rotates its whole drawing by an angle read from XML.
 */
package com.briviren.merchantsmobile.ui.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;

public class RotateTextView extends TextView {
    private float rotate;

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextView);
        // Reads the first attribute of the app's TextView styleable as degrees, defaulting to 0
        // for no rotation.
        rotate = typedArray.getFloat(0,0);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rotation is about the canvas origin, the view's top-left corner, and is applied before
        // the text is drawn.
        canvas.rotate(rotate);
        super.onDraw(canvas);
    }
}
