/*
 * Lets the user issue goods out of stock for one order. Goods not yet issued load into a
 * selectable list, and goods already issued load into a second list. The user toggles items, picks
 * a picking person and confirms. Loaded goods, goods returned by another screen and each toggle
 * rerun calculateTotalAmount, which refreshes the item count, the total and the confirm button's
 * state. Confirm copies the selected beans into uploadList and submits them as JSON with the
 * person id; on success, uploadList and the last total build the success screen. The order id and
 * plate come from the launching intent.
 */
package com.briviren.merchantsmobile.ui.inventory.out;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.bean.inventory.OperationSuccessBean;
import com.briviren.merchantsmobile.bean.inventory.SupplierGoodsBean;
import com.briviren.merchantsmobile.bean.inventory.VehicleOutBean;
import com.briviren.merchantsmobile.bean.vehicle.SaleOrderDetailBean;
import com.briviren.merchantsmobile.bean.vehicle.VehicleDetailNewBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.ui.inventory.OperationSuccessActivity;
import com.briviren.merchantsmobile.ui.inventory.dialog.PickingPersonDialog;
import com.briviren.merchantsmobile.ui.inventory.in.GoodsSelectedAdapter;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.SaleOrderInfoActivity;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.briviren.merchantsmobile.utils.TimeUtils;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class InventoryOutActivity extends BaseMvpCompatActivity<InventoryOutContact.Presenter> implements InventoryOutContact.View {
    @ViewInject(R.id.llOut)
    private LinearLayout llOut;
    @ViewInject(R.id.lvItemList)
    private ListView lvItemList;
    @ViewInject(R.id.lvItemListGoods)
    private ListView lvItemListGoods;
    @ViewInject(R.id.tvTotal)
    private TextView tvTotal;
    @ViewInject(R.id.tvConfirm)
    private TextView tvConfirm;
    @ViewInject(R.id.tvPersonName)
    private TextView tvPersonName;
    private GoodsSelectedAdapter mAdapter;
    /**
     * mList is the list given to the adapter, and it is the one that totals and upload both read;
     * a bean's selected flag marks it for issue.
     */
    private List<SupplierGoodsBean> mList = new ArrayList<>();
    /**
     * Count of selected items, not a quantity of goods; set by calculateTotalAmount.
     */
    private int qty;
    /**
     * Sum of the selected items' cost totals from the last calculateTotalAmount run, reused by
     * inventoryOutSuccess as the paid amount.
     */
    private double totalAmount;
    private String mOrderId;
    private String mLicensePlate;
    /**
     * Picking person id; null until someone is picked in the dialog, and submitted as it is.
     */
    private String mPersonId;
    private List<SupplierGoodsBean> uploadList = new ArrayList<>();
    /**
     * Null until the presenter delivers the list; the person tap checks it before opening the
     * picker.
     */
    private List<PersonBean> mPersonList;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_inventory_out;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialUI();
        mPresenter.getOutGoodsListByOrderId();
    }

    private void initialUI() {
        mRightText.setText("查看原单");
        mRightText.setVisibility(View.VISIBLE);
        // mLicensePlate is read in createPresenter; with no plate in the intent, the title shows
        // only the suffix.
        mTitle.setText((mLicensePlate == null ? "" : mLicensePlate) + "出库");
        mAdapter = new GoodsSelectedAdapter(mList, this, R.layout.item_goods_selected);
        mAdapter.setInventoryOut(true);
        mAdapter.setOnRemoveGoodsListenr(new GoodsSelectedAdapter.OnRemoveGoodsListenr() {
            @Override
            public void remove(SupplierGoodsBean bean) {
                // The remove callback toggles selection instead of dropping the item, so the item
                // stays listed and can be picked again; the adapter entry at the bean's index is
                // replaced and totals rerun.
                int i = mAdapter.getList().indexOf(bean);
                bean.setSelected(!bean.isSelected());
                mAdapter.set(i, bean);
                calculateTotalAmount();
            }
        });
        lvItemList.setAdapter(mAdapter);
    }

    @Override
    public InventoryOutContact.Presenter createPresenter(Intent intent) {
        // The intent parameter is unused; both values come from getIntent(), and the order id is
        // fixed into the presenter.
        mOrderId = getIntent().getStringExtra("order_id");
        mLicensePlate = getIntent().getStringExtra("licensePlate");
        return new InventoryOutPresenter(this, mOrderId);
    }

    @OnClick({R.id.tvConfirm, R.id.tvPersonName, R.id.tvManage})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvConfirm:
                showConfirmDialog();
                break;
            case R.id.tvPersonName:
                if (mPersonList == null) {
                    Prompt.showToast("数据正在加载中...");
                    return;
                }
                showPickingPersonDialog();
                break;

            case R.id.tvManage:
                mPresenter.getOrderDetail(mLicensePlate);
                break;

        }
    }

    private void showPickingPersonDialog() {
        final PickingPersonDialog dialog = new PickingPersonDialog(this, mPersonList);
        dialog.setOnPositiveButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the positive button, the selection's id is kept for upload and its name is
                // shown.
                PersonBean seletedPerson = dialog.getSeletedPerson();
                mPersonId = seletedPerson.getFid();
                tvPersonName.setText(seletedPerson.getName());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showConfirmDialog() {
        UIUtils.showConfirmDialogWithContent(this, "是否确认出库", "", new OnConfirmListener() {
            @Override
            public void onConfirm(int which) {
                requestInventoryOut();
            }
        });
    }

    private void requestInventoryOut() {
        // Cleared first so a repeated confirm never carries over items from an earlier attempt.
        uploadList.clear();
        if (mList.isEmpty()) {
            Prompt.showToast("请添加出库的商品");
            return;
        }

        // Only selected items are uploaded; with three goods listed and one toggled off, a
        // two-item JSON array is sent.
        for (SupplierGoodsBean bean : mList) {
            if (bean.isSelected()) {
                uploadList.add(bean);
            }
        }

        if (uploadList.isEmpty()) {
            Prompt.showToast("请选择出库的商品");
            return;
        }

        mPresenter.inventoryOutByVehicle(Global.gson.toJson(uploadList), mPersonId);
    }

    private void calculateTotalAmount() {
        totalAmount = 0;
        qty = 0;
        int size = mList.size();
        for (int i = 0; i < size; i++) {
            if (mList.get(i).isSelected()) {
                // An empty cost total counts as 0, and others are parsed with Double.valueOf;
                // selected items costing "120.5" and "30" give qty 2 and a total of 150.5 in the
                // text.
                double itemAmount = StringUtils.isEmptyString(mList.get(i).getCostTotalAmount()) ? 0 : Double.valueOf(mList.get(i).getCostTotalAmount());
                totalAmount = totalAmount + itemAmount;
                qty = qty + 1;
            }
        }
        tvTotal.setText("共" + qty + "项，合计￥" + totalAmount);
        // Confirm is enabled only while at least one item is selected.
        if (qty > 0) {
            tvConfirm.setEnabled(true);
            tvConfirm.setBackgroundColor(getResources().getColor(R.color.colorRedText));
        } else {
            tvConfirm.setEnabled(false);
            tvConfirm.setBackgroundColor(getResources().getColor(R.color.grey));
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation and only then runs the default back handling.
        UIUtils.showConfirmDialogWithContent(this, "是否放弃出库", "", new OnConfirmListener() {
            @Override
            public void onConfirm(int which) {
                InventoryOutActivity.super.onBackPressed();
            }
        });
    }

    @Override
    public void showOutGoodsList(VehicleOutBean bean) {
        if (bean == null) {
            return;
        }

        // Goods not yet issued fill the selectable list; already issued goods get a separate list,
        // and llOut is only made visible when there are some.
        mAdapter.addAll(bean.getGoodsNotOutList());
        calculateTotalAmount();

        if (bean.getGoodsOutList() != null && !bean.getGoodsOutList().isEmpty()) {
            llOut.setVisibility(View.VISIBLE);
            lvItemListGoods.setAdapter(new GoodsOutAdapter(bean.getGoodsOutList(), this, R.layout.item_goods_inventory));
        }
    }

    @Override
    public void inventoryOutSuccess(String number) {
        Intent intent = new Intent(this, OperationSuccessActivity.class);
        OperationSuccessBean bean = new OperationSuccessBean();
        if (!StringUtils.isEmptyString(number)) {
            bean.setNumber(number);
        }
        bean.setTime(TimeUtils.getStringDate("yyyy-MM-dd HH:mm"));
        int size = uploadList.size();
        // This local qty shadows the field and sums the quantity of the submitted items only,
        // matching totalAmount of the selected items.
        double qty = 0;
        for (int i = 0; i < size; i++) {
            uploadList.get(i).setSelected(false);
            qty = qty + Double.valueOf(uploadList.get(i).getQty());
        }
        bean.setGoodsList(uploadList);
        bean.setQty(DigitUtils.fixDouble(qty));
        // totalAmount comes from the last selection change, which covered the same selected items
        // now in uploadList.
        bean.setPayAmount(DigitUtils.fixDouble(totalAmount));
        bean.setSupplierName("");
        bean.setType("出库");
        // The success screen gets the whole result as one JSON string under "success", then this
        // screen finishes.
        intent.putExtra("success", Global.gson.toJson(bean));
        startActivity(intent);
        finish();
    }

    @Override
    public void showAllPerson(List<PersonBean> mPersonList) {
        this.mPersonList = mPersonList;
    }

    @Override
    public void showOrderDetail(VehicleDetailNewBean bean) {
        // Only the first order of the returned detail is passed on, together with the vehicle's
        // model, its brand id and that order's key card.
        SaleOrderDetailBean orderBean = bean.getOrderList().get(0);
        Intent intent = new Intent(this, SaleOrderInfoActivity.class);
        intent.putExtra("order_id", mOrderId);
        intent.putExtra("vehicleDetail", orderBean);
        intent.putExtra("carModel", bean.getCarModel());
        intent.putExtra("carBrandId", bean.getCarBrandId());
        intent.putExtra("keyCard", orderBean.getKeyCard());
        intent.putExtra("fromActivity", InventoryOutActivity.class.getName());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 with RESULT_OK brings a JSON goods list under goodsInfo. It is parsed
        // through a TypeToken into SupplierGoodsBean items, appended to the list and totalled
        // again.
        if(requestCode == 2 && resultCode == Activity.RESULT_OK){
            String googsListStr = data.getStringExtra("goodsInfo");
            List<SupplierGoodsBean> goodsList = Global.gson.fromJson(googsListStr, new TypeToken<List<SupplierGoodsBean>>(){}.getType());
            mAdapter.addAll(goodsList);
            calculateTotalAmount();
        }
    }
}
