/*
 * Shows a read-only list of the checked cart goods, grouped by supplier. It reads the
 * ShoppingCartBean passed as the "shoppingCart" extra, keeps the groups that
 * ShoppingCartHelper.getCheckedGoodsGroup returns, and displays them through GoodsListAdapter. No
 * click listener is set on the adapter here.
 */
package com.briviren.merchantsmobile.ui.mall.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.ShoppingCartBean;
import com.briviren.merchantsmobile.helper.ShoppingCartHelper;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class GoodsListActivity extends BaseCompatActivity {

    @ViewInject(R.id.btnBack)
    private View     btnBack;
    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;
    @ViewInject(R.id.lvGoods)
    private ListView lvGoods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @ViewInject fields, which initialView uses immediately afterwards.
        ViewUtils.inject(this);

        initialView();
    }

    private void initialView() {
        initiToolBar();

        // The cast requires the extra to be a ShoppingCartBean; any other Serializable type throws
        // ClassCastException.
        ShoppingCartBean shoppingCart = (ShoppingCartBean) getIntent().getSerializableExtra("shoppingCart");
        List<ShoppingCartBean.ListBean> checkedGoodsList = ShoppingCartHelper.getCheckedGoodsGroup(shoppingCart);
        GoodsListAdapter adapter = new GoodsListAdapter(this, checkedGoodsList);
        lvGoods.setAdapter(adapter);
    }

    private void initiToolBar() {
        tvTitle.setText("商品清单");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_mall_goods_list;
    }
}
