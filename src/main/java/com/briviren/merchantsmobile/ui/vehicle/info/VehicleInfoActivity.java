/*
 * Shows one customer's vehicle record and lets the user edit and save it: owner name and phone,
 * brand and series, VIN, engine number, mileage, reminder dates, certificate photos and model
 * parameters. The presenter loads data and calls back into showCustomerInfo, showSeries and
 * showCarModelInfo, which fill the views and cache the customer, series list and brand id. A
 * single flag, mCurEditable, gates every click action, and the header's right text switches it on
 * or asks to save. Saving builds a new CustomerBean in checkInput from the views and hands it to
 * the presenter. VIN scanning and certificate editing run in other activities and return through
 * onActivityResult.
 */
package com.briviren.merchantsmobile.ui.vehicle.info;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.cm.CustomerBean;
import com.briviren.merchantsmobile.bean.common.CarBrandInfoBeanNew;
import com.briviren.merchantsmobile.bean.common.CarModelBean;
import com.briviren.merchantsmobile.bean.vehicle.CustCertificatesBean;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.helper.AuthorityHelper;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.activity.VinScannerActivity;
import com.briviren.merchantsmobile.ui.common.dialog.ShopQrcodeDialog;
import com.briviren.merchantsmobile.ui.common.listener.OnCarBrandChoosenListener;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.ui.common.view.DatePickerDialog;
import com.briviren.merchantsmobile.ui.common.view.SeriesPopupWindow;
import com.briviren.merchantsmobile.utils.FilterEmojiUtils;
import com.briviren.merchantsmobile.utils.ImageOptionUtils;
import com.briviren.merchantsmobile.utils.PhoneNumberUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 查看和修改 车辆、车型、车证、服务提醒、车主信息
 */
public class VehicleInfoActivity extends BaseMvpCompatActivity<VehicleInfoContract.Presenter> implements VehicleInfoContract.View, OnCarBrandChoosenListener, View.OnFocusChangeListener {

