/*
 * Shows one completed settlement, loaded with the number extra: supplier, amounts, time, order
 * number, pay type, operator, and the settled orders in a read-only list. The title bar's left
 * button is hidden and its right text is set as a label. Both the tvManage click and the system
 * back key go through onBackPressed. When the fromActivity extra names BalancePayActivity, leaving
 * this screen first starts InventoryMainActivity.
 */
package com.briviren.merchantsmobile.ui.inventory.supplier;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.inventory.BalanceDetailBean;
import com.briviren.merchantsmobile.module.impl.InventoryManagerImpl;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.inventory.InventoryMainActivity;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class BalanceDetailActivity extends BaseCompatActivity{
    @ViewInject(R.id.tvSupplierName)
    private TextView tvSupplierName;
    @ViewInject(R.id.tvTotalAmount)
    private TextView tvTotalAmount;
    @ViewInject(R.id.tvBalanceAmount)
    private TextView tvBalanceAmount;
    @ViewInject(R.id.tvAmount)
    private TextView tvAmount;
    @ViewInject(R.id.lvItemList)
    private ListView lvItemList;
    @ViewInject(R.id.tvTime)
    private TextView tvTime;
    @ViewInject(R.id.tvNo)
    private TextView tvNo;
    @ViewInject(R.id.tvPayType)
    private TextView tvPayType;
    @ViewInject(R.id.tvOperationPerson)
    private TextView tvOperationPerson;

    private BalanceDetailAdapter mAdapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_balance_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialUI();

        requestDetailInfo();
    }

    private void initialUI() {
        // mLeftButton and mRightText are inherited from BaseCompatActivity, since this class does
        // not declare them.
        mLeftButton.setVisibility(View.GONE);
        mRightText.setVisibility(View.VISIBLE);
        mRightText.setText("完成");
        mRightText.setTextColor(getResources().getColor(R.color.colorBlue));
    }

    private void requestDetailInfo() {
        String number = getIntent().getStringExtra("number");
        showLoading();
        InventoryManagerImpl.getInstance().getBalanceDetail(number)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<BalanceDetailBean>() {
            @Override
            public void call(BalanceDetailBean bean) {
                hideLoading();
                refreshUI(bean);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                hideLoading();
                Prompt.showToast(throwable.getMessage());
            }
        });
    }

    private void refreshUI(BalanceDetailBean bean) {
        tvAmount.setText(DigitUtils.fixDouble(bean.getPayAmount()));
        tvSupplierName.setText(bean.getSupplierName());
        tvTotalAmount.setText("采购总额" + DigitUtils.fixDouble(bean.getTotalAmount()));
        tvBalanceAmount.setText(DigitUtils.fixDouble(bean.getBalanceAmount()));

        tvTime.setText(bean.getBizTime());
        tvNo.setText(bean.getNumber());
        tvOperationPerson.setText(bean.getOperatePerson());
        // Only the string "1" selects the first label. Any other value, null included, shows the
        // second label.
        tvPayType.setText("1".equals(bean.getPayType()) ? "现结" : "账期结");

        // Each response builds a new adapter from the bean's balance list.
        mAdapter = new BalanceDetailAdapter(bean.getBalanceList(), this, R.layout.item_balance_detail);
        lvItemList.setAdapter(mAdapter);
    }

    @OnClick({R.id.tvManage})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvManage:
                // Routed through onBackPressed so that this button follows the same return path as
                // the back key.
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        String from = getIntent().getStringExtra("fromActivity");
        // Compared with the full class name, so the sender must put
        // BalancePayActivity.class.getName() into the fromActivity extra.
        if (BalancePayActivity.class.getName().equals(from)) {
            startActivity(new Intent(this, InventoryMainActivity.class));
        }
        // The current screen is finished in both cases. When InventoryMainActivity is needed, it
        // is started before this call.
        super.onBackPressed();
    }
}
