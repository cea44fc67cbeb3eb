/*
 * Confirms a submitted refund request by showing the purchase order number and the refund order
 * number taken from the launch intent. From here the user either goes back to the purchase order's
 * detail or opens the new refund order's detail. Both paths finish this screen.
 */
package com.briviren.merchantsmobile.ui.mall.refund;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.mall.order.purchase.OrderDetailActivity;
import com.briviren.merchantsmobile.ui.mall.order.refund.RefundOrderDetailActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class RefundApplySuccessfulActivity extends BaseCompatActivity{

    @ViewInject(R.id.btnBack) private View btnBack;
    @ViewInject(R.id.tvTitle) private TextView tvTitle;
    @ViewInject(R.id.tvOrderNo) private TextView tvOrderNo;
    @ViewInject(R.id.tvRefundOrderNo) private TextView tvRefundOrderNo;

    private String mOrderNo;
    private String mRefundOrderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        mOrderNo = getIntent().getStringExtra("order_id");
        mRefundOrderNo = getIntent().getStringExtra("refundOrderNo");
        initToolBar();
        // String.format writes a missing extra as the text null.
        tvOrderNo.setText(String.format("订货单号：%s", mOrderNo));
        tvRefundOrderNo.setText(String.format("退货单号：%s", mRefundOrderNo));
    }

    private void initToolBar() {
        tvTitle.setText("退款申请提交成功");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @OnClick(R.id.btnReturn)
    private void invokeReturn(View view) {
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("order_id", mOrderNo);
        // CLEAR_TOP makes Android remove the activities above an existing OrderDetailActivity in
        // the task and deliver this intent to it, instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.btnCheckOrder)
    private void invokeCheckOrder(View view) {
        Intent intent = new Intent(this, RefundOrderDetailActivity.class);
        // The refund detail screen reads its number from the order_id key, so the refund order
        // number is passed under that name.
        intent.putExtra("order_id", mRefundOrderNo);
        startActivity(intent);
        finish();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_mall_refund_apply_successful;
    }
}
