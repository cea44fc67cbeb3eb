/*
 * Displays a refund's amount, payment channel and remark inside a FrameLayout. It is built either
 * from a RefundOrderDetailBean already in hand, which is rendered directly, or from an order
 * number. In the second case its own RefundInfoPresenter fetches a RefundInfoBean and calls back
 * showRefundInfo. The presenter is created before the layout is inflated because initialView may
 * start the load immediately, and detaching from the window calls destroy on it.
 */
package com.briviren.merchantsmobile.ui.mall.order;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.RefundInfoBean;
import com.briviren.merchantsmobile.bean.mall.RefundOrderDetailBean;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class RefundInfoView extends FrameLayout implements RefundInfoContract.View {

    @ViewInject(R.id.tvTotalAmount)
    private TextView tvTotalAmount;
    @ViewInject(R.id.llRefundType)
    private ViewGroup llRefundType;
    @ViewInject(R.id.tvRefundType)
    private TextView tvRefundType;
    @ViewInject(R.id.llRefundRemark)
    private ViewGroup llRefundRemark;
    @ViewInject(R.id.tvRefundRemark)
    private TextView tvRefundRemark;

    /**
     * Non-null only when the first constructor is used; initialView relies on this to choose
     * between direct rendering and a network load.
     */
    private RefundOrderDetailBean mRefundOrderDetail;

    private String mOrderNo;

    private RefundInfoPresenter mPresenter;

    public RefundInfoView(@NonNull Context context, RefundOrderDetailBean data) {
        super(context);
        mRefundOrderDetail = data;
        mPresenter = new RefundInfoPresenter(this);
        initialView();
    }

    public RefundInfoView(@NonNull Context context, String orderNo) {
        super(context);
        // Assigned before initialView, which passes it to the presenter.
        mOrderNo = orderNo;
        mPresenter = new RefundInfoPresenter(this);
        initialView();
    }

    private void initialView() {
        android.view.View root = LayoutInflater.from(getContext()).inflate(R.layout.view_refund_info, this, true);
        ViewUtils.inject(this, root);
        if (mRefundOrderDetail != null) {
            tvTotalAmount.setText(DigitUtils.fixDouble(mRefundOrderDetail.amount));
            // Without supplier return info, the channel row is hidden and the remark keeps
            // whatever the layout defines.
            if (mRefundOrderDetail.supplierReturnInfo == null) {
                llRefundType.setVisibility(GONE);
            } else {
                // Codes 1 to 3 map to fixed channel labels. Any other code hides the channel row
                // instead of showing a blank value; for example, refundType 4 hides llRefundType.
                switch (mRefundOrderDetail.supplierReturnInfo.refundType) {
                    case 1: tvRefundType.setText("微信");break;
                    case 2: tvRefundType.setText("银行卡");break;
                    case 3: tvRefundType.setText("其他");break;
                    default:llRefundType.setVisibility(GONE);break;
                }
                // A null or empty remark is replaced by a fixed placeholder text.
                tvRefundRemark.setText(TextUtils.isEmpty(mRefundOrderDetail.supplierReturnInfo.remark) ? "无" :
                        mRefundOrderDetail.supplierReturnInfo.remark);
            }
        } else {
            // The load can start inside the constructor, before the view is attached, and results
            // arrive later through showRefundInfo.
            mPresenter.loadRefundInfo(mOrderNo);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mPresenter.doFirst();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the presenter once the view leaves the window.
        mPresenter.destroy();
    }

    @Override
    public void showRefundInfo(RefundInfoBean data) {
        tvTotalAmount.setText(DigitUtils.fixDouble(data.amount));
        // Same code-to-label mapping as initialView, applied to the loaded bean.
        switch (data.refundType) {
            case 1: tvRefundType.setText("微信");break;
            case 2: tvRefundType.setText("银行卡");break;
            case 3: tvRefundType.setText("其他");break;
            default:llRefundType.setVisibility(GONE);break;
        }
        tvRefundRemark.setText(TextUtils.isEmpty(data.remark) ? "无" : data.remark);
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void close() {

    }

    @Override
    public void showMessage(String message) {

    }
}
