/*
 * Wraps the custom DatePicker in a full-screen dialog with a positive button and a neutral label.
 * Setters called before onCreate cannot reach the views, which do not exist yet. Each setter
 * therefore stores its value in a field while bLazy is true. onCreate inflates and injects the
 * views, then initialView clears bLazy and replays every stored value through the same setters,
 * which now pass it straight to the picker or the button views. The getters read the live views,
 * so they only work after onCreate has run.
 */
package com.briviren.merchantsmobile.ui.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Date;

public class EventDatePickerDialog extends Dialog {

    @ViewInject(R.id.vDatePicker)
    private DatePicker vDatePicker;

    @ViewInject(R.id.tvPositive)
    private TextView tvPositive;

    @ViewInject(R.id.tvNeutral)
    private TextView tvNeutral;

    private View.OnClickListener mOnPositiveButtonClickedListener;

    private Date mFromDate;

    private Date mEndDate;

    private Date mCurrentDate;

    private String mCurrentTime;

    private String mNextText;

    private String mSepText;

    /**
     * mEnableDay defaults to true. The other Boolean flags stay null unless the matching enable
     * method was called while the dialog was lazy.
     */
    private Boolean mEnableDay = true;

    private Boolean mEnableQuickSelect;

    private Boolean mEnableTimeSelect;

    private DatePicker.OnDateChangedListener mOnDateChangedListener;

    public EventDatePickerDialog(@NonNull Context context) {
        super(context, R.style.AppCompatTheme_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_event_date_picker, null, false);

        // The content view fills the window in both directions, and the window attributes below
        // also set MATCH_PARENT.
        setContentView(contentView,
                new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT));

        // Injection must happen before initialView, because the replayed setters use vDatePicker,
        // tvPositive and tvNeutral.
        ViewUtils.inject(this, contentView);

        initialView();

        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.popupAnimation);
            getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        }

        // Touching outside the dialog cancels it. A click on llLayer also dismisses it through
        // bDismiss.
        setCanceledOnTouchOutside(true);
    }

    // Settings made before the views exist are stored and applied in initialView()
    private boolean bLazy = true;

    private void initialView() {

        // bLazy must be cleared first. Otherwise each replayed setter would only store its value
        // again instead of applying it.
        bLazy = false;

        // The replay order is fixed: quick select, time select, listeners, labels, range, current
        // date, current time, and disabling the day last.
        if (mEnableQuickSelect != null && mEnableQuickSelect) {
            enableQuickSelect();
        }

        if (mEnableTimeSelect != null && mEnableTimeSelect) {
            enableTimeSelect();
        }

        if (mOnDateChangedListener != null) {
            setOnDateChangedListener(mOnDateChangedListener);
        }

        if (mOnPositiveButtonClickedListener != null) {
            setOnPositiveButtonClickedListener(mOnPositiveButtonClickedListener);
        }

        // The labels are replayed if either one was set, so a null partner is passed on as well.
        if (mNextText != null || mSepText != null) {
            setNexSepText(mNextText, mSepText);
        }

        // A range is applied only when both ends were stored.
        if (mFromDate != null && mEndDate != null) {
            setRange(mFromDate, mEndDate);
        }

        if (mCurrentDate != null) {
            setCurrentDate(mCurrentDate);
        }

        if (mCurrentTime != null) {
            setCurrentTime(mCurrentTime);
        }

        if (!mEnableDay) {
            disableDay();
        }
    }

    public void enableQuickSelect() {

        // While the dialog is lazy, the request is recorded and initialView applies it later.
        if (bLazy) {
            mEnableQuickSelect = true;
            return;
        }

        vDatePicker.enableQuickSelect();
    }

    public void enableTimeSelect() {

        if (bLazy) {
            mEnableTimeSelect = true;
            return;
        }

        vDatePicker.enableTimeSelect();
    }

    public void disableDay() {

        if (bLazy) {
            mEnableDay = false;
            return;
        }

        vDatePicker.disableDay();
    }

    public void setRange(Date fromDate, Date endDate) {

        if (bLazy) {
            mFromDate = fromDate;
            mEndDate = endDate;
            return;
        }

        vDatePicker.setPickerRange(fromDate, endDate);
    }

    public void setCurrentDate(Date currentDate) {

        if (bLazy) {
            mCurrentDate = currentDate;
            return;
        }

        vDatePicker.setPickerCurrentDate(currentDate);
    }

    public void setCurrentTime(String string) {

        if (bLazy) {
            mCurrentTime = string;
            return;
        }

        vDatePicker.setPickerCurrentTime(string);
    }

    /**
     * These read the picker and button directly, so calling them before onCreate finds no injected
     * view.
     */
    public String getCurrentDate() {
        return vDatePicker.getCurrentDate();
    }

    public Date getCurrentDate2() {
        return vDatePicker.getCurrentDate2();
    }

    public String getCurrentTime() {
        return vDatePicker.getCurrentTime();
    }

    public String getPositiveText() {
        return tvPositive.getText().toString();
    }

    /**
     * next becomes the neutral label's text and sep becomes the positive button's text.
     */
    public void setNexSepText(String next, String sep) {

        if (bLazy) {
            mNextText = next;
            mSepText = sep;
            return;
        }

        tvNeutral.setText(next);
        tvPositive.setText(sep);
    }

    public void setOnDateChangedListener(DatePicker.OnDateChangedListener onDateChangedListener) {

        if (bLazy) {
            mOnDateChangedListener = onDateChangedListener;
            return;
        }

        vDatePicker.setOnDateChangedListener(onDateChangedListener);
    }

    @OnClick({R.id.tvCancel, R.id.llLayer})
    private void bDismiss(View view) {
        dismiss();
    }

    public void setOnPositiveButtonClickedListener(View.OnClickListener onPositiveButtonClickedListener) {

        if (bLazy) {
            mOnPositiveButtonClickedListener = onPositiveButtonClickedListener;
            return;
        }

        // This replaces any click listener previously set on the positive button.
        tvPositive.setOnClickListener(onPositiveButtonClickedListener);
    }
}
