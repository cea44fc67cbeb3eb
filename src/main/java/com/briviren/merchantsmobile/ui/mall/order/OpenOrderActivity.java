/*
 * Confirmation screen for an order built from the ShoppingCartBean and ConsigneeBean passed in the
 * starting Intent. createPresenter reads both extras and onCreate uses them, so createPresenter
 * has to run first. Tapping the address opens ConsigneeActivity, and onActivityResult swaps in the
 * address picked there. Commit flattens the checked groups into numbered GoodsInfoBean lines for
 * the presenter. When the presenter reports the new order number, skip2Pay opens PayActivity with
 * that number, the cart total and the suppliers.
 */
package com.briviren.merchantsmobile.ui.mall.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.ConsigneeBean;
import com.briviren.merchantsmobile.bean.mall.GoodsInfoBean;
import com.briviren.merchantsmobile.bean.mall.ShoppingCartBean;
import com.briviren.merchantsmobile.bean.mall.SupplierBean;
import com.briviren.merchantsmobile.helper.ShoppingCartHelper;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.mall.consignee.ConsigneeActivity;
import com.briviren.merchantsmobile.ui.mall.pay.PayActivity;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.FilterEmojiUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * Order confirmation for the checked cart goods ("shoppingCart") to the address in "consignee";
 * the new order goes on to the cashier.
 */
public class OpenOrderActivity extends BaseMvpCompatActivity<OpenOrderContract.Presenter>
        implements OpenOrderContract.View {

    @ViewInject(R.id.tvCustomerName) private TextView tvCustomerName;
    @ViewInject(R.id.tvPhone) private TextView tvPhone;
    @ViewInject(R.id.tvAddress) private TextView tvAddress;
    @ViewInject(R.id.tvTotalGoods) private TextView tvTotalGoods;
    @ViewInject(R.id.etRemark) private EditText etRemark;
    @ViewInject(R.id.tvTotalAmount) private TextView tvTotalAmount;

    private ConsigneeBean mConsignee;
    private ShoppingCartBean mShoppingCart;
    /**
     * Computed once in onCreate. The order lines and the supplier list for payment are both built
     * from it, so they cover the same groups.
     */
    private List<ShoppingCartBean.ListBean> mCheckedGroups;

    @Override
    public OpenOrderContract.Presenter createPresenter(Intent intent) {
        // Both extras are required, because onCreate and showConsignee dereference them without a
        // null check.
        mConsignee = (ConsigneeBean) intent.getSerializableExtra("consignee");
        mShoppingCart = (ShoppingCartBean) intent.getSerializableExtra("shoppingCart");
        return new OpenOrderPresenter(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_mall_open_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        setTitle("确认订单");
        // The header totals below come from the whole cart object, not from these groups.
        mCheckedGroups = ShoppingCartHelper.getCheckedGoodsGroup(mShoppingCart);
        showConsignee();
        tvTotalGoods.setText(String.format("共%d件商品", mShoppingCart.totalCount));
        tvTotalAmount.setText(String.format("合计: ￥%s", DigitUtils.fixDouble(mShoppingCart.totalAmount)));
    }

    private void showConsignee() {
        tvCustomerName.setText(mConsignee.customerName);
        tvPhone.setText(mConsignee.customerPhone);
        // Joins province, city and detail address with no separator; for example, "A", "B" and "12
        // Road" give "AB12 Road".
        tvAddress.setText(String.format("%s%s%s", mConsignee.provinceName, mConsignee.cityName, mConsignee.detailAddress));
    }

    @OnClick(R.id.llConsignee)
    private void invokeConsignee(View view) {
        Intent intent = new Intent(this, ConsigneeActivity.class);
        // Passes the current address id so the picker can mark it; the result comes back under
        // request code 0.
        intent.putExtra("currentChecked", mConsignee.fid);
        startActivityForResult(intent, 0);
    }

    @OnClick(R.id.llGoods)
    private void invokeGoodsList(View view) {
        Intent intent = new Intent(this, GoodsListActivity.class);
        intent.putExtra("shoppingCart", mShoppingCart);
        startActivity(intent);
    }

    @OnClick(R.id.btnCommit)
    private void invokeCommit(View view) {
        String remark = etRemark.getText().toString().trim();
        // Checked before anything is built, so a remark containing emoji sends no request.
        if (FilterEmojiUtils.containsEmoji(remark)) {
            Prompt.showToast("备注不支持表情符号");
            return;
        }
        List<GoodsInfoBean> goodsList = new ArrayList<>();
        for (ShoppingCartBean.ListBean group : mCheckedGroups) {
            // Copies itemList so that appending the gifts leaves the cart bean's own list
            // untouched; giftList may be null, itemList may not.
            List<ShoppingCartBean.ListBean.ItemListBean> items = new ArrayList<>(group.itemList);
            if (group.giftList != null) {
                items.addAll(group.giftList);
            }
            for (ShoppingCartBean.ListBean.ItemListBean item : items) {
                GoodsInfoBean info = new GoodsInfoBean();
                // Numbers lines across all groups, not per group. Example: two groups with 2 items
                // and 1 item and no gifts give seq 1, 2 and 3.
                info.seq = goodsList.size() + 1;
                info.goodsId = item.goodsId;
                info.goodsName = item.goodsName;
                info.count = item.count;
                info.price = item.price;
                info.gift = item.gift;
                info.supplierId = group.head.supplierId;
                goodsList.add(info);
            }
        }
        // Only the consignee id goes with the order; the address text shown here is not sent.
        mPresenter.openOrder(goodsList, mConsignee.fid, remark);
    }

    @Override
    public void skip2Pay(String orderNo) {
        // One SupplierBean per checked group, in group order, collected in an ArrayList to be
        // passed as an Intent extra.
        ArrayList<SupplierBean> suppliers = new ArrayList<>();
        for (ShoppingCartBean.ListBean group : mCheckedGroups) {
            SupplierBean supplier = new SupplierBean();
            supplier.supplierId = group.head.supplierId;
            supplier.supplierName = group.head.supplierName;
            supplier.supplierLogoUrl = group.head.supplierLogoUrl;
            supplier.phone = group.head.supplierPhone;
            suppliers.add(supplier);
        }
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("order_id", orderNo);
        intent.putExtra("totalPrice", mShoppingCart.totalAmount);
        intent.putExtra("supplierInfos", suppliers);
        startActivity(intent);
        // The order exists now; coming back must not send it again.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with data from the consignee picker replaces the address. A cancelled
        // pick keeps the old address, and other results go to the superclass.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            mConsignee = (ConsigneeBean) data.getSerializableExtra("consignee");
            showConsignee();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