    /**
     * Raw phone number from the last load. It lets checkInput submit the unmasked number when the
     * field still shows the masked form, and it is cleared once the user types a number without
     * "****".
     */
    private String mHistoryMobilePhone;//保存历史手机号码
    /**
     * Read by every click handler, the header toggle and onBackPressed; it changes only in
     * onEditableMode and onUnEditableMode.
     */
    private boolean mCurEditable;//是否可编辑
    //输入框的集合
    private List<EditText> mEditTextList;
    //输入框右侧删除按钮的集合
    private List<ImageView> mClearBtnList;
    /**
     * Chevron icons next to the brand and date rows, shown only in edit mode.
     */
    private List<ImageView> mArrowList;
    @ViewInject(R.id.etName)
    private EditText etName;
    @ViewInject(R.id.etMobilePhone)
    private EditText etMobilePhone;
    @ViewInject(R.id.etSeries)
    private EditText etSeries;
    @ViewInject(R.id.etVIN)
    private EditText etVIN;
    @ViewInject(R.id.etEngineNumber)
    private EditText etEngineNumber;
    @ViewInject(R.id.tvLastKilometre)
    private TextView tvLastKilometre;//上次保养公里数
    @ViewInject(R.id.etRemindKilometre)
    private EditText etRemindKilometre;//提醒保养公里数
    @ViewInject(R.id.tvLastRecordKilometre)
    private TextView tvLastRecordKilometre;//上次录入保养公里数
    @ViewInject(R.id.etEnterKilometre)
    private EditText etEnterKilometre;//此次录入公里数
    /**
     * Last non-empty "this entry" mileage, restored when the field is left empty on leaving edit
     * mode; starts as "0".
     */
    private String mLastEnterKilometre = "0";
    @ViewInject(R.id.etRemark)
    private EditText etRemark;
    //输入框右侧删除按钮
    @ViewInject(R.id.imgNameClear)
    private ImageView imgNameClear;
    @ViewInject(R.id.imgMobilePhoneClear)
    private ImageView imgMobilePhoneClear;
    @ViewInject(R.id.imgSeriesClear)
    private ImageView imgSeriesClear;
    @ViewInject(R.id.imgEngineNumberClear)
    private ImageView imgEngineNumberClear;
    @ViewInject(R.id.imgEnterKilometreClear)
    private ImageView imgEnterKilometreClear;
    @ViewInject(R.id.imgRemindKilometreClear)
    private ImageView imgRemindKilometreClear;
    @ViewInject(R.id.imgVinClear)
    private ImageView imgVinClear;
    //箭头
    @ViewInject(R.id.imgBrandArrow)
    private ImageView imgBrandArrow;
    @ViewInject(R.id.imgInsuranceArrow)
    private ImageView imgInsuranceArrow;
    @ViewInject(R.id.imgYearCheckArrow)
    private ImageView imgYearCheckArrow;
    @ViewInject(R.id.imgGreenLabelArrow)
    private ImageView imgGreenLabelArrow;
    @ViewInject(R.id.imgBrand)
    private ImageView imgBrand;//车辆品牌Logo
    @ViewInject(R.id.tvBrand)
    private TextView tvBrand;//车辆品牌
    @ViewInject(R.id.tvInsuranceDate)
    private TextView tvInsuranceDate;//保险到期日期
    @ViewInject(R.id.tvYearCheckDate)
    private TextView tvYearCheckDate;//年审到期日期
    @ViewInject(R.id.tvGreenLabelDate)
    private TextView tvGreenLabelDate;//绿标到期日期
    //车证图片
    @ViewInject(R.id.img1)
    private ImageView img1;
    @ViewInject(R.id.img2)
    private ImageView img2;
    @ViewInject(R.id.img3)
    private ImageView img3;
    /**
     * Certificate thumbnails in display order; setCertificates fills at most this many.
     */
    private List<ImageView> imgList;
    @ViewInject(R.id.tvTotalCount)
    private TextView tvTotalCount;//总图片数量
    /*******
     * 车型参数
     *******/
    @ViewInject(R.id.tvBrandName)
    private TextView tvBrandName;//品牌名称
    @ViewInject(R.id.tvSeries)
    private TextView tvSeries;//车系
    @ViewInject(R.id.tvSeriesDetail)
    private TextView tvSeriesDetail;//车系详细
    @ViewInject(R.id.tvYear)
    private TextView tvYear;//年款
    @ViewInject(R.id.tvCfgLevel)
    private TextView tvCfgLevel;//车型级别
    @ViewInject(R.id.tvGearboxName)
    private TextView tvGearboxName;//车档位
    @ViewInject(R.id.tvImportFlag)
    private TextView tvImportFlag;//国产进口
    @ViewInject(R.id.tvEngineDesc)
    private TextView tvEngineDesc;//车辆排量
    @ViewInject(R.id.tvInairform)
    private TextView tvInairform;//进气形式
    @ViewInject(R.id.tvFuelJetType)
    private TextView tvFuelJetType;//燃油类型
    @ViewInject(R.id.tvEffluentStandard)
    private TextView tvEffluentStandard;//车身形式
    @ViewInject(R.id.tvEngineOilLift)
    private TextView tvEngineOilLift;//机油升数
    @ViewInject(R.id.tvFrontTire)
    private TextView tvFrontTire;//前轮胎
    @ViewInject(R.id.tvRearTire)
    private TextView tvRearTire;//后轮胎
    /*******
     * 车主信息
     *******/
    @ViewInject(R.id.tvVehiclePlate)
    private TextView tvVehiclePlate;
    @ViewInject(R.id.tvVin)
    private TextView tvVin;

