/*
 * Lets the user reprice a sale order's line items. The item list arrives as JSON in the launching
 * intent, and the user ticks items through the adapter or the select-all box. The discount dialog
 * then sends one of three POST requests, chosen by how many items are ticked. Every successful
 * response replaces the local item data, calls refreshUI to recompute totals and redraw, and sets
 * result code 1 for the caller. refreshUI is the one place that rebinds the adapter, recounts
 * selections and rewrites the price labels, so any change to vehicleProjectList must be followed
 * by it. Leaving by back first sends a cancel-modify request for the order.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.bean.vehicle.VehicleDetailBean;
import com.briviren.merchantsmobile.bean.vehicle.VehicleDetailItem;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.http.HttpCallback;
import com.briviren.merchantsmobile.http.HttpSender;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.common.dialog.DiscountDialog;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.briviren.merchantsmobile.webservice.ISaleOrderService;
import com.briviren.merchantsmobile.webservice.impl.SaleOrderServiceImpl;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 修改项目价格
 */
public class ModifyPriceActivity extends BaseCompatActivity {

    @ViewInject(R.id.cbSelected)
    private CheckBox cbSelected;
    @ViewInject(R.id.tvAmount)
    private TextView tvAmount;
    @ViewInject(R.id.lvSaleEntry)
    private ListView lvSaleEntry;
    @ViewInject(R.id.tvCurrentTotalPrice)
    private TextView tvCurrentTotalPrice;

