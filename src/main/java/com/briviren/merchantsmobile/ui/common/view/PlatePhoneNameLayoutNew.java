/*
 * Customer input block for plate, phone, name, brand, model, key number and mileage, where the
 * plate is typed on a custom popup keyboard instead of the system one. In MEMBER_INFO mode each
 * plate edit requests fuzzy suggestions for the keyboard. Choosing a suggestion runs a member
 * lookup that fills the other fields. In CHECK_PLATE mode the plate is instead validated on the
 * server when the keyboard closes, and the result in mPlateValid gates getPlatePhoneName. Replies
 * arrive on the main thread and are tracked in one CompositeSubscription that is cleared on
 * detach.
 */
package com.briviren.merchantsmobile.ui.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.MemberInfoBean;
import com.briviren.merchantsmobile.bean.common.PlatePhoneNameBean;
import com.briviren.merchantsmobile.module.impl.MemberManagerImpl;
import com.briviren.merchantsmobile.module.impl.VehicleManagerImpl;
import com.briviren.merchantsmobile.ui.common.adapter.ProvinceDialogAdapter;
import com.briviren.merchantsmobile.utils.Prompt;

import java.util.Arrays;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 车牌、电话、姓名等客户信息输入区。车牌用自带的车牌键盘输入，输入车牌后按车牌查询会员信息填充其余各项
 * (REQUEST_TYPE.CHECK_PLATE时改为检查车牌是否合法)。
 */
public class PlatePhoneNameLayoutNew extends LinearLayout {

    /**
     * MEMBER_INFO turns on fuzzy suggestions while the plate is typed. CHECK_PLATE turns on the
     * server validity check when the keyboard closes.
     */
    public enum REQUEST_TYPE {MEMBER_INFO, CHECK_PLATE}

    protected TextView tvProvince;
    protected EditText etCode;
    protected EditText etPhone;
    protected EditText etName;
    protected View llCarBrand;
    protected TextView tvCarBrand;
    protected View llCarModel;
    protected EditText etCarModel;
    protected View llKeyNo;
    protected EditText etKeyNo;
    protected View llKilometre;
    protected EditText etKilometre;

    private KeyBoardSingleView mKeyBoardView;
    private REQUEST_TYPE mRequestType = REQUEST_TYPE.MEMBER_INFO;
    /** 特殊车牌：不分省份简称，整串在etCode中输入 */
    private boolean mSpecialCarno;
    protected boolean mPhoneRequired;
    /** CHECK_PLATE时服务器对当前车牌的检查结果，null为未检查 */
    private Boolean mPlateValid;
    /**
     * Brand id and logo come only from a member lookup and are copied into the result bean. They
     * stay null until a lookup returns.
     */
    private String mCarBrandId;
    private String mCarBrandLogo;
    /**
     * Holds every request this view starts, so they can all be cancelled together on detach.
     */
    private CompositeSubscription mSubscription = new CompositeSubscription();

    public PlatePhoneNameLayoutNew(Context context) {
        super(context);
        init(context);
    }

    public PlatePhoneNameLayoutNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_plate_phone_name, this, true);
        tvProvince = (TextView) findViewById(R.id.tvProvince);
        etCode = (EditText) findViewById(R.id.etCode);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etName = (EditText) findViewById(R.id.etName);
        llCarBrand = findViewById(R.id.llCarBrand);
        tvCarBrand = (TextView) findViewById(R.id.tvCarBrand);
        llCarModel = findViewById(R.id.llCarModel);
        etCarModel = (EditText) findViewById(R.id.etCarModel);
        llKeyNo = findViewById(R.id.llKeyNo);
        etKeyNo = (EditText) findViewById(R.id.etKeyNo);
        llKilometre = findViewById(R.id.llKilometre);
        etKilometre = (EditText) findViewById(R.id.etKilometre);

        // The first entry of the province array is the default prefix until the user picks another
        // one or a plate with a listed prefix is set.
        tvProvince.setText(getResources().getStringArray(R.array.plate_provinces)[0]);
        tvProvince.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showProvinceDialog();
            }
        });

        // 车牌只用车牌键盘输入，不弹系统键盘
        if (Build.VERSION.SDK_INT >= 21) {
            // setShowSoftInputOnFocus exists only from API 21. On older devices, showKeyBoard
            // hides the system keyboard each time instead.
            etCode.setShowSoftInputOnFocus(false);
        }
        mKeyBoardView = new KeyBoardSingleView(context, etCode);
        mKeyBoardView.setOnFuzzyWordClickListener(new KeyBoardSingleView.OnFuzzyWordClickListener() {
            @Override
            public void onFuzzyWorkClick(String word) {
                // A suggestion is a full plate, so it goes through setLicensePlate, which splits
                // off the province and requests member info to fill the other fields.
                setLicensePlate(word, true);
            }
        });
        mKeyBoardView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onKeyBoardHide();
                // Only a non-empty, unchecked plate is sent. Any plate edit or province pick
                // resets mPlateValid to null, so each change is checked once after the keyboard
                // closes.
                if (mRequestType == REQUEST_TYPE.CHECK_PLATE && mPlateValid == null && !TextUtils.isEmpty(etCode.getText()))
                    checkPlate(getCarno());
            }
        });
        etCode.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP)
                    showKeyBoard();
                // Returning false lets the EditText handle the touch as well, so the cursor still
                // moves to the tapped spot.
                return false;
            }
        });
        etCode.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    showKeyBoard();
                else
                    hideKeyBoard();
            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change, including those made by setLicensePlate, discards the previous
                // server result.
                mPlateValid = null;
                // Special plates have no province prefix, so the province-based fuzzy query is
                // skipped for them.
                if (mRequestType == REQUEST_TYPE.MEMBER_INFO && !mSpecialCarno)
                    requestFuzzyPlate(s.toString());
            }
        });
    }

    public void setRequestType(REQUEST_TYPE requestType) {
        this.mRequestType = requestType;
    }

    public void setKeyNoInvisible(boolean invisible) {
        llKeyNo.setVisibility(invisible ? GONE : VISIBLE);
    }

    /**
     * 窗口第一次获得焦点后才能弹出车牌键盘；车牌为空时弹出
     */
    public void setWindowHasFocus(boolean hasFocus) {
        // Requesting focus fires the focus listener, which already calls showKeyBoard. The
        // explicit call covers the case where etCode was already focused and no focus change
        // fires; the isShowing check keeps the double call harmless.
        if (hasFocus && TextUtils.isEmpty(etCode.getText())) {
            etCode.requestFocus();
            showKeyBoard();
        }
    }

    /**
     * @param requestInfo 是否按车牌查询会员信息填充电话、姓名、车型
     */
    public void setLicensePlate(String carno, boolean requestInfo) {
        // Null or empty input leaves the current plate unchanged and requests nothing.
        if (TextUtils.isEmpty(carno))
            return;
        List<String> provinces = Arrays.asList(getResources().getStringArray(R.array.plate_provinces));
        // Example: with mSpecialCarno false and the plate "XA123", where X is listed in
        // plate_provinces, the province shows X and etCode gets "A123". An unlisted first
        // character puts the whole string in etCode and leaves the province as it was.
        if (!mSpecialCarno && provinces.contains(carno.substring(0, 1))) {
            tvProvince.setText(carno.substring(0, 1));
            // Setting the text fires the watcher, so in MEMBER_INFO mode this also starts a fuzzy
            // request.
            etCode.setText(carno.substring(1));
        } else {
            etCode.setText(carno);
        }
        etCode.setSelection(etCode.getText().length());
        if (requestInfo)
            requestMemberInfo(carno);
    }

    protected void setSpecialCarno(boolean specialCarno) {
        this.mSpecialCarno = specialCarno;
        // A special plate is entered whole in etCode, so the province selector is hidden.
        tvProvince.setVisibility(specialCarno ? GONE : VISIBLE);
    }

    public KeyBoardSingleView getKeyBoardView() {
        return mKeyBoardView;
    }

    public void showKeyBoard() {
        // Without a window token the popup cannot be shown, so calls made before the view is
        // attached are ignored.
        if (getWindowToken() == null)
            return;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        if (!mKeyBoardView.isShowing()) {
            // The popup is anchored at the bottom of the root view. The hook runs only on a real
            // change from hidden to shown, so subclasses get one show for each hide.
            mKeyBoardView.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
            onKeyBoardShow();
        }
    }

    public void hideKeyBoard() {
        // Dismissing fires the popup's dismiss listener, which calls onKeyBoardHide and may start
        // the plate check.
        if (mKeyBoardView.isShowing())
            mKeyBoardView.dismiss();
    }

    protected void onKeyBoardShow() {
    }

    protected void onKeyBoardHide() {
    }

    private String getCarno() {
        String code = etCode.getText().toString().trim().toUpperCase();
        // Example: with province P and code " a12b ", the result is "PA12B". For a special plate
        // the result is just "A12B".
        return mSpecialCarno ? code : tvProvince.getText().toString() + code;
    }

    /**
     * 输入不完整时提示并返回null
     */
    public PlatePhoneNameBean getPlatePhoneName() {
        // Checks run in this order: plate present, plate not known to be invalid, then phone if it
        // is required. The first failure shows a toast and returns null.
        if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
            Prompt.showToast("请输入车牌号");
            return null;
        }
        // Only an explicit false blocks. A plate that is unchecked (null) or valid passes, so a
        // plate whose check has not returned yet is accepted.
        if (Boolean.FALSE.equals(mPlateValid)) {
            Prompt.showToast("车牌号不合法");
            return null;
        }
        String phone = etPhone.getText().toString().trim();
        if (mPhoneRequired && TextUtils.isEmpty(phone)) {
            Prompt.showToast("请输入联系电话");
            return null;
        }
        PlatePhoneNameBean bean = new PlatePhoneNameBean();
        bean.setCarno(getCarno());
        bean.setPhone(phone);
        bean.setUserName(etName.getText().toString().trim());
        bean.setCarBrandId(mCarBrandId);
        bean.setCarBrandLogo(mCarBrandLogo);
        String carModel = etCarModel.getText().toString().trim();
        // An empty model is sent as null, while an empty name, key number or mileage is sent as an
        // empty string.
        bean.setCarModel(TextUtils.isEmpty(carModel) ? null : carModel);
        bean.setKeyNo(etKeyNo.getText().toString().trim());
        bean.setKilometre(etKilometre.getText().toString().trim());
        return bean;
    }

    private void showProvinceDialog() {
        final Dialog dialog = new Dialog(getContext(), R.style.bg_province);
        final List<String> provinces = Arrays.asList(getResources().getStringArray(R.array.plate_provinces));
        GridView gridView = new GridView(getContext());
        // The grid has eight columns. Each pick replaces the province and clears the previous
        // validity result, because the full plate has changed.
        gridView.setNumColumns(8);
        gridView.setBackgroundColor(getResources().getColor(R.color.white));
        gridView.setAdapter(new ProvinceDialogAdapter(provinces, getContext()));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvProvince.setText(provinces.get(position));
                mPlateValid = null;
                dialog.dismiss();
            }
        });
        dialog.setContentView(gridView);
        dialog.show();
    }

    private void requestFuzzyPlate(String code) {
        // Suggestions are requested with the selected province and the trimmed, uppercased code.
        // Errors are dropped without any message.
        mSubscription.add(VehicleManagerImpl.getInstance()
                .getFuzzyLicensePlate(tvProvince.getText().toString(), code.trim().toUpperCase())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<String> list) {
                        mKeyBoardView.setFuzzyWord(list);
                    }
                }));
    }

    private void requestMemberInfo(String carno) {
        mSubscription.add(MemberManagerImpl.getInstance().getMemberInfo(carno)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MemberInfoBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(MemberInfoBean info) {
                        if (info == null)
                            return;
                        // The member's values overwrite whatever phone, name, model and brand were
                        // already entered.
                        etPhone.setText(info.getMobilePhone());
                        etName.setText(info.getName());
                        etCarModel.setText(info.getCarModel());
                        tvCarBrand.setText(info.getCarBrandName());
                        mCarBrandId = info.getCarBrandId();
                        mCarBrandLogo = info.getBrandLogo_url();
                    }
                }));
    }

    private void checkPlate(String carno) {
        mSubscription.add(VehicleManagerImpl.getInstance().checkPlateLicense(carno)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Boolean valid) {
                        // The result is kept for getPlatePhoneName. A failed request leaves it
                        // null, so the plate counts as unchecked.
                        mPlateValid = valid;
                        if (!valid)
                            Prompt.showToast("车牌号不合法");
                    }
                }));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Closing the keyboard popup and dropping pending requests keeps replies from writing into
        // a view that has left the window. clear() keeps the composite usable, so a reattached
        // view can start new requests.
        hideKeyBoard();
        mSubscription.clear();
        super.onDetachedFromWindow();
    }
}
