/*
 * Collects the account holder, bank, card number and phone for a withdrawal bank card, then adds a
 * new card or edits an existing one. A "bankInfo" extra holding an InsuranceBankBean switches the
 * screen to edit mode and pre-fills it; otherwise it starts empty in add mode. The bank is picked
 * in BankSelectorActivity and kept in mBankInfo. Sending a code disables the verify button, and a
 * successful send starts a one-second countdown stored in the button's tag. Submitting checks the
 * fields in order and then calls the presenter's bindBank or updateBank; when that completes,
 * skip2Tixian either opens TixianActivity or returns RESULT_OK to the caller.
 */
package com.briviren.merchantsmobile.ui.vehicle.insurance.tixian;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.BankInfoBean;
import com.briviren.merchantsmobile.bean.insurance.InsuranceBankBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.utils.FilterEmojiUtils;
import com.briviren.merchantsmobile.utils.PhoneNumberUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BankCardInfoActivity extends BaseMvpCompatActivity<BankCardInfoContract.Presenter> implements BankCardInfoContract.View {

    @ViewInject(R.id.tvAccountName)
    private TextView tvAccountName;
    @ViewInject(R.id.ivLogo)
    private ImageView ivLogo;
    @ViewInject(R.id.tvBank)
    private TextView tvBank;
    @ViewInject(R.id.tvBankNumber)
    private TextView tvBankNumber;
    @ViewInject(R.id.tvPhone)
    private TextView tvPhone;
    @ViewInject(R.id.tvVerifyCode)
    private TextView tvVerifyCode;
    @ViewInject(R.id.btnVerify)
    private Button btnVerify;
    @ViewInject(R.id.btnAdd)
    private Button btnAdd;

    /**
     * Bank chosen in the selector or copied from the card being edited; while it is null,
     * getBankId returns null and the submit check stops at the bank step.
     */
    private BankInfoBean mBankInfo;
    private Double mTotalWithdrawalsAmount;
    /**
     * Non-null means edit mode, which sets the title and button text, picks updateBank over
     * bindBank, and makes skip2Tixian return to the caller instead of opening the withdrawal
     * screen.
     */
    private InsuranceBankBean mInsuranceBank;


    @Override
    public BankCardInfoContract.Presenter createPresenter(Intent starter) {
        // The withdrawal amount defaults to 0 when the extra is missing and is only forwarded to
        // TixianActivity after a new card is added.
        mTotalWithdrawalsAmount = getIntent().getDoubleExtra("withdrawals", 0d);
        mInsuranceBank = (InsuranceBankBean) starter.getSerializableExtra("bankInfo");
        return new BankCardInfoPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        if (mInsuranceBank != null) {
            setTitle("修改银行卡");
            btnAdd.setText("修改银行卡");
            tvAccountName.setText(mInsuranceBank.accountName);
            // Builds a BankInfoBean from the saved card so getBankId works without a visit to the
            // selector; picking a bank later replaces it.
            mBankInfo = new BankInfoBean();
            mBankInfo.fid = mInsuranceBank.bankId;
            mBankInfo.logo_url = mInsuranceBank.logo_url;
            mBankInfo.name = mInsuranceBank.bankName;
            tvBank.setText(mInsuranceBank.bankName);
            ivLogo.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(mInsuranceBank.logo_url, ivLogo);
            tvBankNumber.setText(mInsuranceBank.bankNumber);
            tvPhone.setText(mInsuranceBank.phone);
            // Every other field is already filled when editing, so focus goes to the verification
            // code.
            tvVerifyCode.requestFocus();
        }
    }

    @OnClick(R.id.tvBank)
    private void skip2BankSelector(View v) {
        // Request code 0 is the value onActivityResult checks for.
        startActivityForResult(new Intent(BankCardInfoActivity.this, BankSelectorActivity.class), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled selection fails the RESULT_OK check, so the earlier bank and logo stay as
        // they were.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            mBankInfo = (BankInfoBean) data.getSerializableExtra("bankInfo");
            tvBank.setText(mBankInfo.name);
            ivLogo.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(mBankInfo.logo_url, ivLogo);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick(R.id.btnAdd)
    private void invokeAddCard(View v) {
        //check param
        String accountName = getAccountName();
        // Checks run in order: name, bank, card number, phone, code. The first failure shows a
        // toast, focuses that field (the bank check has no field to focus) and returns before any
        // request is sent.
        if (TextUtils.isEmpty(accountName)) {
            Prompt.showToast("开户名称不能为空");
            tvAccountName.requestFocus();
            return;
        } else if (FilterEmojiUtils.containsEmoji(accountName)) {
            Prompt.showToast("开户名称不支持表情符号");
            tvAccountName.requestFocus();
            return;
        }

        String bankId = getBankId();
        if (TextUtils.isEmpty(bankId)) {
            Prompt.showToast("开户银行不能为空");
            return;
        }
        String bankNumber = getBankNumber();
        if (TextUtils.isEmpty(bankNumber)) {
            Prompt.showToast("银行卡号不能为空");
            tvBankNumber.requestFocus();
            return;
        } else if (bankNumber.length() < 16) {
            Prompt.showToast("银行卡号格式不正确");
            tvBankNumber.requestFocus();
            return;
        }

        String phone = getPhone();
        if (TextUtils.isEmpty(phone)) {
            Prompt.showToast("手机号不能为空");
            tvPhone.requestFocus();
            return;
        } else if (!PhoneNumberUtils.isPhoneNumber(phone)) {
            Prompt.showToast("手机号格式不正确");
            tvPhone.requestFocus();
            return;
        }

        String verifyCode = getVerifyCode();
        if (TextUtils.isEmpty(verifyCode)) {
            Prompt.showToast("验证码不能为空");
            tvVerifyCode.requestFocus();
            return;
        }

        // The card's fid identifies which saved card updateBank changes.
        if (mInsuranceBank == null) {
            mPresenter.bindBank(accountName, bankId, bankNumber, phone, verifyCode);
        } else {
            mPresenter.updateBank(mInsuranceBank.fid, accountName, bankId, bankNumber, phone, verifyCode);
        }
    }

    @OnClick(R.id.btnVerify)
    private void sendVerifyCode(View v) {
        String phone = getPhone();
        if (TextUtils.isEmpty(phone)) {
            Prompt.showToast("手机号不能为空");
            tvPhone.requestFocus();
            return;
        } else if (!PhoneNumberUtils.isPhoneNumber(phone)) {
            Prompt.showToast("手机号格式不正确");
            tvPhone.requestFocus();
            return;
        }

        mPresenter.sendVerifyCode(phone);
        // Stays disabled until showGetVerifyCodeError or the end of the countdown turns it back
        // on, which blocks repeat sends.
        btnVerify.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown posts so the runnable no longer reschedules itself once the
        // screen is destroyed.
        btnVerify.removeCallbacks(mCountDownTask);
        super.onDestroy();
    }

    @Override
    public String getAccountName() {
        // Each text getter removes every space, not just the ends, so "138 0000 0000" becomes an
        // 11-digit string.
        return tvAccountName.getText().toString().replaceAll(" ", "");
    }

    @Override
    public String getBankId() {
        // TextUtils.isEmpty treats this null as empty.
        return mBankInfo == null ? null : mBankInfo.fid;
    }

    @Override
    public String getBankNumber() {
        return tvBankNumber.getText().toString().replaceAll(" ", "");
    }

    @Override
    public String getPhone() {
        return tvPhone.getText().toString().replaceAll(" ", "");
    }

    @Override
    public String getVerifyCode() {
        return tvVerifyCode.getText().toString().replaceAll(" ", "");
    }

    @Override
    public void showGetVerifyCodeSucc() {
        // Stores 60 in the button's tag as the remaining seconds; the countdown runnable reads it
        // from there.
        btnVerify.setTag(R.id.extra1, 60);
        btnVerify.post(mCountDownTask);
    }

    @Override
    public void showGetVerifyCodeError() {
        btnVerify.setText("获取");
        btnVerify.setEnabled(true);
    }

    @Override
    public void skip2Tixian() {
        if (mInsuranceBank == null) {
            Intent intent = new Intent(BankCardInfoActivity.this, TixianActivity.class);
            intent.putExtra("withdrawals", mTotalWithdrawalsAmount);
            startActivity(intent);
            finish();
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Each run reads the seconds left from the tag, shows them, stores one less and posts itself
     * again after 1000 ms. Starting at 60, it shows 60 down to 1, and the run that finds 0
     * restores the label and enables the button, about 60 seconds later.
     */
    private Runnable mCountDownTask = new Runnable() {
        @Override
        public void run() {
            int latestSeconds = (int) btnVerify.getTag(R.id.extra1);
            if (latestSeconds == 0) {
                btnVerify.setText("获取");
                btnVerify.setEnabled(true);
            } else {
                btnVerify.setText(String.format("%ds后重新发送", latestSeconds));
                btnVerify.setTag(R.id.extra1, (--latestSeconds));
                btnVerify.postDelayed(mCountDownTask, 1000);
            }
        }
    };

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_bank_card_info;
    }
}
