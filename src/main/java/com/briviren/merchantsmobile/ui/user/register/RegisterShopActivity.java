/*
 * Shop registration screen that collects the form, validates it locally, and only then asks the
 * presenter to register. The area comes from a city list screen started for result. It is kept in
 * cityId, cityName and provinceName, which the getters hand to the presenter along with the text
 * fields. After a verification code is sent, a Handler counts down from 60, one message per
 * second, and keeps the resend text disabled until it reaches zero.
 */
package com.briviren.merchantsmobile.ui.user.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.mall.comm.CityListNewActivity;
import com.briviren.merchantsmobile.utils.FilterEmojiUtils;
import com.briviren.merchantsmobile.utils.PhoneNumberUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class RegisterShopActivity extends BaseMvpCompatActivity<RegisterContract.Presenter> implements RegisterContract.View {

    /**
     * These fields are bound by ViewUtils.inject in onCreate and are null before that call.
     */
    @ViewInject(R.id.etShopName)
    private EditText etShopName;

    @ViewInject(R.id.tvArea)
    private TextView tvArea;

    @ViewInject(R.id.etBossName)
    private EditText etBossName;

    @ViewInject(R.id.etPhone)
    private EditText etPhone;
    @ViewInject(R.id.tvGetVerifyCode)
    private TextView tvGetVerifyCode;
    @ViewInject(R.id.etVerifyCode)
    private EditText etVerifyCode;

    @ViewInject(R.id.etLoginPwd)
    private EditText etLoginPwd;

    @ViewInject(R.id.etRecommender)
    private EditText etRecommender;

    @ViewInject(R.id.etDetailAddress)
    private EditText etDetailAddress;

    /**
     * These three are filled only by onActivityResult and stay null until an area is picked;
     * checkInput treats null as empty.
     */
    private String cityId;
    private String cityName;
    private String provinceName;

    @Override
    public RegisterContract.Presenter createPresenter(Intent intent) {
        return new RegisterPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @ViewInject fields and the @OnClick handler; every getter and validation step
        // depends on this call.
        ViewUtils.inject(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_register_shop;
    }

    @OnClick({R.id.btnRegister,R.id.tvArea,R.id.tvGetVerifyCode})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.btnRegister:
                requestRegister();
                break;
            case R.id.tvArea:
                // Request code 1 is the value onActivityResult matches when reading the picked
                // area.
                startActivityForResult(new Intent(this, CityListNewActivity.class), 1);
                break;
            case R.id.tvGetVerifyCode:
                // No local phone check happens on this path; the presenter reads the raw phone
                // text itself.
                mPresenter.sendVerifyCode();
                break;
        }
    }

    private void requestRegister(){
        // The presenter is called only after every field passes, so register() never runs on
        // rejected input from this button.
        if(!checkInput())return;
        mPresenter.register();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent returns early and leaves any earlier area selection in place.
        if (null == data) {
            return;
        }
        // Both codes must be 1; any other result is ignored and the area stays unchanged.
        if (requestCode == 1 && resultCode == 1) {
            cityId = data.getStringExtra("cityId");
            cityName = data.getStringExtra("cityName");
            provinceName = data.getStringExtra("provinceName");
            tvArea.setText(provinceName + "，" + cityName);
        }
    }

    /**
     * Checks fields from top to bottom and stops at the first failure. It shows one toast and
     * focuses the offending field, and returns true only when all checks pass.
     */
    private boolean checkInput(){
        String companyName = getCompanyName();
        if(TextUtils.isEmpty(companyName)){
            Prompt.showToast("请输入门店名称");
            etShopName.requestFocus();
            return false;
        }

        if(FilterEmojiUtils.containsEmoji(companyName)){
            Prompt.showToast("门店名称格式不正确");
            etShopName.requestFocus();
            return false;
        }

        String province = getProvince();
        String city = getCity();
        // isEmpty also covers null, which is what these fields hold before an area is picked.
        if(TextUtils.isEmpty(province) || TextUtils.isEmpty(city)){
            Prompt.showToast("请选择地区");
            tvArea.requestFocus();
            return false;
        }

        String bossName = getBossName();
        if (TextUtils.isEmpty(bossName)) {
            Prompt.showToast("请输入老板姓名");
            etBossName.requestFocus();
            return false;
        }

        String phone = getPhone();
        if (TextUtils.isEmpty(phone)) {
            Prompt.showToast("请输入手机号");
            etPhone.requestFocus();
            return false;
        }

        if (!PhoneNumberUtils.isPhoneNumber(phone)) {
            Prompt.showToast("手机号格式不正确");
            etPhone.requestFocus();
            return false;
        }

        String verifyCode = getVerifyCode();
        if(TextUtils.isEmpty(verifyCode)){
            Prompt.showToast("请输入验证码");
            etVerifyCode.requestFocus();
            return false;
        }

        String pwd = getPassword();
        if (TextUtils.isEmpty(pwd)) {
            Prompt.showToast("请输入密码");
            etLoginPwd.requestFocus();
            return false;
        }

        // Spaces are detected before they are removed, so any space fails, including a trailing
        // one, since this text is not trimmed. Length bounds are inclusive: "abcdef" (6) passes,
        // while "abcde" (5), "abc def" and 15 characters fail.
        boolean hasBlank = pwd.contains(" ");
        pwd = pwd.replaceAll(" ","");
        final int length = pwd.length();
        if (hasBlank || length < 6 || length > 14) {
            Prompt.showToast("密码长度为6到14位，不含空格");
            etLoginPwd.requestFocus();
            return false;
        }

        String recommender = getIntroducer();
        // There is no empty check here, so only the emoji test can reject the referrer.
        if(FilterEmojiUtils.containsEmoji(recommender)){
            Prompt.showToast("推荐人不支持输入表情符号");
            etRecommender.requestFocus();
            return false;
        }

        return true;
    }

    @Override
    public String getCompanyName() {
        // These getters return raw, untrimmed text, so surrounding spaces reach both validation
        // and the presenter.
        return etShopName.getText().toString();
    }

    @Override
    public String getProvince() {
        // The three area getters return the values stored by onActivityResult, which are null
        // until an area is picked.
        return provinceName;
    }

    @Override
    public String getCity() {
        return cityName;
    }

    @Override
    public String getCityId() {
        return cityId;
    }

    @Override
    public String getBossName() {
        return etBossName.getText().toString();
    }

    @Override
    public String getPhone() {
        return etPhone.getText().toString();
    }

    @Override
    public String getVerifyCode() {
        return etVerifyCode.getText().toString();
    }

    @Override
    public String getPassword() {
        return etLoginPwd.getText().toString();
    }

    @Override
    public String getIntroducer() {
        return etRecommender.getText().toString();
    }

    @Override
    public String getDetailAddress() {
        return etDetailAddress.getText().toString();
    }

    @Override
    public void skip2RegisterSuccess() {
        Prompt.showToast("注册成功");
        finish();
    }

    @Override
    public void sendVerifyCodeSucc() {
        // Starts the countdown at 60; the Handler below re-posts itself with one less each second.
        mHandler.obtainMessage(60).sendToTarget();
    }

    /**
     * Each message with what > 0 shows the seconds left, disables the resend text, greys it, and
     * posts what - 1 after 1000 ms. Starting from 60, the 0 message arrives about 60 seconds later
     * and restores the text, enabled state and blue colour.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what > 0) {
                tvGetVerifyCode.setText(msg.what + "s后重新发送");
                tvGetVerifyCode.setEnabled(false);
                tvGetVerifyCode.setTextColor(getResources().getColor(R.color.mistygray));
                mHandler.sendMessageDelayed(mHandler.obtainMessage(msg.what - 1), 1000);
            } else {
                tvGetVerifyCode.setText(getString(R.string.get_captcha_underline));
                tvGetVerifyCode.setEnabled(true);
                tvGetVerifyCode.setTextColor(getResources().getColor(R.color.colorBlue));
            }
        }
    };

}
