/*
 * Shows one customer's coupons. On creation it asks the presenter for the info of the "custId"
 * extra, and showCouponCust fills in the header, then lists the valid coupons under a TYPE 0
 * header row with a footer. Tapping the footer appends the invalid coupons under a TYPE 2 header
 * row. mCouponCustBean keeps the last info loaded, and the click actions check it first. Returning
 * from the vehicle screen with result code 1 reloads the info but refreshes only the header,
 * because fromVehicleInfo then stays true.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.cust;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.cm.CustomerBean;
import com.briviren.merchantsmobile.bean.coupon.CouponCustBean;
import com.briviren.merchantsmobile.bean.coupon.CouponCustItemBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.vehicle.info.VehicleInfoActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CouponCustActivity extends BaseMvpCompatActivity<CouponCustContact.Presenter> implements CouponCustContact.View {

    @ViewInject(R.id.ivVehicleIcon)
    private ImageView ivVehicleIcon;//车辆图标
    @ViewInject(R.id.tvLicensePlate)
    private TextView tvLicensePlate;//车牌号
    @ViewInject(R.id.tvName)
    private TextView tvName;//姓名
    @ViewInject(R.id.tvWechat)
    private TextView tvWechat;//是否关注微信
    @ViewInject(R.id.tvMemberLevel)
    private TextView tvMemberLevel;//会员等级
    @ViewInject(R.id.llEmpty)
    private LinearLayout llEmpty;//当没有优惠券时显示
    @ViewInject(R.id.lvItemList)
    private ListView lvItemList;//优惠券列表
    /**
     * Replaced with a new instance each time a different list is shown.
     */
    private CouponCustAdapter mAdapter;

    private String custId;//客户ID
    /**
     * Stays null until showCouponCust gets a non-null bean, which is why each click branch checks
     * it first.
     */
    private CouponCustBean mCouponCustBean;
    /**
     * Nothing resets this once it is set, so every later load updates the header only.
     */
    private boolean fromVehicleInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        initialUI();
    }

    /**
     * 初始化UI
     */
    private void initialUI() {
        custId = getIntent().getStringExtra("custId");
        // custId goes to the presenter as it is, and it is null if the extra is missing.
        mPresenter.getCouponCustInfo(custId);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_coupon_cust;
    }

    @Override
    public CouponCustContact.Presenter createPresenter(Intent intent) {
        return new CouponCustPresenter(this);
    }

    @OnClick({R.id.btnSendCoupon, R.id.llVehicleInfo, R.id.tvInvalidCoupon})
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.btnSendCoupon:
                // Sending needs both loaded info and a non-empty phone, which is passed on under
                // "phone".
                if (mCouponCustBean == null || StringUtils.isEmptyString(mCouponCustBean.getUserPhone())) {
                    Prompt.showToast("该客户手机号为空，不可发送优惠券");
                    return;
                }

                Intent intent = new Intent(this, SendCouponCustActivity.class);
                intent.putExtra("phone", mCouponCustBean.getUserPhone());
                startActivity(intent);
                break;
            case R.id.llVehicleInfo:
                if (mCouponCustBean == null) {
                    return;
                }
                // Builds the customer for the vehicle screen from the loaded info plus this
                // screen's custId.
                CustomerBean mCustomerBean = new CustomerBean();
                mCustomerBean.custId = custId;
                // The vehicle screen is only opened once the customer info has loaded.
                mCustomerBean.licensePlate = mCouponCustBean.getLicensePlate();
                mCustomerBean.phone = mCouponCustBean.getUserPhone();
                mCustomerBean.name = mCouponCustBean.getCustomerName();

                Intent vehicleIntent = new Intent(this, VehicleInfoActivity.class);
                vehicleIntent.putExtra("customerInfo", mCustomerBean);
                // onActivityResult reacts to this request only when it returns result code 1.
                startActivityForResult(vehicleIntent, 0);
                break;
            case R.id.tvInvalidCoupon://查看无效优惠券
                if (mCouponCustBean == null) {
                    Prompt.showToast("没有无效的优惠券");
                    return;
                }
                List<CouponCustItemBean> invalidList = mCouponCustBean.getInvalidList();
                if (invalidList == null || invalidList.isEmpty()) {
                    Prompt.showToast("没有无效的优惠券");
                    return;
                }

                llEmpty.setVisibility(View.GONE);
                lvItemList.setVisibility(View.VISIBLE);

                // The TYPE 2 row marks where the invalid section starts.
                CouponCustItemBean TextBean1 = new CouponCustItemBean();
                TextBean1.TYPE = 2;
                // A copy is used, so the list stored in the customer bean gains no header row.
                invalidList = new ArrayList<CouponCustItemBean>(invalidList);
                invalidList.add(0, TextBean1);

                // The valid count passed here is 0, and the invalid count excludes the header row.
                // For example, 3 invalid coupons give 4 rows and an invalid count of 3.
                mAdapter = new CouponCustAdapter(this, invalidList, 0);
                mAdapter.setInvalidCount(invalidList.size() - 1);
                lvItemList.setAdapter(mAdapter);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 is the vehicle screen's own code; any other code leaves the screen as it
        // is.
        if (requestCode == 0 && resultCode == 1) {//从车辆信息界面返回
            //重新获取客户信息
            fromVehicleInfo = true;
            mPresenter.getCouponCustInfo(custId);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showCouponCust(final CouponCustBean couponCustBean) {
        // A null bean keeps the previous data and views.
        if (couponCustBean == null) {
            return;
        }
        mCouponCustBean = couponCustBean;

        //客户基本信息
        ImageLoader.getInstance().displayImage(couponCustBean.getLogoUrl(), ivVehicleIcon);
        tvLicensePlate.setText(couponCustBean.getLicensePlate());
        tvName.setText(couponCustBean.getCustomerName());
        // These labels are only ever made visible here; a later load does not hide them again.
        if (couponCustBean.isWechat()) {
            tvWechat.setVisibility(View.VISIBLE);
            tvWechat.setText("微信已关注");
        }
        if (couponCustBean.isMember()) {
            tvMemberLevel.setVisibility(View.VISIBLE);
            tvMemberLevel.setText(couponCustBean.getMemberLevelName());
        }

        // A reload stops here, so the list, adapter and footer stay as they were, and no second
        // header row or footer is added.
        if (fromVehicleInfo) {
            return;
        }

        //显示有效的优惠券
        if (couponCustBean.getValidList() == null || couponCustBean.getValidList().isEmpty()) {
            llEmpty.setVisibility(View.VISIBLE);
            lvItemList.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            lvItemList.setVisibility(View.VISIBLE);
        }

        CouponCustItemBean TextBean = new CouponCustItemBean();
        TextBean.TYPE = 0;
        // When the bean has a valid list, the header row is inserted into that same list rather
        // than into a copy.
        final List validList = couponCustBean.getValidList() == null
                ? new ArrayList<CouponCustItemBean>() : couponCustBean.getValidList();
        validList.add(0, TextBean);

        // The valid count leaves out the header row. For example, 2 valid coupons give 3 rows and
        // a count of 2. An empty list gives only the header and a count of 0, while llEmpty is
        // shown and the list is hidden.
        mAdapter = new CouponCustAdapter(this, validList, validList.size() - 1);
        lvItemList.setAdapter(mAdapter);
        final View footerView = LayoutInflater.from(this).
                inflate(R.layout.item_text_coupon_footer, null);
        lvItemList.addFooterView(footerView);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<CouponCustItemBean> invalidList = couponCustBean.getInvalidList();
                if (invalidList == null || invalidList.isEmpty()) {
                    Prompt.showToast("没有无效的优惠券");
                    return;
                }

                CouponCustItemBean TextBean1 = new CouponCustItemBean();//标记无效券开始
                TextBean1.TYPE = 2;
                // A copy is used so the bean's invalid list gains no header row.
                invalidList = new ArrayList<CouponCustItemBean>(invalidList);
                invalidList.add(0, TextBean1);

                mAdapter.setInvalidCount(invalidList.size() - 1);
                // The invalid rows are appended to validList, which may be the bean's own list.
                // For example, 2 valid and 3 invalid coupons give 7 rows: the valid header, 2
                // valid, the invalid header and 3 invalid, with an invalid count of 3.
                validList.addAll(invalidList);
                mAdapter.setList(validList);

                // Removing the footer ensures the invalid rows can be appended only once.
                lvItemList.removeFooterView(footerView);
            }
        });
    }
}
