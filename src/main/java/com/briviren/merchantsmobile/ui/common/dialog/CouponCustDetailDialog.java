/*
 * Full-screen dialog that shows the details of one coupon, fetched by the id given to the
 * constructor. onCreate binds the views and starts the request right away. On success the name,
 * price and item list come from the response and the remark from the constructor argument; a
 * failure only shows a toast. Tapping outside or on the bound dismiss view closes it.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.coupon.CouponCustDetailBean;
import com.briviren.merchantsmobile.module.impl.CouponManagerImpl;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.cust.CouponCustDetailAdapter;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/** 客户优惠券详情 */

public class CouponCustDetailDialog extends Dialog {

    @ViewInject(R.id.tvCouponName)
    private TextView tvCouponName;
    @ViewInject(R.id.tvAmount)
    private TextView tvAmount;
    @ViewInject(R.id.lvItemList)
    private ListView lvItemList;
    @ViewInject(R.id.tvRemark)
    private TextView tvRemark;

    private CouponCustDetailAdapter mAdapter;
    private String mCouponId;
    private Context mContext;
    /**
     * Shown as passed in by the caller rather than taken from the fetched bean, and set only once
     * a response arrives.
     */
    private String mRemark;

    public CouponCustDetailDialog(@NonNull Context context,String couponId,String remark) {
        super(context, R.style.AppCompatTheme_Dialog);
        mContext = context;
        mCouponId = couponId;
        mRemark = remark;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_coupon_cust_detail, null, false);
        setContentView(view,new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        ViewUtils.inject(this, view);
        if (getWindow() != null) {
            getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        setCanceledOnTouchOutside(true);
        // Runs after injection so the callback can write to the bound views; no loading indicator
        // is shown while waiting.
        requestCouponDetail();
    }

    private void requestCouponDetail(){
        CouponManagerImpl.getInstance().getCouponCustDetail(mCouponId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CouponCustDetailBean>() {
                    @Override
                    public void call(CouponCustDetailBean bean) {
                        // A null response leaves every field, remark included, as the layout
                        // defined it.
                        if (bean == null) {
                            return;
                        }
                        tvCouponName.setText(bean.getCouponName());
                        // The price is appended to a fixed label by plain string concatenation,
                        // with no number formatting.
                        tvAmount.setText("活动价"+bean.getPrice());
                        tvRemark.setText(mRemark);
                        // A new adapter is built from the bean's item list on each response and
                        // replaces whatever the list showed before.
                        mAdapter = new CouponCustDetailAdapter(bean.getItemList(),mContext,R.layout.item_coupon_cust_detail);
                        lvItemList.setAdapter(mAdapter);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Prompt.showToast(throwable.getMessage());
                    }
                });
    }

    /**
     * Closes the dialog through the numeric view id bound during injection in onCreate.
     */
    @OnClick(2131296709)
    private void bDismiss(View view) {
        dismiss();
    }
}
