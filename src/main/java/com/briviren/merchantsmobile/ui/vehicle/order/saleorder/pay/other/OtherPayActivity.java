/*
 * Shows a list of extra payment types passed in by the caller and returns the one the user taps.
 * The list arrives in the launching intent under "otherPayType". A tap writes the chosen item back
 * under the same key on that same intent, sets RESULT_OK and closes the screen.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.other;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.payorder.OrderPayTypeBean;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 选择“其他”支付方式
 */

public class OtherPayActivity extends BaseCompatActivity {
    @ViewInject(R.id.lvData)
    private ListView lvData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before initialData, because that method uses lvData straight away.
        ViewUtils.inject(this);

        initialData();
    }

    private void initialData() {
        // Unchecked cast of the serializable extra; the key read here is the same key that the
        // result is written under.
        List<OrderPayTypeBean.PayTypeMethodBean.PayTypeBean> list = (List<OrderPayTypeBean.PayTypeMethodBean.PayTypeBean>) getIntent().getSerializableExtra("otherPayType");
        lvData.setAdapter(new OtherPayTypeAdapter(this, list));
        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderPayTypeBean.PayTypeMethodBean.PayTypeBean item = (OrderPayTypeBean.PayTypeMethodBean.PayTypeBean) parent.getAdapter().getItem(position);
                // Reusing getIntent means putExtra replaces the incoming list under "otherPayType"
                // with the single chosen item, so the caller reads one PayTypeBean back.
                setResult(RESULT_OK, getIntent().putExtra("otherPayType", item));
                finish();
            }
        });
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_other_pay;
    }
}
