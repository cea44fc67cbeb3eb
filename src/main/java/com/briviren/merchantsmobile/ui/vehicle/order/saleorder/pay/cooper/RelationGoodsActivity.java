/*
 * Lets the user pick one or more goods of an order to link to a cooperating merchant. The
 * presenter supplies the goods for the order_id extra, and RelationGoodsAdapter tracks the
 * selection. Any change to the selection updates the confirm button, which is enabled only while
 * something is selected. On confirm, any selected goods already in the goodsIds extra stop the
 * confirm; otherwise the selection is returned as "goodsInfo" on this activity's own intent.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.cooper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.payorder.RelationGoodsBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RelationGoodsActivity extends BaseMvpCompatActivity<RelationGoodsContract.Presenter> implements RelationGoodsContract.View {

    @ViewInject(R.id.lvData)
    private ListView lvData;
    @ViewInject(R.id.btnConfirm)
    private View btnConfirm;

    private List<RelationGoodsBean> mData = new ArrayList<>(0);
    private RelationGoodsAdapter mAdapter;

    private List<String> mGoodsIds;

    @Override
    public RelationGoodsContract.Presenter createPresenter(Intent intent) {
        // goodsIds is read here, while the presenter is built, rather than in onCreate.
        mGoodsIds = (List<String>) getIntent().getSerializableExtra("goodsIds");
        return new RelationGoodsPresenter(this, getIntent().getStringExtra("order_id"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        initialView();
    }

    private void initialView() {
        mAdapter = new RelationGoodsAdapter(this, mData);
        mAdapter.setOnSelectedItemChangeListener(new RelationGoodsAdapter.OnSelectedItemChangeListener() {
            @Override
            public void onChange() {
                // The button state follows every toggle, so it is disabled again when the last
                // selection is removed.
                btnConfirm.setEnabled(mAdapter.getSelectedItemCount() > 0);
            }
        });
        lvData.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_pay_order_cooper_relation_goods;
    }

    @Override
    public void showRelationGoods(List<RelationGoodsBean> data) {
        mData.clear();
        mData.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.btnConfirm)
    private void invokeConfirmClickEvent(View view) {
        // A fresh list copied from the adapter's selection set, so its order follows the set's
        // iteration order.
        List<RelationGoodsBean> goodsInfo = mAdapter.getSelectedItem();

        for (RelationGoodsBean goodsBean : goodsInfo) {
            // The first selected item that is already linked stops the confirm with a toast naming
            // it, and nothing is returned.
            if (mGoodsIds.contains(goodsBean.goodsId)) {
                Prompt.showToast(String.format("项目[%s]已关联合作商户，请重新选择！", goodsBean.goodsName));
                return;
            }
        }

        // The list is cast to Serializable so it can go into the intent. The result reuses the
        // incoming intent, so its other extras come back as well.
        setResult(RESULT_OK, getIntent().putExtra("goodsInfo", (Serializable) goodsInfo));
        finish();
    }
}