    private ModifyPriceAdapter mAdapter;
    private DiscountDialog mDialog;
    private ISaleOrderService saleOrderService = SaleOrderServiceImpl
            .getInstance();
    private HttpSender httpSender;
    /**
     * These start as the intent's strings; after the first refreshUI they hold the formatted sums
     * over all items, and fullPrice feeds the discount dialog's title.
     */
    private String orderId,fullPrice,totalPrice;
    /**
     * Recomputed by showDiscountDiaog each time the dialog opens, and read later by the dialog
     * listener to pick which request to send.
     */
    private int selectedCount = 0;
    /**
     * Built as ",id1,id2" with a leading comma that requestMultitemDiscount strips; it is cleared
     * before each rebuild so ids never pile up across dialog openings.
     */
    private StringBuffer selectedItemIds = new StringBuffer();
    /**
     * The last ticked item found by the scan in showDiscountDiaog; it identifies the item only
     * when exactly one is ticked, which is the only case that reads it.
     */
    private VehicleDetailItem selectedItem;
    /**
     * Holds selection flags and prices; whole-order and multi-item responses replace it outright,
     * while single-item responses patch one entry in place.
     */
    private List<VehicleDetailItem> vehicleProjectList;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_modify_price;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialUI();
        initialData();
    }

    private void initialUI() {
        // The title bar's right text becomes a restore action that, after the user confirms,
        // re-prices the whole order through the restore request.
        mRightText.setVisibility(View.VISIBLE);
        mRightText.setText("恢复原单");
        mRightText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UIUtils.showConfirmDialog(ModifyPriceActivity.this, "提示",
                        "确定要恢复原单吗", new OnConfirmListener() {

                            @Override
                            public void onConfirm(int buttonId) {
                                requestRestoreWhodeSalePrice();
                            }
                        });
            }
        });

    }

    private void initialData() {

        httpSender = new HttpSender(this);
        // The intent must carry the items under "order_detail" as a JSON array of
        // VehicleDetailItem; the parsed list instance is shared with the adapter.
        String json = getIntent().getStringExtra("order_detail");
        vehicleProjectList = Global.gson.fromJson(json,
                new TypeToken<List<VehicleDetailItem>>() {
                }.getType());

        mAdapter = new ModifyPriceAdapter(vehicleProjectList, this,
                R.layout.item_modify_price);
        mAdapter.setOnChoosedListener(new ModifyPriceAdapter.OnChoosedListener() {

            @Override
            public void choosed(int position) {
                // Toggles the tapped row's flag; the set call writes back the same object, and
                // refreshUI then redraws the rows and recounts the selection.
                VehicleDetailItem item = vehicleProjectList.get(position);
                item.setSelected(!item.isSelected());
                vehicleProjectList.set(position, item);
                refreshUI();
            }
        });
        lvSaleEntry.setAdapter(mAdapter);

        orderId = getIntent().getStringExtra("order_id");
        fullPrice = getIntent().getStringExtra("fullPrice");
        totalPrice = getIntent().getStringExtra("totalPrice");
        // Until the first refresh, the labels show the prices passed in the intent and the
        // selected count starts at zero.
        tvAmount.setText("原价" + DigitUtils.fixDouble(fullPrice)
                + "，现价" + DigitUtils.fixDouble(totalPrice));
        tvCurrentTotalPrice.setText("已选0项，现价" + DigitUtils.fixDouble(totalPrice));
    }

    private void refreshUI() {
        // The adapter is rebound first because the response handlers assign a new list object to
        // vehicleProjectList, and the adapter would otherwise keep drawing the old one.
        mAdapter.set(vehicleProjectList);
        double sumFullAmount = 0;
        double sumAmount = 0;
        int count = 0;
        // Totals cover every item, ticked or not. For example, full amounts "100" and "50" with
        // amounts "90" and "50" give 原价150 and 现价140 after fixDouble. Each amount string must
        // parse as a double, or Double.parseDouble throws.
        for (VehicleDetailItem item : vehicleProjectList) {
            if (item.isSelected()) {
                count++;
            }
            sumFullAmount += Double.parseDouble(item.getItemFullAmount());
            sumAmount += Double.parseDouble(item.getAmount());
        }
        fullPrice = DigitUtils.fixDouble(sumFullAmount);
        totalPrice = DigitUtils.fixDouble(sumAmount);
        tvAmount.setText("原价" + fullPrice
                + "，现价" + totalPrice);
        tvCurrentTotalPrice
                .setText("已选" + count + "项，现价" + totalPrice);

        // The select-all box shows ticked only when every item is ticked; an empty list gives
        // count 0 equal to size 0, so it shows ticked too.
        if (count == vehicleProjectList.size()) {
            cbSelected.setButtonDrawable(R.drawable.icon_select_s);
            cbSelected.setSelected(true);
        } else {
            cbSelected.setButtonDrawable(R.drawable.icon_select_n);
            cbSelected.setSelected(false);
        }
    }

    @OnClick({ R.id.imgBtBack, R.id.cbSelected, R.id.btnDiscount })
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.imgBtBack:
            onBackPressed();
            break;
        case R.id.cbSelected:
            // Flips the box's selected state, not its checked state, and pushes that state to
            // every item, so select-all and clear-all share one branch.
            cbSelected.setSelected(!cbSelected.isSelected());
            if (cbSelected.isSelected()) {
                cbSelected.setButtonDrawable(R.drawable.icon_select_s);
            } else {
                cbSelected.setButtonDrawable(R.drawable.icon_select_n);
            }
            for (VehicleDetailItem item : vehicleProjectList) {
                item.setSelected(cbSelected.isSelected());
            }
            refreshUI();
            break;
        case R.id.btnDiscount:
            showDiscountDiaog();
            break;
        default:
            break;
        }
    }

    private void showDiscountDiaog() {
        // Returns early while a dialog is already showing, so the selection scan and the listener
        // are not rebuilt under an open dialog.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        selectedItemIds.setLength(0);
        selectedCount = 0;
        for (VehicleDetailItem item : vehicleProjectList) {
            if (item.isSelected()) {
                selectedItemIds.append(",").append(item.getItemId());
                selectedItem = item;
                selectedCount++;
            }
        }
        // With nothing ticked, a toast asks the user to pick items and no dialog opens.
        if (selectedCount == 0) {
            Prompt.showToast("请选择打折的项目");
            return;
        }

        // True when exactly one item or every item is ticked. For example, with 3 items, ticking 1
        // or 3 gives true and ticking 2 gives false.
        boolean isSingleOrAll = selectedCount == 1
                || selectedCount == vehicleProjectList.size() ? true : false;

        mDialog = new DiscountDialog(this, "已选" + selectedCount + "项，原价"
                + fullPrice, isSingleOrAll);
        mDialog.setOnDiscountListener(new DiscountDialog.OnDiscountListener() {

            @Override
            public void discount(String value, int type) {
                // Single selection is tested first, so a one-item order with its item ticked takes
                // the single-item request, not the whole-order one; a partial selection sends only
                // the value and drops type.
                if (selectedCount == 1) {
                    requestModifyItemSalePrice(value, type);
                } else if (selectedCount == vehicleProjectList.size()) {
                    requestModifyWhodeSalePrice(value, type);
                } else {
                    requestMultitemDiscount(value);
                }
            }
        });
        mDialog.show();
    }

    /**
     * 恢复原单
     */
    private void requestRestoreWhodeSalePrice() {
        // Restore goes through the whole-order request with a total of "0" and type 4.
        requestModifyWhodeSalePrice("0", 4);
    }

    /**
     * 修改整单的价格
     */
    private void requestModifyWhodeSalePrice(String balancePrice,
            final int type) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("orderId", orderId);
        params.addBodyParameter("totalPrice", balancePrice);
        params.addBodyParameter("type", type + "");
        httpSender.sendPost(UrlConfig.getInstance(this)
                .getUrlModifyWholePrice(), params, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                JsonBean<VehicleDetailBean> bean = Global.gson.fromJson(
                        responseInfo,
                        new TypeToken<JsonBean<VehicleDetailBean>>() {
                        }.getType());
                VehicleDetailBean data = bean.getUserObject();
                // A null userObject ends the handler silently, leaving the list, the labels and
                // the result code unchanged.
                if (data == null) {
                    return;
                }
                // The response's details replace the whole list, so the server's prices for every
                // item become the local state.
                vehicleProjectList = data.getDetails();
                refreshUI();
                setResult(1);
            }

            @Override
            public void onFailure(int errorCode, HttpException e, String msg) {
                Prompt.showToast(msg);
            }

            @Override
            public void onRequestAgain() {
                // A retry re-sends the same price and type.
                requestModifyWhodeSalePrice(balancePrice, type);
            }
        });
    }

    /**
     * 修改单项的价格
     */
    private void requestModifyItemSalePrice(String balancePrice,
            final int type) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("orderId", orderId);
        // Reads selectedItem, so it relies on showDiscountDiaog having just found exactly one
        // ticked item.
        params.addBodyParameter("itemId", selectedItem.getItemId());
        params.addBodyParameter("itemPrice", balancePrice);
        params.addBodyParameter("type", type + "");
        httpSender.sendPost(UrlConfig.getInstance(this).getUrlModifyItemPrice(),
                params, new HttpCallback() {
                    @Override
                    public void onSuccess(String responseInfo) {
                        JsonBean<VehicleDetailItem> bean = Global.gson
                                .fromJson(
                                        responseInfo,
                                        new TypeToken<JsonBean<VehicleDetailItem>>() {
                                        }.getType());
                        VehicleDetailItem data = bean.getUserObject();
                        if (data == null) {
                            return;
                        }
                        // Only the first item with a matching itemId is replaced by the returned
                        // item, which keeps list order; if none matches, the list is unchanged but
                        // the UI still refreshes and result 1 is still set.
                        for (int i = 0; i < vehicleProjectList.size(); i++) {
                            if (selectedItem.getItemId().equals(
                                    vehicleProjectList.get(i).getItemId())) {
                                vehicleProjectList.set(i, data);
                                break;
                            }
                        }
                        refreshUI();
                        setResult(1);
                    }

                    @Override
                    public void onFailure(int errorCode, HttpException e,
                            String msg) {
                        Prompt.showToast(msg);
                    }

                    @Override
                    public void onRequestAgain() {
                        requestModifyItemSalePrice(balancePrice, type);
                    }
                });
    }

    /**
     * 业务：多项打折
     * 
     * @param discount
     */
    private void requestMultitemDiscount(String discount) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("orderId", orderId);
        // substring(1) drops the leading comma, so ",A,B" is sent as "A,B"; only selections of at
        // least two ids reach this request.
        params.addBodyParameter("itemIds", selectedItemIds.substring(1));
        params.addBodyParameter("discount", discount);
        httpSender.sendPost(UrlConfig.getInstance(this)
                .getUrlMultitermDiscount(), params, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                JsonBean<VehicleDetailBean> bean = Global.gson.fromJson(
                        responseInfo,
                        new TypeToken<JsonBean<VehicleDetailBean>>() {
                        }.getType());
                VehicleDetailBean data = bean.getUserObject();
                if (data == null) {
                    return;
                }
                vehicleProjectList = data.getDetails();
                refreshUI();
                setResult(1);
            }

            @Override
            public void onFailure(int errorCode, HttpException e, String msg) {
                Prompt.showToast(msg);
            }

            @Override
            public void onRequestAgain() {
                requestMultitemDiscount(discount);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The cancel-modify request goes out before the activity finishes; the imgBtBack click
        // also routes here, so both ways out send it.
        saleOrderService.requestCancelModifyFlag(this, httpSender, orderId);
        super.onBackPressed();
    }
}
