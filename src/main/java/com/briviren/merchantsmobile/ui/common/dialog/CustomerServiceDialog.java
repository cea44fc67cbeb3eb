/*
 * A popup dialog for entering a customer service record's text, a date and, when editing, a status
 * of 0, 1 or 2. initWheel stores the result listener and builds the year, month, day and single
 * weekday lists, starting at today or at the passed date if that is earlier. onCreate then binds
 * those lists to four wheels through refreshData, so initWheel has to run before the dialog is
 * shown. Turning a wheel rebuilds the dependent lists through updateMonthList and updateDateList.
 * The confirm button checks the text, asks for confirmation and then hands the text, the
 * yyyy-MM-dd date and its weekday to the listener.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.ui.customer.CustomerServiceDetailActivity;
import com.briviren.merchantsmobile.utils.FilterEmojiUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.briviren.merchantsmobile.utils.TimeUtils;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.kankan.wheel.widget.OnWheelChangedListener;
import com.kankan.wheel.widget.WheelView;
import com.kankan.wheel.widget.adapter.ArrayWheelAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * @Description:新增/修改客服记录
 */
public class CustomerServiceDialog extends Dialog implements View.OnClickListener,
        OnWheelChangedListener {
    /**
     * Receives the result after the user confirms: addSubscribe in ADD mode, modifySubscribe
     * otherwise, which also carries the chosen status. title is the entered text, date comes from
     * getDateFromIndex as yyyy-MM-dd and week is the single entry of the weekday wheel.
     */
    public interface OnSubscribeListener {
        void addSubscribe(String title, String date, String week);

        void modifySubscribe(int status, String title, String date, String week);
    }

    private WheelView mYearWheel;
    private WheelView mMonthWheel;
    private WheelView mDateWheel;
    private WheelView mWeekWheel;
    private Button btn_ok;
    private Button btn_cancel;
    /**
     * These are positions in the current list arrays, not calendar values; for example with
     * mMinMonth 9, a month index of 1 in the first year means October.
     */
    protected int mCurrentYearIndex;
    protected int mCurrentMonthIndex;
    protected int mCurrentDayIndex;
    private String[] mYearLists;
    private String[] mMonthLists;
    private String[] mDayLists;
    private String[] mWeekLists;

    /**
     * Earliest selectable date, with the month 1-based. initWheel sets it to today or to an
     * earlier passed date, and every conversion between indices and dates uses it as the offset.
     */
    private int mMinYear;
    private int mMinDay;
    private int mMinMonth;

    private Button btnClose;
    private Button btnFinish;
    private Button btnNormal;
    private EditText etContent;
    private OnSubscribeListener mOnSubscribeListener;
    private LinearLayout llStatus;
    private TextView tvTitle;
    private Context mContext;
    /**
     * Holds 0, 1 or 2 as toggled by btnNormal, btnClose and btnFinish. In MODIFY mode an initial
     * value other than 0 makes the whole dialog read-only.
     */
    private int status;
    private String content;
    private CustomerServiceDetailActivity.TypeCustomerService type;
    /**
     * Inserted into the title, the input hint and the prompt texts.
     */
    private String mHint;
    private TextView tvContent;
    private View view1;
    private View view2;
    private TextView tvCount;
    /**
     * Number of rows each of the four wheels shows at once.
     */
    private int visibleRow = 5;

    public CustomerServiceDialog(Context context, String hint, int status,
            String content, CustomerServiceDetailActivity.TypeCustomerService type) {
        super(context, R.style.umeng_socialize_popup_dialog);
        mContext = context;
        this.status = status;
        this.content = content;
        this.type = type;
        this.mHint = hint;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_customer_subscribe);
        initialUI();

    }

    /**
     * Binds views and listeners, then fills the wheels from the arrays initWheel built, so those
     * arrays must already exist when this runs.
     */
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
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        llStatus = (LinearLayout) findViewById(R.id.llStatus);
        btnFinish = (Button) findViewById(R.id.btnFinish);
        btnFinish.setOnClickListener(this);
        btnClose = (Button) findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);
        btnNormal = (Button) findViewById(R.id.btnNormal);
        btnNormal.setOnClickListener(this);
        etContent = (EditText) findViewById(R.id.etContent);
        tvContent = (TextView) findViewById(R.id.tvContent);
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        tvCount = (TextView) findViewById(R.id.tvCount);
        // The counter shows the current length over 200. It is set from the initial content here
        // and updated by the watcher below, which only changes this text.
        if (content == null) {
            tvCount.setText("0/200");
        } else {
            tvCount.setText(content.length() + "/200");
        }
        mYearWheel.setVisibleItems(visibleRow);
        mMonthWheel.setVisibleItems(visibleRow);
        mDateWheel.setVisibleItems(visibleRow);
        mWeekWheel.setVisibleItems(visibleRow);
        // Selects the indices initWheel derived from the passed date; on a new dialog they stay 0
        // if no date was given.
        refreshData(mCurrentYearIndex, mCurrentMonthIndex, mCurrentDayIndex);
        etContent.setText(content);
        etContent
                .setHint(mContext.getResources().getString(
                        R.string.dialog_input_content, mHint));
        etContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tvCount.setText(s.length() + "/200");
            }
        });

        // In MODIFY mode the button of the current status is highlighted: status 0 uses the
        // pressed centre background, while 1 and 2 use the disabled right and left ones.
        if (type == CustomerServiceDetailActivity.TypeCustomerService.MODIFY) {
            tvTitle.setText(String.format("修改%s", mHint));
            if (status == 0) {
                btnNormal
                        .setBackgroundResource(R.drawable.bg_btn_center_status_press);
                btnNormal.setTextColor(mContext.getResources().getColor(
                        R.color.white));
            } else if (status == 1) {
                btnClose.setBackgroundResource(R.drawable.bg_btn_right_status_disable);
                btnClose.setTextColor(mContext.getResources().getColor(
                        R.color.white));
            } else {
                btnFinish.setBackgroundResource(R.drawable.bg_btn_left_status_disable);
                btnFinish.setTextColor(mContext.getResources().getColor(
                        R.color.white));
            }
            // A record whose status is not 0 is shown read-only. The status buttons and wheels are
            // disabled, the text moves into a scrolling TextView and the confirm button is hidden,
            // so neither callback can fire for it.
            if (status != 0) {
                btnFinish.setEnabled(false);
                btnNormal.setEnabled(false);
                btnClose.setEnabled(false);
                etContent.setVisibility(View.GONE);
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(content);
                mYearWheel.setEnabled(false);
                mMonthWheel.setEnabled(false);
                mDateWheel.setEnabled(false);
                mWeekWheel.setEnabled(false);
                btn_ok.setVisibility(View.GONE);
                view1.setBackgroundColor(mContext.getResources().getColor(
                        R.color.mistygray));
                view2.setBackgroundColor(mContext.getResources().getColor(
                        R.color.mistygray));
                llStatus.setBackgroundResource(R.drawable.bg_edittext_white);
            }
        } else {
            // ADD mode offers no status choice, so the status row is hidden and status keeps the
            // constructor value.
            tvTitle.setText(String.format("新增%s", mHint));
            llStatus.setVisibility(View.GONE);
        }
    }

    /**
     * SelctedDate is expected as year, month and day separated by dashes, because both the
     * comparison below and getCalendarByInintData split it that way.
     */
    public void initWheel(String SelctedDate,
            OnSubscribeListener onSubscribeListener) {
        this.mOnSubscribeListener = onSubscribeListener;
        Calendar calendar = Calendar.getInstance();
        mMinYear = calendar.get(Calendar.YEAR);
        mMinDay = calendar.get(Calendar.DAY_OF_MONTH);
        mMinMonth = calendar.get(Calendar.MONTH) + 1;

        // 传入日期早于当前日期时，以传入日期作为最小年月日
        if (TimeUtils.formateSimpleDate(System.currentTimeMillis()).compareTo(
                SelctedDate) > 0) {
            String[] current = SelctedDate.split("-");
            mMinYear = Integer.valueOf(current[0]);
            mMinMonth = Integer.valueOf(current[1]);
            mMinDay = Integer.valueOf(current[2]);
        }
        // 生成年列表
        int lTotalYear = mMinMonth > 7 ? 2 : 1;
        mYearLists = new String[lTotalYear];
        for (int i = 0; i < mYearLists.length; i++) {
            mYearLists[i] = String.valueOf(mMinYear + i);
        }
        // 判断时间所在位置
        if (!TextUtils.isEmpty(SelctedDate)) {
            Calendar SelectCalendar = getCalendarByInintData(SelctedDate);
            // Converts the passed date into indices. In the first year the month index counts from
            // mMinMonth: Calendar.MONTH is 0-based, so October (9) with mMinMonth 9 gives 9 - 9 +
            // 1 = 1. In the next year Calendar.MONTH already equals the index, because that list
            // starts at January.
            mCurrentYearIndex = SelectCalendar.get(Calendar.YEAR) - mMinYear;
            if (mCurrentYearIndex == 0) {
                mCurrentMonthIndex = SelectCalendar.get(Calendar.MONTH)
                        - mMinMonth + 1;
            } else {
                mCurrentMonthIndex = SelectCalendar.get(Calendar.MONTH);
            }
            // Only the first month of the first year starts at mMinDay. For example, mMinDay 15
            // and day 20 give index 5, while in any other month day 20 gives 19.
            if (mCurrentYearIndex == 0 && mCurrentMonthIndex == 0) {
                mCurrentDayIndex = SelectCalendar.get(Calendar.DAY_OF_MONTH)
                        - mMinDay;
            } else {
                mCurrentDayIndex = SelectCalendar.get(Calendar.DAY_OF_MONTH)
                        - 1;
            }
        }

        // 生成月份列表
        if (mCurrentYearIndex == 0) {
            // With two years, the first year lists mMinMonth through December; for example,
            // mMinMonth 9 gives 9..12. With one year, six months from mMinMonth are listed; for
            // example, 7 gives 7..12.
            int L_CurrentMonth = lTotalYear == 2 ? 12 - mMinMonth + 1 : 6;
            mMonthLists = new String[L_CurrentMonth];
            for (int i = 0; i < mMonthLists.length; i++) {
                mMonthLists[i] = String.valueOf(mMinMonth + i);
            }
        } else {
            // The next year holds the months left of the six-month span, starting at January; for
            // example, mMinMonth 9 uses 4 months in the first year, leaving 1..2.
            int L_NextMonth = 12 - mMinMonth + 1;
            int L_CurrentMonth = 6 - L_NextMonth;
            mMonthLists = new String[L_CurrentMonth];
            for (int i = 0; i < mMonthLists.length; i++) {
                mMonthLists[i] = String.valueOf(i + 1);
            }
        }
        // 生成天列表
        int mTotalDay = TimeUtils.getDaysByYearMonth(mCurrentYearIndex
                + mMinYear, mCurrentMonthIndex
                + (mCurrentYearIndex == 0 ? mMinMonth : 1));
        if (mCurrentYearIndex == 0 && mCurrentMonthIndex == 0) {
            mTotalDay = mTotalDay - mMinDay + 1;
            mDayLists = new String[mTotalDay];
            for (int i = 0; i < mDayLists.length; i++) {
                mDayLists[i] = String.valueOf(mMinDay + i);
            }
        } else {
            mDayLists = new String[mTotalDay];
            for (int i = 0; i < mDayLists.length; i++) {
                mDayLists[i] = String.valueOf(i + 1);
            }
        }
        // 生成星期列表
        mWeekLists = new String[1];
        try {
            mWeekLists[0] = TimeUtils.getWeekOfDate(getDateFromIndex());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新数据
     * 
     * @param year
     * @param month
     * @param day
     */
    private void refreshData(int year, int month, int day) {
        // New adapters are set on each call so that every wheel shows the latest arrays. The
        // weekday wheel gets no position because it has only one entry.
        mYearWheel.setViewAdapter(new ArrayWheelAdapter<String>(mContext,
                mYearLists));
        mMonthWheel.setViewAdapter(new ArrayWheelAdapter<String>(mContext,
                mMonthLists));
        mDateWheel.setViewAdapter(new ArrayWheelAdapter<String>(mContext,
                mDayLists));
        mWeekWheel.setViewAdapter(new ArrayWheelAdapter<String>(mContext,
                mWeekLists));
        mYearWheel.setCurrentItem(year);
        mMonthWheel.setCurrentItem(month);
        mDateWheel.setCurrentItem(day);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A year change can change the month list and therefore the day list, so both are rebuilt.
        // A month or day change only needs the day list and weekday rebuilt. A weekday wheel
        // change alters nothing.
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
     * Rebuilds the month list for the selected year. The first year lists every month from
     * mMinMonth to December. The next year lists the months left of the six-month span; for
     * example, mMinMonth 10 gives 1..3.
     */
    public void updateMonthList() {
        if (mCurrentYearIndex == 0) {
            int mTotalMonth = 12 - mMinMonth + 1;
            mMonthLists = new String[mTotalMonth];
            int mMonth = mMinMonth;
            for (int i = 0; i < mMonthLists.length; i++) {
                mMonthLists[i] = String.valueOf(mMonth++);
            }
        } else {
            // 下一年
            int mNextTotoalMonth = 12 - mMinMonth + 1;
            int mTotalMonth = 6 - mNextTotoalMonth;
            mMonthLists = new String[mTotalMonth];
            for (int i = 0; i < mMonthLists.length; i++) {
                mMonthLists[i] = String.valueOf(i + 1);
            }
        }
        // Clamps the month index so the following steps never read past a shorter list; for
        // example, index 3 drops to 1 when the new list has two months.
        if (mCurrentMonthIndex >= mMonthLists.length) {
            mCurrentMonthIndex = mMonthLists.length - 1;
        }
        updateDateList();
    }

    /**
     * Rebuilds the day list for the selected year and month with the same rules as initWheel,
     * refreshes the weekday and then pushes all lists and indices back to the wheels.
     */
    public void updateDateList() {
        // 生成日期列表
        int mTotalDay = TimeUtils.getDaysByYearMonth(mCurrentYearIndex
                + mMinYear, mCurrentMonthIndex
                + (mCurrentYearIndex == 0 ? mMinMonth : 1));
        if (mCurrentYearIndex == 0 && mCurrentMonthIndex == 0) {
            mTotalDay = mTotalDay - mMinDay + 1;
            mDayLists = new String[mTotalDay];
            for (int i = 0; i < mDayLists.length; i++) {
                mDayLists[i] = String.valueOf(mMinDay + i);
            }

        } else {
            mDayLists = new String[mTotalDay];
            for (int i = 0; i < mDayLists.length; i++) {
                mDayLists[i] = String.valueOf(i + 1);
            }
        }
        // An index beyond the new month's length goes back to the first entry, not the last; for
        // example, having the 31st selected and switching to a 30-day month selects index 0.
        if (mCurrentDayIndex >= mTotalDay) {
            mCurrentDayIndex = 0;
        }
        // 生成星期列表
        try {
            mWeekLists[0] = TimeUtils.getWeekOfDate(getDateFromIndex());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        refreshData(mCurrentYearIndex, mCurrentMonthIndex, mCurrentDayIndex);
    }

    /**
     * The month is decreased by one because Calendar months are 0-based; the time of day stays at
     * the current time.
     */
    private Calendar getCalendarByInintData(String initDateTime) {
        Calendar calendar = Calendar.getInstance();
        String[] date = initDateTime.split("-");
        calendar.set(Integer.valueOf(date[0]), Integer.valueOf(date[1]) - 1,
                Integer.valueOf(date[2]));
        return calendar;
    }

    private String getDateFromIndex() {
        Calendar calendar = Calendar.getInstance();
        // Clamps the day index to the last entry in case the day list is shorter than the stored
        // index.
        int day = mCurrentDayIndex < mDayLists.length ? mCurrentDayIndex
                : mDayLists.length - 1;

        // The date is rebuilt from the texts shown on the wheels rather than from index
        // arithmetic, so the result matches what the user sees; the month text is made 0-based
        // again for Calendar.
        calendar.set(Integer.valueOf(mYearLists[mCurrentYearIndex]),
                Integer.valueOf(mMonthLists[mCurrentMonthIndex]) - 1,
                Integer.valueOf(mDayLists[day]));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(calendar.getTime());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnClose:
            // Tapping the status that is already chosen does nothing. Otherwise,
            // setDefaultStatusBg resets all three buttons before the new one is highlighted, so
            // only one looks selected.
            if (status == 1) {
                return;
            }
            setDefaultStatusBg();
            btnClose.setBackgroundResource(R.drawable.bg_btn_right_status_press);
            btnClose.setTextColor(mContext.getResources().getColor(
                    R.color.white));
            status = 1;
            break;
        case R.id.btnFinish:
            if (status == 2) {
                return;
            }
            setDefaultStatusBg();
            btnFinish
                    .setBackgroundResource(R.drawable.bg_btn_left_status_press);
            btnFinish
                    .setTextColor(mContext.getResources().getColor(R.color.white));
            status = 2;
            break;
        case R.id.btnNormal:
            if (status == 0) {
                return;
            }
            setDefaultStatusBg();
            btnNormal
                    .setBackgroundResource(R.drawable.bg_btn_center_status_press);
            btnNormal.setTextColor(mContext.getResources().getColor(
                    R.color.white));
            status = 0;
            break;
        case R.id.btn_choose_date_confirm:

            // Without a listener, the confirm button just closes the dialog.
            if (mOnSubscribeListener != null) {

                // Empty text or text containing emoji keeps the dialog open and shows a toast
                // instead of asking for confirmation.
                if (StringUtils.isEmptyString(etContent.getText().toString())) {
                    Prompt.showToast(String.format("请输入%s的内容！", mHint));
                    return;
                }
                if (FilterEmojiUtils.containsEmoji(etContent.getText()
                        .toString())) {
                    Prompt.showToast("不支持输入表情符号");
                    return;
                }
                // The record is sent only after a second confirmation dialog. The text, date and
                // weekday are read when that dialog is confirmed, so they reflect the state at
                // that moment.
                if (type == CustomerServiceDetailActivity.TypeCustomerService.ADD) {
                    UIUtils.showConfirmDialog(mContext, String.format("新增%s", mHint),
                            String.format("确定新增%s记录吗？", mHint),
                            new OnConfirmListener() {

                                @Override
                                public void onConfirm(int obj) {
                                    // Dismisses before notifying the listener; the text and wheel
                                    // state are still read from the now hidden views.
                                    dismiss();
                                    mOnSubscribeListener.addSubscribe(
                                            etContent.getText().toString(),
                                            getDateFromIndex(), mWeekLists[0]);
                                }
                            });
                } else {
                    UIUtils.showConfirmDialog(mContext, String.format("修改%s", mHint),
                            String.format("确定修改%s记录吗？", mHint),
                            new OnConfirmListener() {

                                @Override
                                public void onConfirm(int obj) {
                                    dismiss();
                                    // Passes the status as last toggled by the status buttons,
                                    // which may differ from the constructor value.
                                    mOnSubscribeListener.modifySubscribe(
                                            status, etContent.getText()
                                                    .toString(),
                                            getDateFromIndex(), mWeekLists[0]);
                                }
                            });
                }
            } else {
                dismiss();
            }
            break;
        case R.id.btn_choose_date_quxiao:
            dismiss();
            break;

        default:
            break;
        }
    }

    /**
     * Puts all three status buttons back to a transparent background with firebrick text, so
     * onClick can then highlight just one.
     */
    private void setDefaultStatusBg() {
        btnNormal.setBackgroundColor(mContext.getResources().getColor(
                R.color.transparent));
        btnNormal.setTextColor(mContext.getResources().getColor(
                R.color.firebrick));
        btnFinish.setBackgroundColor(mContext.getResources().getColor(
                R.color.transparent));
        btnFinish.setTextColor(mContext.getResources().getColor(
                R.color.firebrick));
        btnClose.setBackgroundColor(mContext.getResources().getColor(
                R.color.transparent));
        btnClose.setTextColor(mContext.getResources().getColor(
                R.color.firebrick));
    }
}
