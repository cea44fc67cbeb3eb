/*
 * Wraps the date picker view in a full-screen dialog with cancel, positive and optional neutral
 * buttons. Until onCreate inflates the content, each setter only records its argument because the
 * picker view does not exist yet. initialView then replays the recorded settings onto the real
 * views, and any later setter call goes straight to them. The getters read the picker directly, so
 * they are meaningful only after the dialog has been created.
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

public class DatePickerDialog extends Dialog {

    // region View

    @ViewInject(R.id.vDatePicker)
    private DatePicker vDatePicker;
    @ViewInject(R.id.tvNeutral)
    private TextView tvNeutral;
    @ViewInject(R.id.tvPositive)
    private TextView tvPositive;

    // endregion

    // region 外部配置变量

    private String mNeutralButtonText;
    private View.OnClickListener mOnNeutralButtonClickedListener;
    /**
     * Boxed flags so that null means never requested.
     */
    private Boolean mEnableQuickSelect;
    private Boolean mEnableTimeSelect;
    private Boolean mEnableDay = true;
    private DatePicker.OnDateChangedListener mOnDateChangedListener;
    private View.OnClickListener mOnPositiveButtonClickedListener;
    private Date mFromDate;
    private Date mEndDate;
    private Date mCurrentDate;
    private String mCurrentTime;

    // endregion

    private boolean bLazy = true;

    public DatePickerDialog(@NonNull Context context) {
        super(context, R.style.AppCompatTheme_Dialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_date_picker, null, false);
        // -1 is MATCH_PARENT, making the content fill the dialog window.
        setContentView(contentView, new WindowManager.LayoutParams(-1, -1));

        ViewUtils.inject(this, contentView);
        initialView();

        // The window is also stretched to MATCH_PARENT in both directions and given the popup
        // animation style.
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.popupAnimation);
            getWindow().getAttributes().width = -1;
            getWindow().getAttributes().height = -1;
        }
        setCanceledOnTouchOutside(true);
    }

    private void initialView() {
        // Cleared first so that the setter calls below act on the views instead of storing the
        // values again.
        bLazy = false;
        if (mNeutralButtonText != null)
            setNeutralButton(mNeutralButtonText, mOnNeutralButtonClickedListener);
        // Quick select runs before setRange and setCurrentDate, so an explicit range or date
        // replaces the defaults it sets.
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

    // region 配置方法

    public void enableQuickSelect() {
        // Same pattern in each setter: store while the dialog is uncreated, otherwise forward to
        // the picker.
        if (bLazy) {
            mEnableQuickSelect = true;
        } else {
            vDatePicker.enableQuickSelect();
        }
    }

    public void enableTimeSelect() {
        if (bLazy) {
            mEnableTimeSelect = true;
        } else {
            vDatePicker.enableTimeSelect();
        }
    }

    public void disableDay() {
        if (bLazy) {
            mEnableDay = false;
        } else {
            vDatePicker.disableDay();
        }
    }

    public void setRange(Date fromDate, Date endDate) {
        if (bLazy) {
            mFromDate = fromDate;
            mEndDate = endDate;
        } else {
            vDatePicker.setPickerRange(fromDate, endDate);
        }
    }

    public void setCurrentDate(Date date) {
        if (bLazy) {
            mCurrentDate = date;
        } else {
            vDatePicker.setPickerCurrentDate(date);
        }
    }

    public void setCurrentTime(String time) {
        if (bLazy) {
            mCurrentTime = time;
        } else {
            vDatePicker.setPickerCurrentTime(time);
        }
    }

    public void setNeutralButton(String text, View.OnClickListener listener) {
        if (bLazy) {
            mNeutralButtonText = text;
            mOnNeutralButtonClickedListener = listener;
        } else {
            // A null text hides the button; a null listener keeps whatever click listener was
            // already set.
            tvNeutral.setVisibility(text == null ? View.GONE : View.VISIBLE);
            tvNeutral.setText(text);
            if (listener != null) {
                tvNeutral.setOnClickListener(listener);
            }
        }
    }

    public String getCurrentDate() {
        return vDatePicker.getCurrentDate();
    }


    public Date getCurrentDate2() {
        return vDatePicker.getCurrentDate2();
    }


    public String getCurrentTime() {
        return vDatePicker.getCurrentTime();
    }


    public void setOnDateChangedListener(DatePicker.OnDateChangedListener listener) {
        if (bLazy) {
            mOnDateChangedListener = listener;
        } else {
            vDatePicker.setOnDateChangedListener(listener);
        }
    }

    /**
     * Tapping the cancel button or the root layout closes the dialog.
     */
    @OnClick({R.id.tvCancel, R.id.rlParent})
    private void bDismiss(View view) {
        dismiss();
    }

    public void setOnPositiveButtonClickedListener(View.OnClickListener listener) {
        if (bLazy) {
            mOnPositiveButtonClickedListener = listener;
        } else {
            tvPositive.setOnClickListener(listener);
        }
    }

    // endregion
}
