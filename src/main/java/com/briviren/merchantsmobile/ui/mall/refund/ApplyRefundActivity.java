/*
 * Lets the user choose between a refund only and a refund with goods return, then hands off to
 * RefundGoodsActivity. Both choices forward this activity's own launch intent, so its extras such
 * as order_id travel along, with returnType 1 or 2 added. When the goods screen reports success,
 * this screen closes too, without a transition animation.
 */
package com.briviren.merchantsmobile.ui.mall.refund;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ApplyRefundActivity extends BaseCompatActivity{

    @ViewInject(R.id.btnBack) private View btnBack;
    @ViewInject(R.id.tvTitle) private TextView tvTitle;
    @ViewInject(R.id.llRefundGoods) private ViewGroup llRefundGoods;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_mall_apply_refund;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initToolbar();
    }

    private void initToolbar() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("申请退款");
    }

    @OnClick(R.id.llRefund)
    private void invokeRefund(View view) {
        // getIntent() returns this activity's own intent object, so setComponent and putExtra
        // change it; a later tap overwrites returnType with its own value.
        startActivityForResult(
                getIntent()
                        .setComponent(new ComponentName(this, RefundGoodsActivity.class))
                        .putExtra("returnType", 1), 0);
    }

    @OnClick(R.id.llRefundGoods)
    private void invokeRefundGoods(View view)  {
        startActivityForResult(
                getIntent()
                        .setComponent(new ComponentName(this, RefundGoodsActivity.class))
                        .putExtra("returnType", 2)
                , 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both choices use request code 0, so either successful flow closes this screen; other
        // results fall through to the default handling.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            finish();
            overridePendingTransition(0, 0);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
