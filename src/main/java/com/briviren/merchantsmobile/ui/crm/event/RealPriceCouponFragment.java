/*
 * A form for a fixed-price coupon activity. It fills its fields from a serialized default bean
 * passed in the arguments, then lets the user edit the name, price, project items, four dates and
 * remark. When the price is edited, or any project price changes, it posts a
 * ModifyRealPriceCouponPriceEvent with the original and current price; the original price is the
 * sum of the project prices. A PublishActivityEvent runs checkInput and then asks the presenter to
 * send a verification code. When the presenter calls showVerifyCodeDialog, the code entered there
 * is submitted with a fresh getCouponInfo snapshot. EventBus registration follows visibility: the
 * fragment is registered only while it is started and not hidden.
 */
package com.briviren.merchantsmobile.ui.crm.event;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The view-side getters read live widget text, so they only return meaningful values after
 * onCreateView has injected and initialised the views.
 */
public class RealPriceCouponFragment extends BaseMvpCompatFragment<CouponContract.Presenter> implements
        CouponContract.RealPriceCouponView {

    @ViewInject(R.id.etName)
    private EditText etName;
    @ViewInject(R.id.ivNameClear)
    private View ivNameClear;

    @ViewInject(R.id.lvProject)
    private ListView lvProject;

    @ViewInject(R.id.etPrice)
    private EditText etPrice;
    @ViewInject(R.id.ivPriceClear)
    private View ivPriceClear;
    @ViewInject(R.id.tvOriPrice)
    private TextView tvOriPrice;

    @ViewInject(R.id.tvReceiveStartTime)
    private TextView tvReceiveStartTime;
    @ViewInject(R.id.tvReceiveEndTime)
    private TextView tvReceiveEndTime;
    @ViewInject(R.id.tvUseStartTime)
    private TextView tvUseStartTime;
    @ViewInject(R.id.tvUseEndTime)
    private TextView tvUseEndTime;

    @ViewInject(R.id.etRemark)
    private EditText etRemark;

    /**
     * Created on first use and reused afterwards. Its confirm listener calls getCouponInfo at
     * confirm time, so it always submits the form as it stands then, not as it was when the dialog
     * was built.
     */
    private VerifyCodeDialog mVerifyCodeDialog;

    /**
     * Starts from the default bean's originalPrice. It is replaced by the sum of all project
     * prices on every ModifyProjectItemPriceEvent. A value of 0 hides the strike-through label,
     * and checkInput uses it as the upper bound for the activity price.
     */
    private double mOriPrice;

    /**
     * Read in onCreate and dereferenced without a null check in initialView, so newInstance must
     * be given non-null default data.
     */
    private CouponInfoBean.RealPriceCouponBean mDefault;

    private ProjectItemAdapter mProjectItemAdapter;

    /**
     * Shared by every picker and by keepDateRangeSafety. All four date labels hold text in this
     * pattern so they can be parsed back to Date.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The latest date any picker allows. Calendar months are zero-based, so month 11 is December;
     * the time of day stays at the moment the fragment was built.
     */
    private Date mPickerLimit;
    {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2099, 11, 31);
        mPickerLimit = calendar.getTime();
    }

    /**
     * The adapter and getCouponInfo hold this same list instance, so rows edited through the
     * adapter are what gets validated and submitted. Every structural change must be followed by
     * notifyDataSetChanged.
     */
    private List<CouponInfoBean.RealPriceCouponBean.ProjectListBean> mProjectList = new ArrayList<>(0);

    /**
     * The "default" and "fid" keys written here are read back in onCreate and createPresenter
     * respectively.
     */
    public static RealPriceCouponFragment newInstance(String merchantId, CouponInfoBean.RealPriceCouponBean defaultData) {
        RealPriceCouponFragment fragment = new RealPriceCouponFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("default", defaultData);
        bundle.putString("fid", merchantId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDefault = (CouponInfoBean.RealPriceCouponBean) getArguments().getSerializable("default");
    }

    @Override
    public CouponContract.Presenter createPresenter() {
        // The merchant id comes from the arguments and falls back to null if the key is absent.
        return new CouponPresenter(this, getArguments().getString("fid", null), 1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_crm_real_price, container, false);
        // Must run before initialView because it fills the @ViewInject fields; it also binds the
        // @OnClick handlers below.
        ViewUtils.inject(this, view);
        initialView();
        return view;
    }

    private void initialView() {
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


        // Paint.setFlags replaces the existing flag set, so after this line the label's paint
        // carries only the strike-through flag.
        tvOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        mProjectItemAdapter = new ProjectItemAdapter(getContext(), mProjectList);
        lvProject.setAdapter(mProjectItemAdapter);

        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                int dotIndex = input.indexOf(".");

                // Limits the price to two decimals by removing the single character right after
                // the second decimal digit. For example, with "12.345" the dot is at 2, there are
                // 6-2-1=3 decimals, so the character at index 5 is deleted, leaving "12.34".
                if (dotIndex > 0) {
                    if ((input.length() - dotIndex - 1) > 2) {
                        s.delete(dotIndex + 3, dotIndex + 4);
                    }
                }else if (dotIndex == 0){
                    if (s.length() == 1){
                        s.clear();
                    }
                }

                // Empty input counts as 0. The posted event pairs this value with whatever
                // mOriPrice holds at this moment.
                double nowPrice = TextUtils.isEmpty(s) ? 0 : Double.parseDouble(s.toString());
                EventBus.getDefault().post(new CEventBus.ModifyRealPriceCouponPriceEvent(mOriPrice, nowPrice));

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
        //初始化默认值
        if (!TextUtils.isEmpty(mDefault.activityName)) {
            etName.setText(mDefault.activityName);
        }


        // A stored price of 0 is treated as "no default", leaving the field empty; otherwise the
        // double is written in Java's default form, so 25 becomes "25.0".
        if (mDefault.price != 0) {
            etPrice.setText(mDefault.price + "");
        }

        mOriPrice = mDefault.originalPrice;
        // Same visibility rule as in the project-price handler: 0 hides the label, and %s renders
        // the double in Java's default form, such as 25.0.
        if (mOriPrice == 0) {
            tvOriPrice.setVisibility(View.GONE);
        } else {
            tvOriPrice.setVisibility(View.VISIBLE);
            tvOriPrice.setText(String.format("原价 %s元", mOriPrice));
        }

        // Missing dates cascade: receive start defaults to today, receive end and use start
        // default to receive start, and use end defaults to use start. An empty bean therefore
        // shows four identical dates.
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
        // The adapter was already attached to mProjectList above, so copying the defaults in and
        // notifying is enough to show them.
        if (mDefault.projectList != null && !mDefault.projectList.isEmpty()) {
            mProjectList.addAll(mDefault.projectList);
            mProjectItemAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.llAddProjectItem)
    private void invokeAddProjectItem(View view) {
        // Appends a blank row with no name and a price of 0; checkInput rejects both until the
        // user fills them in.
        mProjectList.add(new CouponInfoBean.RealPriceCouponBean.ProjectListBean());
        mProjectItemAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.llReceiveStartTime)
    private void invokeReceiveStartTimeClickedEvent(View v) {
        final DatePickerDialog dialog = new DatePickerDialog(getContext());
        dialog.setNeutralButton("领取开始日期", null);
        try {
            // The receive start cannot be earlier than now. If the label fails to parse, the range
            // is still set but the current date is not.
            dialog.setRange(new Date(), mPickerLimit);
            dialog.setCurrentDate(mDateFormat.parse(tvReceiveStartTime.getText().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dialog.setOnPositiveButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the picker's date string straight back, so the picker must return the
                // same pattern that mDateFormat parses; the range check then reconciles the other
                // three dates.
                tvReceiveStartTime.setText(dialog.getCurrentDate());
                keepDateRangeSafety();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @OnClick(R.id.llReceiveEndTime)
    private void invokeReceiveEndTimeClickedEvent(View v) {
        final DatePickerDialog dialog = new DatePickerDialog(getContext());
        dialog.setNeutralButton("领取结束日期", null);
        try {
            // Receive end cannot precede receive start.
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

    @OnClick(R.id.llUseStartTime)
    private void invokeUseStartTimeClickedEvent(View v) {
        final DatePickerDialog dialog = new DatePickerDialog(getContext());
        dialog.setNeutralButton("用券开始日期", null);
        try {
            // Use start is also bounded below by receive start, not by receive end.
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

    @OnClick(R.id.llUseEndTime)
    private void invokeUseEndTimeClickedEvent(View v) {
        final DatePickerDialog dialog = new DatePickerDialog(getContext());
        dialog.setNeutralButton("用券结束日期", null);
        try {
            // Use end cannot precede use start.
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
     * Pulls later dates forward so that receiveStart ≤ receiveEnd and receiveStart ≤ useStart ≤
     * useEnd. Equal dates pass because after() is strict, and receive end is never compared with
     * the use dates. For example, if receive start moves to day 10 while use start is day 5 and
     * use end is day 8, use start becomes day 10, and then use end becomes day 10 as well.
     */
    private void keepDateRangeSafety() {

        try {
            String receiveStartTime = tvReceiveStartTime.getText().toString();
            String receiveEndTime = tvReceiveEndTime.getText().toString();
            String useStartTime = tvUseStartTime.getText().toString();
            String useEndTime = tvUseEndTime.getText().toString();

            // The checks run in this order so one pass settles the chain: a corrected use start is
            // read from receiveStartTime, and the last check compares the corrected useStartTime
            // value.
            if (mDateFormat.parse(receiveStartTime).after(mDateFormat.parse(receiveEndTime))) {
                tvReceiveEndTime.setText(receiveStartTime);
            }

            if (mDateFormat.parse(receiveStartTime).after(mDateFormat.parse(useStartTime))) {
                tvUseStartTime.setText(receiveStartTime);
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
        // An empty field is reported as 0, the same value checkInput treats as missing.
        String input = etPrice.getText().toString();
        return TextUtils.isEmpty(input) ? 0 : Double.parseDouble(input);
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
    public void skip2Share(ActivityInfoBean activityInfoBean) {
        // The title and description come from the current name and remark fields rather than from
        // activityInfoBean.
        Intent intent = new Intent(getContext(), PublishSuccessfulActivity.class);
        intent.putExtra("activityInfo", activityInfoBean);
        intent.putExtra("title", getActivityName());
        intent.putExtra("description",getRemark());
        startActivity(intent);
        close();
    }

    @Override
    public void showVerifyCodeDialog() {
        if (mVerifyCodeDialog == null) {
            // Reusing the dialog keeps its listener; the presenter is only reached through this
            // confirm callback.
            mVerifyCodeDialog = new VerifyCodeDialog(getContext(), "输入授权码", "请输入授权者手机收到的授权码", "授权码");
            mVerifyCodeDialog.setOnConfirmClickListener(new VerifyCodeDialog.OnConfirmClickListener() {
                @Override
                public void onConfirm(String code) {
                    mPresenter.publishActivity(getCouponInfo(), code);
                }
            });
        }
        mVerifyCodeDialog.show();
    }

    @Override
    public double getOriPrice() {
        return mOriPrice;
    }

    /**
     * The checks run in a fixed order: projects, name, price, remark. The first failure shows one
     * toast, moves focus and returns false. The price must be non-zero and no greater than
     * mOriPrice, with equality allowed. For example, projects priced 30 and 20 give an original
     * price of 50, so 50 passes and 50.01 fails.
     */
    private boolean checkInput(){
        if (mProjectList.isEmpty()){
            Prompt.showToast("项目不能为空");
            return false;
        }
        for (CouponInfoBean.RealPriceCouponBean.ProjectListBean projectListBean : mProjectList) {
            if (TextUtils.isEmpty(projectListBean.projectName)){
                Prompt.showToast("项目名称不能为空");
                return false;
            }
            if (FilterEmojiUtils.containsEmoji(projectListBean.projectName)){
                Prompt.showToast("项目名称不支持表情符号");
                return false;
            }
            if (projectListBean.projectPrice == 0){
                Prompt.showToast("项目价格不能等于0");
                etPrice.requestFocus();
                return false;
            }
        }

        String activityName = getActivityName();
        if (TextUtils.isEmpty(activityName)){
            Prompt.showToast("活动名称不能为空");
            etName.requestFocus();
            return false;
        }
        if (FilterEmojiUtils.containsEmoji(activityName)) {
            Prompt.showToast("活动名称不支持表情符号");
            etName.requestFocus();
            return false;
        }
        double nowPrice = getPrice();
        if (nowPrice == 0){
            Prompt.showToast("活动价不能等于0");
            etPrice.requestFocus();
            return false;
        }
        if (nowPrice > getOriPrice()){
            Prompt.showToast("活动价不能大于原价");
            etPrice.requestFocus();
            return false;
        }
        String remark = getRemark();
        if (TextUtils.isEmpty(remark)){
            Prompt.showToast("优惠说明不能为空");
            etRemark.requestFocus();
            return false;
        }
        if (FilterEmojiUtils.containsEmoji(remark)){
            Prompt.showToast("优惠说明不支持表情符号");
            etRemark.requestFocus();
            return false;
        }
        return true;
    }
    @Override
    public CouponInfoBean.RealPriceCouponBean getCouponInfo() {
        CouponInfoBean.RealPriceCouponBean coupon = new CouponInfoBean.RealPriceCouponBean();
        coupon.price = getPrice();
        coupon.originalPrice = getOriPrice();
        coupon.activityName = getActivityName();
        coupon.receiveStartTime = getReceiveStartTime();
        coupon.receiveEndTime = getReceiveEndTime();
        coupon.useStartTime = getUseStartTime();
        coupon.useEndTime = getUseEndTime();
        coupon.remark = getRemark();
        // Assigned by reference, so the bean shares its project list with this form and later
        // edits show through in it.
        coupon.projectList = mProjectList;
        return coupon;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A hidden fragment stays unregistered here; onHiddenChanged registers it once it is
        // shown. The isRegistered guard keeps the two paths from registering twice.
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

    /**
     * Handles show/hide transactions, where onStart and onStop are not called, so the fragment
     * stops receiving events while hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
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

    /**
     * Delivered on the main thread by EventBus's onEventMainThread naming convention. The event's
     * contents are ignored; the original price is recomputed from the whole list. For example,
     * rows priced 30, 20 and 0 give 50. The new pair is then rebroadcast together with the current
     * activity price.
     */
    public void onEventMainThread(CEventBus.ModifyProjectItemPriceEvent event) {
        double oriPrice = 0;
        for (CouponInfoBean.RealPriceCouponBean.ProjectListBean projectListBean : mProjectList) {
            oriPrice += projectListBean.projectPrice;
        }
        mOriPrice = oriPrice;
        if (mOriPrice == 0) {
            tvOriPrice.setVisibility(View.GONE);
        } else {
            tvOriPrice.setVisibility(View.VISIBLE);
            tvOriPrice.setText(String.format("原价 %s元", mOriPrice));
        }
        EventBus.getDefault().post(new CEventBus.ModifyRealPriceCouponPriceEvent(mOriPrice, getPrice()));
    }

    /**
     * Only starts the verification step. The actual publish happens when the verification dialog's
     * code is confirmed.
     */
    public void onEventMainThread(CEventBus.PublishActivityEvent event){
        if (checkInput()){
            mPresenter.sendVerifyCode();
        }
    }
}
