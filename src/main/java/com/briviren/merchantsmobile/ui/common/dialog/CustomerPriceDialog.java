/*
 * Dialog for entering a custom price for one project item, and for the Product type also a custom
 * name, passing the updated item to an OnChooseCustomPriceLister on confirm. The CustomType given
 * at construction decides whether the name row is shown and where the name comes from. The
 * operation flag decides whether the fields are prefilled from the item. initData, run from
 * onCreate, also adds a two-decimal filter on the price and fetches the unit list from the server
 * when none was supplied. Confirm validates the name and price, keeps any name prefix ending in
 * "-", and writes customName and price back into the same bean.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.bean.common.UnitBean;
import com.briviren.merchantsmobile.bean.saleorder.ProjectItemBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.http.HttpCallback;
import com.briviren.merchantsmobile.http.HttpSender;
import com.briviren.merchantsmobile.utils.FilterEmojiUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

public class CustomerPriceDialog extends Dialog implements View.OnClickListener {

    /**
     * Operation codes. Only MODIFY changes behaviour, by prefilling the fields from the item.
     */
    public static final int ADD = 1;
    public static final int MODIFY = 2;
    private int mOperation = ADD;

    private Context mContext;
    private OnChooseCustomPriceLister mChooseCustomPriceLister;
    private HttpSender httpSender;
    private InputMethodManager imm;
    private TextView tvTitle;
    private LinearLayout llName;
    private EditText etName, etPrice;
    private Button btnConfirm, btnCancel;
    private String mTitle;
    private ProjectItemBean mProjectItem;
    private CustomType mType;
    /**
     * Filled either by the constructor or by the response handled in requestUnitList, which
     * replaces it wholesale.
     */
    private List<UnitBean> mUnitList; // 单位列表

    /**
     * Price hides the name row and uses the title as the name. Product shows the name field for
     * input.
     */
    public enum CustomType {Product, Price; }

    public void setChooseCustomPriceLister(OnChooseCustomPriceLister chooseCustomPriceLister) {
        mChooseCustomPriceLister = chooseCustomPriceLister;
    }

    public CustomerPriceDialog(Context context, String title, ProjectItemBean projectItem, CustomType type, int operation, List<UnitBean> unitList) {
        super(context, R.style.bg_province);
        mContext = context;
        mTitle = title;
        mProjectItem = projectItem;
        mType = type;
        mOperation = operation;
        mUnitList = unitList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_price);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        llName = (LinearLayout) findViewById(R.id.llName);
        etName = (EditText) findViewById(R.id.etName);
        etPrice = (EditText) findViewById(R.id.etPrice);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        initData();
    }

    private void initData() {
        // HttpSender is created here, so requestUnitList must not run before initData.
        httpSender = new HttpSender(mContext);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        if(TextUtils.isEmpty(mTitle)){
            tvTitle.setVisibility(View.INVISIBLE);
        }else{
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(mTitle);
        }

        // If mType is null, neither branch runs and no field is passed to showSoftInput.
        if(mType == CustomType.Price){
            llName.setVisibility(View.INVISIBLE);
            imm.showSoftInput(etPrice, 0);
        }else if(mType == CustomType.Product){
            llName.setVisibility(View.VISIBLE);
            imm.showSoftInput(etName, 0);
        }
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        // Prefills only in MODIFY mode and only for non-null values, with the cursor put at the
        // end of each text. The name field is filled even for the Price type, where its row is
        // hidden.
        if(mProjectItem.getName() != null && mOperation == MODIFY){
            etName.setText(mProjectItem.getName());
            etName.setSelection(mProjectItem.getName().length());
        }

        if(mProjectItem.getPrice() != null && mOperation == MODIFY){
            etPrice.setText(mProjectItem.getPrice());
            etPrice.setSelection(mProjectItem.getPrice().length());
        }

        // Filters the price as the count dialog does. More than two decimals are cut: in "9.999"
        // the point is at index 1 and 5-1-1 = 3 > 2, so the text becomes "9.99". A lone "."
        // becomes "0.", and a leading zero followed by a digit collapses to "0".
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        etPrice.setText(s);
                        etPrice.setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etPrice.setText(s);
                    etPrice.setSelection(2);
                }

                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etPrice.setText(s.subSequence(0, 1));
                        etPrice.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Hides the keyboard from whichever field was shown for the current type.
                if(mType == CustomType.Price){
                    imm.hideSoftInputFromWindow(etPrice.getWindowToken(), 0);
                }else if(mType == CustomType.Product){
                    imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
                }

            }
        });

        // Fetches only when the caller passed no list or an empty one. The reply is handled later
        // in an asynchronous callback.
        if(mUnitList == null || mUnitList.size() == 0){
            requestUnitList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnConfirm: // 确定
                if (mChooseCustomPriceLister != null) {
                    // For Price, the typed name is ignored in favour of the title, so an empty
                    // title fails the name check below.
                    String name = etName.getText().toString();
                    if(mType == CustomType.Price){
                        name = mTitle;
                    }

                    if("".equals(name)){
                        Prompt.showToast("名称不能为空");
                        return;
                    }

                    String price = etPrice.getText().toString();
                    if ("".equals(price)) {
                        Prompt.showToast("价格不能为空");
                        return;
                    }

                    // Parsed only to validate. The raw text, not a normalised number, is what gets
                    // stored as the price.
                    try {
                        Double.parseDouble(price);
                    } catch (Exception e) {
                        Prompt.showToast("价格输入不正确");
                        return;
                    }

                    // The emoji check runs after the price checks, so when both are wrong the
                    // price error is shown first.
                    if (FilterEmojiUtils.containsEmoji(name)) {
                        Prompt.showToast("自定义名称不支持输入表情符号");
                        return;
                    }

                    // Keeps the part of the item's current name before its first "-". "Wash-Basic"
                    // with the entry "Deluxe" gives "Wash-Deluxe", and a name without "-" adds no
                    // prefix. Only customName changes; name stays as it was.
                    String preFix = "";
                    String item = mProjectItem.getName();
                    if(item != null && item.contains("-")){
                        preFix = item.split("-")[0] + "-";
                    }
                    mProjectItem.setCustomName(preFix + name);
                    mProjectItem.setPrice(price);
                    mChooseCustomPriceLister.chooseCustomProject(mProjectItem);
                }
                // Also reached when no listener is set, in which case nothing is validated or
                // saved.
                dismiss();
                break;
            case R.id.btnCancel: // 取消
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 获取单位列表逻辑
     */
    private void requestUnitList() {

        // Sends an empty parameter set to the unit-list endpoint.
        RequestParams params = new RequestParams();
        httpSender.sendPost(UrlConfig.getInstance(mContext).getUrlUnitList(), params, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                // A TypeToken is needed because Gson cannot recover the generic
                // JsonBean<List<UnitBean>> type from a plain class.
                JsonBean<List<UnitBean>> respose = (JsonBean<List<UnitBean>>) Global.gson.fromJson(
                        data, new TypeToken<JsonBean<List<UnitBean>>>() {
                        }.getType());

                // 单位列表
                mUnitList = respose.getUserObject();
            }

            @Override
            public void onFailure(int responseCode, HttpException error, String msg) {
                // On failure the server message is shown and mUnitList keeps its previous value.
                Prompt.showToast(msg);
            }

            @Override
            public void onRequestAgain() {
                // A retry sends the whole request again from the start.
                requestUnitList();
            }
        });
    }

    /**
     * Callback shared with CustomerCountDialog. It receives the same ProjectItemBean instance that
     * the dialog has just modified.
     */
    public interface OnChooseCustomPriceLister{
        void chooseCustomProject(ProjectItemBean project);
    }

}
