/*
 * Screen that lists the coupons usable on one order and returns the tapped one to its caller. The
 * presenter is built from the "order_id" intent extra and pushes results through showCouponList,
 * which refills the list the adapter already holds. Tapping a row puts that bean into the
 * launching intent under "coupon", sets RESULT_OK and closes the screen.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.payorder.CouponBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class CouponListActivity extends BaseMvpCompatActivity<CouponListContract.Presenter>
        implements CouponListContract.View {

    @ViewInject(R.id.lvData)
    private ListView lvData;
    private CouponAdapter mAdapter;
    private List<CouponBean> mData;

    public CouponListActivity() {
        // Created here, before onCreate, so that the adapter and showCouponList always share this
        // one instance.
        mData = new ArrayList<>(0);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_coupon_list;
    }

    @Override
    public CouponListContract.Presenter createPresenter(Intent intent) {
        return new CouponListPresenter(this, intent.getStringExtra("order_id"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initialView, because lvData is filled by injection and stays null until
        // then.
        ViewUtils.inject(this);
        initialView();
    }

    private void initialView() {
        mAdapter = new CouponAdapter(this, mData);
        lvData.setAdapter(mAdapter);
        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CouponBean bean = (CouponBean) parent.getAdapter().getItem(position);
                // putExtra with a bean compiles only because CouponBean is Serializable or
                // Parcelable; the caller reads it back in onActivityResult.
                setResult(RESULT_OK, getIntent().putExtra("coupon", bean));
                finish();
            }
        });
    }

    @Override
    public void showCouponList(List<CouponBean> data) {
        // Clears and refills in place rather than reassigning, because the adapter keeps its own
        // reference to this list.
        mData.clear();
        mData.addAll(data);
        mAdapter.notifyDataSetChanged();
    }
}
