/*
 * Collects a licence plate, phone and name, a quoting staff member and a remark, then passes them
 * to OrderProjectActivity to start a quotation. On create it fills the quoter with the stored
 * employee and fetches the shop's staff list in the background. Tapping the quoter row opens a
 * picker built from that list. The submit button checks permission, the chosen quoter, emoji in
 * the remark and the plate layout's own validation before it forwards anything. The plate layout's
 * custom keyboard is kept in step with the rest of the screen: it hides when the remark gains
 * focus, it learns of window focus once, and Back closes it first.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.quotation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.bean.common.PlatePhoneNameBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.helper.AuthorityHelper;
import com.briviren.merchantsmobile.http.HttpCallback;
import com.briviren.merchantsmobile.http.HttpSender;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.common.dialog.QuotationPersonDialog;
import com.briviren.merchantsmobile.ui.common.dialog.QuotationRemarkDialog;
import com.briviren.merchantsmobile.ui.common.view.KeyBoardSingleView;
import com.briviren.merchantsmobile.ui.common.view.PlatePhoneNameLayoutNew;
import com.briviren.merchantsmobile.ui.vehicle.order.OrderProjectActivity;
import com.briviren.merchantsmobile.utils.FilterEmojiUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.SPUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 报价单开单
 */
public class QuotationOpenOrderActivity extends BaseCompatActivity {
    /**
     * Ensures the plate layout is told about window focus only the first time the window gains it.
     */
    private boolean isFirstLaunch = true;
    /**
     * Last window focus state reported by onWindowFocusChanged.
     */
    private boolean mHasFocus = false;

    @ViewInject(R.id.layoutPlatePhoneName)
    private PlatePhoneNameLayoutNew layoutPlatePhoneName;

    @ViewInject(R.id.tvQuotation)
    private TextView tvQuotation;
    @ViewInject(R.id.etRemark)
    private TextView etRemark;
    @ViewInject(R.id.llQuotation)
    private LinearLayout llQuotation;

