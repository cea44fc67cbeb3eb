/*
 * Adds a secondary car to an existing member's card. The member id arrives as the "memberId"
 * intent extra and is handed to SlidCardPresenter when the presenter is created. The "保存" button
 * checks the plate and name fields here. It then passes the trimmed plate, phone and name to
 * addSlidCar, and the presenter reports the outcome and closes the screen on success.
 */
package com.briviren.merchantsmobile.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.utils.FilterEmojiUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 添加副车：为会员卡添加一辆车
 */
public class SlidCardActivity extends BaseMvpCompatActivity<SlidCardContract.Presenter> implements SlidCardContract.View {

    @ViewInject(R.id.etLicensePlate)
    private EditText etLicensePlate;
    @ViewInject(R.id.etPhone)
    private EditText etPhone;
    @ViewInject(R.id.etName)
    private EditText etName;

    @Override
    public SlidCardContract.Presenter createPresenter(Intent intent) {
        // Without a "memberId" extra, getStringExtra returns null and the presenter is built with
        // a null member id.
        return new SlidCardPresenter(this, intent.getStringExtra("memberId"));
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_member_slid_card;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        mRightText.setVisibility(View.VISIBLE);
        mRightText.setText("保存");
        mRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three fields are trimmed. Only the plate is required, so phone and name may
                // be sent empty.
                String licensePlate = etLicensePlate.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();
                String name = etName.getText().toString().trim();
                if (TextUtils.isEmpty(licensePlate)) {
                    Prompt.showToast("车牌号不能为空");
                    etLicensePlate.requestFocus();
                    return;
                }
                // A name with emoji is refused and focus moves back to the name field.
                if (FilterEmojiUtils.containsEmoji(name)) {
                    Prompt.showToast("姓名不支持表情符号");
                    etName.requestFocus();
                    return;
                }
                mPresenter.addSlidCar(licensePlate, phone, name);
            }
        });
    }
}
