/*
 * Shows a four-wheel dialog (year, month, day, weekday) for picking a date no earlier than today,
 * and reports it as "yyyy-MM-dd(weekday)". initWheel must run before the dialog is shown: it takes
 * the minimum date from the current calendar and builds the year, month, day and weekday string
 * arrays and the selected indexes. onCreate then binds those arrays to the wheels through
 * refreshData. Each wheel change stores its index, rebuilds the lists that depend on it through
 * updateMonthList or updateDateList, and rebinds every adapter. Confirm sends the formatted date
 * to the listener, cancel sends an empty string, and both dismiss.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.utils.TimeUtils;
import com.kankan.wheel.widget.OnWheelChangedListener;
import com.kankan.wheel.widget.WheelView;
import com.kankan.wheel.widget.adapter.ArrayWheelAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateWheelDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {

    private Context mContext;

    private WheelView mYearWheel;
    private WheelView mMonthWheel;
    private WheelView mDateWheel;

    private WheelView mWeekWheel;

    private Button btn_ok;
    private Button btn_cancel;

    /**
     * Display strings for each wheel; the index fields below point into these arrays, and
     * getDateFromIndex parses the chosen entries back into numbers.
     */
    private String mMonthLists[];
    private String mYearLists[];
    private String mDayLists[];
    private String mWeekLists[];

    /**
     * These are positions in the arrays above, not calendar values; for example, month index 0 in
     * the first year means the month mMinMonth.
     */
    protected int mCurrentMonthIndex;// current month
    protected int mCurrentYearIndex; // current year
    protected int mCurrentDayIndex;  // current day
    /**
     * Taken from today's date in initWheel, with the month 1-based, and used as the lower bound
     * for every list.
     */
    private int mMinYear;              // min year
    private int mMinDay;             // min day
    private int mMinMonth;            //min month

    /**
     * Number of rows each wheel shows at once.
     */
    private int visibleRow = 7;

    public DateWheelDialog(Context context) {
        super(context, R.style.umeng_socialize_popup_dialog);
        mContext = context;
    }

    public DateWheelDialog(Context context, int style) {
        super(context, style);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_choose_date);

        initialUI();
    }

    private void initialUI() {

        mYearWheel = (WheelView) findViewById(R.id.id_year);
        mMonthWheel = (WheelView) findViewById(R.id.id_month);
        mDateWheel = (WheelView) findViewById(R.id.id_day);
        mWeekWheel = (WheelView) findViewById(R.id.id_week);

        mYearWheel.addChangingListener(this);
        mMonthWheel.addChangingListener(this);
        mDateWheel.addChangingListener(this);
        mWeekWheel.addChangingListener(this);

        btn_ok = (Button) findViewById(R.id.btn_choose_date_confirm);
        btn_ok.setOnClickListener(this);

        btn_cancel = (Button) findViewById(R.id.btn_choose_date_quxiao);
        btn_cancel.setOnClickListener(this);

        mYearWheel.setVisibleItems(visibleRow);
        mMonthWheel.setVisibleItems(visibleRow);
        mDateWheel.setVisibleItems(visibleRow);
        mWeekWheel.setVisibleItems(visibleRow);
        // Builds the adapters from the arrays that initWheel filled, so initWheel has to be called
        // before the dialog is first shown.
        refreshData(mCurrentYearIndex, mCurrentMonthIndex, mCurrentDayIndex);
    }

    private OnChooseDateListener mOnChooseDateListener;

    /**
     * initData is read as year-month-day separated by '-'; when it is null or empty, the indexes
     * keep their previous values (0 on first use).
     */
    public void initWheel(String initData, OnChooseDateListener pOnChooseDateListener) {

        mOnChooseDateListener = pOnChooseDateListener;

        Calendar c = Calendar.getInstance(); //get current date
        mMinYear = c.get(Calendar.YEAR);
        mMinDay = c.get(Calendar.DAY_OF_MONTH);
        mMinMonth = c.get(Calendar.MONTH) + 1;

        int mCurrentTwoYear;

        // A second year is offered only from August on; with month 9 today, mYearLists becomes {Y,
        // Y+1}.
        if (mMinMonth > 7) {
            mCurrentTwoYear = 2;
        } else {
            mCurrentTwoYear = 1;
        }
        mYearLists = new String[mCurrentTwoYear];
        for (int i = 0; i < mCurrentTwoYear; i++) {
            mYearLists[i] = String.valueOf(mMinYear + i);
        }

        if (!TextUtils.isEmpty(initData)) {
            Calendar pCalendar = getCalendarByInintData(initData);

            // The year index is an offset from mMinYear. In the first year the month index is an
            // offset from mMinMonth: today month 9 and initData month 11 give 10 - 9 + 1 = 2,
            // entry "11". In the next year the 0-based Calendar month is used directly, because
            // that list starts at "1".
            mCurrentYearIndex = pCalendar.get(Calendar.YEAR) - mMinYear;
            mCurrentMonthIndex = mCurrentYearIndex == 0 ? pCalendar.get(Calendar.MONTH) - mMinMonth + 1 : pCalendar.get(Calendar.MONTH);
            if (mCurrentYearIndex == 0 && mCurrentMonthIndex == 0) {
                // Only the current month's day list starts at today's day. The day index is
                // therefore taken relative to mMinDay there, an earlier day starting at today, and
                // relative to day 1 everywhere else.
                mCurrentDayIndex = Math.max(pCalendar.get(Calendar.DAY_OF_MONTH) - mMinDay, 0);
            } else {
                // Day lists start at "1" here, so day d maps to index d - 1.
                mCurrentDayIndex = pCalendar.get(Calendar.DAY_OF_MONTH) - 1;
            }
        }
        int mMonthCount;

        // With two years, the first year lists mMinMonth through 12 (month 9 gives "9".."12");
        // with one year, it lists six months from mMinMonth (month 3 gives "3".."8"). The next
        // year gets 6 - (13 - mMinMonth) entries from "1", so month 9 gives "1","2", six months in
        // total.
        if (mCurrentYearIndex == 0) {
            if (mCurrentTwoYear == 2) {
                mMonthCount = 12 - mMinMonth + 1;
            } else {
                mMonthCount = 6;
            }
            mMonthLists = new String[mMonthCount];
            for (int i = 0; i < mMonthCount; i++) {
                mMonthLists[i] = String.valueOf(mMinMonth + i);
            }

        } else {
            mMonthCount = 6 - (12 - mMinMonth + 1);
            mMonthLists = new String[mMonthCount];
            for (int i = 0; i < mMonthCount; i++) {
                mMonthLists[i] = String.valueOf((i + 1));
            }
        }

        // The month passed here is the index plus mMinMonth for the first year; in next year's
        // list, entries start at "1", so it is the index plus 1 there.
        int days = TimeUtils.getDaysByYearMonth(mCurrentYearIndex + mMinYear, mCurrentYearIndex == 0 ? mCurrentMonthIndex + mMinMonth : mCurrentMonthIndex + 1);

        // Only today's month starts at today's day: in a 30-day month with today as day 12, the
        // list has 30 - 12 + 1 = 19 entries, "12".."30".
        if (mCurrentYearIndex == 0 && mCurrentMonthIndex == 0) {
            mDayLists = new String[days - mMinDay + 1];
            for (int i = 0; i < (mDayLists.length); i++) {
                mDayLists[i] = String.valueOf(mMinDay + i);
            }
        } else {
            mDayLists = new String[days];
            for (int i = 0; i < (mDayLists.length); i++) {
                mDayLists[i] = String.valueOf((i + 1));
            }
        }

        // The weekday wheel has a single entry, holding the weekday of the selected date; on
        // ParseException the trace is printed and the entry is not set.
        mWeekLists = new String[1];

        try {
            mWeekLists[0] = TimeUtils.getWeekOfDate(getDateFromIndex());

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }


    /**
     * New adapters are created on every call, so freshly rebuilt arrays show up on the wheels; the
     * one-entry weekday wheel needs no position.
     */
    private void refreshData(int year, int month, int day) {

        ArrayWheelAdapter pYearWheelAdapter = new ArrayWheelAdapter(mContext, mYearLists);
        ArrayWheelAdapter pMonthWheelAdapter = new ArrayWheelAdapter(mContext, mMonthLists);
        ArrayWheelAdapter pDateWheelAdapter = new ArrayWheelAdapter(mContext, mDayLists);
        ArrayWheelAdapter pWeekWheelAdapter = new ArrayWheelAdapter(mContext, mWeekLists);

        mYearWheel.setViewAdapter(pYearWheelAdapter);
        mMonthWheel.setViewAdapter(pMonthWheelAdapter);
        mDateWheel.setViewAdapter(pDateWheelAdapter);
        mWeekWheel.setViewAdapter(pWeekWheelAdapter);

        mYearWheel.setCurrentItem(year);
        mMonthWheel.setCurrentItem(month);
        mDateWheel.setCurrentItem(day);

    }

    /**
     * The weekday wheel is registered too but has no branch, so scrolling it changes nothing.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {

        if (wheel == mYearWheel) {

            mCurrentYearIndex = mYearWheel.getCurrentItem();

            updateMonthList();
        } else if (wheel == mMonthWheel) {

            mCurrentMonthIndex = mMonthWheel.getCurrentItem();

            updateDateList();
        } else if (wheel == mDateWheel) {

            mCurrentDayIndex = mDateWheel.getCurrentItem();

            updateDateList();
        }

    }

    /**
     * The first year lists every month from mMinMonth to 12, and the next year uses the same count
     * as initWheel. If the month index falls past the new list, it is moved to the last entry; for
     * example, index 3 in a 2-entry list becomes 1.
     */
    public void updateMonthList() {

        int mMonthCount = 0;
        int MonthIndex = 0;

        if (mCurrentYearIndex == 0) {
            mMonthCount = 12 - mMinMonth + 1;
            mMonthLists = new String[mMonthCount];
            MonthIndex = mMinMonth;
            for (int i = 0; i < mMonthCount; i++) {
                mMonthLists[i] = String.valueOf((MonthIndex));
                MonthIndex++;
            }

        } else {
            mMonthCount = 6 - (12 - mMinMonth + 1);
            mMonthLists = new String[mMonthCount];
            for (int i = 0; i < mMonthCount; i++) {
                mMonthLists[i] = String.valueOf((i + 1));
            }
        }

        if (mCurrentMonthIndex >= mMonthLists.length)
            mCurrentMonthIndex = mMonthLists.length - 1;

        updateDateList();
    }


    /**
     * Recomputes the day count for the selected year and month and rebuilds the day list the same
     * way initWheel does. An out-of-range day index is reset to 0, not clamped, so day index 30
     * moving into a 30-day month selects the first entry. The weekday is then recalculated and all
     * wheels are rebound.
     */
    public void updateDateList() {

        int days = TimeUtils.getDaysByYearMonth(mCurrentYearIndex + mMinYear, mCurrentYearIndex == 0 ? mCurrentMonthIndex + mMinMonth : mCurrentMonthIndex + 1);

        if (mCurrentYearIndex == 0 && mCurrentMonthIndex == 0) {
            mDayLists = new String[days - mMinDay + 1];
            for (int i = 0; i < (mDayLists.length); i++) {
                mDayLists[i] = String.valueOf(mMinDay + i);
            }
        } else {
            mDayLists = new String[days];
            for (int i = 0; i < (mDayLists.length); i++) {
                mDayLists[i] = String.valueOf((i + 1));
            }
        }

        if (mCurrentDayIndex >= mDayLists.length) {
            mCurrentDayIndex = 0;
        }

        try {
            mWeekLists[0] = TimeUtils.getWeekOfDate(getDateFromIndex());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        refreshData(mCurrentYearIndex, mCurrentMonthIndex, mCurrentDayIndex);
    }


    /**
     * Splits on '-' and subtracts 1 from the month, because Calendar months are 0-based; the
     * time-of-day fields keep the current time.
     */
    private Calendar getCalendarByInintData(String initData) {

        Calendar calendar = Calendar.getInstance();

        String args[] = initData.split("-");

        calendar.set(Integer.valueOf(args[0]), Integer.valueOf(args[1]) - 1, Integer.valueOf(args[2]));

        return calendar;
    }

    /**
     * Parses the displayed strings rather than doing index arithmetic, so offsets such as
     * today's-day lists come out right; the day index is clamped to the last entry before use.
     */
    private String getDateFromIndex() {

        Calendar pCalendar = Calendar.getInstance();
        int dayIndex;

        if (mCurrentDayIndex < mDayLists.length) {
            dayIndex = mCurrentDayIndex;
        } else {
            dayIndex = mDayLists.length - 1;
        }

        pCalendar.set(Integer.valueOf(mYearLists[mCurrentYearIndex])
                , Integer.valueOf(mMonthLists[mCurrentMonthIndex]) - 1, Integer.valueOf(mDayLists[dayIndex]));

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(pCalendar.getTime());

    }

    /**
     * Confirm produces, for example, "yyyy-MM-dd(" + weekday + ")"; cancel sends "", which lets
     * the listener tell the two apart.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_choose_date_confirm:

                if (null != mOnChooseDateListener) {
                    mOnChooseDateListener.onChooseDate(getDateFromIndex() + "(" + mWeekLists[0] + ")");
                }

                dismiss();

                break;
            case R.id.btn_choose_date_quxiao:

                if (null != mOnChooseDateListener) {
                    mOnChooseDateListener.onChooseDate("");
                }
                dismiss();
                break;
        }
    }

    public interface OnChooseDateListener {
        public void onChooseDate(String date);
    }

}
