/*
 * Lists the store's coupons for the user to pick. The chosen coupons are either sent to the phone
 * number in "phone" or, when opened from the publish-event screen, returned as JSON under
 * "coupon". Selection state lives on the beans in mList, and the adapter's check callbacks toggle
 * it. Outside event mode, loadCouponList refills mList and appends a TYPE 0 row at the end.
 * getSelectedList skips that row and onActivityResult inserts new coupons just before the last
 * element, so the order of mList matters. Every request goes into one CompositeSubscription, which
 * onDestroy cancels.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.cust;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.coupon.CouponCustItemBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.module.CouponManager;
import com.briviren.merchantsmobile.module.impl.CouponManagerImpl;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.crmnew.event.PublishEventActivity;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.CouponSelectedAdapter;
import com.briviren.merchantsmobile.utils.Prompt;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 发放优惠券：带 phone 时选券发给该手机号；从发布活动进入时选券带回（coupon）
 */
public class SendCouponCustActivity extends BaseCompatActivity {

    @ViewInject(R.id.lvItemList)
    private ListView lvItemList;
    @ViewInject(R.id.btnSend)
    private Button btnSend;

    private CouponSelectedAdapter mAdapter;
    /**
     * The same list instance is given to the adapter at construction and again through setList
     * after each change. Callbacks edit this list by position.
     */
    private List<CouponCustItemBean> mList = new ArrayList<>();
    private CouponManager mCouponManager = CouponManagerImpl.getInstance();
    /**
     * One composite holds both the load request and the send request, so a single unsubscribe
     * cancels whichever is still running.
     */
    private CompositeSubscription mSubscription = new CompositeSubscription();
    /**
     * Null when no "phone" extra is passed. It is handed both to the adapter and to sendCoupon.
     */
    private String mUserPhone;
    //从发布活动页面进入，选中的券带回
    private boolean isEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        mUserPhone = getIntent().getStringExtra("phone");
        // Event mode depends only on "fromActivity" exactly matching the publish-event class name.
        // A missing or different value means send mode.
        isEvent = PublishEventActivity.class.getName().equals(getIntent().getStringExtra("fromActivity"));
        setTitle(isEvent ? "添加优惠券" : "发放优惠券");
        btnSend.setText(isEvent ? "确定" : "发送");

        mAdapter = new CouponSelectedAdapter(this, mList, mUserPhone);
        mAdapter.setOnCheckListener(new CouponSelectedAdapter.OnCheckListener() {
            @Override
            public void setCheckedStatus(int position) {
                // A tap toggles selection and resets the count to match: selecting sets it to 1
                // and deselecting sets it to 0.
                CouponCustItemBean bean = mList.get(position);
                bean.setSelected(!bean.isSelected());
                bean.setCount(bean.isSelected() ? 1 : 0);
                mAdapter.setList(mList);
            }

            @Override
            public void setCount(int position, int count) {
                // Selection follows the count. Entering 3 selects the coupon with count 3, and
                // entering 0 deselects it.
                CouponCustItemBean bean = mList.get(position);
                bean.setCount(count);
                bean.setSelected(count != 0);
                mAdapter.setList(mList);
            }
        });
        lvItemList.setAdapter(mAdapter);
        loadCouponList();
    }

    private void loadCouponList() {
        showLoading();
        Subscription subscription = mCouponManager.getAllCouponList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<CouponCustItemBean>>() {
                    @Override
                    public void call(List<CouponCustItemBean> list) {
                        hideLoading();
                        // Clearing first keeps a reload from duplicating rows.
                        mList.clear();
                        if (list != null) {
                            mList.addAll(list);
                        }
                        // Event mode gets no trailing row.
                        if (!isEvent) {
                            // 末尾为“自定义券（一次性）”
                            CouponCustItemBean c = new CouponCustItemBean();
                            // TYPE 0 is the marker that getSelectedList uses to exclude this row.
                            c.TYPE = 0;
                            mList.add(c);
                        }
                        mAdapter.setList(mList);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        hideLoading();
                        Prompt.showToast(e.getMessage());
                    }
                });
        mSubscription.add(subscription);
    }

    private List<CouponCustItemBean> getSelectedList() {
        List<CouponCustItemBean> list = new ArrayList<>();
        for (CouponCustItemBean bean : mList) {
            // A TYPE 0 row is never returned, even when it is marked selected.
            if (bean.TYPE != 0 && bean.isSelected()) {
                list.add(bean);
            }
        }
        return list;
    }

    @OnClick(R.id.btnSend)
    public void onClick(View v) {
        List<CouponCustItemBean> selectedList = getSelectedList();
        // An empty selection stops here, before any request or result is produced.
        if (selectedList.size() == 0) {
            Prompt.showToast("请选择优惠券");
            return;
        }
        // The JSON is built once and reused for the returned result, the send request and the
        // success screen. It is final so the callback can capture it.
        final String couponList = Global.gson.toJson(selectedList);
        if (isEvent) {
            // The launching Intent is returned with the "coupon" extra added, so its other extras
            // go back too.
            setResult(RESULT_OK, getIntent().putExtra("coupon", couponList));
            finish();
            return;
        }
        showLoading();
        Subscription subscription = mCouponManager.sendCoupon("", couponList, mUserPhone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        hideLoading();
                        // On success the success screen gets the same JSON. This screen then
                        // finishes, so going back skips the form.
                        Intent intent = new Intent(SendCouponCustActivity.this, SendCouponSuccessActivity.class);
                        intent.putExtra("couponList", couponList);
                        startActivity(intent);
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        hideLoading();
                        // On failure the selection stays in place, so the user can press send
                        // again.
                        Prompt.showToast(e.getMessage());
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 新建的一次性券插在“自定义券”之前
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            // The "newCoupon" extra is parsed from JSON into a single bean.
            CouponCustItemBean coupon = Global.gson.fromJson(data.getStringExtra("newCoupon"), new TypeToken<CouponCustItemBean>() {
            }.getType());
            // The new coupon goes at index size()-1. For example, with 4 coupons plus the trailing
            // row (size 5), it lands at index 4 and the trailing row stays last.
            mList.add(mList.size() - 1, coupon);
            mAdapter.setList(mList);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any load or send still in flight.
        mSubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_send_coupon_cust;
    }
}
