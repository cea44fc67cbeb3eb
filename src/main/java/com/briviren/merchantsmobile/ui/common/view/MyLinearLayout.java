/*
 * While a finger is down in this layout, asks the parent ScrollView not to intercept touches, so
 * the EditText inside scrolls its own text. On up or cancel the ScrollView gets touches back.
 */
package com.briviren.merchantsmobile.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 包含多行EditText的LinearLayout，触摸时让EditText自己滚动而不是外层ScrollView
 */
public class MyLinearLayout extends LinearLayout {

    private ScrollView mParentScrollview;
    private EditText mEditText;

    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParentScrollview(ScrollView parentScrollview) {
        this.mParentScrollview = parentScrollview;
    }

    public void setEditeText(EditText editText) {
        this.mEditText = editText;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Both setParentScrollview and setEditeText must be called first; until then touches pass
        // through unchanged.
        if (mParentScrollview != null && mEditText != null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                mParentScrollview.requestDisallowInterceptTouchEvent(true);
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                mParentScrollview.requestDisallowInterceptTouchEvent(false);
            }
        }
        // Interception itself is left to LinearLayout; only the parent's permission to intercept
        // changes.
        return super.onInterceptTouchEvent(ev);
    }
}
