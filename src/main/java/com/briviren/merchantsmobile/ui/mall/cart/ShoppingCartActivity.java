/*
 * Shows the shopping cart in a layout without a toolbar by placing a ShoppingCartFragment into
 * flContent, with needSpace passed as false in its arguments.
 */
package com.briviren.merchantsmobile.ui.mall.cart;

import android.os.Bundle;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;

public class ShoppingCartActivity extends BaseCompatActivity {

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_base_no_toolbar;
    }

    @Override
    protected boolean monitorKeyboardStatus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ShoppingCartFragment fragment = new ShoppingCartFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("needSpace", false);
        fragment.setArguments(bundle);
        // The arguments are set before the transaction commits so the fragment can read them once
        // it is created.
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent, fragment).commit();
    }

}
