/*
 * Collects the plate, phone and name for a new customer and posts them to the add-customer URL. On
 * success it opens SendCouponCustActivity with the phone number and closes itself. The form hides
 * the brand and model fields and marks the phone as required. A failed post shows the returned
 * message as a toast. A request-again callback reruns the whole submission with the form's current
 * values.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.briviren.merchantsmobile.bean.common.UrlBean;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.PlatePhoneNameBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.http.HttpCallback;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.common.view.PlatePhoneNameLayout3;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.cust.SendCouponCustActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class SendCouponShopActivity extends BaseCompatActivity {
    @ViewInject(R.id.layoutPlatePhoneName)
    private PlatePhoneNameLayout3 layoutPlatePhoneName;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_send_coupon_shop;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields. It must run before layoutPlatePhoneName is used below, or
        // the field is still null.
        ViewUtils.inject(this);
        layoutPlatePhoneName.setCarbrandInvisible(true);//不显示车辆品牌
        layoutPlatePhoneName.setCarModelInvisible(true);//不显示车型
        layoutPlatePhoneName.setPhoneHintReqiured();//联系电话设置为必填

    }

    @OnClick({R.id.btnNext})
    public void onclick(View view) {
        requestAddCustomer();
    }

    /**
     * 添加顾客
     */
    private void requestAddCustomer() {
        final PlatePhoneNameBean platePhoneName = layoutPlatePhoneName.getPlatePhoneName();
        // A null form result stops here with nothing sent and no message shown by this method.
        if (platePhoneName==null)
            return;
        RequestParams params = new RequestParams();
        UrlBean urlAddNewCustomer = UrlConfig.getInstance(this).getUrlAddNewCustomer();
        //车牌号
        params.addBodyParameter("carNo", platePhoneName.getCarno());
        //联系手机号
        params.addBodyParameter("mobile", platePhoneName.getPhone());
        //联系人姓名
        params.addBodyParameter("name", platePhoneName.getUserName());
        Global.httpSender.sendPost(urlAddNewCustomer, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // Only the phone is forwarded. The next screen starts before finish, so this
                // screen leaves the back stack.
                Intent intentSendConpon = new Intent(SendCouponShopActivity.this, SendCouponCustActivity.class);
                //联系方式，手机号
                intentSendConpon.putExtra("phone", platePhoneName.getPhone());
                startActivity(intentSendConpon);
                finish();
            }

            @Override
            public void onFailure(int errorNo, HttpException e, String msg) {
                Prompt.showToast(msg);
            }

            @Override
            public void onRequestAgain() {
                // Rebuilds the request from the form, so any edits made since the first attempt
                // are sent.
                requestAddCustomer();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A press while the form's keyboard view is showing only closes it; the next press leaves
        // the screen.
        if(layoutPlatePhoneName.getKeyBoardView().isShowing()){
            layoutPlatePhoneName.getKeyBoardView().dismiss();
            return;
        }
        super.onBackPressed();
    }
}
