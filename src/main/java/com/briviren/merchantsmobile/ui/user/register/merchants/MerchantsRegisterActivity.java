/*
 * Merchant registration screen that validates the form locally and passes it to its presenter
 * through the view getters, all of which trim their text. Province and city are chosen from
 * SwipePopupPicker drop-downs built from mProvinceData, which arrives through showProvinces.
 * Choosing a province clears the city, and the chosen province's city list is looked up off the
 * main thread before its picker is shown. Only one picker is held in mSwipePopupPicker at a time;
 * it is dismissed before a new one opens, on a tap on the content view, and in onStop. Sending a
 * code starts a 60-second resend countdown driven by a Handler.
 */
package com.briviren.merchantsmobile.ui.user.register.merchants;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.ProvinceBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.utils.FilterEmojiUtils;
import com.briviren.merchantsmobile.utils.PhoneNumberUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MerchantsRegisterActivity extends BaseMvpCompatActivity<MerchantsRegisterContract.Presenter> implements MerchantsRegisterContract.View {

    @ViewInject(R.id.etName)
    private EditText etName;

    @ViewInject(R.id.llProvince)
    private ViewGroup llProvince;

    @ViewInject(R.id.tvProvince)
    private TextView tvProvince;

    @ViewInject(R.id.tvCity)
    private TextView tvCity;

    @ViewInject(R.id.phone_edit)
    private EditText phone_edit;

    @ViewInject(R.id.captcha_edit)
    private EditText captcha_edit;

    @ViewInject(R.id.send_identify)
    private Button send_identify;

    @ViewInject(R.id.password_edit)
    private EditText password_edit;

    @ViewInject(R.id.introducer_edit)
    private TextView introducer_edit;

    /**
     * Set only when a city is picked, and taken from the bean at the clicked position rather than
     * from the shown text.
     */
    private String mCityId;
    private String mCityName;

    /**
     * Null until showProvinces is called; the province picker refuses to open while this is null
     * or empty.
     */
    private List<ProvinceBean> mProvinceData;

    /**
     * The single picker, for either province or city, replaced each time a picker opens.
     */
    private SwipePopupPicker mSwipePopupPicker;

    /**
     * Each positive what shows the seconds left, disables the button with the grey background, and
     * re-posts what - 1 after 1000 ms. At 0 the label, enabled state, background and accent colour
     * return. Starting from 60, the button stays disabled for about 60 seconds.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what > 0) {
                send_identify.setText(msg.what + "s后重新发送");
                send_identify.setEnabled(false);
                send_identify.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_count_time));
                send_identify.setTextColor(Color.parseColor("#595a5a"));
                mHandler.sendMessageDelayed(mHandler.obtainMessage(msg.what - 1), 1000);
            } else {
                send_identify.setText("获取验证码");
                send_identify.setEnabled(true);
                send_identify.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_get_captcha));
                send_identify.setTextColor(getResources().getColor(R.color.colorAccent));
            }
        }
    };

    @Override
    public MerchantsRegisterContract.Presenter createPresenter(Intent intent) {
        return new MerchantsRegisterPresenter(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_merchants_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
    }

    @Override
    public String getCompanyName() {
        // Every getter trims, so the empty checks ignore surrounding whitespace; "   " counts as
        // empty.
        return etName.getText().toString().trim();
    }

    @Override
    public String getProvince() {
        // Province and city are read from the TextViews the pickers fill, so the city lookup
        // matches against this shown text.
        return tvProvince.getText().toString().trim();
    }

    @Override
    public String getCity() {
        return tvCity.getText().toString().trim();
    }

    @Override
    public String getCityId() {
        return mCityId;
    }

    @Override
    public String getPhone() {
        return phone_edit.getText().toString().trim();
    }

    @Override
    public String getVerifyCode() {
        return captcha_edit.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return password_edit.getText().toString().trim();
    }

    @Override
    public String getIntroducer() {
        return introducer_edit.getText().toString().trim();
    }

    @Override
    public void skip2RegisterSuccess() {
        // Opens the success screen; this activity is not finished here.
        startActivity(new Intent(this, MerchantsRegisterSuccfulActivity.class));
    }

    @Override
    public void showProvinces(List<ProvinceBean> data) {
        // Only stores the list; the pickers read it when they are clicked.
        mProvinceData = data;
    }

    @Override
    public void sendVerifyCodeSucc() {
        mHandler.obtainMessage(60).sendToTarget();
    }

    private boolean checkInput() {
        String companyName = getCompanyName();
        if (TextUtils.isEmpty(companyName)) {
            Prompt.showToast("请输入公司名称");
            etName.requestFocus();
            return false;
        }

        if (FilterEmojiUtils.containsEmoji(companyName)) {
            Prompt.showToast("公司名称格式不正确");
            etName.requestFocus();
            return false;
        }

        // Province and city are checked separately so the toast names whichever is missing.
        if (TextUtils.isEmpty(getProvince())) {
            Prompt.showToast("请输入省份");
            tvProvince.requestFocus();
            return false;
        }

        // Unlike the other checks, a missing city only shows the toast and moves no focus.
        if (TextUtils.isEmpty(getCity())) {
            Prompt.showToast("请输入市区");
            return false;
        }

        if(TextUtils.isEmpty(getPhone())){
            Prompt.showToast("请输入手机号");
            phone_edit.requestFocus();
            return false;
        }
        if(!PhoneNumberUtils.isPhoneNumber(getPhone())){
            Prompt.showToast("手机号格式不正确");
            phone_edit.requestFocus();
            return false;
        }
        if(TextUtils.isEmpty(getVerifyCode())){
            Prompt.showToast("请输入验证码");
            captcha_edit.requestFocus();
            return false;
        }

        if(TextUtils.isEmpty(getPassword())){
            Prompt.showToast("请输入密码");
            password_edit.requestFocus();
            return false;
        }
        // The text is already trimmed, so only inner spaces set hasBlank. " abcdef " becomes
        // "abcdef" and passes, while "abc def" fails. The bounds are inclusive, 6 to 14
        // characters.
        String password = getPassword();
        boolean hasBlank = password.contains(" ");
        password = password.replaceAll(" ","");
        final int length = password.length();
        if (hasBlank || length < 6 || length > 14) {
            Prompt.showToast("密码长度为6到14位，不含空格");
            password_edit.requestFocus();
            return false;
        }

        String recommender = getIntroducer();
        // The referrer has no empty check; only the emoji test applies.
        if(FilterEmojiUtils.containsEmoji(recommender)){
            Prompt.showToast("推荐人不支持输入表情符号");
            introducer_edit.requestFocus();
            return false;
        }

        return true;
    }

    @OnClick(R.id.send_identify)
    private void sendVerityCode(Button button){
        if(TextUtils.isEmpty(getPhone())){
            Prompt.showToast("请输入手机号");
            return;
        }
        if(!PhoneNumberUtils.isPhoneNumber(getPhone())){
            Prompt.showToast("手机号格式不正确");
            return;
        }
        mPresenter.sendVerifyCode();
    }

    @OnClick(android.R.id.content)
    private void closeProvincePicker(View view){
        if(mSwipePopupPicker != null){
            mSwipePopupPicker.dismiss();
        }
    }

    @OnClick(R.id.llProvince)
    private void showProvincePicker(final View view) {
        ScreenUtils.closeKeyBoard(this);
        // Without province data there is nothing to list, so no picker is opened.
        if (mProvinceData == null || mProvinceData.size() == 0) {
            Prompt.showToast("无可选省份");
            return;
        }
        // The display list holds province names in mProvinceData order.
        List<String> provinceList = new ArrayList<>(mProvinceData.size());
        for (ProvinceBean pbean :
                mProvinceData) {
            provinceList.add(pbean.provinceName);
        }
        // Any earlier picker is dismissed before it is replaced, so only one is showing.
        if(mSwipePopupPicker != null){
            mSwipePopupPicker.dismiss();
        }
        mSwipePopupPicker = new SwipePopupPicker(this, provinceList);
        // Width matches the province row and height is a third of the screen: a screen height of
        // 1920 gives 640.
        mSwipePopupPicker.setWidth(llProvince.getWidth());
        mSwipePopupPicker.setHeight(ScreenUtils.getScreenHeight(this) / 3);
        mSwipePopupPicker.setOnItemClickListener(new SwipePopupPicker.OnItemClickListener() {
            @Override
            public void onItemClicked(int position, String value) {
                mSwipePopupPicker.dismiss();
                tvProvince.setText(value);
                // Clearing the city means a city from the previous province cannot pass the
                // non-empty city check in checkInput.
                tvCity.setText(null);
            }
        });
        mSwipePopupPicker.showAsDropDown(view);
    }

    /**
     * Opens the city picker for the province currently shown; a province must be chosen first.
     */
    @OnClick(2131296901)
    private void showCityPicker(final View view) {
        ScreenUtils.closeKeyBoard(this);
        if (TextUtils.isEmpty(getProvince())) {
            Prompt.showToast("请先选择省份");
            return;
        }

        // The lookup runs on the computation scheduler, and the picker is built on the main
        // thread. It emits a copy of the first province whose name equals the shown text, then
        // completes. With no match it only completes, the Action1 is never called, and no picker
        // appears.
        Observable.create(new Observable.OnSubscribe<List<ProvinceBean.CityListBean>>() {
            @Override
            public void call(Subscriber<? super List<ProvinceBean.CityListBean>> subscriber) {
                String province = getProvince();
                for (ProvinceBean pbean :
                        mProvinceData) {
                    if (pbean.provinceName.equals(province)) {
                        List<ProvinceBean.CityListBean> cityList = new ArrayList<>(pbean.cityList.size());
                        cityList.addAll(pbean.cityList);
                        subscriber.onNext(cityList);
                        break;
                    }
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ProvinceBean.CityListBean>>() {
                    @Override
                    public void call(final List<ProvinceBean.CityListBean> cityList) {
                        if(mSwipePopupPicker != null){
                            mSwipePopupPicker.dismiss();
                        }
                        // City names keep cityList order, so the clicked position indexes the
                        // matching bean.
                        List<String> cityName = new ArrayList<>(cityList.size());
                        for (ProvinceBean.CityListBean cbean :
                                cityList) {
                            cityName.add(cbean.cityName);
                        }
                        mSwipePopupPicker = new SwipePopupPicker(MerchantsRegisterActivity.this, cityName);
                        mSwipePopupPicker.setWidth(llProvince.getWidth());
                        mSwipePopupPicker.setHeight(ScreenUtils.getScreenHeight(MerchantsRegisterActivity.this) / 3);
                        mSwipePopupPicker.setOnItemClickListener(new SwipePopupPicker.OnItemClickListener() {
                            @Override
                            public void onItemClicked(int position, String value) {
                                // The stored id and name come from the bean at the clicked
                                // position, while the shown text uses the picker's value.
                                ProvinceBean.CityListBean cBean = cityList.get(position);
                                mCityId = cBean.cityId;
                                mCityName = cBean.cityName;
                                mSwipePopupPicker.dismiss();
                                tvCity.setText(value);
                            }
                        });
                        mSwipePopupPicker.showAsDropDown(view);
                    }
                });
    }

    /**
     * Register button handler: checkInput must pass before the presenter is asked to register.
     */
    @OnClick(2131296404)
    private void register(View view) {
        if (!checkInput()) return;
        mPresenter.register();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses any open picker when the activity stops, so none remains showing.
        if(mSwipePopupPicker != null){
            mSwipePopupPicker.dismiss();
        }
    }
}
