/*
 * Form screen for creating a cash-coupon activity: it prefills name, price, four dates and remark
 * from a coupon bean in its arguments, keeps the dates in order, and hands the filled-in bean to a
 * CouponPresenter. Publishing starts from a PublishActivityEvent on EventBus: input is checked,
 * the presenter sends a verification code and then asks for the code dialog, and confirming it
 * publishes getCouponInfo() with the entered code. On success skip2Share opens
 * PublishSuccessfulActivity. Price edits are posted as ModifyCashCouponPriceEvent, and events are
 * received only while the fragment is started and not hidden.
 */
package com.briviren.merchantsmobile.ui.crm.event;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.crm.ActivityInfoBean;
import com.briviren.merchantsmobile.bean.crm.CouponInfoBean;
import com.briviren.merchantsmobile.global.CEventBus;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatFragment;
import com.briviren.merchantsmobile.ui.common.dialog.VerifyCodeDialog;
import com.briviren.merchantsmobile.ui.common.view.DatePickerDialog;
import com.briviren.merchantsmobile.utils.FilterEmojiUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ypy.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CashCouponFragment extends BaseMvpCompatFragment<CouponContract.Presenter> implements CouponContract.CashCouponView {

    /**
     * Both values travel in the arguments bundle under "default" and "fid"; onCreate reads the
     * coupon back and createPresenter reads the id. initialView reads the coupon's fields
     * directly, so defaultCoupon must not be null.
     */
    public static CashCouponFragment newInstance(String fid, CouponInfoBean.CashCouponBean defaultCoupon) {
        CashCouponFragment fragment = new CashCouponFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("default", defaultCoupon);
        bundle.putString("fid", fid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @ViewInject(R.id.ivNameClear) private View ivNameClear;
    @ViewInject(R.id.etName) private EditText etName;
    @ViewInject(R.id.ivPriceClear) private View ivPriceClear;
    @ViewInject(R.id.etPrice) private EditText etPrice;
    @ViewInject(R.id.tvReceiveStartTime) private TextView tvReceiveStartTime;
    @ViewInject(R.id.tvReceiveEndTime) private TextView tvReceiveEndTime;
    @ViewInject(R.id.tvUseStartTime) private TextView tvUseStartTime;
    @ViewInject(R.id.tvUseEndTime) private TextView tvUseEndTime;
    @ViewInject(R.id.etRemark) private EditText etRemark;

    private VerifyCodeDialog mVerifyCodeDialog;

    private CouponInfoBean.CashCouponBean mDefault;
    /**
     * Shared by prefilling, the pickers and keepDateRangeSafety; every date shown on screen is in
     * this day-only form, which the parse calls rely on.
     */
    private SimpleDateFormat mDateFormat;
    private Date mPickerLimit;

    public CashCouponFragment() {
        // Calendar months are zero-based, so set(2099, 11, 31) gives the last day of that year,
        // keeping the current time of day from getInstance(); this is the upper bound of every
        // picker.
        mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.set(2099, 11, 31);
        mPickerLimit = calendar.getTime();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so mDefault is ready when initialView prefills the
        // form.
        mDefault = (CouponInfoBean.CashCouponBean) getArguments().getSerializable("default");
    }

    @Override
    public CouponContract.Presenter createPresenter() {
        // The "fid" argument becomes the presenter's category id; coupon type 0 is forwarded
        // unchanged on publish.
        return new CouponPresenter(this, getArguments().getString("fid", null), 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_crm_cash_coupon, container, false);
        // Binds the @ViewInject fields and @OnClick handlers to this layout; it must run before
        // initialView touches any view.
        ViewUtils.inject(this, view);
        initialView();
        return view;
    }

    private void initialView() { //初始化
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ivNameClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        ivNameClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etName.setText(null);
                etName.requestFocus();
            }
        });

        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //控制只能输入两位小数
                String s1 = s.toString();
                // Editing s inside afterTextChanged runs this watcher again, so deleting one
                // character per pass is enough: typing "12.345" gives p = 2 and three digits after
                // the point, and deleting index 5 leaves "12.34". A lone "." (p = 0, length 1) is
                // cleared, while ".5" is kept and parses as 0.5.
                int p = s1.indexOf(".");
                if (p > 0) {
                    if (s1.length() - p - 1 > 2) {
                        s.delete(p + 3, p + 4);
                    }
                } else if (p == 0) {
                    if (s.length() == 1) {
                        s.clear();
                    }
                }
                // An empty field counts as 0; every edit, including the clear button and the
                // setText during prefilling, posts the current price on the default EventBus.
                double price = TextUtils.isEmpty(s) ? 0 : Double.parseDouble(s.toString());
                EventBus.getDefault().post(new CEventBus.ModifyCashCouponPriceEvent(price));
                ivPriceClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        ivPriceClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPrice.setText(null);
                etPrice.requestFocus();
            }
        });

        if (!TextUtils.isEmpty(mDefault.activityName)) {
            etName.setText(mDefault.activityName);
        }
        // A price of 0 is treated as unset, so the field stays empty rather than showing "0.0".
        if (mDefault.price != 0) {
            etPrice.setText("" + mDefault.price);
        }
        // Missing dates fall back in a chain: receive start to today, receive end and use start to
        // receive start, use end to use start, so a blank coupon starts with all four dates on
        // today.
        if (TextUtils.isEmpty(mDefault.receiveStartTime)) {
            tvReceiveStartTime.setText(mDateFormat.format(new Date()));
        } else {
            tvReceiveStartTime.setText(mDefault.receiveStartTime);
        }
        if (TextUtils.isEmpty(mDefault.receiveEndTime)) {
            tvReceiveEndTime.setText(tvReceiveStartTime.getText());
        } else {
            tvReceiveEndTime.setText(mDefault.receiveEndTime);
        }
        if (TextUtils.isEmpty(mDefault.useStartTime)) {
            tvUseStartTime.setText(tvReceiveStartTime.getText());
        } else {
            tvUseStartTime.setText(mDefault.useStartTime);
        }
        if (TextUtils.isEmpty(mDefault.useEndTime)) {
            tvUseEndTime.setText(tvUseStartTime.getText());
        } else {
            tvUseEndTime.setText(mDefault.useEndTime);
        }
        if (!TextUtils.isEmpty(mDefault.remark)) {
            etRemark.setText(mDefault.remark);
        }
    }

    @OnClick(R.id.tvReceiveStartTime)
    private void invokeReceiveStartTimeClickedEvent(View view) {
        // Receive start can be picked from today up to mPickerLimit. If the text on screen cannot
        // be parsed, the exception is only printed, the rest of the setup is skipped and the
        // dialog still opens.
        final DatePickerDialog dialog = new DatePickerDialog(getContext());
        dialog.setNeutralButton("领取开始日期", null);
        try {
            dialog.setRange(new Date(), mPickerLimit);
            dialog.setCurrentDate(mDateFormat.parse(tvReceiveStartTime.getText().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dialog.setOnPositiveButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is applied first and keepDateRangeSafety then pushes later dates
                // forward, instead of the new date being rejected.
                tvReceiveStartTime.setText(dialog.getCurrentDate());
                keepDateRangeSafety();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @OnClick(R.id.tvReceiveEndTime)
    private void invokeReceiveEndTimeClickedEvent(View view) {
        final DatePickerDialog dialog = new DatePickerDialog(getContext());
        dialog.setNeutralButton("领取结束日期", null);
        try {
            // Receive end cannot be picked before the current receive start.
            dialog.setRange(mDateFormat.parse(tvReceiveStartTime.getText().toString()), mPickerLimit);
            dialog.setCurrentDate(mDateFormat.parse(tvReceiveEndTime.getText().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dialog.setOnPositiveButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvReceiveEndTime.setText(dialog.getCurrentDate());
                keepDateRangeSafety();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @OnClick(R.id.tvUseStartTime)
    private void invokeUseStartTimeClickedEvent(View view) {
        final DatePickerDialog dialog = new DatePickerDialog(getContext());
        dialog.setNeutralButton("用券开始日期", null);
        try {
            // Use start is bounded by receive start, not by receive end.
            dialog.setRange(mDateFormat.parse(tvReceiveStartTime.getText().toString()), mPickerLimit);
            dialog.setCurrentDate(mDateFormat.parse(tvUseStartTime.getText().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dialog.setOnPositiveButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvUseStartTime.setText(dialog.getCurrentDate());
                keepDateRangeSafety();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @OnClick(R.id.tvUseEndTime)
    private void invokeUseEndTimeClickedEvent(View view) {
        final DatePickerDialog dialog = new DatePickerDialog(getContext());
        dialog.setNeutralButton("用券结束日期", null);
        try {
            // Use end cannot be picked before the current use start.
            dialog.setRange(mDateFormat.parse(tvUseStartTime.getText().toString()), mPickerLimit);
            dialog.setCurrentDate(mDateFormat.parse(tvUseEndTime.getText().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dialog.setOnPositiveButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvUseEndTime.setText(dialog.getCurrentDate());
                keepDateRangeSafety();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Keeps receive end and use start from falling before receive start, and use end from falling
     * before use start. Example: with all four dates on day 5, moving receive start to day 8 sets
     * receive end and use start to day 8, and the updated local useStartTime makes the last check
     * move use end to day 8 too. Receive end is never compared with the use dates.
     */
    private void keepDateRangeSafety() {
        try {
            String receiveStartTime = tvReceiveStartTime.getText().toString();
            String receiveEndTime = tvReceiveEndTime.getText().toString();
            String useStartTime = tvUseStartTime.getText().toString();
            String useEndTime = tvUseEndTime.getText().toString();
            //保证优惠券领取表和用券日期的合理性
            if (mDateFormat.parse(receiveStartTime).after(mDateFormat.parse(receiveEndTime))) {
                tvReceiveEndTime.setText(receiveStartTime);
            }
            if (mDateFormat.parse(receiveStartTime).after(mDateFormat.parse(useStartTime))) {
                tvUseStartTime.setText(receiveStartTime);
                // Without this the third check would compare use end against the old use start.
                useStartTime = receiveStartTime;
            }
            if (mDateFormat.parse(useStartTime).after(mDateFormat.parse(useEndTime))) {
                tvUseEndTime.setText(useStartTime);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getActivityName() {
        return etName.getText().toString();
    }

    @Override
    public double getPrice() {
        String price = etPrice.getText().toString();
        // Empty text counts as 0, which checkInput rejects.
        return TextUtils.isEmpty(price) ? 0 : Double.parseDouble(price);
    }

    @Override
    public String getReceiveStartTime() {
        return tvReceiveStartTime.getText().toString();
    }

    @Override
    public String getReceiveEndTime() {
        return tvReceiveEndTime.getText().toString();
    }

    @Override
    public String getUseStartTime() {
        return tvUseStartTime.getText().toString();
    }

    @Override
    public String getUseEndTime() {
        return tvUseEndTime.getText().toString();
    }

    @Override
    public String getRemark() {
        return etRemark.getText().toString();
    }

    @Override
    public void skip2Share(ActivityInfoBean activityInfo) {
        // The share screen gets the published activity plus the current name and remark as title
        // and description; close() is called after startActivity.
        Intent intent = new Intent(getContext(), PublishSuccessfulActivity.class);
        intent.putExtra("activityInfo", activityInfo);
        intent.putExtra("title", getActivityName());
        intent.putExtra("description", getRemark());
        startActivity(intent);
        close();
    }

    @Override
    public void showVerifyCodeDialog() {
        // Built once and reused for later sends; the confirm listener calls getCouponInfo() when
        // confirmed, so it publishes the form as it is at that moment.
        if (mVerifyCodeDialog == null) {
            mVerifyCodeDialog = new VerifyCodeDialog(getContext(), "输入授权码", "请输入授权者手机收到的授权码", "授权码");
            mVerifyCodeDialog.setOnConfirmClickListener(new VerifyCodeDialog.OnConfirmClickListener() {
                @Override
                public void onConfirm(String verifyCode) {
                    mPresenter.publishActivity(getCouponInfo(), verifyCode);
                }
            });
        }
        mVerifyCodeDialog.show();
    }

    /**
     * Checks name, then price, then remark; the first failure shows a toast, focuses that field
     * and returns false, so one problem is reported at a time.
     */
    private boolean checkInput() {
        String name = getActivityName();
        if (TextUtils.isEmpty(name)) {
            Prompt.showToast("活动名称不能为空");
            etName.requestFocus();
            return false;
        } else if (FilterEmojiUtils.containsEmoji(name)) {
            Prompt.showToast("活动名称不支持表情符号");
            etName.requestFocus();
            return false;
        }
        if (getPrice() == 0) {
            Prompt.showToast("活动价不能等于0");
            etPrice.requestFocus();
            return false;
        }
        String remark = getRemark();
        if (TextUtils.isEmpty(remark)) {
            Prompt.showToast("优惠说明不能为空");
            etRemark.requestFocus();
            return false;
        } else if (FilterEmojiUtils.containsEmoji(remark)) {
            Prompt.showToast("优惠说明不支持表情符号");
            etRemark.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * EventBus chooses this handler by its onEventMainThread name and calls it on the main thread,
     * and only while the fragment is registered. Valid input triggers the verification code
     * request; publishing itself waits for the code dialog.
     */
    public void onEventMainThread(CEventBus.PublishActivityEvent event) {
        if (checkInput()) {
            mPresenter.sendVerifyCode();
        }
    }

    @Override
    public CouponInfoBean.CashCouponBean getCouponInfo() {
        // Built fresh from the screen on each call rather than from mDefault, so the user's edits
        // are included.
        CouponInfoBean.CashCouponBean bean = new CouponInfoBean.CashCouponBean();
        bean.price = getPrice();
        bean.activityName = getActivityName();
        bean.receiveStartTime = getReceiveStartTime();
        bean.receiveEndTime = getReceiveEndTime();
        bean.useStartTime = getUseStartTime();
        bean.useEndTime = getUseEndTime();
        bean.remark = getRemark();
        return bean;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers only while started and not hidden; the isRegistered checks keep onStart,
        // onStop and onHiddenChanged from registering or unregistering twice.
        if (!isHidden() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops event delivery and showing resumes it, so a hidden form does not react to
        // PublishActivityEvent.
        if (hidden) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } else {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }
}
