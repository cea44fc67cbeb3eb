/*
 * Shows the store's yearly service fee, its expiry and its renewal records, and lets the user pick
 * a number of years and start a WeChat payment. The presenter built in createPresenter delivers a
 * ServiceDetailBean through setServiceDetail, which fills the labels and the record list and
 * stores the bean. The year picker and the pay button then read that stored bean together with
 * mSelectYear. The button label is the yearly amount times the selected years and is recomputed
 * whenever either changes, while a click passes only the year count to the presenter.
 */
package com.briviren.merchantsmobile.ui.user.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.ServiceDetailBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.view.YearPickerDialog;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;

public class RechargeActivity extends BaseMvpCompatActivity<RechargeContract.Presenter> implements RechargeContract.View {

    @ViewInject(R.id.llYears)
    private ViewGroup llYears;
    @ViewInject(R.id.btnRecharge)
    private TextView btnRecharge;
    @ViewInject(R.id.lvRecord)
    private ListView lvRecord;
    @ViewInject(R.id.tvUsername)
    private TextView tvUsername;
    @ViewInject(R.id.tvAmount)
    private TextView tvAmount;
    @ViewInject(R.id.tvEndTime)
    private TextView tvEndTime;
    @ViewInject(R.id.tvYear)
    private TextView tvYear;

    /**
     * Always prints two decimals and at least one integer digit, so an amount of 200 for 3 years
     * renders as 600.00.
     */
    private DecimalFormat mMoneyFormat = new DecimalFormat("######0.00");
    private ServiceDetailBean mServiceDetail;
    private YearPickerDialog mYearPickerDialog;
    /**
     * Starts at one year, the picker's lower bound, so the first price shown before any pick is
     * the plain yearly amount.
     */
    private int mSelectYear = 1;

    @Override
    public RechargeContract.Presenter createPresenter(Intent proxyIntent) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        return new RechargePresenter(this, wxapi);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen before initialView, which writes to tvYear.
        ViewUtils.inject(this);
        initialView();
    }

    private void initialView() {
        tvYear.setText(mSelectYear + "年");
    }

    @OnClick(R.id.llYears)
    private void invokeYearClickEvent(View view) {
        // The dialog and its listener are built once and reused on later clicks, and the picker
        // offers 1 to 10 years.
        if (mYearPickerDialog == null) {
            mYearPickerDialog = new YearPickerDialog(this, 1, 10);
            mYearPickerDialog.setOnYearSelectedListener(new YearPickerDialog.OnYearSelectedListener() {
                @Override
                public void onSelected(int year) {
                    mSelectYear = year;
                    tvYear.setText(mSelectYear + "年");
                    // Before the detail arrives there is no amount to multiply, so only the year
                    // label changes; setServiceDetail later prices the button with the year picked
                    // here.
                    if (mServiceDetail != null) {
                        btnRecharge.setText(String.format("微信支付 ￥%s", mMoneyFormat.format(mServiceDetail.amount * mSelectYear)));
                    }
                }
            });
        }
        mYearPickerDialog.show();
    }

    @Override
    public void setServiceDetail(ServiceDetailBean detailBean) {
        mServiceDetail = detailBean;

        tvUsername.setText(detailBean.userName);
        tvAmount.setText(String.format("年服务费 %s元/年", detailBean.amount));

        // Type 1 shows the unlimited text, disables both the pay button and the year row, and
        // shows a toast. Any other type shows the end date and day count, and type 3 uses the
        // expired wording instead of the remaining one.
        if (detailBean.type == 1) {
            tvEndTime.setText("无限期");
            btnRecharge.setEnabled(false);
            llYears.setEnabled(false);
            Prompt.showToast("您的店铺为无限期使用，无需续费！");
        } else {
            tvEndTime.setText(String.format("%s 到期  (%s %s天)",
                    detailBean.endTime, (detailBean.type == 3 ? "过期" : "剩余"), detailBean.leftDays));
            btnRecharge.setEnabled(true);
            btnRecharge.setText(String.format("微信支付 ￥%s", mMoneyFormat.format(detailBean.amount * mSelectYear)));
            llYears.setEnabled(true);
        }

        // A new adapter is set on every call, so a reload replaces the whole record list.
        lvRecord.setAdapter(new RecordAdapter(this, detailBean.recordList));
    }

    @OnClick(R.id.btnRecharge)
    private void invokeRechargeClickEvent(View view) {
        // Only the year count is passed on; the amount shown on the button is not sent with it.
        mPresenter.recharge(mSelectYear);
    }
}
