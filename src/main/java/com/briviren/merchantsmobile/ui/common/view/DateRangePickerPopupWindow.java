/*
 * Shows a date-range selector as a popup holding two date text fields and one shared DatePicker.
 * Tapping a field focuses it and opens the picker, limited so the start can never pass the end and
 * the end can never pass today. Picker changes come back through onChanged and are written into
 * the focused field. Confirming hands both field texts to the OnDateSetListener and closes the
 * popup.
 */
package com.briviren.merchantsmobile.ui.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateRangePickerPopupWindow extends PopupWindow implements DatePicker.OnDateChangedListener {

    private Context mContext;

    @ViewInject(R.id.tvFromDate)
    private TextView tvFromDate;

    @ViewInject(R.id.tvEndDate)
    private TextView tvEndDate;

    @ViewInject(R.id.vDatePicker)
    private DatePicker vDatePicker;

    /**
     * Field the picker is editing now. It is null until the first tap, and dismiss does not clear
     * it, so onChanged can still write to it after the popup closes.
     */
    private TextView mCurFocus;

    /**
     * Every read and write of the two fields goes through this one formatter, so the fields always
     * hold yyyy-MM-dd text that showDatePicker can parse back. It uses the default locale and time
     * zone.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");


    public DateRangePickerPopupWindow(Context context) {

        mContext = context;

        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.popup_date_range_picker, null, false);

        ViewUtils.inject(this, contentView);

        setContentView(contentView);

        // The popup takes the full screen width and the height left below the status bar and
        // action bar.
        setWidth(ScreenUtils.getScreenWidth(mContext));
        setHeight(ScreenUtils.getScreenHeight(mContext)
                - ScreenUtils.getStatusBarHeight(mContext)
                - ScreenUtils.getActionBarHeight(mContext));
        setAnimationStyle(0);

        initialUI();
    }

    private void initialUI() {

        // Both fields start at today and the picker range is today to today, until a field is
        // tapped and showDatePicker sets the real range.
        Date date = new Date();

        setFromDate(date);
        setEndDate(date);

        vDatePicker.setPickerRange(date, date);

        vDatePicker.setOnDateChangedListener(this);
    }

    public void setFromDate(Date date) {
        tvFromDate.setText(mSimpleDateFormat.format(date));
    }

    public void setEndDate(Date date) {
        tvEndDate.setText(mSimpleDateFormat.format(date));
    }

    @OnClick({R.id.tvFromDate, R.id.tvEndDate})
    private void showDatePicker(TextView textView) {

        // Tapping the focused field while the picker is open closes the picker and clears the
        // highlight, so a second tap acts as a toggle.
        if (textView == mCurFocus
                && vDatePicker.getVisibility() == View.VISIBLE) {

            vDatePicker.setVisibility(View.GONE);

            textView.setTextColor(mContext.getResources().getColor(R.color.colorPrimaryTextN));
            textView.setBackgroundResource(0);

            return;
        }

        // Restores the look of the previously focused field before highlighting the new one.
        if (mCurFocus != null) {
            mCurFocus.setTextColor(mContext.getResources().getColor(R.color.colorPrimaryTextN));
            mCurFocus.setBackgroundResource(0);
        }

        mCurFocus = textView;

        textView.setTextColor(mContext.getResources().getColor(R.color.firebrick));
        textView.setBackgroundResource(R.drawable.bg_corners_f_light_red);

        vDatePicker.setVisibility(View.VISIBLE);

        try {

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mSimpleDateFormat.parse(textView.getText().toString()));

            // The start field may range from 1970-01-01 up to the current end date. The end field
            // may range from the current start date up to now. This keeps start no later than end.
            if (textView.getId() == R.id.tvFromDate) {

                vDatePicker.setPickerRange(
                        mSimpleDateFormat.parse("1970-01-01"),
                        mSimpleDateFormat.parse(tvEndDate.getText().toString()));
            } else {

                vDatePicker.setPickerRange(
                        mSimpleDateFormat.parse(tvFromDate.getText().toString()),
                        new Date());
            }

            // Calendar months are zero-based, so one is added for the picker. For example, month
            // index 2 is passed as 3.
            vDatePicker.setPickerCurrentDate(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH));

        } catch (ParseException e) {
            // If parsing fails, the picker is already visible but its range and current date are
            // not updated.
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {

        // Dismissing resets the highlight and hides the picker, so the next show starts collapsed.
        // Tapping the same field again then reopens the picker rather than toggling it shut.
        if (mCurFocus != null) {
            mCurFocus.setTextColor(mContext.getResources().getColor(R.color.colorPrimaryTextN));
            mCurFocus.setBackgroundResource(0);
        }

        vDatePicker.setVisibility(View.GONE);

        super.dismiss();
    }

    @OnClick({R.id.llContent, R.id.tvCancel})
    private void invokeCancel(View view) {
        dismiss();
    }

    @OnClick(R.id.tvConfirm)
    private void invokeConfirm(View view) {

        // Both dates are passed as yyyy-MM-dd strings, and the popup closes even when no listener
        // is set.
        if (mOnDateSetListener != null) {

            mOnDateSetListener.onDateSet(
                    tvFromDate.getText().toString(),
                    tvEndDate.getText().toString());
        }
        dismiss();
    }

    @Override
    public void onChanged(int year, int monthOfYear, int dayOfMonth, String isoFormatString) {

        // Picker changes are ignored until a field has been focused.
        if (mCurFocus == null)
            return;

        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, monthOfYear);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        mCurFocus.setText(mSimpleDateFormat.format(c.getTime()));
    }

    private OnDateSetListener mOnDateSetListener;

    public void setOnDateSetListener(OnDateSetListener onDateSetListener) {
        mOnDateSetListener = onDateSetListener;
    }

    public interface OnDateSetListener {

        void onDateSet(String fromDate, String endDate);
    }
}
