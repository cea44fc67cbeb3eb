/*
 * Lists the car models that arrive in the launching Intent under a VIN and lets the user pick one.
 * A tap opens PeijianDetailActivity with the same VIN and the chosen model, and the title bar's
 * right text opens RechargeActivity.
 */
package com.briviren.merchantsmobile.ui.vehicle.peijian.model;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.CarModelBean;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.vehicle.peijian.detail.PeijianDetailActivity;
import com.briviren.merchantsmobile.ui.vehicle.peijian.recharge.RechargeActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class CarModelInfoActivity extends BaseCompatActivity {

    @ViewInject(R.id.lvCarModel)
    private ListView lvCarModel;
    @ViewInject(R.id.tvVin)
    private TextView tvVin;

    private String mVin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills the @ViewInject fields, so it has to come before initialUI(), which uses
        // them.
        ViewUtils.inject(this);
        initialUI();
    }

    private void initialUI() {

        mRightText.setVisibility(View.VISIBLE);
        mRightText.setText("充值");
        mRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip2Recharge();
            }
        });

        // Both extras come from the caller: "vin" as a string and "carModel" as a serialized list
        // of CarModelBean, which must be present because the adapter calls size() on it.
        mVin = getIntent().getStringExtra("vin");
        tvVin.setText(getString(R.string.message_vin, mVin));

        @SuppressWarnings("unchecked")
        List<CarModelBean> list = (List<CarModelBean>) getIntent().getSerializableExtra("carModel");
        lvCarModel.setAdapter(new CarModelInfoAdapter(this, list));
        lvCarModel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns the CarModelBean for that row, and it is passed on as a single
                // serializable extra under the same "carModel" key that here held a list.
                CarModelBean bean = (CarModelBean) parent.getAdapter().getItem(position);
                Intent intent = new Intent(CarModelInfoActivity.this, PeijianDetailActivity.class);
                intent.putExtra("vin", mVin);
                intent.putExtra("carModel", bean);
                startActivity(intent);
            }
        });
    }

    private void skip2Recharge() {
        startActivity(new Intent(this, RechargeActivity.class));
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_car_model;
    }
}
