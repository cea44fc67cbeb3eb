/*
 * Shows one supplier's details, fetched with the supplierId extra that the list and search screens
 * pass in. The reply is kept in mDetailBean, which the click handler reads to pass the supplierId
 * on to the transaction, settlement and settlement-record screens, to dial the phone numbers, and
 * to send the whole bean as JSON to CreateSupplierActivity for editing. An edited supplier
 * returned with request code 1 is parsed back and redrawn through the same refreshUI used for the
 * first load.
 */
package com.briviren.merchantsmobile.ui.inventory.supplier;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.inventory.SupplierDetailBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.module.impl.InventoryManagerImpl;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.inventory.CreateSupplierActivity;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.PhoneNumberUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SupplierDetailActivity extends BaseCompatActivity {

    @ViewInject(R.id.tvSupplierName)
    private TextView tvSupplierName;
    @ViewInject(R.id.tvBalanceDealQty)
    private TextView tvBalanceDealQty;
    @ViewInject(R.id.tvCustomerName)
    private TextView tvCustomerName;
    @ViewInject(R.id.tvPhone)
    private TextView tvPhone;
    @ViewInject(R.id.tvTelephone)
    private TextView tvTelephone;
    @ViewInject(R.id.tvAddress)
    private TextView tvAddress;
    @ViewInject(R.id.tvBalanceType)
    private TextView tvBalanceType;
    @ViewInject(R.id.tvConfirmBalance)
    private TextView tvConfirmBalance;
    @ViewInject(R.id.tvBusinessScope)
    private TextView tvBusinessScope;
    /**
     * Null until the first successful load or edit result; the click handler uses it as its ready
     * check.
     */
    private SupplierDetailBean mDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come before requestSupplierDetail, whose callbacks write to the injected
        // views.
        ViewUtils.inject(this);

        requestSupplierDetail();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_supplier_detail;
    }

    private void requestSupplierDetail() {
        String supplierId = getIntent().getStringExtra("supplierId");
        showLoading();
        InventoryManagerImpl.getInstance()
                .getSupplierDetail(supplierId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SupplierDetailBean>() {
                    @Override
                    public void call(SupplierDetailBean supplierDetailBean) {
                        hideLoading();
                        refreshUI(supplierDetailBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        Prompt.showToast(throwable.getMessage());
                    }
                });
    }

    private void refreshUI(SupplierDetailBean supplierDetailBean) {
        if (supplierDetailBean == null) {
            return;
        }
        // Stored before the views are filled so later clicks act on the supplier now shown.
        mDetailBean = supplierDetailBean;
        tvSupplierName.setText(supplierDetailBean.getSupplierName());
        // Same mapping as SupplierAdapter: 1 gives the first label and any other value the second;
        // the label is shown twice, once with the deal count and once alone.
        String balanceType = supplierDetailBean.getBalanceType() == 1 ? "现结" : "账期结";
        tvBalanceDealQty.setText(balanceType + "，交易次数：" + supplierDetailBean.getDealQty());
        tvCustomerName.setText(supplierDetailBean.getCustomerName());
        tvPhone.setText(supplierDetailBean.getUserPhone());
        // Underlines the number to mark it as tappable for calling; the telephone below gets the
        // same treatment.
        tvPhone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvTelephone.setText(supplierDetailBean.getTelephone());
        tvTelephone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvAddress.setText(supplierDetailBean.getAddress());
        tvBalanceType.setText(balanceType);
        tvBusinessScope.setText(supplierDetailBean.getBusinessScope());
        tvConfirmBalance.setText("应付" + DigitUtils.fixDouble(supplierDetailBean.getPayableAmount()) + "，去结算");
        // The payable amount arrives as text and is parsed here, so it must be numeric; the settle
        // button is switched on only when the amount is above zero.
        if (Double.parseDouble(supplierDetailBean.getPayableAmount()) > 0) {
            tvConfirmBalance.setEnabled(true);
        }
    }

    /**
     * Except for llModifySupplier, these handlers dereference mDetailBean, so they do nothing
     * until the detail has loaded.
     */
    @OnClick({R.id.tvPay, R.id.tvConfirmBalance, R.id.tvBalance, R.id.llModifySupplier, R.id.tvPhone, R.id.tvTelephone})
    private void onClick(View view) {
        if (mDetailBean == null && view.getId() != R.id.llModifySupplier) {
            return;
        }
        switch (view.getId()) {
            case R.id.tvPay: {
                // This screen and the next two receive only the supplierId.
                Intent intent = new Intent(this, TransactionRecordActivity.class);
                intent.putExtra("supplierId", mDetailBean.getSupplierId());
                startActivity(intent);
                break;
            }
            case R.id.tvConfirmBalance: {
                Intent intent = new Intent(this, BalanceActivity.class);
                intent.putExtra("supplierId", mDetailBean.getSupplierId());
                startActivity(intent);
                break;
            }
            case R.id.tvBalance: {
                Intent intent = new Intent(this, BalanceRecordActivity.class);
                intent.putExtra("supplierId", mDetailBean.getSupplierId());
                startActivity(intent);
                break;
            }
            case R.id.llModifySupplier: {
                Intent intent = new Intent(this, CreateSupplierActivity.class);
                // Editing is allowed before the detail loads; in that case the edit screen is
                // started with no supplierBean extra.
                if (mDetailBean != null) {
                    intent.putExtra("supplierBean", Global.gson.toJson(mDetailBean));
                }
                startActivityForResult(intent, 1);
                break;
            }
            case R.id.tvPhone:
                // An empty number is skipped, so no call is placed.
                if (!StringUtils.isEmptyString(mDetailBean.getUserPhone())) {
                    PhoneNumberUtils.callPhone(this, mDetailBean.getUserPhone());
                }
                break;
            case R.id.tvTelephone:
                if (!StringUtils.isEmptyString(mDetailBean.getTelephone())) {
                    PhoneNumberUtils.callPhone(this, mDetailBean.getTelephone());
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code used for the edit screen; a cancelled edit leaves the shown
        // details as they are.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String json = data.getStringExtra("supplierBean");
            // The edit screen returns the supplier as JSON under supplierBean, parsed as a
            // SupplierDetailBean so refreshUI can redraw it and replace mDetailBean.
            SupplierDetailBean detailBean = Global.gson.fromJson(json, SupplierDetailBean.class);
            refreshUI(detailBean);
        }
    }
}
