/*
 * Confirms a withdrawal of the rebate balance to a bank card. initialUI reads the JSON bank info
 * and the amount string that WeRebateActivity put in the launch intent, and refreshBank shows the
 * card when one is known. The card row opens WebindBandActivity, whose result replaces the bank.
 * Confirm sends the bank's fid and card number. On success it finishes with RESULT_OK, so the
 * caller fetches its summary again.
 */
package com.briviren.merchantsmobile.ui.wemall.rebate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.BankInfoBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.module.impl.WemallManagerImpl;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class WewithdrawActivity extends BaseCompatActivity {

    @ViewInject(R.id.ivIcon)
    private ImageView ivIcon;
    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;
    @ViewInject(R.id.tvContent)
    private TextView tvContent;
    @ViewInject(R.id.tvRebateAmount)
    private TextView tvRebateAmount;

    /**
     * Null when no bank was passed in and none has been bound here. confirmWithdraw stops with a
     * toast while it is null.
     */
    private BankInfoBean bankInfoBean;
    /**
     * Kept only for display; it is not sent with the withdrawal request.
     */
    private String rebateAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        initialUI();
    }

    private void initialUI(){
        String bankInfo = getIntent().getStringExtra("bankInfo");
        // Skips parsing when the extra is missing or empty, which leaves bankInfoBean null.
        if (!StringUtils.isEmptyString(bankInfo)){
            bankInfoBean = Global.gson.fromJson(bankInfo, BankInfoBean.class);
        }
        rebateAmount = getIntent().getStringExtra("withdrawals");
        // Prefixes a fullwidth currency sign to the amount as formatted by fixDouble.
        tvRebateAmount.setText("\uffe5"+ DigitUtils.fixDouble(rebateAmount));

        refreshBank();
    }

    private void refreshBank(){
        // With no bank, the layout's default icon and texts stay as they are.
        if (bankInfoBean!=null){
            ImageLoader.getInstance().displayImage(bankInfoBean.logo_url,ivIcon);
            tvTitle.setText(bankInfoBean.name);
            tvContent.setText(bankInfoBean.bankNumber);
        }
    }


    @OnClick({R.id.llBindBank,R.id.tvConfirm})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.llBindBank:
                Intent intent = new Intent(this,WebindBandActivity.class);
                startActivityForResult(intent,0);
                break;
            case R.id.tvConfirm:
                confirmWithdraw();
                break;
        }
    }

    private void confirmWithdraw(){
        if (bankInfoBean==null){
            Prompt.showToast("请先绑定银行卡");
            return;
        }
        showLoading();
        // Only the bank id and the card number go out; the amount is not passed.
        WemallManagerImpl.getInstance().confirmWithdraw(bankInfoBean.fid,bankInfoBean.bankNumber)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        hideLoading();
                        // No data intent is attached. WeRebateActivity only checks the request
                        // code and RESULT_OK before fetching again.
                        setResult(RESULT_OK);
                        onBackPressed();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==0&&resultCode==RESULT_OK){
            // the newly bound bank comes back in the result intent
            Intent source = data != null ? data : getIntent();
            bankInfoBean = Global.gson.fromJson(source.getStringExtra("bankInfo"),BankInfoBean.class);
            refreshBank();
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_wewithdraw;
    }
}
