/*
 * Shows one supplier good's details and drives three stock operations on it: a stock loss, a stock
 * gain and a return to the supplier. initialUI reads the goods id from the "fid" extra and starts
 * two independent requests through InventoryManagerImpl: one for the detail, which fills the views
 * and mDetailBean, and one for the goods' supplier list, stored in mSupplierList; either may
 * finish first. A loss or gain goes from its dialog to a request and then to the success page. A
 * return chains ReturnedGoodsDialog, SelectSupplierDialog, PayTypeDialog and a confirm dialog;
 * each stores its choice in fields before opening the next, and requestReturnedGoods reads them
 * all. Each successful operation ends in skip2SuccessPage, which starts OperationSuccessActivity
 * and closes this page.
 */
package com.briviren.merchantsmobile.ui.inventory.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.inventory.GoodsDetailBean;
import com.briviren.merchantsmobile.bean.inventory.GoodsSupplierBean;
import com.briviren.merchantsmobile.bean.inventory.OperationSuccessBean;
import com.briviren.merchantsmobile.bean.inventory.SupplierGoodsBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.module.impl.InventoryManagerImpl;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.ui.inventory.OperationSuccessActivity;
import com.briviren.merchantsmobile.ui.inventory.dialog.PayTypeDialog;
import com.briviren.merchantsmobile.ui.inventory.dialog.ReturnedGoodsDialog;
import com.briviren.merchantsmobile.ui.inventory.dialog.SelectSupplierDialog;
import com.briviren.merchantsmobile.ui.inventory.dialog.SupplierLossesProfitDialog;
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

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 供应商商品详情
 */

public class SupplierGoodsDetailActivity extends BaseCompatActivity {

    @ViewInject(R.id.tvGoodsName)
    private TextView tvGoodsName;
    @ViewInject(R.id.tvModel)
    private TextView tvModel;
    @ViewInject(R.id.tvInventoryQty)
    private TextView tvInventoryQty;
    @ViewInject(R.id.tvCostPrice)
    private TextView tvCostPrice;
    @ViewInject(R.id.tvTotalAmount)
    private TextView tvTotalAmount;
    @ViewInject(R.id.tvSupplierName)
    private TextView tvSupplierName;
    @ViewInject(R.id.tvSalePrice)
    private TextView tvSalePrice;
    @ViewInject(R.id.tvSku)
    private TextView tvSku;
    @ViewInject(R.id.tvWarrantyPeriod)
    private TextView tvWarrantyPeriod;
    @ViewInject(R.id.tvRemark)
    private TextView tvRemark;

    /**
     * Goods id from the "fid" extra set by InventorySearchResultActivity; every request on this
     * page is keyed by it.
     */
    private String mGoodsId;
    /**
     * Assigned only by refreshUI when a non-null detail arrives; while it is null, onClick turns
     * every action away.
     */
    private GoodsDetailBean mDetailBean;
    /**
     * Stays null until the supplier request succeeds, and remains null if that request fails; the
     * return button then reports that the goods have no supplier.
     */
    private List<GoodsSupplierBean> mSupplierList;
    /**
     * Each dialog is kept only to tell whether one of its kind is still showing, so a repeated tap
     * does not open a duplicate; a fresh instance is built on every opening.
     */
    private SupplierLossesProfitDialog mSupplierLossesProfitDialog;
    private ReturnedGoodsDialog mReturnedGoodsDialog;
    private SelectSupplierDialog mSelectSupplierDialog;
    private PayTypeDialog mPayTypeDialog;

