/*
 * Entry screen of the performance module: two tiles open the performance-check screen and the
 * performance-assignment screen. The assignment screen opens only when
 * AuthorityHelper.authKpiAssign() returns true. xUtils ViewUtils.inject binds the annotated click
 * handler, and the layout id is handed to the base class.
 */
package com.briviren.merchantsmobile.ui.kpinew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.helper.AuthorityHelper;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.kpinew.assign.KpiAssignActivity;
import com.briviren.merchantsmobile.ui.kpinew.check.KpiCheckActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class KpiMainActivity extends BaseCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @OnClick handler below; without this call neither tile responds.
        ViewUtils.inject(this);
    }

    @OnClick(value = {R.id.llIncomeCheck, R.id.llKpiAssign})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.llIncomeCheck://业绩核对
                startActivity(new Intent(this, KpiCheckActivity.class));
                break;
            case R.id.llKpiAssign://业绩分配
                // When the permission check fails, the method returns without opening the
                // assignment screen.
                if (!AuthorityHelper.authKpiAssign()) {
                    return;
                }
                startActivity(new Intent(this, KpiAssignActivity.class));
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_kpi_main;
    }
}
