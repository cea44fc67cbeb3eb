/*
 * Shows a date chooser built from wheels for year, month and day, plus an optional quick-pick
 * wheel and an optional hourly time-slot wheel. setPickerRange stores the inclusive bounds and
 * rebuilds the wheels in cascade: the year list drives the month list, which drives the day list,
 * and each rebuilt list clamps its stored index. Scrolling a wheel comes back through onChanged,
 * which updates the index, rebuilds the lists below it, resets the quick wheel to its first entry,
 * and reports year, zero-based month, day and time slot to the listener. A range must be set,
 * directly or through enableQuickSelect, before setting or reading a date, because those methods
 * index the year, month and day lists.
 */
package com.briviren.merchantsmobile.ui.common.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.utils.TimeUtils;
import com.kankan.wheel.widget.OnWheelChangedListener;
import com.kankan.wheel.widget.WheelView;
import com.kankan.wheel.widget.adapter.ArrayWheelAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@SuppressWarnings("unused")
public class DatePicker extends FrameLayout implements OnWheelChangedListener {
    private static final int DEFAULT_VISIBLE_ROW = 5;
    @ViewInject(R.id.id_quick_select)
    private WheelView mQuickWheel;
    @ViewInject(R.id.id_month)
    private WheelView mMonthWheel;
    @ViewInject(R.id.id_day)
    private WheelView mDayWheel;
    @ViewInject(R.id.id_time)
    private WheelView mTimeWheel;
    @ViewInject(R.id.id_year)
    private WheelView mYearWheel;

    // region 时间选择变化监听器

    private OnDateChangedListener mListener;

    // endregion

    // region 日期相关变量

    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * True only while setPickerCurrentDate moves the wheels, so onChanged leaves the quick wheel
     * on the shortcut that caused the move.
     */
    private boolean isOutSideSetting;
    /**
     * Inclusive range bounds; months are one-based (1..12), unlike Calendar.MONTH.
     */
    private int mMaxYear;
    private int mMinYear;
    private int mMaxMonth;
    private int mMinMonth;
    private int mMaxDayOfMonth;
    private int mMinDayOfMonth;

    /**
     * Labels shown by each wheel; the year, month and day lists hold decimal numbers as text and
     * are parsed back with Integer.parseInt.
     */
    private String[] mQuickList;
    private String[] mYearList;
    private String[] mMonthList;
    private String[] mDayList;
    private String[] mTimeList;

    /**
     * Positions in the label arrays, not calendar values: index 0 of the month list is month 3
     * when the range starts in month 3.
     */
    private int mYearIndex = 0;
    private int mMonthIndex = 0;
    private int mDayIndex = 0;
    private int mTimeIndex = 0;
    /**
     * Reference "now" for the quick offsets, captured once by enableQuickSelect and not refreshed
     * afterwards.
     */
    private Calendar mNowCalendar;

    // endregion

    // region 配置相关

    private boolean mEnableTimeSelect;

    // endregion

    // region 组件初始化

    public DatePicker(@NonNull Context context) {
        super(context);
        initialView();
    }

    public DatePicker(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialView();
    }

    public DatePicker(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DatePicker(@NonNull Context context, @Nullable AttributeSet attrs,
                      @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialView();
    }

    /**
     * Inflates the layout into this view, injects the annotated wheel fields, then registers this
     * class as the change listener of all five wheels.
     */
    private void initialView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_date_picker, this, true);
        ViewUtils.inject(this, this);
        mYearWheel.setVisibleItems(DEFAULT_VISIBLE_ROW);
        mMonthWheel.setVisibleItems(DEFAULT_VISIBLE_ROW);
        mDayWheel.setVisibleItems(DEFAULT_VISIBLE_ROW);
        mQuickWheel.setVisibleItems(DEFAULT_VISIBLE_ROW);
        mTimeWheel.setVisibleItems(DEFAULT_VISIBLE_ROW);

