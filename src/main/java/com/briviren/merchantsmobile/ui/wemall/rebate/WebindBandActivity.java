/*
 * Collects the details for binding a bank card. The account name and card number are typed in, the
 * bank is picked in BankSelectorActivity and the city in CityListNewActivity. The picks come back
 * through onActivityResult and are held in bankInfoBean and cityId. Confirm runs checkInput and
 * calls confirmBindBank only if it passes. On success the bank, now carrying the typed card
 * number, goes back to the caller as a JSON extra with RESULT_OK.
 */
package com.briviren.merchantsmobile.ui.wemall.rebate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.BankInfoBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.module.impl.WemallManagerImpl;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.mall.comm.CityListNewActivity;
import com.briviren.merchantsmobile.ui.vehicle.insurance.tixian.BankSelectorActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class WebindBandActivity extends BaseCompatActivity {

    @ViewInject(R.id.ivLogo)
    private ImageView ivLogo;
    @ViewInject(R.id.etAccountName)
    private EditText etAccountName;
    @ViewInject(R.id.etBankNumber)
    private EditText etBankNumber;
    @ViewInject(R.id.tvBank)
    private TextView tvBank;
    @ViewInject(R.id.tvCity)
    private TextView tvCity;

    /**
     * Set only from the bank picker's result. It is null until a bank is chosen, which checkInput
     * relies on.
     */
    private BankInfoBean bankInfoBean;
    /**
     * Set only when the city list returns; null means no city has been chosen yet.
     */
    private String cityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
    }

    @OnClick({R.id.llBank,R.id.llCity,R.id.tvConfirm})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.llBank:
                Intent intent = new Intent(this,BankSelectorActivity.class);
                startActivityForResult(intent,0);
                break;
            case R.id.llCity:
                Intent intCity = new Intent(this, CityListNewActivity.class);
                startActivityForResult(intCity,1);
                break;
            case R.id.tvConfirm:
                if (checkInput()){
                    confirmBindBank();
                }
                break;
        }
    }

    /**
     * Checks run in a fixed order (name, bank, city, card number) and only the first problem is
     * toasted. The text checks compare against the empty string exactly, so a field holding only
     * spaces passes.
     */
    private boolean checkInput(){
        if ("".equals(etAccountName.getText().toString())){
            Prompt.showToast("请输入姓名");
            return false;
        }
        if (bankInfoBean==null){
            Prompt.showToast("请选择银行");
            return false;
        }
        if (cityId==null){
            Prompt.showToast("请选择城市");
            return false;
        }
        if ("".equals(etBankNumber.getText().toString())){
            Prompt.showToast("请输入银行卡号");
            return false;
        }

        return true;
    }

    private void confirmBindBank(){
        showLoading();
        // Sends the picked bank's fid, the card number, the city id and the account name, reading
        // the text fields at tap time.
        WemallManagerImpl.getInstance().bindBank(bankInfoBean.fid,etBankNumber.getText().toString(),cityId,etAccountName.getText().toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        hideLoading();
                        // Copies the typed number onto the picked bean, because WewithdrawActivity
                        // shows bankNumber on its card row and sends it with the withdrawal
                        // request.
                        bankInfoBean.bankNumber = etBankNumber.getText().toString();
                        // The launching intent is reused as the result. WewithdrawActivity reads
                        // this bankInfo JSON, while WeRebateActivity just fetches again.
                        getIntent().putExtra("bankInfo",Global.gson.toJson(bankInfoBean));
                        setResult(RESULT_OK,getIntent());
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
            // The picker returns a Serializable bean under bankInfo, whereas this screen returns
            // the same key as a JSON string.
            bankInfoBean = (BankInfoBean) data.getSerializableExtra("bankInfo");
            tvBank.setText(bankInfoBean.name);
            ivLogo.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(bankInfoBean.logo_url,ivLogo);
        }
        // The city list is expected to finish with result code 1 rather than RESULT_OK, and to
        // supply both cityId and cityName.
        if (requestCode == 1&&resultCode==1){
            cityId = data.getStringExtra("cityId");
            String cityName = data.getStringExtra("cityName");
            tvCity.setText(cityName);
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_webind_bank;
    }
}
