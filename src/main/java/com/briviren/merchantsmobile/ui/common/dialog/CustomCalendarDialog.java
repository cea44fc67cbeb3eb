/*
 * Shows a full-screen calendar picker limited to a date range and reports the tapped day as a
 * formatted string. The constructor copies the optional bounds into two Calendars that default to
 * the current time. setInitDate and setOnSelectedDateListener have to be called before onCreate,
 * because initialUI reads both there. A cell-click interceptor checks each tap against the range:
 * a day outside it shows a toast, and any other day is formatted, passed to the listener, and
 * closes the dialog.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.TimeUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.timessquare.CalendarPickerView;

import java.util.Calendar;
import java.util.Date;

/**
 * 自定义日历选择控件
 *
 */
public class CustomCalendarDialog extends Dialog {


    @ViewInject(R.id.calendar_view)
    private CalendarPickerView dialogView;

    private Date mInitDate;
    private OnSelectedDateListener mOnSelectedDateListener;

    /**
     * Each bound starts at the current instant. A null constructor argument leaves it there.
     */
    private final Calendar fromDate = Calendar.getInstance();
    private final Calendar toDate = Calendar.getInstance();


    public CustomCalendarDialog(@NonNull Context context, Date fromDate,Date toDate) {
        super(context, R.style.AppCompatTheme_Dialog);
        if(null!=fromDate) {
            this.fromDate.setTime(fromDate);
        }
        if(null!=toDate) {
            this.toDate.setTime(toDate);
        }
    }

    public void setInitDate(Date initDate) {
        mInitDate = initDate;
    }

    //选择日期回调接口
    public void setOnSelectedDateListener(OnSelectedDateListener onSelectedDateListener) {
        mOnSelectedDateListener = onSelectedDateListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_custom_calendar, null, false);
        setContentView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        ViewUtils.inject(this, view);

        if (null != getWindow()) {
            getWindow().setWindowAnimations(R.style.popupAnimation);
            getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        setCanceledOnTouchOutside(true);
        initialUI();
    }

    @OnClick(R.id.tvCancel)
    private void bDismiss(View v) {
        this.dismiss();
    }

    private void initialUI() {
        // With no initial date, today is pre-selected.
        if (null == mInitDate) {
            mInitDate = new Date();
        }
        // The picker's end bound is exclusive, so it ends the day after toDate.
        Calendar endDate = (Calendar) toDate.clone();
        endDate.add(Calendar.DAY_OF_MONTH, 1);
        // startDay is fromDate cut back to midnight, so a fromDate of 15:30 still lets its own day
        // pass the click check. The picker itself still gets the untruncated fromDate.
        final Calendar startDay = (Calendar) fromDate.clone();
        startDay.set(Calendar.HOUR_OF_DAY, 0);
        startDay.set(Calendar.MINUTE, 0);
        startDay.set(Calendar.SECOND, 0);
        startDay.set(Calendar.MILLISECOND, 0);
        dialogView.init(fromDate.getTime(), endDate.getTime()).withSelectedDate(mInitDate);
        dialogView.setCellClickInterceptor(new CalendarPickerView.CellClickInterceptor() {

            @Override
            public boolean onCellClicked(Date date) {
                if (null != mOnSelectedDateListener) {
                    // The lower check uses startDay's midnight, while the upper check uses
                    // toDate's full time of day, not truncated.
                    if(date.compareTo(toDate.getTime())>0||date.compareTo(startDay.getTime())<0){
                        Prompt.showToast("日期的选择范围为["+ TimeUtils.formateSimpleDate(fromDate.getTime())+"~"+
                                TimeUtils.formateSimpleDate(toDate.getTime())+"]");
                        // Returning true consumes the click, so the dialog stays open and the
                        // listener is not called.
                        return true;
                    }
                    mOnSelectedDateListener.getSelectedDate(TimeUtils.formateSimpleDate(date));
                }
                // With no listener set, any tap just closes the dialog and skips the range check.
                dismiss();
                return true;
            }
        });
    }


    /**
     * 选中日期后的监听回调接口
     */
    public interface OnSelectedDateListener {

        //获取选中的日期
        void getSelectedDate(String date);
    }
}