        mYearWheel.addChangingListener(this);
        mMonthWheel.addChangingListener(this);
        mDayWheel.addChangingListener(this);
        mQuickWheel.addChangingListener(this);
        mTimeWheel.addChangingListener(this);
    }

    // endregion

    // region 组件配置方法

    public void setVisibleItem(int rows) {
        mYearWheel.setVisibleItems(rows);
        mMonthWheel.setVisibleItems(rows);
        mDayWheel.setVisibleItems(rows);
        mQuickWheel.setVisibleItems(rows);
        mTimeWheel.setVisibleItems(rows);
    }

    /**
     * Adapters that already exist get the smaller text here; adapters built later get it from
     * genArrayWheelAdapter through the flag, so the call order relative to setPickerRange does not
     * matter.
     */
    public void enableTimeSelect() {
        mEnableTimeSelect = true;
        setVisibleItem(7);
        if (mQuickWheel.getViewAdapter() != null
                && mQuickWheel.getViewAdapter() instanceof ArrayWheelAdapter) {
            ((ArrayWheelAdapter) mQuickWheel.getViewAdapter()).setTextSize(13);
        }
        if (mYearWheel.getViewAdapter() != null
                && mYearWheel.getViewAdapter() instanceof ArrayWheelAdapter) {
            ((ArrayWheelAdapter) mYearWheel.getViewAdapter()).setTextSize(13);
        }
        if (mMonthWheel.getViewAdapter() != null
                && mMonthWheel.getViewAdapter() instanceof ArrayWheelAdapter) {
            ((ArrayWheelAdapter) mMonthWheel.getViewAdapter()).setTextSize(13);
        }
        if (mDayWheel.getViewAdapter() != null
                && mDayWheel.getViewAdapter() instanceof ArrayWheelAdapter) {
            ((ArrayWheelAdapter) mDayWheel.getViewAdapter()).setTextSize(13);
        }
        mTimeWheel.setVisibility(VISIBLE);
        // Twelve hourly slots; the selected string is passed to the listener as is, and
        // setPickerCurrentTime must receive exactly one of them.
        mTimeList = new String[]{
                "7:00~8:00", "8:00~9:00", "9:00~10:00", "10:00~11:00",
                "11:00~12:00", "13:00~14:00", "14:00~15:00", "15:00~16:00",
                "16:00~17:00", "17:00~18:00", "18:00~19:00", "19:00~20:00"
        };
        mTimeWheel.setViewAdapter(genArrayWheelAdapter(getContext(), mTimeList));
        mTimeWheel.setCurrentItem(0);
    }

    private ArrayWheelAdapter<String> genArrayWheelAdapter(Context context, String[] list) {
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(context, list);
        if (mEnableTimeSelect) {
            adapter.setTextSize(13);
        }
        return adapter;
    }

    public void enableQuickSelect() { enableQuickSelect(true); }

    /**
     * Sets a range that runs from today (or from the fixed start in the else branch) to one year
     * after now, then selects today. Every quick offset stays in range: the largest, one year,
     * lands on the end date exactly.
     */
    public void enableQuickSelect(boolean showToday) {
        mQuickWheel.setVisibility(VISIBLE);
        mQuickList = new String[]{"自定义", "今天", "一周", "一月", "三个月", "六个月", "一年"};
        mQuickWheel.setViewAdapter(genArrayWheelAdapter(getContext(), mQuickList));
        mQuickWheel.setCurrentItem(0);

        Calendar cal = Calendar.getInstance();
        if (showToday) {
            cal.setTime(new Date());
        } else {
            cal.set(Calendar.YEAR, 1970);
            cal.set(Calendar.MONTH, 0);
            cal.set(Calendar.DAY_OF_MONTH, 1);
        }
        mNowCalendar = Calendar.getInstance();
        mNowCalendar.setTime(new Date());
        Calendar endCal = (Calendar) mNowCalendar.clone();
        endCal.add(Calendar.YEAR, 1);
        setPickerRange(cal.getTime(), endCal.getTime());
        setPickerCurrentDate(
                mNowCalendar.get(Calendar.YEAR),
                mNowCalendar.get(Calendar.MONTH) + 1,
                mNowCalendar.get(Calendar.DAY_OF_MONTH)
        );
    }


    // endregion

    // region WheelView监听更新处理

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Year and month changes cascade, so a new year rebuilds both the month and the day lists.
        // The indices are kept as positions: with index 4 (month 5) and a new year whose list
        // starts at month 3, the month shows 7.
        if (wheel == mYearWheel) {
            mYearIndex = newValue;
            updatePickerMonth();
            // A manual scroll means the date no longer matches a shortcut, so the quick wheel goes
            // back to its first entry, the free-choice one.
            if (!isOutSideSetting) {
                mQuickWheel.setCurrentItem(0);
            }
        } else if (wheel == mMonthWheel) {
            mMonthIndex = newValue;
            updatePickerDay();
            if (!isOutSideSetting) {
                mQuickWheel.setCurrentItem(0);
            }
        } else if (wheel == mDayWheel) {
            mDayIndex = newValue;
            if (!isOutSideSetting) {
                mQuickWheel.setCurrentItem(0);
            }
        } else if (wheel == mQuickWheel) {
            // The first entry leaves cal null, so no date is applied, but the listener below still
            // fires with the current selection.
            Calendar cal = null;
            String item = mQuickList[newValue];
            switch (item) {
                case "自定义":
                    break;
                case "今天":
                    cal = (Calendar) mNowCalendar.clone();
                    break;
                case "一周":
                    cal = (Calendar) mNowCalendar.clone();
                    // One week forward, i.e. seven days.
                    cal.add(Calendar.WEEK_OF_MONTH, 1);
                    break;
                case "一月":
                    cal = (Calendar) mNowCalendar.clone();
                    cal.add(Calendar.MONTH, 1);
                    break;
                case "三个月":
                    cal = (Calendar) mNowCalendar.clone();
                    cal.add(Calendar.MONTH, 3);
                    break;
                case "六个月":
                    cal = (Calendar) mNowCalendar.clone();
                    cal.add(Calendar.MONTH, 6);
                    break;
                case "一年":
                    cal = (Calendar) mNowCalendar.clone();
                    cal.add(Calendar.YEAR, 1);
                    break;
            }
            if (cal != null) {
                setPickerCurrentDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
            }
        } else if (wheel == mTimeWheel) {
            // Time changes return early, so the listener is not notified when only the slot moves.
            mTimeIndex = newValue;
            return;
        }
        // The month is sent zero-based, matching Calendar.MONTH; the time is null unless time
        // selection is enabled.
        if (mListener != null) {
            if (mEnableTimeSelect) {
                mListener.onChanged(
                        Integer.parseInt(mYearList[mYearIndex]),
                        Integer.parseInt(mMonthList[mMonthIndex]) - 1,
                        Integer.parseInt(mDayList[mDayIndex]),
                        mTimeList[mTimeIndex]
                );
            } else {
                mListener.onChanged(
                        Integer.parseInt(mYearList[mYearIndex]),
                        Integer.parseInt(mMonthList[mMonthIndex]) - 1,
                        Integer.parseInt(mDayList[mDayIndex]),
                        null
                );
            }
        }
    }

    // endregion

    // region 日期选择方法

    public void setPickerRange(Date fromDate, Date endDate) {
        // Both dates are split into year, one-based month and day. Only the date fields are used,
        // so the time of day in the arguments is ignored.
        Calendar cal = Calendar.getInstance();
        cal.setTime(fromDate);
        mMinYear = cal.get(Calendar.YEAR);
        mMinMonth = cal.get(Calendar.MONTH) + 1;
        mMinDayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        cal.setTime(endDate);
        mMaxYear = cal.get(Calendar.YEAR);
        mMaxMonth = cal.get(Calendar.MONTH) + 1;
        mMaxDayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        updatePickerYear();
    }

    private void updatePickerYear() {
        mYearList = genItems(mMinYear, mMaxYear);
        mYearWheel.setViewAdapter(genArrayWheelAdapter(getContext(), mYearList));
        // Clamps to the last entry when the new list is shorter, e.g. index 8 with a three-item
        // list becomes 2.
        if (mYearIndex > (mYearList.length - 1)) {
            mYearIndex = mYearList.length - 1;
        }
        mYearWheel.setCurrentItem(mYearIndex);
        updatePickerMonth();
    }

    private void updatePickerMonth() {
        int year = Integer.parseInt(mYearList[mYearIndex]);
        // Only the boundary years are trimmed: if the range ends in month 3, the last year lists
        // 1..3, while middle years list 1..12.
        int maxMonth = (year == mMaxYear) ? mMaxMonth : 12;
        int minMonth = (year == mMinYear) ? mMinMonth : 1;
        mMonthList = genItems(minMonth, maxMonth);
        mMonthWheel.setViewAdapter(genArrayWheelAdapter(getContext(), mMonthList));
        if (mMonthIndex > (mMonthList.length - 1)) {
            mMonthIndex = mMonthList.length - 1;
        }
        mMonthWheel.setCurrentItem(mMonthIndex);
        updatePickerDay();
    }

    private void updatePickerDay() {
        int year = Integer.parseInt(mYearList[mYearIndex]);
        int month = Integer.parseInt(mMonthList[mMonthIndex]);
        // Day count comes from TimeUtils for this year and month; only the exact first and last
        // months of the range are trimmed to the boundary days.
        int days = TimeUtils.getDaysByYearMonth(year, month);
        int maxDay = (year == mMaxYear && month == mMaxMonth) ? mMaxDayOfMonth : days;
        int minDay = (year == mMinYear && month == mMinMonth) ? mMinDayOfMonth : 1;

        mDayList = genItems(minDay, maxDay);
        mDayWheel.setViewAdapter(genArrayWheelAdapter(getContext(), mDayList));
        if (mDayIndex > (mDayList.length - 1)) {
            mDayIndex = mDayList.length - 1;
        }
        mDayWheel.setCurrentItem(mDayIndex);
    }

    public void setPickerCurrentDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        setPickerCurrentDate(
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DAY_OF_MONTH));
    }

    public void setPickerCurrentDate(int year, int month, int day) {
        // Year, month and day are matched in that order because each later list is built from the
        // earlier choice. A value missing from its list leaves that index and wheel unchanged.
        isOutSideSetting = true;
        for (int i = 0, length = mYearList.length; i < length; i++) {
            if (mYearList[i].equals("" + year)) {
                mYearIndex = i;
                mYearWheel.setCurrentItem(mYearIndex);
                break;
            }
        }
        for (int i = 0, length = mMonthList.length; i < length; i++) {
            if (mMonthList[i].equals("" + month)) {
                mMonthIndex = i;
                mMonthWheel.setCurrentItem(mMonthIndex);
                break;
            }
        }
        for (int i = 0, length = mDayList.length; i < length; i++) {
            if (mDayList[i].equals("" + day)) {
                mDayIndex = i;
                mDayWheel.setCurrentItem(mDayIndex);
                break;
            }
        }
        // Asks each wheel to redraw so that it shows the new positions.
        mYearWheel.postInvalidate();
        mMonthWheel.postInvalidate();
        mDayWheel.postInvalidate();
        isOutSideSetting = false;
    }

    public void setPickerCurrentTime(String time) {
        // Matches the exact slot text; an unknown string keeps the previous slot. Requires
        // enableTimeSelect first, since mTimeList is built there.
        for (int i = 0, length = mTimeList.length; i < length; i++) {
            if (mTimeList[i].equals("" + time)) {
                mTimeIndex = i;
                mTimeWheel.setCurrentItem(mTimeIndex);
                break;
            }
        }
    }


    /**
     * Copies the selected fields onto a Calendar set to the current moment and formats it as
     * yyyy-MM-dd. getCurrentDate2 returns the same date as a Date that keeps the current clock
     * time.
     */
    public String getCurrentDate() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, Integer.parseInt(mYearList[mYearIndex]));
        cal.set(Calendar.MONTH, Integer.parseInt(mMonthList[mMonthIndex]) - 1);
        cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(mDayList[mDayIndex]));
        return mFormat.format(cal.getTime());
    }

    public Date getCurrentDate2() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, Integer.parseInt(mYearList[mYearIndex]));
        cal.set(Calendar.MONTH, Integer.parseInt(mMonthList[mMonthIndex]) - 1);
        cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(mDayList[mDayIndex]));
        return cal.getTime();
    }

    public String getCurrentTime() {
        // Returns the first slot if none was chosen, and needs enableTimeSelect to have built the
        // list.
        return mTimeList[mTimeIndex];
    }

    // endregion

    // region 配置方法

    private String[] genItems(int min, int max) {
        // Builds the inclusive labels: min 3 and max 5 give "3","4","5"; min greater than max
        // gives an empty array.
        ArrayList<String> list = new ArrayList<>();
        for (int i = min; i <= max; i++) {
            list.add("" + i);
        }
        return list.toArray(new String[list.size()]);
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        mListener = listener;
    }

    /**
     * Only hides the day wheel; the day index still feeds the listener and getters.
     */
    public void disableDay() {
        mDayWheel.setVisibility(GONE);
    }

    public interface OnDateChangedListener {
        void onChanged(int year, int month, int day, String time);
    }

    // endregion
}
