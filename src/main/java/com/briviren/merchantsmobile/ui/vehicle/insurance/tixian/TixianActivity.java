/*
 * Screen that shows the bank card a payout goes to and submits a withdrawal of the total amount
 * passed in the launching Intent. The card comes from the "bankInfo" extra or, when that is
 * absent, from the presenter, which calls back showInsuranceBank. The same callback repaints the
 * card after the card-details screen returns RESULT_OK for request 1. The amount comes from the
 * "withdrawals" extra and is sent unchanged to the presenter when the button is pressed. The title
 * bar's right text opens the record list.
 */
package com.briviren.merchantsmobile.ui.vehicle.insurance.tixian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.insurance.InsuranceBankBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.ImageOptionUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TixianActivity extends BaseMvpCompatActivity<TixianContract.Presenter> implements TixianContract.View {

    @ViewInject(R.id.tvBankName)
    private TextView tvBankName;
    @ViewInject(R.id.tvBankCardInfo)
    private TextView tvBankCardInfo;
    @ViewInject(R.id.ivLogo)
    private ImageView ivLogo;
    @ViewInject(R.id.tvWithdrawals)
    private TextView tvWithdrawals;
    /**
     * Set from the "withdrawals" extra in initialUI; getDoubleExtra returns 0 when the extra is
     * missing, and withdrawals then rejects that amount.
     */
    private Double mTotalWithdrawalsAmount;
    /**
     * Null until a card arrives from the Intent or the presenter; skip2BankInfo does nothing while
     * it is null.
     */
    private InsuranceBankBean mInsuranceBank;

    @Override
    public TixianContract.Presenter createPresenter(Intent intent) {
        return new TixianPresenter(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_tixian;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialUI();
    }

    private void initialUI() {
        mInsuranceBank = (InsuranceBankBean) getIntent().getSerializableExtra("bankInfo");
        if (mInsuranceBank == null) {
            // No card was passed in, so fetch it; the presenter reports back through
            // showInsuranceBank.
            mPresenter.loadInsuranceBank();
        } else {
            showInsuranceBank(mInsuranceBank);
        }
        mTotalWithdrawalsAmount = getIntent().getDoubleExtra("withdrawals", 0);
        // The Double is turned into a string by concatenation before DigitUtils formats it for
        // display.
        tvWithdrawals.setText(DigitUtils.begdecimalNumber(mTotalWithdrawalsAmount + ""));
        mRightText.setVisibility(View.VISIBLE);
        mRightText.setText("提现记录");
        mRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip2TixianRecord();
            }
        });
        
    }

    @OnClick(R.id.llBankInfo)
    private void skip2BankInfo(View v) {
        if (mInsuranceBank == null) return;
        Intent intent = new Intent(this, BankCardInfoActivity.class);
        intent.putExtra("bankInfo", mInsuranceBank);
        // Request code 1 is matched in onActivityResult to reload the card.
        startActivityForResult(intent, 1);
    }

    private void skip2TixianRecord() {
        startActivity(new Intent(this, TixianRecordActivity.class));
    }

    @Override
    public void showInsuranceBank(InsuranceBankBean bankBean) {
        mInsuranceBank = bankBean;
        tvBankName.setText(mInsuranceBank.bankName);
        String cardNo = mInsuranceBank.bankNumber;
        // Shows only the last four digits: for bankNumber "6222001234" (length 10) the substring
        // runs from index 6 to 10 and gives "1234". The number needs at least four characters, or
        // substring throws.
        tvBankCardInfo.setText(String.format("尾号%s 储蓄卡", cardNo.substring(cardNo.length() - 4, cardNo.length())));
        ImageLoader.getInstance().displayImage(mInsuranceBank.logo_url, ivLogo, ImageOptionUtils.getBaseOption());
        // mRightHot is shown only while the card reports existWithDrawalsRecord.
        mRightHot.setVisibility(mInsuranceBank.existWithDrawalsRecord ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The card may have changed on the details screen, so it is fetched again; returning
            // here keeps this result from reaching the base class.
            mPresenter.loadInsuranceBank();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.btnWithdrawals)
    public void withdrawals(View view) {
        // A missing, zero or negative amount is refused with a toast and nothing is sent.
        if (mTotalWithdrawalsAmount == null || mTotalWithdrawalsAmount <= 0) {
            Prompt.showToast("提现金额不能小于0");
            return;
        }
        // The whole amount is submitted at once; the presenter closes this screen on success.
        mPresenter.withdrawals(mTotalWithdrawalsAmount);
    }
    
    @OnClick(R.id.ivCall)
    private void invokeCall(View v) {
        UIUtils.showCallDialog(this, null, null, getResources().getString(R.string.tel), "i店客服");
    }
}
