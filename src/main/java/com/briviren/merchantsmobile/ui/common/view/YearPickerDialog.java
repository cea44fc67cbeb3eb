/*
 * Full-screen dialog with a wheel for choosing a year from beginYear to endYear inclusive.
 * onCreate inflates the layout, injects the wheel and click handlers, then fills the wheel with
 * one "<year>年" entry per year. The positive button reports beginYear plus the wheel index to the
 * registered listener and closes the dialog; the dismiss button and the touchOutside view just
 * close it. Register the listener before the positive button is pressed, or the choice is dropped.
 */
package com.briviren.merchantsmobile.ui.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.briviren.merchantsmobile.R;
import com.kankan.wheel.widget.WheelView;
import com.kankan.wheel.widget.adapter.ArrayWheelAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class YearPickerDialog extends Dialog {
    /**
     * Null until ViewUtils.inject runs in onCreate; initialView reads it, so it must run after
     * injection.
     */
    @ViewInject(R.id.id_year)
    private WheelView mYearWheel;
    /** 可见数量 */
    private static final int DEFAULT_VISIBLE_ROW = 5;

    /**
     * First year on the wheel; wheel index 0 maps to this year.
     */
    private int mFromYear;
    /**
     * Last year on the wheel, inclusive.
     */
    private int mEndYear;

    /**
     * Optional; when null the positive button only closes the dialog.
     */
    private OnYearSelectedListener mOnYearSelectedListener;

    public YearPickerDialog(@NonNull Context context, int beginYear, int endYear) {
        super(context, R.style.AppCompatTheme_Dialog);
        mFromYear = beginYear;
        this.mEndYear = endYear;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so setContentView supplies the MATCH_PARENT layout params.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_year_picker, null, false);
        setContentView(rootView, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT));

        ViewUtils.inject(this ,rootView);
        initialView();

        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.popupAnimation);
            getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        setCanceledOnTouchOutside(true);
    }

    private void initialView() {
        mYearWheel.setVisibleItems(DEFAULT_VISIBLE_ROW);
        // Inclusive range: with endYear two above beginYear there are three entries. If endYear is
        // below beginYear - 1 the size is negative and this throws.
        String[] items = new String[mEndYear - mFromYear + 1];
        for (int i = 0; i < items.length; i++) {
            items[i] = (mFromYear + i) + "年";
        }

        ArrayWheelAdapter adapter = new ArrayWheelAdapter(getContext(), items);
        mYearWheel.setViewAdapter(adapter);
    }

    /**
     * The close button and the touchOutside view share this handler and close without notifying
     * the listener.
     */
    @OnClick({R.id.bDismiss, R.id.touchOutside})
    private void bDismiss(View v){
        dismiss();
    }

    @OnClick(R.id.bPositive)
    private void invokePositiveButtonClickEvent(View v){
        if (mOnYearSelectedListener != null) {
            // Turns the wheel index back into a year: index 2 with beginYear Y reports Y + 2.
            mOnYearSelectedListener.onSelected(mFromYear + mYearWheel.getCurrentItem());
        }
        dismiss();
    }

    public void setOnYearSelectedListener(OnYearSelectedListener onYearSelectedListener) {
        mOnYearSelectedListener = onYearSelectedListener;
    }

    /**
     * Receives the chosen year as a plain int, not the "年" label text.
     */
    public interface OnYearSelectedListener {
        void onSelected(int year);
    }
}
