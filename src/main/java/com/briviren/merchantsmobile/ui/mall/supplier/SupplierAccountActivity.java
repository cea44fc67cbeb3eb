/*
 * Shows the payment account of the supplier for one order: logo, name, order number, amount,
 * account name, bank and account number. The presenter is built from the "order_id" intent extra
 * and pushes the loaded SupplierAccountBean into showSupplierAccount. That method also stores the
 * bean, and the call and copy buttons read it. Until the data arrives, both buttons do nothing.
 */
package com.briviren.merchantsmobile.ui.mall.supplier;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.SupplierAccountBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.ImageOptionUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SupplierAccountActivity extends BaseMvpCompatActivity<SupplierAccountContract.Presenter>
        implements SupplierAccountContract.View {

    @ViewInject(R.id.btnBack) private View btnBack;
    @ViewInject(R.id.tvTitle) private TextView tvTitle;

    @ViewInject(R.id.ivSupplierLogo) private ImageView ivSupplierLogo;
    @ViewInject(R.id.tvSupplierName) private TextView tvSupplierName;
    @ViewInject(R.id.tvOrderNo) private TextView tvOrderNo;
    @ViewInject(R.id.tvAmount) private TextView tvAmount;
    @ViewInject(R.id.tvAccountName) private TextView tvAccountName;
    @ViewInject(R.id.tvBankName) private TextView tvBankName;
    @ViewInject(R.id.tvAccountNo) private TextView tvAccountNo;

    /**
     * Null until showSupplierAccount runs; invokeCall and invokeCopy return early while it is
     * null.
     */
    private SupplierAccountBean mSupplierAccount;

    @Override public SupplierAccountContract.Presenter createPresenter(Intent intent) {
        // The intent parameter is ignored and the order id is read from getIntent() under
        // "order_id"; a missing extra gives a null order number.
        return new SupplierAccountPresenter(this, getIntent().getStringExtra("order_id"));
    }

    @Override protected int getLayoutResID() {
        return R.layout.activity_mall_supplier_account;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @ViewInject fields and @OnClick methods; initialView uses btnBack and tvTitle,
        // so injection must come first.
        ViewUtils.inject(this);
        initialView();
    }

    private void initialView() {
        initToolBar();
    }

    private void initToolBar() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("订单详情");
    }

    @OnClick(R.id.btnCall) private void invokeCall(View view) {
        if (mSupplierAccount == null) {
            return;
        }
        // The two null arguments are passed through to UIUtils.showCallDialog together with the
        // stored phone and name.
        UIUtils.showCallDialog(this, null, null, mSupplierAccount.supplierPhone, mSupplierAccount.supplierName);
    }

    @OnClick(R.id.btnCopy) private void invokeCopy(View view) {
        if (mSupplierAccount == null) {
            return;
        }
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Only the account number is copied, as plain text with a null label.
        cmb.setPrimaryClip(ClipData.newPlainText(null, mSupplierAccount.accountNo));
        Prompt.showToast("复制成功");
    }

    @Override public void showSupplierAccount(SupplierAccountBean data) {
        // Stored before any view is filled, so call and copy work as soon as the data is shown.
        this.mSupplierAccount = data;
        tvSupplierName.setText(data.supplierName);
        // Only a null URL selects the built-in avatar; any other value, including an empty string,
        // is handed to ImageLoader.
        if (data.supplierLogoUrl == null) {
            ivSupplierLogo.setImageResource(R.drawable.icon_avatar_style_2);
        } else {
            ImageLoader.getInstance().displayImage(data.supplierLogoUrl, ivSupplierLogo, ImageOptionUtils.getHeaderOption());
        }
        tvOrderNo.setText(String.format("订单号：%s", data.orderNo));
        // The amount is formatted by DigitUtils.fixDouble before it is inserted into the label.
        tvAmount.setText(String.format("订单金额：%s", DigitUtils.fixDouble(data.amount)));
        tvAccountName.setText(String.format("开户名称：%s", data.accountName));
        tvBankName.setText(String.format("开户银行：%s", data.bankName));
        tvAccountNo.setText(String.format("银行账号：%s", data.accountNo));
    }
}
