/*
 * Hosts five GoodsFragment tabs, one per goods type, and keeps the order's selection in
 * mSelectGoodsList. Goods arrive from the fragments' dialogs and from
 * InventoryGoodsSearchActivity. addGoodsBean routes a new goods to the tab of its type and then
 * records it. setGoodsBean records or replaces by goods id and recomputes the total and button
 * labels. Leaving by back or confirm returns the whole selection as JSON under "goodsInfo" with
 * RESULT_OK.
 */
package com.briviren.merchantsmobile.ui.inventory.in;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.inventory.SupplierGoodsBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.inventory.out.InventoryOutActivity;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class InventoryGoodsActivity extends BaseCompatActivity {

    @ViewInject(R.id.id_page_vp)
    private ViewPager id_page_vp;
    @ViewInject(R.id.tvTotal)
    private TextView tvTotal;
    @ViewInject(R.id.tvConfirm)
    private TextView tvConfirm;
    @ViewInject(R.id.tlTopTab)
    private TabLayout tlTopTab;
    private Fragment[] mPages;
    private String supplierId;
    private boolean isInventoryOut;
    private boolean isShowCheckBox;
    /**
     * Holds at most one entry per goods id, because setGoodsBean replaces a match instead of
     * appending.
     */
    private List<SupplierGoodsBean> mSelectGoodsList = new ArrayList<>();
    private double totalAmount = 0;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_inventory_goods;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        initialUI();
    }

    private void initialUI() {

        supplierId = getIntent().getStringExtra("supplierId");
        String fromActivity = getIntent().getStringExtra("fromActivity");
        // Outbound mode holds only when the caller passes InventoryOutActivity's class name as
        // fromActivity. Any other or missing value means inbound.
        isInventoryOut = InventoryOutActivity.class.getName().equals(fromActivity);
        isShowCheckBox = getIntent().getBooleanExtra("isShowCheckBox", false);

        // Tab index i becomes type code i + 1 in each fragment, matching the titles below and the
        // type codes documented in GoodsContact.
        mPages = new Fragment[]{
                GoodsFragment.newInstance(0, supplierId, isInventoryOut, isShowCheckBox),
                GoodsFragment.newInstance(1, supplierId, isInventoryOut, isShowCheckBox),
                GoodsFragment.newInstance(2, supplierId, isInventoryOut, isShowCheckBox),
                GoodsFragment.newInstance(3, supplierId, isInventoryOut, isShowCheckBox),
                GoodsFragment.newInstance(4, supplierId, isInventoryOut, isShowCheckBox)
        };
        // Keeping all pages alive means each tab loads once and addGoodsBean can reach any tab's
        // fragment.
        id_page_vp.setOffscreenPageLimit(mPages.length);
        id_page_vp.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mPages[position];
            }

            @Override
            public int getCount() {
                return mPages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                if (0 == position) {
                    return "机修";
                } else if (1 == position) {
                    return "配件";
                } else if (2 == position) {
                    return "精品";
                } else if (3 == position) {
                    return "业务";
                } else if (4 == position) {
                    return "耗材";
                } else {
                    return "";
                }
            }
        });

        tlTopTab.setupWithViewPager(id_page_vp);
    }

    @OnClick({R.id.imgBtBack, R.id.tvSearch, R.id.tvConfirm})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBtBack:
            // Confirm and back both go through onBackPressed, so either one returns the selection.
            case R.id.tvConfirm:
                onBackPressed();
                break;
            case R.id.tvSearch:
                Intent intent = new Intent(this, InventoryGoodsSearchActivity.class);
                intent.putExtra("supplierId", supplierId);
                startActivityForResult(intent, 2, R.anim.nothing, R.anim.nothing);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2 matches the search launch above. The result carries one goods as JSON
        // under "goodsInfo".
        if (requestCode == 2 && resultCode == RESULT_OK) {
            String bean = data.getStringExtra("goodsInfo");
            SupplierGoodsBean bean1 = Global.gson.fromJson(bean, SupplierGoodsBean.class);
            addGoodsBean(bean1);
        }
    }


    public void addGoodsBean(SupplierGoodsBean bean) {
        // Ask the adapter for the page it holds, which after recreation is the restored fragment.
        GoodsFragment fragment = (GoodsFragment) id_page_vp.getAdapter().instantiateItem(id_page_vp, Integer.parseInt(bean.getType())-1);
        // finishUpdate closes the adapter transaction begun by instantiateItem. For example, a
        // goods of type "2" lands on page 1, the 配件 tab.
        id_page_vp.getAdapter().finishUpdate(id_page_vp);
        fragment.addGoodsBean(bean);
        setGoodsBean(bean);
    }

    /**
     * Matches on goods id with TextUtils.equals, so two null ids also count as a match. The first
     * match is replaced in place; otherwise the bean is appended.
     */
    public void setGoodsBean(SupplierGoodsBean bean) {
        int size = mSelectGoodsList.size();
        boolean isContains = false;
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(mSelectGoodsList.get(i).getGoodsId(), bean.getGoodsId())){
                mSelectGoodsList.set(i, bean);
                isContains = true;
                break;
            }
        }

        if (!isContains){
            mSelectGoodsList.add(bean);
        }

        calculateTotalAmount();
    }

    private void calculateTotalAmount(){
        totalAmount = 0;
        for (int i = 0, size = mSelectGoodsList.size(); i < size; i++) {
            // Empty line totals count as 0, so for totals "10.5" and "" the sum is 10.5. A
            // non-empty, non-numeric string makes Double.valueOf throw.
            double costTotalAmountD = StringUtils.isEmptyString(mSelectGoodsList.get(i).getCostTotalAmount()) ? 0 : Double.valueOf(mSelectGoodsList.get(i).getCostTotalAmount());
            totalAmount += costTotalAmountD;
        }
        tvTotal.setText("已选" + mSelectGoodsList.size() + "项，合计￥" + DigitUtils.fixDouble(totalAmount));

        if (isInventoryOut){
            tvConfirm.setText("确定出库(" + mSelectGoodsList.size() + ")");
        }else {
            tvConfirm.setText("确定入库(" + mSelectGoodsList.size() + ")");
        }
        // This runs only after a goods has been recorded, so the confirm button is enabled and
        // styled from the first selection on.
        tvConfirm.setEnabled(true);
        tvConfirm.setBackgroundResource(R.drawable.bg_corners_5_f_blue);
    }

    @Override
    public void onBackPressed() {
        // The selection is written into the intent that started this activity and returned as the
        // result, even when it is empty.
        getIntent().putExtra("goodsInfo", Global.gson.toJson(mSelectGoodsList));
        setResult(RESULT_OK, getIntent());
        finish(R.anim.nothing, R.anim.fade_out);
    }

}
