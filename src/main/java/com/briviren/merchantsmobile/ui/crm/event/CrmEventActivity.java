/*
 * Screen for publishing a coupon campaign to one customer category, using either a cash coupon
 * form or a real-price coupon form. After the presenter loads the category's defaults,
 * showCouponInfo builds both form fragments and shows the first, and the radio group then swaps
 * between them. The price line follows the visible form and is updated from price events on the
 * default EventBus. The same bus broadcasts the publish request.
 */
package com.briviren.merchantsmobile.ui.crm.event;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.crm.CouponInfoBean;
import com.briviren.merchantsmobile.global.CEventBus;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ypy.eventbus.EventBus;

/**
 * 向一个客户分类发布活动：代金券或实价券
 */
public class CrmEventActivity extends BaseMvpCompatActivity<CrmEventContract.Presenter> implements CrmEventContract.View {

    @ViewInject(R.id.rgCouponType)
    private RadioGroup rgCouponType;
    @ViewInject(R.id.tvTotalCount)
    private TextView tvTotalCount;
    @ViewInject(R.id.tvPrice)
    private TextView tvPrice;

    private String mFid;
    /**
     * Slot 0 is the cash form and slot 1 the real-price form. mPrices uses the same indexes, and
     * mCurrentIndex names the visible form.
     */
    private Fragment[] mFragments = new Fragment[2];
    private double[] mPrices = new double[2];
    private int mCurrentIndex;

    @Override
    public CrmEventContract.Presenter createPresenter(Intent intent) {
        return new CrmEventPresenter(this, intent.getStringExtra("categoryId"));
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_crm_event;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        mFid = getIntent().getStringExtra("fid");
        setTitle(getIntent().getStringExtra("title"));
        // The count comes from the intent and is 0 when absent.
        tvTotalCount.setText(String.format("发送给%d位客户", getIntent().getIntExtra("totalCount", 0)));
        rgCouponType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rbRealPrice selects the cash form.
                showFragment(checkedId == R.id.rbRealPrice ? 1 : 0);
            }
        });
        // Registration lets the onEventMainThread methods below receive price events. It is undone
        // in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void showCouponInfo(CouponInfoBean couponInfo) {
        if (mFragments[0] != null) {
            // The forms are built only once. A later call is ignored, so the fragments already
            // shown keep their state.
            return;
        }
        // 两个表单都需要默认数据
        CouponInfoBean.CashCouponBean cashCoupon = couponInfo == null || couponInfo.cashCoupon == null
                ? new CouponInfoBean.CashCouponBean() : couponInfo.cashCoupon;
        CouponInfoBean.RealPriceCouponBean realPriceCoupon = couponInfo == null || couponInfo.realPriceCoupon == null
                ? new CouponInfoBean.RealPriceCouponBean() : couponInfo.realPriceCoupon;
        mFragments[0] = CashCouponFragment.newInstance(mFid, cashCoupon);
        mFragments[1] = RealPriceCouponFragment.newInstance(mFid, realPriceCoupon);
        mPrices[0] = cashCoupon.price;
        mPrices[1] = realPriceCoupon.price;
        // Only the cash form is added here. The real-price form is added the first time it is
        // selected.
        getSupportFragmentManager().beginTransaction().add(R.id.flContent, mFragments[0]).commit();
        mCurrentIndex = 0;
        showPrice();
    }

    private void showFragment(int index) {
        // Radio changes made before the data arrives are ignored, because no fragments exist yet.
        if (mFragments[0] == null || index == mCurrentIndex) {
            return;
        }
        // 隐藏的表单注销事件，发布事件只到当前表单
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(mFragments[mCurrentIndex]);
        if (mFragments[index].isAdded()) {
            transaction.show(mFragments[index]);
        } else {
            transaction.add(R.id.flContent, mFragments[index]);
        }
        transaction.commit();
        mCurrentIndex = index;
        showPrice();
    }

    private void showPrice() {
        // %s prints the double as it is: 12.5 gives "活动价 12.5元" and 20 gives "活动价 20.0元".
        tvPrice.setText(String.format("活动价 %s元", mPrices[mCurrentIndex]));
    }

    @OnClick(R.id.tvPublish)
    private void onClick(View v) {
        // 当前显示的表单收到事件后校验并发布
        EventBus.getDefault().post(new CEventBus.PublishActivityEvent());
    }

    public void onEventMainThread(CEventBus.ModifyCashCouponPriceEvent event) {
        // Each event type updates only its own slot, so a hidden form's price is kept for when
        // that form is shown again.
        mPrices[0] = event.price;
        showPrice();
    }

    public void onEventMainThread(CEventBus.ModifyRealPriceCouponPriceEvent event) {
        mPrices[1] = event.price;
        showPrice();
    }
}