    /**
     * Built on the first brand tap and reused afterwards, so it keeps the series data it was built
     * with.
     */
    private SeriesPopupWindow mSeriesPopupWindow;
    /**
     * Brand and series list from showSeries; the brand picker opens only once it and both of its
     * lists are non-null.
     */
    private CarBrandInfoBeanNew mSeriesData;
    /**
     * Set from the intent extra in createPresenter, then replaced by the loaded bean in
     * showCustomerInfo; its custId and certificates carry into every saved bean.
     */
    private CustomerBean mCustomer;

    /**
     * Parses and formats the yyyy-MM-dd text that the date rows display.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private Date mPickerLimit;
    /**
     * Brand id sent on save, taken from the loaded customer and replaced when a brand is picked.
     */
    private String mCarBrandId;
    /**
     * Kept so that a second tap while the QR dialog is open does not stack another one.
     */
    private ShopQrcodeDialog mDialog;

    public VehicleInfoActivity() {
        //日期选择上限：2099-12-31
        Calendar calendar = Calendar.getInstance();
        // Calendar months count from zero, so 11 is December and the upper bound is 2099-12-31,
        // with the current time of day kept.
        calendar.set(2099, 11, 31);
        mPickerLimit = calendar.getTime();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_vehicle_info;
    }

    @Override
    protected void onCreate(Bundle mSavedInstanceState) {
        super.onCreate(mSavedInstanceState);
        // Fields and @OnClick handlers are bound by xUtils here, so nothing may touch a view
        // before this call.
        ViewUtils.inject(this);
        initialUI();
        initialData();
        //设置为可编辑模式
        setEditable(true);
    }