    /**
     * 退货请求的参数
     */
    private String mQty;
    /**
     * mTotoalAmount is assigned only in the return flow, yet skip2SuccessPage reads it for every
     * operation.
     */
    private String mTotoalAmount;
    /**
     * Set by the later dialogs of the return flow; the two names are kept for the confirm text and
     * the success page.
     */
    private String mSupplierId;
    private String mPayTypeId;
    private String mSupplierName;
    private String mPayTypeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialUI();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_supplier_goods_detail;
    }

    private void initialUI() {
        mGoodsId = getIntent().getStringExtra("fid");
        // The two requests run independently: the detail shows the loading indicator, while the
        // supplier list loads without one.
        requestGoodsDetail();
        requestSupplierListByGoodsId();
    }

    private void requestSupplierListByGoodsId() {
        InventoryManagerImpl.getInstance().getSupplierListByGoodsId(mGoodsId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<GoodsSupplierBean>>() {
                    @Override
                    public void call(List<GoodsSupplierBean> list) {
                        // Stored as it comes; an empty list still blocks returns in onClick.
                        mSupplierList = list;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Prompt.showToast(e.getMessage());
                    }
                });
    }

    private void requestGoodsDetail() {
        showLoading();
        InventoryManagerImpl.getInstance().getSupplierGoodsDetail(mGoodsId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GoodsDetailBean>() {
                    @Override
                    public void call(GoodsDetailBean bean) {
                        // The loading indicator is hidden on both the success path and the error
                        // path, so it goes away whichever way the request ends.
                        hideLoading();
                        refreshUI(bean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        hideLoading();
                        Prompt.showToast(e.getMessage());
                    }
                });
    }

    private void refreshUI(GoodsDetailBean bean) {
        // A null reply leaves mDetailBean unset, so the actions stay closed (see onClick).
        if (bean == null) return;
        mDetailBean = bean;
        String type = "";
        // Maps codes "1" to "5" to the same labels the list rows use; other codes leave type
        // empty.
        switch (StringUtils.getAvailableString(mDetailBean.getType())) {
            case "1":
                type = "机修";
                break;
            case "2":
                type = "配件";
                break;
            case "3":
                type = "精品";
                break;
            case "4":
                type = "业务";
                break;
            case "5":
                type = "耗材";
                break;
        }
        // The model comes first here, the reverse of the list row: model "A8" with type "3" shows
        // "A8,精品", while an empty model shows just "精品".
        String model = StringUtils.isEmptyString(mDetailBean.getModel()) ? "" : (mDetailBean.getModel() + ",");
        tvGoodsName.setText(mDetailBean.getGoodsName());
        tvModel.setText(model + type);
        tvInventoryQty.setText(DigitUtils.fixDouble(mDetailBean.getInventoryQty()));
        tvCostPrice.setText(DigitUtils.fixDouble(mDetailBean.getCostPrice()));
        tvTotalAmount.setText(DigitUtils.fixDouble(mDetailBean.getInventoryTotalAmount()));
        tvSupplierName.setText(mDetailBean.getSupplierName());
        tvSalePrice.setText(DigitUtils.fixDouble(mDetailBean.getSalePrice()));
        tvSku.setText(mDetailBean.getSku());
        tvWarrantyPeriod.setText(mDetailBean.getWarrantyPeriod());
        tvRemark.setText(mDetailBean.getRemark());
    }

    /**
     * 注入点击事件,有多个点击事件的使用,隔开
     */
    @OnClick({R.id.tvChangePrice, R.id.tvProfit, R.id.tvReturnedGoods, R.id.tvLosses})
    private void onClick(View view) {
        // The dialogs and the success page read the goods detail, so nothing opens until it has
        // loaded.
        if (mDetailBean == null) {
            Prompt.showToast("数据加载中，请稍候...");
            return;
        }
        switch (view.getId()) {
            case R.id.tvReturnedGoods://退货
                // A list that is still loading, one whose request failed and an empty list all get
                // the same refusal, because a return needs a supplier to send the goods to.
                if (mSupplierList == null || mSupplierList.isEmpty()) {
                    Prompt.showToast("该商品没有供应商，不可退货");
                    return;
                }
                showReturnedGoodsDialog();
                break;
            case R.id.tvProfit://盘盈
                // Type "2" is the gain and "1" the loss; requestSupplierLossesProfit labels the
                // success page with 盘亏 only for "1".
                showSupplierLossesProfitDialog("2");
                break;
            case R.id.tvLosses://盘亏
                showSupplierLossesProfitDialog("1");
                break;
        }
    }

    /**
     * 显示盘盈，盘亏对话框
     */
    private void showSupplierLossesProfitDialog(final String type) {
        if (mSupplierLossesProfitDialog != null && mSupplierLossesProfitDialog.isShowing()) return;
        // The dialog reads the current detail; its listener passes the entered quantity and remark
        // back together with the same type captured here.
        mSupplierLossesProfitDialog = new SupplierLossesProfitDialog(this, mDetailBean, type);
        mSupplierLossesProfitDialog.setOnLossesProfitListener(new SupplierLossesProfitDialog.OnLossesProfitListener() {
            @Override
            public void getLossesProfitQty(String qty, String remark) {
                requestSupplierLossesProfit(type, qty, remark);
            }
        });
        mSupplierLossesProfitDialog.show();
    }

    /**
     * 拉取网络请求进行供应商盘盈，盘亏操作
     */
    private void requestSupplierLossesProfit(final String type, final String qty, String remark) {
        showLoading();
        // On success, the reply string becomes the operation number on the success page, and the
        // entered quantity is reported with it.
        InventoryManagerImpl.getInstance().supplierLossesProfit(mGoodsId, type, qty, remark)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String number) {
                        hideLoading();
                        skip2SuccessPage(number, "1".equals(type) ? "盘亏" : "盘盈", qty);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        hideLoading();
                        Prompt.showToast(e.getMessage());
                    }
                });
    }

    /**
     * 退货对话框
     */
    private void showReturnedGoodsDialog() {
        if (mReturnedGoodsDialog != null && mReturnedGoodsDialog.isShowing()) return;
        // The dialog is built from the loaded detail, which onClick has already checked is
        // non-null.
        mReturnedGoodsDialog = new ReturnedGoodsDialog(this, mDetailBean);
        mReturnedGoodsDialog.setOnReturnedGoodsListener(new ReturnedGoodsDialog.OnReturnedGoodsListener() {
            @Override
            public void getReturnedInfo(String totalAmount, String qty) {
                // The amount and quantity must be stored before the supplier dialog opens, because
                // requestReturnedGoods and skip2SuccessPage read them from these fields later.
                mTotoalAmount = totalAmount;
                mQty = qty;
                showSelectedSupplierDialog();
            }
        });
        mReturnedGoodsDialog.show();
    }

    private void showSelectedSupplierDialog() {
        // The supplier list comes from its own request, so this guard covers the case where it is
        // still null.
        if (mSupplierList == null) {
            Prompt.showToast("数据加载中，请稍候...");
            return;
        }
        if (mSelectSupplierDialog != null && mSelectSupplierDialog.isShowing()) return;
        // The dialog lists the suppliers fetched for this goods id.
        mSelectSupplierDialog = new SelectSupplierDialog(this, mSupplierList);
        mSelectSupplierDialog.setOnSelectSupplierListener(new SelectSupplierDialog.OnSelectSupplierListener() {
            @Override
            public void selectSupplier(String supplierId, String supplierName) {
                // Stored before the pay type step; mSupplierName also goes into the confirm text
                // and becomes the supplier shown on the success page for a return.
                mSupplierId = supplierId;
                mSupplierName = supplierName;
                showPayTypeDialog();
            }
        });
        mSelectSupplierDialog.show();
    }

    /**
     * 显示支付方式对话框
     */
    private void showPayTypeDialog() {
        if (mPayTypeDialog != null && mPayTypeDialog.isShowing()) return;
        mPayTypeDialog = new PayTypeDialog(this);
        mPayTypeDialog.setOnPayTypeListener(new PayTypeDialog.OnPayTypeListener() {
            @Override
            public void selectPayType(String payTypeId, String payTypeName) {
                // The id goes into the return request, and the name goes onto the success page.
                mPayTypeId = payTypeId;
                mPayTypeName = payTypeName;
                showConfirmDialog();
            }
        });
        mPayTypeDialog.show();
    }

    /**
     * 显示信息确认
     */
    private void showConfirmDialog() {
        // The return request is sent only from the confirm callback; otherwise the choices stored
        // by the earlier dialogs are left as they are.
        UIUtils.showConfirmDialogWithContent(this, "是否确认退货", "商品退货至" + mSupplierName, new OnConfirmListener() {
            @Override
            public void onConfirm(int which) {
                requestReturnedGoods();
            }
        });
    }

    /**
     * 退货
     */
    private void requestReturnedGoods() {
        showLoading();
        // Sends the fields gathered by the dialog chain; on success, mQty is reported as the
        // quantity.
        InventoryManagerImpl.getInstance().returnedGoods(mGoodsId, mQty, mTotoalAmount, mSupplierId, mPayTypeId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String number) {
                        hideLoading();
                        skip2SuccessPage(number, "退货", mQty);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        hideLoading();
                        Prompt.showToast(e.getMessage());
                    }
                });
    }

    /**
     * 每一种操作都跳转到同一个成功页面
     */
    private void skip2SuccessPage(String number, String type, String qty) {
        Intent intent = new Intent(this, OperationSuccessActivity.class);
        OperationSuccessBean operationSuccessBean = new OperationSuccessBean();
        // The number is set only when the reply is non-empty; otherwise the bean keeps whatever
        // default it has.
        if (!StringUtils.isEmptyString(number)) operationSuccessBean.setNumber(number);
        // The time is taken at the moment of success, formatted as yyyy-MM-dd HH:mm.
        operationSuccessBean.setTime(TimeUtils.getStringDate("yyyy-MM-dd HH:mm"));
        List<SupplierGoodsBean> goodsList = new ArrayList<>();
        // The page lists a single goods entry, built from the loaded detail and carrying the
        // quantity of this operation.
        SupplierGoodsBean goodsBean = new SupplierGoodsBean();
        goodsBean.setSelected(false);
        goodsBean.setGoodsName(mDetailBean.getGoodsName());
        goodsBean.setCostTotalAmount(mTotoalAmount);
        goodsBean.setCostPrice(mDetailBean.getCostPrice());
        goodsBean.setQty(qty);
        goodsBean.setModel(mDetailBean.getModel());
        goodsList.add(goodsBean);
        operationSuccessBean.setGoodsList(goodsList);
        operationSuccessBean.setQty(qty);
        operationSuccessBean.setPayAmount(mTotoalAmount);
        // A return reports the supplier chosen for it; other operations take the supplier name
        // from the detail view.
        operationSuccessBean.setSupplierName("退货".equals(type) ? mSupplierName : tvSupplierName.getText().toString());
        operationSuccessBean.setType(type);
        operationSuccessBean.setPayType(mPayTypeName);
        // The whole result travels as one JSON string under the "success" extra, serialized with
        // the shared Global.gson.
        intent.putExtra("success", Global.gson.toJson(operationSuccessBean));
        startActivity(intent);
        // Closes this detail page once the success page has been started.
        finish();
    }
}
