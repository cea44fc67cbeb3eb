/*
 * Lets the user create an appointment for a license plate, or view and edit an existing one,
 * depending on whether the launching intent carries a uid. createPresenter copies the intent
 * extras into fields, and initialView then uses them to prefill the content and date and to choose
 * editable or read-only mode. The date label is the only source of the appointment time: dialogs
 * write it through setDate, and each submit path reads it back with getDate and drops any range
 * after a tilde. On success the presenter calls close, which returns the intent with the final
 * time, content and any new status.
 */
package com.briviren.merchantsmobile.ui.customer.subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.ui.common.view.DatePickerDialog;
import com.briviren.merchantsmobile.ui.customer.StatusPickerDialog;
import com.briviren.merchantsmobile.utils.FilterEmojiUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SubscribeDetailActivity extends BaseMvpCompatActivity<SubscribeDetailContract.Presenter> implements SubscribeDetailContract.View {

    /**
     * Formats only the calendar date, for example 2020-01-01. The default label appends a fixed
     * time range to it.
     */
    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd");
    private DatePickerDialog mDatePickerDialog;
    private StatusPickerDialog mStatusPickerDialog;

    private String mUid;
    private String mDate;
    /**
     * Status read from the intent, defaulting to 0 when absent. Status 0 opens the screen
     * editable; 1 and 2 open it read-only.
     */
    private int mStatus;
    private String mContent;
    /**
     * Date and time parts last written by setDate. mSelectTime keeps its old value when setDate
     * receives a string without a space.
     */
    private String mSelectTime;
    private String mSelectDate;



    @ViewInject(R.id.tvDate)
    private TextView tvDate;

    @ViewInject(R.id.tvLimit)
    private TextView tvLimit;

    @ViewInject(R.id.etContent)
    private TextView etContent;

    @ViewInject(R.id.tvConfirm)
    private TextView tvConfirm;

    @ViewInject(R.id.rlDatePicker)
    private ViewGroup rlDatePicker;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_subscribe_detail;
    }


    @Override
    public SubscribeDetailContract.Presenter createPresenter(Intent intent) {
        // initialView reads the fields set here, so this method must have run before onCreate
        // reaches initialView.
        mUid = intent.getStringExtra("uid");
        mContent = intent.getStringExtra("content");
        // An empty or missing uid means a new appointment tied to the passed license plate. In
        // that case the date and status extras are not read.
        if (TextUtils.isEmpty(mUid)) {
            return new SubscribeDetailPresenter(this, intent.getStringExtra("licensePlate"));
        } else {
            mDate = intent.getStringExtra("date");
            mStatus = intent.getIntExtra("status",0);
            return new SubscribeDetailPresenter(this, mUid, mStatus);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen first, because initialView and the @OnClick handlers use the
        // injected views.
        ViewUtils.inject(this);
        initialView();
    }

    /**
     * Initial the UI.
     */
    private void initialView() {
        // Configure DatePickerDialog.
        mDatePickerDialog = new DatePickerDialog(this);
        mDatePickerDialog.enableQuickSelect();
        mDatePickerDialog.enableTimeSelect();
        // Joins the picked date and time with a single space, which setDate splits apart again.
        mDatePickerDialog.setOnPositiveButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectDate = mDatePickerDialog.getCurrentDate();
                mSelectTime = mDatePickerDialog.getCurrentTime();
                setDate(mSelectDate + " " + mSelectTime);
                mDatePickerDialog.dismiss();
            }
        });

        // Set the default date to TODAY & TIME.
        String date = mFormat.format(new Date()) + " 07:00~8:00";
        // Produces, for example, 2020-01-01 07:00~8:00. setDate splits this into the date
        // 2020-01-01 and the time 07:00~8:00.
        setDate(date);


        // The watcher is registered before setContent below, so prefilled content also fires
        // afterTextChanged and the counter starts at the real length.
        etContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setLimitHit(s.length());
            }
        });

        if (mContent != null) {
            setContent(mContent);
        }
        if (mDate != null) {
            setDate(mDate);
        }
        // Only existing appointments get a title and mode here. Status 0 stays editable, 1 and 2
        // become read-only, and any other value leaves the layout defaults.
        if(mUid != null) {
            switch (mStatus) {
                case 0:
                    setTitle("修改预约");
                    onEditable();
                    break;
                case 1:
                case 2:
                    setTitle("预约详情");
                    onUnEditable();
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Builds the dialog and its listener once and reuses them on later calls. Each choice asks for
     * confirmation first. It then sends the current content and trimmed time with status 2 for
     * completion or 1 for giving up.
     */
    private void showStatusPickerDialog() {
        if (mStatusPickerDialog == null) {
            mStatusPickerDialog = new StatusPickerDialog(this);
            mStatusPickerDialog.setTitleVisibility(true);
            mStatusPickerDialog.setOnStateChangeListener(new StatusPickerDialog.OnStateChangeListener2() {

                @Override
                public void toSuccess() {
                    UIUtils.showConfirmDialog(SubscribeDetailActivity.this, "提示", "是否确定完成该预约", new OnConfirmListener() {

                        @Override
                        public void onConfirm(int which) {
                            String content = getContent();
                            String date = getDate();
                            // Keeps only the text before "~", so "2020-01-01 07:00~8:00" is sent
                            // as "2020-01-01 07:00". A date with no "~" is sent as shown.
                            if (date.contains("~")) {
                                date = date.substring(0, date.indexOf("~"));
                            }
                            if (checkInput(content, date)) {
                                mPresenter.modifySubscribe(content, date, 2);
                            }

                        }
                    });
                }

                @Override
                public void toFailed() {
                    UIUtils.showConfirmDialog(SubscribeDetailActivity.this, "提示", "是否确定放弃该预约", new OnConfirmListener() {

                        @Override
                        public void onConfirm(int which) {
                            String content = getContent();
                            String date = getDate();
                            if (date.contains("~")) {
                                date = date.substring(0, date.indexOf("~"));
                            }
                            if (checkInput(content, date)) {
                                mPresenter.modifySubscribe(content, date, 1);
                            }

                        }
                    });
                }
            });
        }

        mStatusPickerDialog.show();

    }

    public void setLimitHit(int length) {
        // Shows the current length over 200; for example, 37 characters gives 37/200. It only
        // reports the count and does not stop longer input.
        tvLimit.setText(String.format("%d/200", length));
    }


    /**
     * Bound through xUtils injection. Once onUnEditable disables rlDatePicker, this click no
     * longer arrives.
     */
    @OnClick(R.id.rlDatePicker)
    private void showDatePicker(View view) {
        mDatePickerDialog.show();
    }



    @OnClick(R.id.tvConfirm)
    private void invokeConfirmClickedEvent(View view) {
        String content = getContent();
        String date = getDate();
        if (date.contains("~")) {
            date = date.substring(0, date.indexOf("~"));
        }
        if (checkInput(content, date)) {
            if (mUid == null) {
                mPresenter.addSubscribe(content, date);
            } else {
                mPresenter.modifySubscribe(content, date, null);
            }
        }
    }

    /**
     * Check user input is valid or not.
     */
    private boolean checkInput(String content, String alertTime) {
        if (TextUtils.isEmpty(content)) {
            Prompt.showToast("预约内容不能为空");
            return false;
        }
        if (FilterEmojiUtils.containsEmoji(content)) {
            Prompt.showToast("预约内容不支持输入表情符号");
            return false;
        }
        if (TextUtils.isEmpty(alertTime)) {
            Prompt.showToast("预约时间不能为空");
            return false;
        }
        return true;
    }

    @Override
    public String getContent() {
        return etContent.getText().toString();
    }

    @Override
    public void setContent(String content) {
        etContent.setText(content);
    }

    @Override
    public void setDate(String date) {

        // Keeps only the first two space-separated parts. For example, 2020-01-01 07:00~8:00 gives
        // the date 2020-01-01 and the time 07:00~8:00. A string without a space is shown as a date
        // alone.
        if(date.contains(" ")){
            String[] split = date.split(" ");
            mSelectDate = split[0];
            mSelectTime = split[1];
            tvDate.setText(mSelectDate + " " + mSelectTime);
        } else {
            mSelectDate = date;
            tvDate.setText(date);
        }
    }

    @Override
    public String getDate() {
        // Returns the label text untrimmed, with the range included. Callers cut off the part from
        // the tilde onward.
        return tvDate.getText().toString();
    }

    @Override
    public void onEditable() {
        rlDatePicker.setEnabled(true);
        etContent.setEnabled(true);
        tvConfirm.setVisibility(View.VISIBLE);

        // Only editable appointments get the right button, and it opens the status picker.
        mRightButton.setImageResource(R.drawable.icon_more);
        mRightButton.setVisibility(View.VISIBLE);
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStatusPickerDialog();
            }
        });
    }

    @Override
    public void onUnEditable() {
        rlDatePicker.setEnabled(false);
        etContent.setEnabled(false);
        tvConfirm.setVisibility(View.GONE);

        mRightButton.setVisibility(View.GONE);
    }

    @Override
    public void changeStatus(int status) {
        // Stores the status on the activity's own intent, which close hands back as the result.
        // The presenter calls this just before close.
        getIntent().putExtra("status", status);
    }

    @Override
    protected void onDestroy() {
        // Dismisses any open dialog so that none stays attached to the destroyed window.
        if (mDatePickerDialog != null) {
            mDatePickerDialog.dismiss();
        }
        if (mStatusPickerDialog != null) {
            mStatusPickerDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void close() {
        // The result is the launching intent with its original extras, plus alertTime set to the
        // untrimmed label and content set to the current text.
        setResult(RESULT_OK,
                getIntent().putExtra("alertTime", getDate())
                        .putExtra("content", getContent()));
        super.close();
    }
}
