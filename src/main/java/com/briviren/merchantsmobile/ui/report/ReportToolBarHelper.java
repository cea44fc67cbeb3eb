/*
 * Wraps the day/month radio group inside a report toolbar. It turns the checked button into a
 * report type and tells a listener when the user switches. The mSilent flag is raised around
 * programmatic changes, so setCurrentSelected and clearSelected never reach the listener; only
 * taps do.
 */
package com.briviren.merchantsmobile.ui.report;

import android.support.v7.widget.Toolbar;
import android.widget.RadioGroup;

import com.briviren.merchantsmobile.R;

/**
 * 报表标题栏 日报/月报切换
 */
public class ReportToolBarHelper {

    /**
     * 1: 日报  2: 月报  3: 按时间区间 (日报/月报都未选中)
     */
    public static final int TYPE_DAY = 1;
    public static final int TYPE_MONTH = 2;
    /**
     * getCurrentType returns this when neither button is checked, for example after clearSelected.
     */
    public static final int TYPE_RANGE = 3;

    private RadioGroup rgDayMonth;
    private ReportToolBarDayMonthSwitchListener mListener;
    private boolean mSilent;

    public interface ReportToolBarDayMonthSwitchListener {
        void onReportToolBarDayMonthSwitch(boolean isDay);
    }

    private ReportToolBarHelper(Toolbar toolbar, ReportToolBarDayMonthSwitchListener listener) {
        mListener = listener;
        rgDayMonth = (RadioGroup) toolbar.findViewById(R.id.rgDayMonth);
        rgDayMonth.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 代码设置的选中状态不回调
                if (mSilent) {
                    return;
                }
                // The listener gets true only for rbDay. Clearing the group reports no checked
                // button, but that happens only while silent, so false here means month.
                mListener.onReportToolBarDayMonthSwitch(checkedId == R.id.rbDay);
            }
        });
    }

    public static ReportToolBarHelper genHelper(Toolbar toolbar, ReportToolBarDayMonthSwitchListener listener) {
        return new ReportToolBarHelper(toolbar, listener);
    }

    public int getCurrentType() {
        int checkedId = rgDayMonth.getCheckedRadioButtonId();
        if (checkedId == R.id.rbDay) {
            return TYPE_DAY;
        } else if (checkedId == R.id.rbMonth) {
            return TYPE_MONTH;
        }
        return TYPE_RANGE;
    }

    /**
     * Any type other than TYPE_MONTH, including TYPE_RANGE, checks the day button.
     */
    public void setCurrentSelected(int type) {
        mSilent = true;
        if (type == TYPE_MONTH) {
            rgDayMonth.check(R.id.rbMonth);
        } else {
            rgDayMonth.check(R.id.rbDay);
        }
        mSilent = false;
    }

    public void clearSelected() {
        mSilent = true;
        rgDayMonth.clearCheck();
        mSilent = false;
    }
}
