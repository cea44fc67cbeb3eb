/*
 * Displays one customer's profile and consumption summary from a CustomerInfoBean passed in the
 * launching intent. Only the logo image is fetched, through ImageLoader. Every view is filled once
 * during onCreate, and the back button just calls onBackPressed.
 */
package com.briviren.merchantsmobile.ui.crm;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.crm.CustomerInfoBean;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.utils.ImageOptionUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CustomerDetailActivity extends BaseCompatActivity {
    @ViewInject(R.id.btnBack)
    private View btnBack;
    @ViewInject(R.id.ivLogo)
    private ImageView ivLogo;
    @ViewInject(R.id.tvCustomerName)
    private TextView tvCustomerName;
    @ViewInject(R.id.tvMember)
    private TextView tvMember;
    @ViewInject(R.id.tvLicensePlate)
    private TextView tvLicensePlate;
    @ViewInject(R.id.tvWechat)
    private TextView tvWechat;
    @ViewInject(R.id.tvPhone)
    private TextView tvPhone;
    @ViewInject(R.id.tvConsumptionCount)
    private TextView tvConsumptionCount;
    @ViewInject(R.id.tvConsumptionAmount)
    private TextView tvConsumptionAmount;
    @ViewInject(R.id.tvLastTime)
    private TextView tvLastTime;

    private CustomerInfoBean mCustomerInfo;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_crm_customer_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialView();
    }

    private void initialView() {
        initToolBar();

        // CustomerListActivity puts the "customerInfo" extra. The fields below are read without a
        // null check, so the activity must always be started with it.
        mCustomerInfo = (CustomerInfoBean) getIntent().getSerializableExtra("customerInfo");
        // ImageLoader loads the logo asynchronously into ivLogo using the shared base display
        // options.
        ImageLoader.getInstance().displayImage(mCustomerInfo.logoUrl, ivLogo, ImageOptionUtils.getBaseOption());
        tvCustomerName.setText(mCustomerInfo.customerName);
        // Non-members lose the member badge entirely (GONE) rather than leaving blank space.
        tvMember.setVisibility(mCustomerInfo.member ? View.VISIBLE : View.GONE);
        tvLicensePlate.setText(mCustomerInfo.licensePlate);
        // The followed and unfollowed states differ in both text and color; CustomerListAdapter
        // uses the same pair of strings and colors.
        if (mCustomerInfo.wechat) {
            tvWechat.setText("已关注微信");
            tvWechat.setTextColor(Color.parseColor("#17ba56"));
        } else {
            tvWechat.setText("未关注微信");
            tvWechat.setTextColor(Color.parseColor("#909090"));
        }
        // An empty or null phone is shown as "无" instead of a blank field.
        tvPhone.setText(TextUtils.isEmpty(mCustomerInfo.customerPhone) ? "无" : mCustomerInfo.customerPhone);

        // Count and amount are concatenated with their units as given, so 3 and 150 show as "3次"
        // and "150元"; no rounding is done here.
        tvConsumptionCount.setText(mCustomerInfo.consumptionCount + "次");
        tvConsumptionAmount.setText(mCustomerInfo.consumptionAmount + "元");
        tvLastTime.setText(mCustomerInfo.lastTime);
    }

    private void initToolBar() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
