/*
 * Builds and publishes a marketing activity. mList backs the coupon list: the footer adds coupons
 * picked in SendCouponCustActivity (request 2), and a row tap edits one coupon in
 * CouponSettingActivity (request 1). Publishing runs in a fixed order: checkData gathers the
 * selected coupons and checks both dates, a confirm dialog follows, then an authorization code is
 * requested, the code dialog is shown, and finally publishActivity is called. On success the
 * screen opens the success page.
 */
package com.briviren.merchantsmobile.ui.crmnew.event;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.coupon.CouponCustItemBean;
import com.briviren.merchantsmobile.bean.crmnew.CouponBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.module.impl.CrmManagerImpl;
import com.briviren.merchantsmobile.module.impl.VerifyCodeManagerImpl;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.common.dialog.VerifyCodeDialog;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.ui.common.view.EventDatePickerDialog;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.cust.SendCouponCustActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.briviren.merchantsmobile.utils.TimeUtils;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class PublishEventActivity extends BaseCompatActivity {
    @ViewInject(R.id.lvItemList)
    private ListView lvItemList;
    @ViewInject(R.id.tvTypeName)
    private TextView tvTypeName;
    @ViewInject(R.id.tvDesc)
    private TextView tvDesc;
    @ViewInject(R.id.tvCouponCount)
    private TextView tvCouponCount;
    @ViewInject(R.id.tvStartEndDate)
    private TextView tvStartEndDate;

    private CouponEventAdapter mAdapter;
    /**
     * The adapter is built over this list, and selection toggles, edits and the coupon count all
     * read or change these same items.
     */
    private List<CouponBean> mList = new ArrayList<>();

    private String mActivityId;
    private String startDate;
    private String endDate;
    private VerifyCodeDialog mVerifyCodeDialog;

    /**
     * Returned by the send-code request and sent back with the user's code in publishActivity; it
     * stays null until a send succeeds.
     */
    private String markCode;

    /**
     * Holds both network requests so that onDestroy can cancel them together.
     */
    private CompositeSubscription mSubscription = new CompositeSubscription();

    /**
     * Remembers which row was opened for editing, so that the request-1 result replaces that row.
     */
    private int modifyPosition;

    private Date mPickerLimit;//日期选择组件可到达的最大值

    /**
     * Rebuilt by every checkData call from the selected items of mList, and serialized to JSON
     * when the activity is published.
     */
    private List<CouponBean> uploadList;//最终上传的数据

    public PublishEventActivity() {
        Calendar ca = Calendar.getInstance();
        // Calendar months start at zero, so 11 is December and the picker's upper bound is the
        // last day of 2099.
        ca.set(2099, 11, 31);//获取最大允许日期
        mPickerLimit = ca.getTime();
        uploadList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialUI();
    }

    private void initialUI() {
        mActivityId = getIntent().getStringExtra("fid");
        String title = getIntent().getStringExtra("title");
        String desc = getIntent().getStringExtra("description");
        tvTypeName.setText(title);
        tvDesc.setText(desc);
        mAdapter = new CouponEventAdapter(mList, this, R.layout.item_coupon_event);
        mAdapter.setOnCouponSelectedListener(new CouponEventAdapter.OnCouponSelectedListener() {
            @Override
            public void select(int position) {
                // Tapping the check icon flips the selected flag in place, and only selected
                // coupons are uploaded.
                boolean selected = mList.get(position).isSelected();
                mList.get(position).setSelected(!selected);
                mAdapter.notifyDataSetChanged();
            }
        });
        lvItemList.setAdapter(mAdapter);
        lvItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                modifyPosition = position;
                Intent intent = new Intent(PublishEventActivity.this, CouponSettingActivity.class);
                // The coupon goes to the settings screen as JSON, and the edited copy comes back
                // in the "coupon" extra of the result.
                intent.putExtra("coupon", Global.gson.toJson(mList.get(position)));
                startActivityForResult(intent, 1);
            }
        });
        initFooter();
    }

    private void initFooter() {
        // The footer row opens the coupon picker, passing this class name and the activity id; its
        // result arrives as request code 2.
        View footer = LayoutInflater.from(this).inflate(R.layout.item_supplier_footer, null);
        TextView tvType = (TextView) footer.findViewById(R.id.tvType);
        tvType.setText("添加优惠券");
        lvItemList.addFooterView(footer);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PublishEventActivity.this, SendCouponCustActivity.class);
                intent.putExtra("fromActivity", PublishEventActivity.class.getName());
                intent.putExtra("fid", mActivityId); //传活动ID
                startActivityForResult(intent, 2);
            }
        });
    }

    /**
     * xUtils binds this handler when ViewUtils.inject runs in onCreate.
     */
    @OnClick({R.id.tvStartEndDate, R.id.tvPublishActivity})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvStartEndDate:
                showDatePickerDialog();
                break;
            case R.id.tvPublishActivity:
                // Nothing is sent unless validation passes, and the authorization code is
                // requested only after the user confirms.
                if (checkData()) {
                    UIUtils.showConfirmDialogWithContent(this, "确定要发布活动吗？", "", new OnConfirmListener() {
                        @Override
                        public void onConfirm(int which) {
                            sendVerifyCode();
                        }
                    });
                }
                break;
        }

    }

    private boolean checkData() {
        // The list is cleared first, so that repeated publish taps do not upload the same coupon
        // twice.
        uploadList.clear();
        for (CouponBean item : mList) {
            if (item.isSelected()) {
                uploadList.add(item);
            }
        }
        if (uploadList.isEmpty()) {
            Prompt.showToast("请选择优惠券");
            return false;
        }
        // Both dates are set only through the date picker, so publishing is blocked until that
        // dialog has been completed.
        if (StringUtils.isEmptyString(startDate) || StringUtils.isEmptyString(endDate)) {
            Prompt.showToast("请选择活动的起始时间");
            return false;
        }
        return true;
    }


    private void sendVerifyCode() {
        showLoading();
        Subscription subscription = VerifyCodeManagerImpl.getInstance().sendCrmVerifyCode()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // markCode is stored before the dialog opens, because
                        // requestPublishActivity needs it together with the code the user types.
                        markCode = s;
                        hideLoading();
                        showVerifyCodeDialog();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        Prompt.showToast(throwable.getMessage());
                    }
                });
        mSubscription.add(subscription);
    }

    private void showVerifyCodeDialog() {
        // The dialog is created once and reused, so its confirm listener always calls
        // requestPublishActivity with the text the user entered.
        if (mVerifyCodeDialog == null) {
            mVerifyCodeDialog = new VerifyCodeDialog(this, "输入授权码", "请输入授权者手机收到的授权码", "授权码");
            mVerifyCodeDialog.setOnConfirmClickListener(new VerifyCodeDialog.OnConfirmClickListener() {
                @Override
                public void onConfirm(String content) {
                    requestPublishActivity(content);
                }
            });
        }
        mVerifyCodeDialog.show();
    }

    /**
     * 申请发布活动
     *
     * @param verifyCode 验证码
     */
    private void requestPublishActivity(String verifyCode) {
        showLoading();
        // The upload uses the list built by the most recent checkData call.
        String couponStr = Global.gson.toJson(uploadList);
        Subscription subscription = CrmManagerImpl.getInstance().publishActivity(markCode, verifyCode, couponStr, startDate, endDate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        hideLoading();
                        // The value returned on success is passed on as the new activity's id.
                        skip2Success(s);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        Prompt.showToast(throwable.getMessage());

                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * 跳转到发布成功界面
     *
     * @param activityId 活动ID
     */
    private void skip2Success(String activityId) {
        Intent intent = new Intent(this, PublishEventSuccessActivity.class);
        intent.putExtra("fid", activityId);
        startActivity(intent);
    }

    private void showDatePickerDialog() {
        final EventDatePickerDialog dialog = new EventDatePickerDialog(this);
        try {
            // Dates can be picked from today up to mPickerLimit. If a stored start date cannot be
            // parsed, the range is still set and only the preset date is skipped.
            dialog.setRange(new Date(), mPickerLimit);
            if (!StringUtils.isEmptyString(startDate)) {
                dialog.setCurrentDate(TimeUtils.convertToDate(startDate, "yyyy-MM-dd"));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dialog.setOnPositiveButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One dialog handles both steps, and the positive button's text tells them apart.
                // On "下一项" the start date is saved and the dialog switches to the end-date step,
                // preset to any earlier end date. On the next tap the end date is saved, the text
                // reads start, then "至", then end, and the dialog closes.
                if ("下一项".equals(dialog.getPositiveText())) {
                    startDate = dialog.getCurrentDate();
                    dialog.setNexSepText("结束时间", "确定");
                    if (!StringUtils.isEmptyString(endDate)) {
                        try {
                            dialog.setCurrentDate(TimeUtils.convertToDate(endDate, "yyyy-MM-dd"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    endDate = dialog.getCurrentDate();
                    tvStartEndDate.setText(startDate + "至" + endDate);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, such as when the child screen is left without returning data, changes
        // nothing.
        if (data == null) {
            return;
        }
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String coupon = data.getStringExtra("coupon");
            CouponBean couponBean = Global.gson.fromJson(coupon, CouponBean.class);

            // Replaces the row at the position saved in the item click listener with the edited
            // coupon.
            mAdapter.set(modifyPosition, couponBean);


        }

        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            String couponArray = data.getStringExtra("coupon");
            Type listType = new TypeToken<List<CouponCustItemBean>>() {
            }.getType();
            List<CouponCustItemBean> couponCustItemBeans = Global.gson.fromJson(couponArray, listType);
            // Each picked coupon becomes a CouponBean that is selected in advance, and its remark
            // becomes the description. giveQty is turned into text, so a quantity of 5 is stored
            // as "5".
            if (couponCustItemBeans.size() > 0) {
                List<CouponBean> couponBeans = new ArrayList<>();
                for (CouponCustItemBean item : couponCustItemBeans) {
                    CouponBean couponBean = new CouponBean();
                    couponBean.setSelected(true);
                    couponBean.setAmount(item.getAmount());
                    couponBean.setCouponId(item.getCouponId());
                    couponBean.setCouponName(item.getCouponName());
                    couponBean.setType(item.getCouponType());
                    couponBean.setDesc(item.getRemark());
                    couponBean.setGiveQty(item.getGiveQty() + "");
                    couponBeans.add(couponBean);
                }
                mAdapter.addAll(couponBeans);
            }
            // The count label is refreshed from mList whenever the picker returns, even if it
            // returned no coupons.
            tvCouponCount.setText("活动优惠券(" + mList.size() + ")");
        }
    }



    @Override
    protected void onDestroy() {
        // Pending requests are cancelled before the activity is torn down, so their callbacks do
        // not touch a destroyed screen.
        mSubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_publish_event;
    }
}
