/*
 * Hosts a vehicle's consumption and service record list. It takes the plate number from the
 * "carno" extra and places ConsumptionServiceRecordFragment into flContent of the generic
 * activity_base layout.
 */
package com.briviren.merchantsmobile.ui.vehicle.consumption;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;

/**********************************************************
* @文件描述：客户消费查询界面
***********************************************************/
public class ConsumptionServiceActivity extends BaseCompatActivity {

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_base;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Null if the extra is missing. The value is passed to the fragment unchanged.
        String licensePlate = intent.getStringExtra("carno");//获取车牌号码

        FragmentManager manager = getSupportFragmentManager();
        // The replace runs on every onCreate, including recreation, so a new fragment instance
        // takes the place of any restored one.
        manager.beginTransaction()
                .replace(R.id.flContent, ConsumptionServiceRecordFragment.newInstance(licensePlate))
                .commit();
    }

}
