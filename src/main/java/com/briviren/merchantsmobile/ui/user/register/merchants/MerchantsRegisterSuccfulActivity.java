/*
 * Shows the merchant registration success screen, whose layout comes from getLayoutResID, and
 * offers a button that opens a call dialog for customer service.
 */
package com.briviren.merchantsmobile.ui.user.register.merchants;

import android.os.Bundle;
import android.view.View;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class MerchantsRegisterSuccfulActivity extends BaseCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewUtils.inject binds the @OnClick handler below to the button in this activity's
        // layout.
        ViewUtils.inject(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_merchants_register_succful;
    }

    @OnClick(R.id.btnCustomerService1)
    public void call(View view){
        // The dialog takes its phone number from the tel string resource and receives null for its
        // second and third arguments.
        UIUtils.showCallDialog(this,null,null,getResources().getString(R.string.tel),"i店客服");
    }
}