    private void initialUI() {
        mRightText.setVisibility(View.VISIBLE);
        tvVin.setVisibility(View.GONE);

        // mEditTextList and mClearBtnList are paired by index for the first seven entries, so the
        // clear button at index i empties the field at index i and both lists must keep the same
        // order.
        mEditTextList = new ArrayList<>();
        mEditTextList.add(etName);
        mEditTextList.add(etMobilePhone);
        mEditTextList.add(etSeries);
        mEditTextList.add(etEngineNumber);
        mEditTextList.add(etEnterKilometre);
        mEditTextList.add(etRemindKilometre);
        mEditTextList.add(etVIN);
        mClearBtnList = new ArrayList<>();
        mClearBtnList.add(imgNameClear);
        mClearBtnList.add(imgMobilePhoneClear);
        mClearBtnList.add(imgSeriesClear);
        mClearBtnList.add(imgEngineNumberClear);
        mClearBtnList.add(imgEnterKilometreClear);
        mClearBtnList.add(imgRemindKilometreClear);
        mClearBtnList.add(imgVinClear);
        imgList = new ArrayList<>();
        imgList.add(img1);
        imgList.add(img2);
        imgList.add(img3);
        etMobilePhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text without the mask marker is a number the user typed, so the stored raw
                // number no longer applies and checkInput will validate the field instead.
                if (!s.toString().contains("****"))
                    mHistoryMobilePhone = null;
            }
        });
        //点击删除按钮清空当前输入框内容
        for (int i = 0; i < mClearBtnList.size(); i++) {
            // The index is copied into a final local because the anonymous listener cannot capture
            // the changing loop variable.
            final int position = i;
            mClearBtnList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mEditTextList.get(position).setText(null);
                    mEditTextList.get(position).requestFocus();
                }
            });
        }
        // The remark is added after the clear-button wiring, so it has no clear button but still
        // gets the focus listener and the edit-mode toggling.
        mEditTextList.add(etRemark);
        mArrowList = new ArrayList<>();
        mArrowList.add(imgBrandArrow);
        mArrowList.add(imgInsuranceArrow);
        mArrowList.add(imgYearCheckArrow);
        mArrowList.add(imgGreenLabelArrow);
        for (EditText e : mEditTextList) {
            e.setOnFocusChangeListener(this);
        }
        mRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In read-only mode the first tap only unlocks editing; in edit mode it asks
                // whether to save, with a dismiss listener that does nothing.
                if (!mCurEditable) {//当前为不可编辑状态
                    onEditableMode();
                } else {//当前为可编辑状态
                    showConfirmDialog(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            //什么事情都不干
                        }
                    });
                }
            }
        });
    }

    private void initialData() {
        // mCustomer here is still the bean from the intent, so the plate appears before the full
        // record arrives.
        if (mCustomer != null) {
            tvVehiclePlate.setText(mCustomer.licensePlate);
        }
        mPresenter.loadCustomerInfo();
    }

    @Override
    public VehicleInfoContract.Presenter createPresenter(Intent mIntent) {
        // Reads the customerInfo extra and passes its custId to the presenter, so the intent must
        // carry a CustomerBean under that key.
        mCustomer = (CustomerBean) getIntent().getSerializableExtra("customerInfo");
        return new VehicleInfoPresenter(this, mCustomer.custId);
    }

    /*******
     * 可编辑模式
     *******/
    private void onEditableMode() {
        mCurEditable = true;
        mRightText.setText("保存");
        for (EditText editText : mEditTextList) {
            editText.setFocusableInTouchMode(true);
        }
        // The keyboard opens on the name field, the first editable input.
        ScreenUtils.openKeyBoard(this, etName);
        for (ImageView iv : mClearBtnList) {
            iv.setVisibility(View.VISIBLE);
        }
        for (ImageView iv : mArrowList) {
            iv.setVisibility(View.VISIBLE);
        }
    }

    /*******
     * 不可编辑模式
     *******/
    private void onUnEditableMode() {
        mCurEditable = false;
        mRightText.setText("编辑");
        for (EditText editText : mEditTextList) {
            // Without touch focus the fields still show text, but a tap can no longer place the
            // cursor or bring up the keyboard.
            editText.setFocusableInTouchMode(false);
            editText.clearFocus();
        }
        for (ImageView iv : mClearBtnList) {
            iv.setVisibility(View.GONE);
        }
        for (ImageView iv : mArrowList) {
            iv.setVisibility(View.GONE);
        }
        //不可编辑模式下，若此次录入公里数未填写，则恢复为上次保存的录入公里数
        String etEnterKilometre = this.etEnterKilometre.getText().toString();
        // Example: the user clears "12000" and then leaves edit mode, and the field shows 12000
        // again; if it holds "13500" instead, that becomes the new fallback.
        if (TextUtils.isEmpty(etEnterKilometre)) {
            this.etEnterKilometre.setText(mLastEnterKilometre);
        } else {
            this.mLastEnterKilometre = etEnterKilometre;
        }
    }

    @OnClick({R.id.imgBrand,/*车品牌Logo*/
            R.id.imgBrandArrow,/*车品牌箭头*/
            R.id.tvBrand,/*车品牌*/
            R.id.llBrand,/*车品牌*/
            R.id.llInsuranceDate,/*保险到期日期*/
            R.id.llYearCheckDate,/*年审到期日期*/
            R.id.llGreenLabelDate,/*绿标到期日期*/
            R.id.llCertificates,/*车证*/
            R.id.rlVin,/*VIN码扫描*/
            R.id.tvQuery,/*查询车型*/
            R.id.rlShopQrcode   /*二维码*/})
    public void onClick(View view) {
        Intent mIntent = new Intent();
        // Every branch does nothing in read-only mode; the certificate screen uses request code 1
        // and the VIN scanner uses code 0, the codes that onActivityResult tells apart.
        switch (view.getId()) {
            case R.id.imgBrand:
            case R.id.imgBrandArrow:
            case R.id.tvBrand:
            case R.id.llBrand:
                if (mCurEditable) {
                    showSeriesPopupWindow();
                }
                break;
            case R.id.llInsuranceDate:
                if (mCurEditable) {
                    showDatePickerDialog("保险到期日期", tvInsuranceDate, "2010-01-01");
                }
                break;
            case R.id.llYearCheckDate:
                if (mCurEditable) {
                    showDatePickerDialog("年审到期日期", tvYearCheckDate, "2010-01-01");
                }
                break;
            case R.id.llGreenLabelDate:
                if (mCurEditable) {
                    showDatePickerDialog("绿标到期日期", tvGreenLabelDate, "2010-01-01");
                }
                break;
            case R.id.llCertificates:
                if (mCurEditable) {
                    mIntent.setClass(this, VehicleCertificatesActivity.class);
                    mIntent.putExtra("custId", mCustomer.custId);
                    mIntent.putExtra("certificates", (Serializable) mCustomer.custCertificates);
                    startActivityForResult(mIntent, 1);
                }
                break;
            case R.id.rlVin:
                if (mCurEditable) {
                    mIntent.setClass(this, VinScannerActivity.class);
                    startActivityForResult(mIntent, 0);
                }
                break;
            case R.id.tvQuery:
                if (mCurEditable) {
                    // Queries the model only when the VIN field has text; the result comes back
                    // through showCarModelInfo.
                    if (!StringUtils.isEmptyString(etVIN.getText().toString())) {
                        mPresenter.getCarModelByVin(etVIN.getText().toString());
                    } else {
                        Prompt.showToast("VIN码不能为空");
                    }
                }
                break;
            case R.id.rlShopQrcode:
                if (mCurEditable) {
                    showQrCodeDidalog();
                }
                break;
        }
    }

    private void showDatePickerDialog(String title, TextView textView, String beforeDate) {
        final DatePickerDialog dialog = new DatePickerDialog(this);
        dialog.setNeutralButton(title, null);
        // Picking is limited to 2010-01-01 through mPickerLimit, and the picker starts on the
        // field's date or on today when the field is empty.
        try {
            dialog.setRange(mDateFormat.parse(beforeDate), mPickerLimit);
            if (StringUtils.isEmptyString(textView.getText().toString())) {
                // Today is formatted and parsed again so that the starting date carries no time of
                // day.
                String today = mDateFormat.format(new Date());
                dialog.setCurrentDate(mDateFormat.parse(today));
            } else {
                dialog.setCurrentDate(mDateFormat.parse(textView.getText().toString()));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dialog.setOnPositiveButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen date is written straight into the row that was passed in, and
                // checkInput reads it from there on save.
                textView.setText(dialog.getCurrentDate());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showQrCodeDidalog() {
        if (mDialog == null || !mDialog.isShowing()) {
            mDialog = new ShopQrcodeDialog(this);
            mDialog.show();
        }
    }

    /**
     * 弹窗:展示车系
     */
    private void showSeriesPopupWindow() {
        // Before showSeries has delivered a list with both a base list and a hot list, only a
        // toast is shown.
        if (mSeriesData != null && mSeriesData.baseList != null && mSeriesData.hotList != null) {
            // The keyboard is closed first so that it does not cover the popup anchored to the
            // bottom of the window.
            ScreenUtils.closeKeyBoard(this);
            if (mSeriesPopupWindow == null) {
                mSeriesPopupWindow = new SeriesPopupWindow(this, mSeriesData);
                mSeriesPopupWindow.setAnimationStyle(R.style.seriesPopupAnimation);
                mSeriesPopupWindow.setOnCarBrandChoosenListener(this);
            }
            mSeriesPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } else {
            Prompt.showToast("无可选的车品牌列表");
        }
    }


    /**
     * 确认是否保存修改的内容
     */
    private void showConfirmDialog(DialogInterface.OnDismissListener listener) {
        // Shared by the header toggle and the back key; the caller's listener goes to UIUtils as
        // the dialog's dismiss callback.
        ScreenUtils.closeKeyBoard(VehicleInfoActivity.this);
        UIUtils.showConfirmDialogWithDismiss(this, "提示", "是否保存编辑内容？", "保存", "否", new OnConfirmListener() {
            @Override
            public void onConfirm(int dialogId) {
                // A null result means a check failed and has already shown its toast, so nothing
                // is saved and no result is set.
                CustomerBean customer = checkInput();
                if (customer != null) {
                    mPresenter.saveCustomerInfo(customer);
                    // Result code 1 with the original intent tells the caller that a save was
                    // sent.
                    setResult(1, getIntent());
                }
            }
        }, listener);
    }

    /**
     * Reads every input into a new CustomerBean, or returns null at the first failing check after
     * showing a toast for it.
     */
    private CustomerBean checkInput() {
        String licensePlate = tvVehiclePlate.getText().toString();
        // All spaces are removed, not only the ends, so " Li Ming " becomes "LiMing".
        String name = etName.getText().toString().trim().replaceAll(" ", "");
        String phone;
        // An empty name passes; a name is rejected only when it contains emoji.
        if (!(!TextUtils.isEmpty(name) && FilterEmojiUtils.containsEmoji(name))) {
        } else {
            Prompt.showToast("客户姓名格式不正确");
            return null;
        }
        //手机号是否被修改了（当前手机号为历史数据或者没修改，则无需检验）
        if (!AuthorityHelper.authPhone() && !TextUtils.isEmpty(mHistoryMobilePhone)) {
            phone = mHistoryMobilePhone;
        } else {
            phone = etMobilePhone.getText().toString();
            if (!TextUtils.isEmpty(phone)) {
                if (!PhoneNumberUtils.isPhoneNumber(phone)) {
                    Prompt.showToast("手机号格式不正确");
                    return null;
                }
            }
        }
        String carBrandId = mCarBrandId;
        String carFullName = etSeries.getText().toString().trim().replaceAll(" ", "");
        if (!TextUtils.isEmpty(carFullName) && FilterEmojiUtils.containsEmoji(carFullName)) {
            Prompt.showToast("车型格式不正确");
            return null;
        }
        String engineNumber = etEngineNumber.getText().toString().trim().replaceAll(" ", "");
        if (!TextUtils.isEmpty(engineNumber) && FilterEmojiUtils.containsEmoji(engineNumber)) {
            Prompt.showToast("发动机号格式不正确");
            return null;
        }
        String lastKilo = tvLastKilometre.getText().toString();
        String remindKilo = etRemindKilometre.getText().toString();
        String lastRecordKilo = tvLastRecordKilometre.getText().toString();
        String enterKilo = etEnterKilometre.getText().toString();
        String remark = etRemark.getText().toString().trim().replaceAll(" ", "");
        if (!TextUtils.isEmpty(remark) && FilterEmojiUtils.containsEmoji(remark)) {
            Prompt.showToast("备注格式不正确");
            return null;
        }

        CustomerBean customer = new CustomerBean();
        customer.custId = mCustomer.custId;
        customer.name = name;
        customer.licensePlate = licensePlate;
        customer.carBrandId = carBrandId;
        customer.carFullName = carFullName;
        customer.phone = phone;
        customer.vin = etVIN.getText().toString();
        customer.engineNumber = engineNumber;
        // Empty mileage fields become 0, so "" gives 0 while "8000" gives 8000.
        customer.lastKilometre = Integer.parseInt("".equals(lastKilo) ? "0" : lastKilo);
        customer.remindKilometre = Integer.parseInt("".equals(remindKilo) ? "0" : remindKilo);
        customer.lastRecordKilometre = Integer.parseInt("".equals(lastRecordKilo) ? "0" : lastRecordKilo);
        customer.enterKilometre = TextUtils.isEmpty(enterKilo) ? 0 : Integer.parseInt(enterKilo);
        customer.remark = remark;
        // Certificates are not read from the views but taken from mCustomer, which
        // onActivityResult updates.
        customer.custCertificates = mCustomer.custCertificates;
        customer.insuranceDate = tvInsuranceDate.getText().toString();
        customer.yearCheckDate = tvYearCheckDate.getText().toString();
        customer.greenLabelDate = tvGreenLabelDate.getText().toString();
        return customer;
    }

    /***************************展示数据***********************************************************/
    @Override
    public void showCarModelInfo(CarModelBean carModel) {
        setCarModelInfo(carModel);
    }

    @Override
    public void showSeries(CarBrandInfoBeanNew result) {
        mSeriesData = result;
    }

    @Override
    public void showCustomerInfo(CustomerBean customer) {
        // Replaces the intent bean, so saves and the certificate screen use the loaded data from
        // here on.
        mCustomer = customer;
        mCarBrandId = customer.carBrandId;
        //车主信息：车牌号
        tvVehiclePlate.setText(customer.licensePlate);
        //客户姓名
        etName.setText(customer.name);
        //上次手机号码，作为判断手机号码有无改动
        mHistoryMobilePhone = customer.phone;
        // The raw number is stored before the masked text is set, because setText fires the
        // TextWatcher; masked text containing "****" keeps it, while any other text clears it.
        etMobilePhone.setText(PhoneNumberUtils.phoneAuthority(customer.phone));
        //车型品牌Logo
        ImageLoader.getInstance().displayImage(customer.logoUrl, imgBrand);
        //若无车品牌（如123abc等未录入车型的），则显示"缺省车型"
        if (StringUtils.isEmptyString(customer.brandName)) {
            // The default label is written into the cached bean itself, not only into the view.
            customer.brandName = "缺省车型";
        }
        //车型品牌
        tvBrand.setText(customer.brandName);
        //车系
        etSeries.setText(customer.carFullName);
        //VIN码
        etVIN.setText(StringUtils.isEmptyString(customer.vin) ? "" : customer.vin);
        //发动机号-----
        etEngineNumber.setText(customer.engineNumber);
        //上次保养公里数-----
        tvLastKilometre.setText(customer.lastKilometre + "");
        //提醒保养公里数-----
        etRemindKilometre.setText(customer.remindKilometre + "");
        //上次录入公里数-----
        tvLastRecordKilometre.setText(customer.lastRecordKilometre + "");
        //此次录入公里数-----
        etEnterKilometre.setText(customer.enterKilometre + "");
        //服务备注-----
        etRemark.setText(customer.remark);
        //车型详细信息
        setCarModelInfo(customer.carModeInfo);
        //车证
        setCertificates(customer.custCertificates);
        //保险到期日期-----
        tvInsuranceDate.setText(customer.insuranceDate);
        //年审到期日期-----
        tvYearCheckDate.setText(customer.yearCheckDate);
        //绿标到期日期-----
        tvGreenLabelDate.setText(customer.greenLabelDate);
    }

    private void setCarModelInfo(CarModelBean carModel) {
        // A null model leaves the previous parameter labels in place.
        if (carModel == null) {
            return;
        }
        //品牌名称
        tvBrandName.setText("车品牌：" + carModel.brandName);
        //车系
        tvSeries.setText("车系：" + carModel.familyName);
        //车型名称
        tvSeriesDetail.setText("车系明细：" + carModel.vehicleName);
        //年款
        tvYear.setText("年款：" + carModel.yearPattern);
        //车型级别
        tvCfgLevel.setText("车型级别：" + carModel.cfgLevel);
        //车档
        tvGearboxName.setText("车档位：" + carModel.gearboxName);
        //国产进口
        tvImportFlag.setText("国产进口：" + carModel.importFlag);
        //车辆排量
        tvEngineDesc.setText("车排量：" + carModel.engineDesc);
        //进气形式
        tvInairform.setText("进气形式：" + carModel.inairform);
        //燃油类型
        tvFuelJetType.setText("燃油类型：" + carModel.fuelJetType);
        //车身形式
        tvEffluentStandard.setText("车身形式：" + carModel.effluentStandard);
        //机油升数
        tvEngineOilLift.setText("机油升数：" + carModel.engineOilLift);
        //前轮胎
        tvFrontTire.setText("前轮胎：" + carModel.frontTire);
        //后轮胎
        tvRearTire.setText("后轮胎：" + carModel.rearTire);
    }

    @Override
    public void setEditable(boolean mEditable) {
        if (mEditable) {
            onEditableMode();
        } else {
            onUnEditableMode();
        }
    }

    /********
     * 车型品牌选择回调
     ********/
    @Override
    public void onCarBrandChoose(CarBrandInfoBeanNew.CarBrandBean carBrand) {
        // Only the id, logo and name change; the series text and model parameters are left as they
        // were.
        mCarBrandId = carBrand.brandId;
        ImageLoader.getInstance().displayImage(carBrand.logo_url, imgBrand);
        tvBrand.setText(carBrand.brandName);
    }

    @Override
    public void onFocusChange(View view, boolean mHasFocus) {
        // Moves the cursor to the end of the text each time a field gains focus.
        if (mHasFocus) {
            if (view instanceof EditText) {
                EditText editText = (EditText) view;
                editText.setSelection(editText.getText().length());
            }
        }
    }

    /********
     * 返回事件
     ********/
    @Override
    public void onBackPressed() {
        // In edit mode, leaving waits for the save prompt, and navigation runs from the dismiss
        // callback once the dialog closes.
        if (mCurEditable) {
            showConfirmDialog(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    VehicleInfoActivity.super.onBackPressed();
                }
            });

        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mData) {
        super.onActivityResult(requestCode, resultCode, mData);
        // The scanner must return result code 1 with a "vin" extra; a non-empty VIN fills the
        // field and starts a model lookup right away.
        if (requestCode == 0 && resultCode == 1) {
            //VIN码扫描成功回调
            String vincode = mData.getStringExtra("vin");
            if (!StringUtils.isEmptyString(vincode)) {
                etVIN.setText(vincode);
                mPresenter.getCarModelByVin(vincode);
            }
        } else if (requestCode == 1 && resultCode == 1) {
            //车证修改保存成功回调
            mCustomer.custCertificates = (List<CustCertificatesBean>) mData.getSerializableExtra("certificates");
            setCertificates(mCustomer.custCertificates);
        }
    }

    /**
     * Shows up to three thumbnails, while the count text shows the full size: five certificates
     * give three images and "共5张", and two give two images with the third hidden.
     */
    private void setCertificates(List<CustCertificatesBean> certificates) {
        if (certificates != null && !certificates.isEmpty()) {
            for (int i = 0; i < imgList.size(); i++) {
                if (i < certificates.size()) {
                    imgList.get(i).setVisibility(View.VISIBLE);
                    if (certificates.get(i).getImgUrl().startsWith("/res")) {
                        ImageLoader.getInstance().displayImage(UrlConfig.getInstance(this).getResStore() + certificates.get(i).getImgUrl(), imgList.get(i), ImageOptionUtils.getOnlyMemoryOption());
                    } else {
                        ImageLoader.getInstance().displayImage("file:///" + certificates.get(i).getImgUrl(), imgList.get(i), ImageOptionUtils.getOnlyMemoryOption());
                    }
                } else {
                    // INVISIBLE keeps the slot's space, so the row layout does not shift when
                    // there are fewer images.
                    imgList.get(i).setVisibility(View.INVISIBLE);
                }
            }
            tvTotalCount.setText("共" + certificates.size() + "张");
        } else {
            tvTotalCount.setText("共0张");
            for (int i = 0; i < imgList.size(); i++) {
                imgList.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only passes the change to the superclass.
        super.onConfigurationChanged(newConfig);
    }
}
