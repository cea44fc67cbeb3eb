/*
 * Confirmation screen after a completed trade: it shows the order number passed in the intent and
 * offers two exits. Returning home opens MallActivity at page index 0. Evaluating forwards the
 * order number, supplier logo, supplier name and phone to AppraiseActivity under the same extra
 * keys they arrived with. Both exits finish this activity, so it is not left on the back stack.
 */
package com.briviren.merchantsmobile.ui.mall.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.mall.MallActivity;
import com.briviren.merchantsmobile.ui.mall.appraise.AppraiseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class TradeSuccessfulActivity extends BaseCompatActivity {

    private String mOrderNo;
    private String mSupplierLogoUrl;
    private String mSupplierName;
    private String mPhone;
    @ViewInject(R.id.tvOrderNo)
    private TextView tvOrderNo;


    @ViewInject(R.id.btnBack)
    private View btnBack;
    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;



    @Override
    protected int getLayoutResID() {
        return R.layout.activity_mall_trade_suffessful;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection binds the annotated views and the @OnClick handlers, so it must come before
        // initToolBar and the setText call.
        ViewUtils.inject(this);
        // Missing extras leave these fields null, and a null order number is formatted as the text
        // "null".
        mOrderNo = getIntent().getStringExtra("order_id");
        mSupplierLogoUrl = getIntent().getStringExtra("supplierLogo");
        mSupplierName = getIntent().getStringExtra("supplierName");
        mPhone = getIntent().getStringExtra("phone");
        initToolBar();
        tvOrderNo.setText(String.format("订货单号：%s", mOrderNo));
    }


    private void initToolBar() {
        tvTitle.setText("交易成功");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 返回首页
     */
    @OnClick(R.id.btnMainPage)
    private void invokeReturnHome(View view){
        Intent intent  = new Intent(this, MallActivity.class);
        intent.putExtra("pageIndex", 0);
        startActivity(intent);
        finish();
    }


    /**
     * 评价
     */
    @OnClick(R.id.btnEvaluate)
    private void invokeComment(View view){
        Intent intent = new Intent(this, AppraiseActivity.class);
        // Uses the same extra keys that onCreate reads.
        intent.putExtra("order_id", mOrderNo);
        intent.putExtra("supplierLogo", mSupplierLogoUrl);
        intent.putExtra("supplierName", mSupplierName);
        intent.putExtra("phone", mPhone);
        startActivity(intent);
        finish();
    }

}
