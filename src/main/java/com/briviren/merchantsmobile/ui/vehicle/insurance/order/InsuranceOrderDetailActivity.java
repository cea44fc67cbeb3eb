/*
 * Shows one insurance order and lets the user start paying it. createPresenter takes the order id
 * and an activate flag from the launching Intent. The presenter fills the views through
 * showOrderDetail. The pay button asks the presenter for a payment URL, which comes back through
 * skip2Pay and opens in WebViewActivity.
 */
package com.briviren.merchantsmobile.ui.vehicle.insurance.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.insurance.InsuranceOrderDetailBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.activity.WebViewActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class InsuranceOrderDetailActivity extends BaseMvpCompatActivity<InsuranceOrderDetailContract.Presenter>
        implements InsuranceOrderDetailContract.View {
    @ViewInject(R.id.tvBbrPersonnelName)
    private TextView tvBbrPersonnelName;
    @ViewInject(R.id.tvCarno)
    private TextView tvCarno;
    @ViewInject(R.id.tvMobile)
    private TextView tvMobile;
    @ViewInject(R.id.tvBbrCertificateNo)
    private TextView tvBbrCertificateNo;
    @ViewInject(R.id.tvTbTime)
    private TextView tvTbTime;
    @ViewInject(R.id.tvEndTime)
    private TextView tvEndTime;
    @ViewInject(R.id.tvInsuranceCompanyName)
    private TextView tvInsuranceCompanyName;
    @ViewInject(R.id.tvTotalBusiness)
    private TextView tvTotalBusiness;
    @ViewInject(R.id.tvBusinessProportion)
    private TextView tvBusinessProportion;
    @ViewInject(R.id.tvTotalStrong)
    private TextView tvTotalStrong;
    @ViewInject(R.id.tvStrongProportion)
    private TextView tvStrongProportion;
    @ViewInject(R.id.tvTotalVecheileTax)
    private TextView tvTotalVecheileTax;
    @ViewInject(R.id.tvTotoalInsurance)
    private TextView tvTotoalInsurance;
    @ViewInject(R.id.tvBisuPromotionMoney)
    private TextView tvBisuPromotionMoney;
    @ViewInject(R.id.tvStrongPromotionMoney)
    private TextView tvStrongPromotionMoney;
    @ViewInject(R.id.btnPay)
    private Button btnPay;
    @ViewInject(R.id.tvTbrPersonnelName)
    private TextView tvTbrPersonnelName;
    @ViewInject(R.id.tvPayStatus)
    private TextView tvPayStatus;

    /**
     * Copied from the Intent's activate extra in createPresenter, and true when that extra is
     * absent. When false, the pay button stays hidden whatever the payment status.
     */
    private boolean mActivate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds every @ViewInject field; until this call they are all null, so nothing may read
        // them earlier.
        ViewUtils.inject(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_insurance_order_detail;
    }

    @Override
    public InsuranceOrderDetailContract.Presenter createPresenter(Intent intent) {
        mActivate = intent.getBooleanExtra("activate",true);
        return new InsuranceOrderDetailPresenter(this,intent.getStringExtra("order_id"));
    }

    @Override
    public void showOrderDetail(final InsuranceOrderDetailBean orderDetail) {
        tvTbrPersonnelName.setText(orderDetail.tbrPersonnelName);
        tvBbrPersonnelName.setText(orderDetail.bbrPersonnelName);
        tvCarno.setText(orderDetail.carNo);
        tvMobile.setText(orderDetail.mobile);
        tvBbrCertificateNo.setText(orderDetail.bbrCertificateNo);
        tvTbTime.setText(orderDetail.tbTime);
        tvEndTime.setText(orderDetail.endTime);
        // A payStatus of 0 selects the first label and any other value selects the second; the pay
        // button's visibility below uses the same 0 test.
        tvPayStatus.setText( orderDetail.payStatus== 0?"未支付":"已支付");
        tvInsuranceCompanyName.setText(orderDetail.insuranceCompanyName);
        tvTotalBusiness.setText("￥"+ orderDetail.totalBusiness);
        // The proportion is multiplied by 100 before the percent sign is added, so a stored 0.25
        // is shown as 25 in Java's default number formatting.
        tvBusinessProportion.setText(orderDetail.businessProportion*100 + "%");
        tvTotalStrong.setText("￥"+ orderDetail.totalStrong);
        tvStrongProportion.setText(orderDetail.strongProportion*100 + "%");
        tvTotalVecheileTax.setText("￥"+ orderDetail.totalVecheileTax);
        tvTotoalInsurance.setText("￥"+ orderDetail.totoalInsurance);
        tvBisuPromotionMoney.setText("￥"+ orderDetail.bisuPromotionMoney);
        tvStrongPromotionMoney.setText("￥"+ orderDetail.strongPromotionMoney);
        btnPay.setVisibility(orderDetail.payStatus == 0 ? View.VISIBLE : View.GONE);

        // This must come after the payStatus visibility line, because it only ever hides the
        // button. An inactive order therefore never shows it, even when unpaid; swapping the two
        // steps would let payStatus show it again.
        if(!mActivate){
            btnPay.setVisibility(View.GONE);
        }

        // The listener is replaced on every call, so a click pays the orderId of the latest bean
        // rather than the id taken from the Intent.
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //进入支付页面
                mPresenter.payOrder(orderDetail.orderId);
            }
        });
    }

    @Override
    public void skip2Pay(String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("web_url",url);
        intent.putExtra("title","支付");
        startActivity(intent);
    }
}
