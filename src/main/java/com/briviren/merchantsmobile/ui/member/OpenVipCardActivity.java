/*
 * First step of opening a membership. The merchant enters a plate, a phone and a name. The "下一步"
 * button checks these fields locally and then asks OpenVipCardPresenter to check the phone against
 * the plate. Once the check passes, the presenter calls skip2CardPicker. That packs the three
 * fields into a VipCardBean.BaseInfo and opens MemberCardPickerActivity for a result. If the
 * picker reports success, this screen also returns RESULT_OK and closes, so its caller learns the
 * card was opened.
 */
package com.briviren.merchantsmobile.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.vip.VipCardBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.utils.FilterEmojiUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 办理会员：录入车牌、手机号、姓名，再选择储值卡/套餐卡
 */
public class OpenVipCardActivity extends BaseMvpCompatActivity<OpenVipCardContract.Presenter> implements OpenVipCardContract.View {
    /**
     * Request code for the card picker. onActivityResult matches on it.
     */
    private static final int REQUEST_CODE_CARD_PICKER = 0;

    @ViewInject(R.id.etLicensePlate)
    private EditText etLicensePlate;
    @ViewInject(R.id.etPhone)
    private EditText etPhone;
    @ViewInject(R.id.etName)
    private EditText etName;

    @Override
    public OpenVipCardContract.Presenter createPresenter(Intent intent) {
        return new OpenVipCardPresenter(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_member_open_vip_card;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialView();
    }

    private void initialView() {
        // A caller may prefill the plate and lock it with "licensePlateEditable". If that extra is
        // missing, the field stays editable.
        if (getIntent().hasExtra("licensePlate")) {
            etLicensePlate.setText(getIntent().getStringExtra("licensePlate"));
        }
        etLicensePlate.setEnabled(getIntent().getBooleanExtra("licensePlateEditable", true));
        mRightText.setVisibility(View.VISIBLE);
        mRightText.setText("下一步");
        mRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in field order and stop at the first failure, which gets the
                // focus. Name may be empty; it is only checked for emoji.
                if (TextUtils.isEmpty(getLicensePlate())) {
                    Prompt.showToast("车牌号不能为空");
                    etLicensePlate.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(getPhone())) {
                    Prompt.showToast("手机号不能为空");
                    etPhone.requestFocus();
                    return;
                }
                if (FilterEmojiUtils.containsEmoji(getName())) {
                    Prompt.showToast("姓名不支持表情符号");
                    etName.requestFocus();
                    return;
                }
                // The card picker opens only after the presenter reports the check passed.
                mPresenter.checkMember(getPhone(), getLicensePlate());
            }
        });
    }

    private String getLicensePlate() {
        return etLicensePlate.getText().toString().trim();
    }

    private String getPhone() {
        return etPhone.getText().toString().trim();
    }

    private String getName() {
        return etName.getText().toString().trim();
    }

    @Override
    public void skip2CardPicker() {
        // The fields are read again here, when the presenter's callback fires, not when "下一步" was
        // pressed.
        VipCardBean.BaseInfo baseInfo = new VipCardBean.BaseInfo();
        baseInfo.licensePlate = getLicensePlate();
        baseInfo.userPhone = getPhone();
        baseInfo.username = getName();
        Intent intent = new Intent(this, MemberCardPickerActivity.class);
        intent.putExtra("baseInfo", baseInfo);
        startActivityForResult(intent, REQUEST_CODE_CARD_PICKER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user backing out of the picker, leaves this form open with
        // its fields intact.
        if (requestCode == REQUEST_CODE_CARD_PICKER && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