    private HttpSender httpSender;
    /**
     * Quoter sent on submit: initialData seeds it from the stored user id and employee name, and a
     * choice in the picker dialog replaces it.
     */
    private PersonBean mPersonBean;
    private QuotationPersonDialog quotationPersonDialog;
    /**
     * Staff list from the server, null until requestAllPerson succeeds; showQuotationPersonDialog
     * refuses to open while it is null or empty.
     */
    private List<PersonBean> personList;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_quotation_openorder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initialUI, which dereferences the injected views; they are
        // null until then.
        ViewUtils.inject(this);
        initialUI();
        initialData();
    }

    @Override
    protected boolean monitorKeyboardStatus(){
        return true;
    }

    private void initialUI() {
        // Shows the stored employee name, or "请选择" (please select) when none is stored, matching
        // the default quoter built in initialData.
        tvQuotation.setText(SPUtils.getStringFromSP("emp_name", "请选择"));
        etRemark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //备注框获取焦点，收起键盘
                if (hasFocus) {
                    // The remark uses the normal input method while the plate layout has its own
                    // keyboard view, so hiding it here keeps the two from showing at once.
                    layoutPlatePhoneName.hideKeyBoard();
                }
            }
        });

        layoutPlatePhoneName.setKeyNoInvisible(true);
        //直接到报价模块中填充车牌号
        String carno = getIntent().getStringExtra("carno");
        // A missing or empty extra leaves the plate field as the layout sets it.
        if (!TextUtils.isEmpty(carno)) {
            layoutPlatePhoneName.setLicensePlate(carno, true);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mHasFocus = hasFocus;
        // Only the first gain of focus is forwarded; later changes, such as returning from the
        // dialog or the next screen, update mHasFocus but do not notify the layout again.
        if (mHasFocus && isFirstLaunch) {
            layoutPlatePhoneName.setWindowHasFocus(mHasFocus);
            isFirstLaunch =false;
        }
    }

    private void initialData() {
        // Built before any click is possible, so the null check on submit passes even when the
        // shared preferences hold no user; the id and name are then empty strings.
        mPersonBean = new PersonBean();
        mPersonBean.setFid(SPUtils.getStringFromSP("userId", ""));
        mPersonBean.setName(SPUtils.getStringFromSP("emp_name", ""));

        // Must exist before requestAllPerson, which sends through it.
        httpSender = new HttpSender(this);
        requestAllPerson();
    }

    /**
     * 查询该店铺下的所有人员
     */
    private void requestAllPerson() {
        RequestParams params = new RequestParams();
        // Posts with no body parameters; a success only stores the list, so the picker simply
        // stays unavailable until a response arrives.
        httpSender.sendPost(UrlConfig.getInstance(this).getUrlAllPerson(), params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Type type = new TypeToken<JsonBean<List<PersonBean>>>() {
                }.getType();
                JsonBean<List<PersonBean>> jsonBean = Global.gson.fromJson(result, type);
                // The staff list comes out of the JsonBean wrapper's userObject; a response
                // without one leaves personList null and the picker shows the empty-shop toast.
                personList = jsonBean.getUserObject();
            }

            @Override
            public void onRequestAgain() {
                // A retry re-enters this method and issues a fresh POST with the same empty
                // parameters.
                requestAllPerson();
            }

            @Override
            public void onFailure(int errorNo, HttpException e, String msg) {
                Prompt.showToast(msg);
            }
        });
    }

    @OnClick({R.id.btnQuotationOrder, R.id.llQuotation})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llQuotation:
                showQuotationPersonDialog();
                break;
            case R.id.btnQuotationOrder:
                // A failed permission check stops the submit here without a toast from this
                // screen.
                if (!AuthorityHelper.authQuoteOrder()) {
                    return;
                }
                //校验报价人
                if (mPersonBean == null) {
                    Prompt.showToast("请选择报价人");
                    return;
                }

                //备注表情判断
                if(FilterEmojiUtils.containsEmoji(etRemark.getText().toString())){
                   Prompt.showToast("备注不支持输入表情符号");
                   return;
                }

                //车牌号、手机号等输入判断
                PlatePhoneNameBean bean = layoutPlatePhoneName.getPlatePhoneName();
                // A null bean means the layout rejected the plate or phone input, and nothing is
                // forwarded.
                if (bean == null) {
                    return;
                }

                //跳转到选择项目页面
                Intent intent = new Intent(this, OrderProjectActivity.class);
                intent.putExtra("carno", bean.getCarno());
                intent.putExtra("phone", bean.getPhone());
                intent.putExtra("username", bean.getUserName());
                intent.putExtra("carBrandId", bean.getCarBrandId());
                intent.putExtra("carBrandLogo", bean.getCarBrandLogo());
                intent.putExtra("carModel", bean.getCarModel());
                // The quoter travels as a JSON string from the shared Gson instance, so the
                // receiver must parse it back with Gson.
                intent.putExtra("personBean", Global.gson.toJson(mPersonBean));
                // The class name tells the next screen which flow launched it.
                intent.putExtra("fromActivity", QuotationOpenOrderActivity.class.getName());
                intent.putExtra("remark", etRemark.getText().toString());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 展示报价人Dialog
     */
    private void showQuotationPersonDialog() {
        // Repeated taps while the dialog is open would otherwise stack a second dialog.
        if (quotationPersonDialog != null && quotationPersonDialog.isShowing()) {
            return;
        }
        if (personList == null || personList.size() == 0 ) {
            Prompt.showToast("该店铺没有可选的报价人");
            return;
        }

        // A new dialog is built on each open from the current list; the earlier choice is not
        // passed in.
        quotationPersonDialog = new QuotationPersonDialog(this, personList);
        quotationPersonDialog.setOnChooseQuotationRemarkListener(new QuotationRemarkDialog.OnChooseQuotationRemarkListener() {
            @Override
            public void chooseQuotationRemark(PersonBean person, String remark) {
                // The listener type is shared with QuotationRemarkDialog; here only the person is
                // used and the remark argument is ignored.
                mPersonBean = person;
                tvQuotation.setText(mPersonBean.getName());
            }
        });
        quotationPersonDialog.show();
    }

    @Override
    public void onBackPressed() {

        // The first Back press only dismisses a showing custom keyboard; a second press leaves the
        // screen.
        KeyBoardSingleView mKeyboardView = layoutPlatePhoneName.getKeyBoardView();
        if (mKeyboardView != null && mKeyboardView.isShowing()) {
            mKeyboardView.dismiss();
            return;
        }
        super.onBackPressed();
    }

}
