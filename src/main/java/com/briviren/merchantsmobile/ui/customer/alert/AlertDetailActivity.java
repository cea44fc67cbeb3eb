/*
 * A screen that adds a new alert for a license plate, or shows and edits an existing one.
 * createPresenter reads the intent and picks the mode: an empty uid means add, otherwise it loads
 * the uid, content, date, status and custom flag. initialView depends on those fields, so they
 * must be set before it runs. The category comes from four radio buttons or a custom text field;
 * the switch keeps the two exclusive. Each change of category, date or text redraws a highlighted
 * preview. Confirm and the status picker validate input and call the presenter. close returns the
 * date, the name and any new status to the caller.
 */
package com.briviren.merchantsmobile.ui.customer.alert;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.ui.common.view.DatePickerDialog;
import com.briviren.merchantsmobile.ui.customer.StatusPickerDialog;
import com.briviren.merchantsmobile.utils.FilterEmojiUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.SPUtils;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlertDetailActivity extends BaseMvpCompatActivity<AlertDetailContract.Presenter> implements AlertDetailContract.View {
    @ViewInject(R.id.etName)
    private EditText etName;
    @ViewInject(R.id.rgGroup)
    private RadioGroup rgGroup;
    @ViewInject(R.id.tvContent)
    private TextView tvContent;
    @ViewInject(R.id.tvDate)
    private TextView tvDate;
    @ViewInject(R.id.rlDatePicker)
    private ViewGroup rlDatePicker;
    @ViewInject(R.id.tvConfirm)
    private TextView tvConfirm;

    @ViewInject(R.id.tvCustomLabel)
    private TextView tvCustomLabel;
    @ViewInject(R.id.cbCustom)
    private SwitchCompat cbCustom;

    @ViewInject(R.id.rbMeirong)
    private RadioButton rbMeirong;
    @ViewInject(R.id.rbBaoxian)
    private RadioButton rbBaoxian;
    @ViewInject(R.id.rbBaoyang)
    private RadioButton rbBaoyang;
    @ViewInject(R.id.rbNianshen)
    private RadioButton rbNianshen;

    private DatePickerDialog mDatePickerDialog;
    private StatusPickerDialog mStatusPickerDialog;
    private String mShopName;
    private String mUid;
    private String mContent;
    private String mDate;
    private int mStatus; // 0:进行中  1:放弃  2:完成
    /**
     * Used only to seed the date field with today's date.
     */
    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * True for custom alerts. Status changes for these resend the name and date as well.
     */
    private boolean isCustom;

    @Override
    public AlertDetailContract.Presenter createPresenter(Intent intent) {
        // Whether a uid is present is the one switch between add mode and edit mode.
        mUid = intent.getStringExtra("uid");
        if (TextUtils.isEmpty(mUid)) {
            // Add mode reads no other extras, so mStatus stays 0 and isCustom stays false.
            return new AlertDetailPresenter(this, intent.getStringExtra("licensePlate"));
        } else {
            mContent = intent.getStringExtra("content");
            mDate = intent.getStringExtra("date");
            mStatus = intent.getIntExtra("status", 0);
            isCustom = intent.getBooleanExtra("isCustom", false);
            return new AlertDetailPresenter(this, mUid, mStatus);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        // The shop name is the third argument to the preview template. "未知" is the fallback when
        // none is stored.
        mShopName = SPUtils.getStringFromSP("shop_name", "未知");
        initialView();
    }

    private void initialView() {
        mDatePickerDialog = new DatePickerDialog(this);
        mDatePickerDialog.enableQuickSelect();
        // Copies the picked date into tvDate before refreshing, since refreshPreview reads the
        // date from that view.
        mDatePickerDialog.setOnPositiveButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(mDatePickerDialog.getCurrentDate());
                mDatePickerDialog.dismiss();
                refreshPreview();
            }
        });
        // Starts at today. In edit mode a date from the intent replaces this further down.
        setDate(mFormat.format(new Date()));
        cbCustom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Clearing the radio group makes getName fall back to etName. The off branch does
                // not refresh, because the radio click listener that turns the switch off
                // refreshes right after.
                if (isChecked) {
                    rgGroup.clearCheck();
                    tvCustomLabel.setVisibility(View.GONE);
                    etName.setVisibility(View.VISIBLE);
                    etName.requestFocus();
                    refreshPreview();
                } else {
                    etName.setText(null);
                    etName.setVisibility(View.GONE);
                    tvCustomLabel.setVisibility(View.VISIBLE);
                }
            }
        });
        // One listener serves all four radio buttons. Picking one turns the custom switch off,
        // which also empties and hides etName.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbCustom.setChecked(false);
                refreshPreview();
            }
        };
        rbMeirong.setOnClickListener(listener);
        rbBaoxian.setOnClickListener(listener);
        rbBaoyang.setOnClickListener(listener);
        rbNianshen.setOnClickListener(listener);
        // Every edit of the custom name redraws the preview.
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshPreview();
            }
        });

        if (!TextUtils.isEmpty(mUid)) {
            // Status 0 opens editing. 1 and 2 are read-only. Any other status calls neither
            // branch, so the controls keep their layout defaults.
            switch (mStatus) {
                case 0:
                    setTitle("修改提醒");
                    onEditable();
                    break;
                case 1:
                case 2:
                    setTitle("提醒详情");
                    onUnEditable();
                    break;
            }
            // A preset alert's content is matched against the four radio labels. If none matches,
            // the text goes into the custom field instead.
            if (!isCustom) {
                if (mContent != null) {
                    if (mContent.equals(rbMeirong.getText()))
                        rbMeirong.setChecked(true);
                    else if (mContent.equals(rbBaoxian.getText()))
                        rbBaoxian.setChecked(true);
                    else if (mContent.equals(rbBaoyang.getText()))
                        rbBaoyang.setChecked(true);
                    else if (mContent.equals(rbNianshen.getText()))
                        rbNianshen.setChecked(true);
                    else {
                        cbCustom.setChecked(true);
                        etName.setText(mContent);
                    }
                }

                // Preset alerts are always locked after loading. With status 0 only the right
                // button comes back; onEditable already gave it the status picker listener. So
                // only the status can change.
                onUnEditable();
                if (mStatus == 0)
                    mRightButton.setVisibility(View.VISIBLE);
            } else {
                // Turning the switch on fires its listener first. setText then triggers one more
                // preview redraw through the text watcher.
                cbCustom.setChecked(true);
                etName.setText(mContent);
            }
            if (mDate != null)
                setDate(mDate);
        }
        // Redraws once more so the preview matches the final name and date.
        refreshPreview();
    }

    /**
     * The dialog and its listener are created on first use and reused after that.
     */
    private void showStatusPickerDialog() {
        if (mStatusPickerDialog == null) {
            mStatusPickerDialog = new StatusPickerDialog(this);
            mStatusPickerDialog.setTitleVisibility(true);
            mStatusPickerDialog.setOnStateChangeListener(new StatusPickerDialog.OnStateChangeListener2() {
                @Override
                public void toSuccess() {
                    UIUtils.showConfirmDialog(AlertDetailActivity.this, "提示", "是否确定完成该提醒", new OnConfirmListener() {
                        @Override
                        public void onConfirm(int which) {
                            // A custom alert sends its current name and date with the new status,
                            // here 2, and only if checkInput passes. A preset alert sends the
                            // status alone.
                            if (isCustom) {
                                String alertType = getName();
                                String alertTime = getDate();
                                if (checkInput(alertType, alertTime))
                                    mPresenter.modifyAlert(alertType, alertTime, 2);
                            } else {
                                mPresenter.modifyAlert(2);
                            }
                        }
                    });
                }

                @Override
                public void toFailed() {
                    UIUtils.showConfirmDialog(AlertDetailActivity.this, "提示", "是否确定放弃该提醒", new OnConfirmListener() {
                        @Override
                        public void onConfirm(int which) {
                            if (isCustom) {
                                String alertType = getName();
                                String alertTime = getDate();
                                if (checkInput(alertType, alertTime))
                                    mPresenter.modifyAlert(alertType, alertTime, 1);
                            } else {
                                mPresenter.modifyAlert(1);
                            }
                        }
                    });
                }
            });
        }
        mStatusPickerDialog.show();
    }

    /**
     * The template is filled with the name, the date and the shop name. Each span of the form
     * #text# is then made black and bold when its inner text is one of the four labels, the name
     * or the date. For example, a name "a+b" is quoted so the plus sign is matched literally and
     * "#a+b#" is highlighted.
     */
    private void refreshPreview() {
        String name = getName();
        String date = getDate();
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.template_alert, name, date, mShopName));
        // user input is matched literally
        String alertName = Pattern.quote(name);
        String alertDate = Pattern.quote(date);
        // The radio labels go into the pattern unquoted, unlike the name and the date.
        Pattern pattern = Pattern.compile("#(" + rbMeirong.getText().toString() + "|" + rbBaoxian.getText().toString() + "|" + rbBaoyang.getText().toString() + "|" + rbNianshen.getText().toString() + "|" + alertName + "|" + alertDate + ")#");
        Matcher matcher = pattern.matcher(spannableString);
        // Every match gets both spans over the same range, including the # marks.
        while (matcher.find()) {
            spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tvContent.setText(spannableString);
    }

    /**
     * Checks in a fixed order: empty category, emoji in the category, empty date. The first
     * failure shows a toast and returns false.
     */
    private boolean checkInput(String alertType, String alertTime) {
        if (TextUtils.isEmpty(alertType)) {
            Prompt.showToast("分类不能为空");
            return false;
        }
        if (FilterEmojiUtils.containsEmoji(alertType)) {
            Prompt.showToast("自定义分类不支持输入表情符号");
            return false;
        }
        if (TextUtils.isEmpty(alertTime)) {
            Prompt.showToast("提醒时间不能为空");
            return false;
        }
        return true;
    }

    /**
     * Returns the first checked child of rgGroup, or the custom text when none is checked. That
     * text can be empty, which checkInput rejects. Every child is cast to RadioButton, so the
     * group must hold only RadioButtons or the cast throws.
     */
    @Override
    public String getName() {
        RadioButton rbName = null;
        for (int i = 0, l = rgGroup.getChildCount(); i < l; i++) {
            RadioButton child = ((RadioButton) rgGroup.getChildAt(i));
            if (child.isChecked()) {
                rbName = child;
                break;
            }
        }
        return (rbName == null) ? etName.getText().toString() : rbName.getText().toString();
    }

    @Override
    public void setName(String name) {
        etName.setText(name);
    }

    @Override
    public String getContent() {
        // toString drops the highlight spans, leaving only the plain preview text.
        return tvContent.getText().toString();
    }

    @Override
    public void setContent(String content) {
        tvContent.setText(content);
    }

    @Override
    public void setDate(String date) {
        tvDate.setText(date);
    }

    @Override
    public String getDate() {
        return tvDate.getText().toString();
    }

    @Override
    public void onEditable() {
        rbMeirong.setEnabled(true);
        rbBaoxian.setEnabled(true);
        rbBaoyang.setEnabled(true);
        rbNianshen.setEnabled(true);
        cbCustom.setEnabled(true);
        etName.setEnabled(true);
        rlDatePicker.setEnabled(true);
        tvConfirm.setVisibility(View.VISIBLE);
        mRightButton.setImageResource(R.drawable.icon_more);
        mRightButton.setVisibility(View.VISIBLE);
        // The status picker can be reached only after this listener is set. The read-only branches
        // set it only through an earlier onEditable call.
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStatusPickerDialog();
            }
        });
    }

    /**
     * Disables every input and hides confirm and the right button, so nothing on screen can change
     * the alert.
     */
    @Override
    public void onUnEditable() {
        rbMeirong.setEnabled(false);
        rbBaoxian.setEnabled(false);
        rbBaoyang.setEnabled(false);
        rbNianshen.setEnabled(false);
        cbCustom.setEnabled(false);
        etName.setEnabled(false);
        rlDatePicker.setEnabled(false);
        tvConfirm.setVisibility(View.GONE);
        mRightButton.setVisibility(View.GONE);
    }

    /**
     * Writes the status into the activity's own intent. close sends that intent back as the
     * result, so the caller sees the new status.
     */
    @Override
    public void changeStatus(int status) {
        getIntent().putExtra("status", status);
    }

    /**
     * Disabling rlDatePicker in onUnEditable stops taps from reaching this handler.
     */
    @OnClick(R.id.rlDatePicker)
    private void showDatePicker(View v) {
        mDatePickerDialog.show();
    }

    @OnClick(R.id.tvConfirm)
    private void invokeConfirmClickedEvent(View v) {
        // Reads both values once so the same strings are validated and sent.
        String name = getName();
        String date = getDate();
        if (checkInput(name, date)) {
            // An empty uid means add; otherwise a null status keeps the current one.
            if (TextUtils.isEmpty(mUid))
                mPresenter.addAlert(name, date);
            else
                mPresenter.modifyAlert(name, date, null);
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_alert_detail;
    }

    /**
     * Dismisses any open dialogs before the activity is destroyed, so their windows do not outlive
     * it.
     */
    @Override
    protected void onDestroy() {
        if (mDatePickerDialog != null)
            mDatePickerDialog.dismiss();
        if (mStatusPickerDialog != null)
            mStatusPickerDialog.dismiss();
        super.onDestroy();
    }

    /**
     * The result carries every extra of the launch intent, plus any status from changeStatus, with
     * the current date as alertTime and the current name as goodsName.
     */
    @Override
    public void close() {
        setResult(RESULT_OK, getIntent().putExtra("alertTime", getDate()).putExtra("goodsName", getName()));
        super.close();
    }
}
