/*
 * Confirms the license plate for a company credit charge on an order. The company and a prefilled
 * plate come from the launching extras. Confirm sends order_id, fid and the edited plate to
 * addCredit. On success the launching Intent is returned as RESULT_OK with the plate and, when the
 * server returns amounts, the new order and deposit amounts.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.credit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.payorder.OrderAmountBean;
import com.briviren.merchantsmobile.module.SaleOrderManager;
import com.briviren.merchantsmobile.module.impl.SaleOrderManagerImpl;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 单位挂账：确认挂账车牌
 */
public class LicensePlateActivity extends BaseCompatActivity {

    @ViewInject(R.id.tvCompany)
    private TextView tvCompany;
    @ViewInject(R.id.etLicensePlate)
    private EditText etLicensePlate;

    private SaleOrderManager mSaleOrderManager = SaleOrderManagerImpl.getInstance();
    /**
     * Holds the most recent addCredit request. Each confirm replaces it, and onDestroy cancels it.
     */
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        setTitle("单位挂账");
        tvCompany.setText(getIntent().getStringExtra("company"));
        etLicensePlate.setText(getIntent().getStringExtra("licensePlate"));
    }

    @OnClick(R.id.btnConfirm)
    public void onClick(View v) {
        final String licensePlate = etLicensePlate.getText().toString().trim();
        // The plate is trimmed first, so input such as "  " counts as empty and is rejected before
        // any request.
        if (TextUtils.isEmpty(licensePlate)) {
            Prompt.showToast("请输入车牌号");
            return;
        }
        showLoading();
        // order_id and fid are read from the launching Intent at click time and passed through
        // unchanged.
        mSubscription = mSaleOrderManager.addCredit(getIntent().getStringExtra("order_id"), getIntent().getStringExtra("fid"), licensePlate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OrderAmountBean>() {
                    @Override
                    public void call(OrderAmountBean bean) {
                        hideLoading();
                        // Reusing the launching Intent returns its extras as well. The
                        // "licensePlate" extra is overwritten with the confirmed value.
                        Intent data = getIntent();
                        data.putExtra("licensePlate", licensePlate);
                        // When the response is null only the plate is returned, so the caller sees
                        // no amount extras.
                        if (bean != null) {
                            data.putExtra("orderAmount", bean.orderAmount);
                            data.putExtra("depositAmount", bean.depositAmount);
                        }
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        // On failure the screen stays open with the entered plate, so the user can
                        // retry.
                        Prompt.showToast(throwable.getMessage());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Null until the first confirm, since no request exists before then.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_license_plate;
    }
}
