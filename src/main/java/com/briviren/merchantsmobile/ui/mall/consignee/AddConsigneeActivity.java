/*
 * Form screen that creates a new consignee address or edits an existing one. If the intent carries
 * a "consignee" bean, its fid puts the screen in edit mode and the fields are prefilled. The
 * region comes from ProvinceActivity through onActivityResult with request code 0. Save runs
 * checkInput, builds a ConsigneeBean and asks the presenter to create or modify it; the presenter
 * reports back through createConsigneeSuccessful. With "openOrderAfterCreate" set, the default
 * switch is locked on and success continues to OpenOrderActivity instead of returning a result.
 */
package com.briviren.merchantsmobile.ui.mall.consignee;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.ConsigneeBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.mall.order.OpenOrderActivity;
import com.briviren.merchantsmobile.utils.FilterEmojiUtils;
import com.briviren.merchantsmobile.utils.PhoneNumberUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class AddConsigneeActivity extends BaseMvpCompatActivity<AddConsigneeContract.Presenter>
        implements AddConsigneeContract.View {

    @ViewInject(R.id.btnBack)
    private View btnBack;
    @ViewInject(R.id.btnSave)
    private TextView btnSave;
    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;
    @ViewInject(R.id.ivNameClear)
    private View ivNameClear;
    @ViewInject(R.id.etName)
    private EditText etName;
    @ViewInject(R.id.ivPhoneClear)
    private View ivPhoneClear;
    @ViewInject(R.id.etPhone)
    private EditText etPhone;
    @ViewInject(R.id.tvRegion)
    private TextView tvRegion;
    @ViewInject(R.id.ivAddressClear)
    private View ivAddressClear;
    @ViewInject(R.id.etAddress)
    private EditText etAddress;
    @ViewInject(R.id.cbDefault)
    private SwitchCompat cbDefault;
    @ViewInject(R.id.llDefault)
    private ViewGroup llDefault;

    /**
     * Read from the intent in createPresenter; initialView and createConsigneeSuccessful both
     * depend on it having been set before they run.
     */
    private boolean mOpenOrderAfterCreate = false;
    /**
     * Province and city are set only from the edit intent or the region picker. They stay null
     * until then, and checkInput rejects a null value.
     */
    private String mProvince;
    private String mCity;
    /**
     * Non-null only in edit mode; saveConsignee uses it to choose between modifyConsignee and
     * createConsignee.
     */
    private String mFid;
    /**
     * Holds the bean from the last save so createConsigneeSuccessful can attach the returned fid
     * and forward it.
     */
    private ConsigneeBean mConsignee;

    @Override
    public AddConsigneeContract.Presenter createPresenter(Intent intent) {
        mOpenOrderAfterCreate = getIntent().getBooleanExtra("openOrderAfterCreate", false);
        return new AddConsigneePresenter(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_mall_add_consignee;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialView();
    }

    private void initialView() {
        initToolbar();
        // Each watcher shows its clear button only while the field has text, hiding it again once
        // the field is emptied.
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ivNameClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ivPhoneClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        etAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ivAddressClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        // In the open-order flow the new address is always saved as default, so the switch is
        // forced on, disabled and its row hidden.
        if (mOpenOrderAfterCreate) {
            cbDefault.setChecked(true);
            cbDefault.setEnabled(false);
            llDefault.setVisibility(View.GONE);
        } else {
            btnSave.setText("保存");
        }
        // forceDefault applies the same lock independently, so it also works outside the
        // open-order flow.
        if (getIntent().getBooleanExtra("forceDefault", false)) {
            cbDefault.setChecked(true);
            cbDefault.setEnabled(false);
            llDefault.setVisibility(View.GONE);
        }
        // 编辑收货地址的时候，会通过intent把收货地址传过来
        ConsigneeBean consignee = (ConsigneeBean) getIntent().getSerializableExtra("consignee");
        // Runs after initToolbar, so in edit mode the title set here replaces the "new address"
        // title.
        if (consignee != null) {
            mFid = consignee.fid;
            tvTitle.setText("修改收货地址");
            etName.setText(consignee.customerName);
            etPhone.setText(consignee.customerPhone);
            mProvince = consignee.provinceName;
            mCity = consignee.cityName;
            tvRegion.setText(mProvince + " " + mCity);
            etAddress.setText(consignee.detailAddress);
            // A defaultType of 1 maps to the switch being checked. The default row is hidden in
            // edit mode, so the user cannot change it here.
            cbDefault.setChecked(consignee.defaultType == 1);
            llDefault.setVisibility(View.GONE);
        }
    }

    private void initToolbar() {
        tvTitle.setText("新增收货地址");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @OnClick({R.id.ivNameClear, R.id.ivPhoneClear, R.id.ivAddressClear})
    private void clearText(View v) {
        switch (v.getId()) {
            case R.id.ivNameClear:
                // Clearing the text triggers afterTextChanged with length 0, which hides this
                // clear button again.
                etName.setText(null);
                etName.requestFocus();
                break;
            case R.id.ivPhoneClear:
                etPhone.setText(null);
                etPhone.requestFocus();
                break;
            case R.id.ivAddressClear:
                etAddress.setText(null);
                etAddress.requestFocus();
                break;
            default:
                break;
        }
    }

    @Override
    public String getCustomerName() {
        return etName.getText().toString();
    }

    @Override
    public String getCustomerPhone() {
        return etPhone.getText().toString();
    }

    /**
     * Returns the stored province rather than reading tvRegion, since tvRegion shows province and
     * city joined by a space.
     */
    @Override
    public String getProvinceName() {
        return mProvince;
    }

    @Override
    public String getCityName() {
        return mCity;
    }

    @Override
    public String getAddress() {
        return etAddress.getText().toString();
    }

    @Override
    public boolean isDefault() {
        return cbDefault.isChecked();
    }

    @OnClick(R.id.tv_region)
    private void skip2RegionList(View view) {
        Intent intent = new Intent(this, ProvinceActivity.class);
        // Request code 0 is the value onActivityResult checks to recognise the region result.
        startActivityForResult(intent, 0);
    }

    @OnClick(R.id.btnSave)
    private void saveConsignee(View view) {
        if (checkInput()) {
            // A fresh bean is built on every save, so the fields always reflect the current form
            // contents.
            mConsignee = new ConsigneeBean();
            mConsignee.customerName = getCustomerName();
            mConsignee.customerPhone = getCustomerPhone();
            mConsignee.provinceName = mProvince;
            mConsignee.cityName = mCity;
            mConsignee.detailAddress = getAddress();
            mConsignee.defaultType = isDefault() ? 1 : 0;
            if (mFid == null) { // 新增
                mPresenter.createConsignee(mConsignee);
            } else { // 修改
                mConsignee.fid = mFid;
                // In edit mode the modify bean carries no defaultType; the switch value assigned a
                // few lines above is dropped for edits.
                mConsignee.defaultType = null;
                mPresenter.modifyConsignee(mConsignee);
            }
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing a toast and
     * focusing that field; the region check has no field to focus. Example: with an empty name and
     * a badly formed phone, only the empty-name toast appears.
     */
    private boolean checkInput() {
        String receiverName = getCustomerName();
        if (TextUtils.isEmpty(receiverName)) {
            Prompt.showToast("收货人姓名不能为空");
            etName.requestFocus();
            return false;
        }
        if (FilterEmojiUtils.containsEmoji(receiverName)) {
            Prompt.showToast("收货人姓名不支持表情符号");
            etName.requestFocus();
            return false;
        }
        String phone = getCustomerPhone();
        if (TextUtils.isEmpty(phone)) {
            Prompt.showToast("联系电话不能为空");
            etPhone.requestFocus();
            return false;
        }
        // Runs only after the empty check, so PhoneNumberUtils never receives an empty string
        // here.
        if (!PhoneNumberUtils.isPhoneNumber(phone)) {
            Prompt.showToast("联系电话格式不正确");
            etPhone.requestFocus();
            return false;
        }
        if (mProvince == null || mCity == null) {
            Prompt.showToast("所在地区不能为空");
            return false;
        }
        String address = getAddress();
        if (TextUtils.isEmpty(address)) {
            Prompt.showToast("详细地址不能为空");
            etAddress.requestFocus();
            return false;
        }
        if (FilterEmojiUtils.containsEmoji(address)) {
            Prompt.showToast("详细地址不支持表情符号");
            etAddress.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void createConsigneeSuccessful(String fid) {
        // This method is also called after a successful modify, with a null fid. In the open-order
        // flow it stores the fid on the saved bean and forwards that bean, plus the shoppingCart
        // extra this screen received, to OpenOrderActivity. It then finishes, so Back does not
        // return to the form.
        if (mOpenOrderAfterCreate) {
            Intent intent = new Intent(this, OpenOrderActivity.class);
            mConsignee.fid = fid;
            intent.putExtra("consignee", mConsignee);
            intent.putExtra("shoppingCart", getIntent().getSerializableExtra("shoppingCart"));
            startActivity(intent);
            finish();
        } else {
            // Outside the open-order flow the caller only gets RESULT_OK with no data, and must
            // reload to see the change.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed region pick updates the fields; a cancelled pick keeps the previous
        // region, and other request codes are passed to super.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            String province = data.getStringExtra("provinceName");
            String city = data.getStringExtra("cityName");
            mProvince = province;
            mCity = city;
            tvRegion.setText(mProvince + " " + mCity);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
