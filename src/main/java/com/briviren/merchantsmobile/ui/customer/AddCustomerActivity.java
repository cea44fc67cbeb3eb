/*
 * Lets the user create a customer from a plate/phone/name form and then opens that vehicle's
 * detail screen. onCreate binds the views, sets up the form and, if the caller passed a non-empty
 * "carno" extra, pre-fills the plate. Confirm reads the form into a bean and posts it to the
 * add-customer URL. On success it shows a toast, opens VehicleDetailActivity for the entered plate
 * and closes this screen; on failure it shows the returned message. Back, cancel and the system
 * back key close both the soft keyboard and the form's own keyboard popup.
 */
package com.briviren.merchantsmobile.ui.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.PlatePhoneNameBean;
import com.briviren.merchantsmobile.bean.common.UrlBean;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.http.HttpCallback;
import com.briviren.merchantsmobile.http.HttpSender;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.common.view.KeyBoardSingleView;
import com.briviren.merchantsmobile.ui.common.view.PlatePhoneNameLayoutNew;
import com.briviren.merchantsmobile.ui.vehicle.detail.VehicleDetailActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class AddCustomerActivity extends BaseCompatActivity {

    @ViewInject(R.id.layoutPlatePhoneName)
    private PlatePhoneNameLayoutNew layoutPlatePhoneName;

    @ViewInject(R.id.btnCancel)
    private Button btnCancel;

    @ViewInject(R.id.btnConfirm)
    private Button btnConfirm;


    private HttpSender httpSender;

    /**
     * Stays true until the window first gains focus, so the form is told about focus only once.
     */
    private boolean isFirstLaunch = true;
    private boolean mHasFocus = false;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_add_customer;
    }

    @Override
    protected boolean monitorKeyboardStatus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initialData, which calls methods on layoutPlatePhoneName.
        ViewUtils.inject(this);
        initialUI();
        initialData();
        if (getIntent()!=null){
            String carno = getIntent().getStringExtra("carno");
            // Pre-fill only when a non-empty plate was passed; otherwise the form starts blank.
            if (!TextUtils.isEmpty(carno)){
                layoutPlatePhoneName.setLicensePlate(carno,false);
            }
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mHasFocus = hasFocus;

        // Only the first focus gain is forwarded to the form; later focus changes just update
        // mHasFocus.
        if (mHasFocus && isFirstLaunch) {
            layoutPlatePhoneName.setWindowHasFocus(true);
            isFirstLaunch = false;
        }
    }

    private void initialUI() {


    }

    private void initialData() {
        httpSender = new HttpSender(this);
        layoutPlatePhoneName.setKeyNoInvisible(true);
        layoutPlatePhoneName.setRequestType(PlatePhoneNameLayoutNew.REQUEST_TYPE.CHECK_PLATE);
    }


    @OnClick({R.id.imgBtBack, R.id.btnCancel, R.id.btnConfirm})
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.imgBtBack:
                // Closes the system soft keyboard and the form's own keyboard before leaving, so
                // neither stays on screen after finish.
                ScreenUtils.closeKeyBoard(this);
                layoutPlatePhoneName.hideKeyBoard();
                finish();
                break;
            case R.id.btnCancel:
                ScreenUtils.closeKeyBoard(this);
                layoutPlatePhoneName.hideKeyBoard();
                finish();
                break;
            case R.id.btnConfirm:
                requestAddCustomer();
                break;
            default:
                break;
        }
    }


    private void requestAddCustomer(){
        final PlatePhoneNameBean platePhoneName = layoutPlatePhoneName.getPlatePhoneName();
        // A null bean from the form means there is no usable input, so no request is sent.
        if (platePhoneName==null){
            return;
        }
        RequestParams params  = new RequestParams();
        params.addBodyParameter("carNo",platePhoneName.getCarno());
        params.addBodyParameter("mobile",platePhoneName.getPhone());
        params.addBodyParameter("carBrandId",platePhoneName.getCarBrandId());
        // carModel is added only when present; the other fields are added as the bean returns
        // them.
        if (platePhoneName.getCarModel()!=null){
            params.addBodyParameter("carModel",platePhoneName.getCarModel());
        }
        params.addBodyParameter("name",platePhoneName.getUserName());
        UrlBean url = UrlConfig.getInstance(AddCustomerActivity.this).getUrlAddNewCustomer();
        httpSender.sendPost(url, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Prompt.showToast("新增客户成功");
                Intent intent = new Intent(AddCustomerActivity.this, VehicleDetailActivity.class);
                // Passes the plate the user entered so the detail screen opens on the new
                // customer; finish then drops this screen from the back stack.
                intent.putExtra("carno", platePhoneName.getCarno());
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int errCode, HttpException exception, String msg) {
                Prompt.showToast(msg);
            }

            @Override
            public void onRequestAgain() {
                // A retry rereads the form and resends the whole request from the start.
                requestAddCustomer();
            }
        });
    }

    @Override
    public void onBackPressed() {
        ScreenUtils.closeKeyBoard(this);
        /** 键盘显示的处理*/
        KeyBoardSingleView popKeyBoard = layoutPlatePhoneName.getKeyBoardView();
        // If the form's keyboard popup is showing, the first back press only dismisses it; the
        // next one leaves the screen.
        if (popKeyBoard != null && popKeyBoard.isShowing()) {
            popKeyBoard.dismiss();
            return;
        }
        super.onBackPressed();
    }

}
