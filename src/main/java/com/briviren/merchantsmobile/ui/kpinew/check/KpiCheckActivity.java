/*
 * Hosts the monthly commission check by placing a KpiMonthFragment into flContent on first
 * creation.
 */
package com.briviren.merchantsmobile.ui.kpinew.check;

import android.os.Bundle;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;

/**
 * 业绩核对: 按月查看员工提成
 */
public class KpiCheckActivity extends BaseCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh start adds the fragment; on recreation the fragment manager restores it,
        // and replacing again would create a second instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.flContent, new KpiMonthFragment())
                    .commit();
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_kpi_check;
    }
}
