/*
 * Hosts the insurance home screen. On creation it puts a new InsuranceFragment into the flContent
 * container of the shared activity_base layout, and replace swaps out any fragment already there.
 */
package com.briviren.merchantsmobile.ui.vehicle.insurance;

import android.os.Bundle;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;

public class InsuranceActivity extends BaseCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flContent, new InsuranceFragment())
                .commit();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_base;
    }
}
