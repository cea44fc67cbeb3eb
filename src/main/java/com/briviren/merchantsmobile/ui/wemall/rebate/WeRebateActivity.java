/*
 * Shows the merchant's rebate summary and links to bank binding, withdrawal history and
 * withdrawal. requestRebateData fetches the summary, switches back to the main thread, and
 * showRebateData fills four labels and caches the bank-binding flag, the bank info and the rebate
 * amount. onClick passes those cached values to the withdrawal screen. onActivityResult uses the
 * request code to decide whether to fetch the summary again.
 */
package com.briviren.merchantsmobile.ui.wemall.rebate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.BankInfoBean;
import com.briviren.merchantsmobile.bean.wechatmall.WesupRebateBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.module.impl.WemallManagerImpl;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class WeRebateActivity extends BaseCompatActivity {

    @ViewInject(R.id.tvPayCount)
    private TextView tvPayCount;
    @ViewInject(R.id.tvRebateAmount)
    private TextView tvRebateAmount;
    @ViewInject(R.id.tvTotalAmount)
    private TextView tvTotalAmount;
    @ViewInject(R.id.tvScanNum)
    private TextView tvScanNum;

    /**
     * Cached from the last summary so the withdraw screen can open with a bank already shown. It
     * stays null until a fetch returns one, and while it is null no bankInfo extra is sent.
     */
    private BankInfoBean bankInfoBean;
    private boolean bindBank;
    /**
     * Raw amount string, passed unformatted to the withdraw screen, which formats it itself.
     */
    private String rebateAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        // Data is fetched once here and again only after a successful withdrawal or a return from
        // the bank binding screen, not on every resume.
        requestRebateData();
    }

    /**
     * The loading indicator is hidden on both success and error. An error only prints the trace
     * and toasts the message, so the labels and cached fields keep their earlier values.
     */
    private void requestRebateData() {
        showLoading();
        WemallManagerImpl.getInstance().getRebateInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<WesupRebateBean>() {
                    @Override
                    public void call(WesupRebateBean bean) {
                        hideLoading();
                        showRebateData(bean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        throwable.printStackTrace();
                        Prompt.showToast(throwable.getMessage());
                    }
                });
    }

    private void showRebateData(WesupRebateBean bean){
        // A null result leaves the previous labels and cached values untouched.
        if (bean==null)return;

        tvRebateAmount.setText(DigitUtils.fixDouble(bean.getRebateAmount()));
        // Concatenating with an empty string selects the CharSequence overload; passing the int
        // directly would be read as a string resource id.
        tvPayCount.setText(""+bean.getOrderCount());
        tvTotalAmount.setText(DigitUtils.fixDouble(bean.getTotalAmount()));
        tvScanNum.setText(""+bean.getScanNum());

        bindBank = bean.isBindBank();
        bankInfoBean = bean.getBankInfo();
        rebateAmount = bean.getRebateAmount();
    }


    @OnClick({R.id.llBindBank,R.id.llWithdrawRecord,R.id.tvWithdraw})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.llBindBank:
                startActivityForResult(new Intent(this,WebindBandActivity.class),1);
                break;
            case R.id.llWithdrawRecord:
                startActivity(new Intent(this,WewithdrawRecordActivity.class));
                break;
            // If this is tapped before the first fetch succeeds, the extras carry the defaults:
            // false, a null amount and no bankInfo.
            case R.id.tvWithdraw:
                Intent intent = new Intent(this,WewithdrawActivity.class);
                intent.putExtra("binkBank",bindBank);
                intent.putExtra("withdrawals", rebateAmount);
                if (bankInfoBean!=null){
                    // Sent as a Gson JSON string, which WewithdrawActivity parses back with Gson.
                    intent.putExtra("bankInfo", Global.gson.toJson(bankInfoBean));
                }
                startActivityForResult(intent,0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 (withdrawal) reloads only on RESULT_OK, so backing out of a withdrawal skips
        // the fetch. Request 1 (bank binding) reloads for any result; for example, RESULT_CANCELED
        // still triggers a fetch.
        if ((requestCode==0&&resultCode==RESULT_OK)||requestCode==1){
            requestRebateData();
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_werebate;
    }
}
