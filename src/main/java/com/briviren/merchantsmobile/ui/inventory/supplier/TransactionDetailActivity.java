/*
 * Shows one transaction, fetched with the fid and billType extras from the starting intent, and
 * lists its goods through GoodsAdapter as non-clickable rows. A table of type codes filled in
 * initialUI turns the transaction type into both the screen title and the type label, so initialUI
 * must run before the reply is handled. The title bar hides its back button and shows a done text
 * instead, and the tvManage click handler closes the screen.
 */
package com.briviren.merchantsmobile.ui.inventory.supplier;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.inventory.TransactionDetailBean;
import com.briviren.merchantsmobile.module.impl.InventoryManagerImpl;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.inventory.in.GoodsAdapter;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class TransactionDetailActivity extends BaseCompatActivity {

    @ViewInject(R.id.lvItemList)
    private ListView lvItemList;
    @ViewInject(R.id.tvPayType)
    private TextView tvPayType;
    @ViewInject(R.id.tvAmount)
    private TextView tvAmount;
    @ViewInject(R.id.tvTime)
    private TextView tvTime;
    @ViewInject(R.id.tvNo)
    private TextView tvNo;
    @ViewInject(R.id.tvType)
    private TextView tvType;
    @ViewInject(R.id.tvQty)
    private TextView tvQty;
    @ViewInject(R.id.tvSupplier)
    private TextView tvSupplier;
    @ViewInject(R.id.tvRemark)
    private TextView tvRemark;
    private GoodsAdapter mAdapter;
    /**
     * Maps type codes "1" to "6" to their labels; it is filled once in initialUI.
     */
    private Map<String, String> typeMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewUtils.inject(this);

        initialUI();
        requestDetailInfo();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_transaction_detail;
    }

    private void initialUI() {
        typeMap.put("1", "入库");
        typeMap.put("2", "出库");
        typeMap.put("3", "急件");
        typeMap.put("4", "退货");
        typeMap.put("5", "盘亏");
        typeMap.put("6", "盘盈");
        // mLeftButton, mRightText and mTitle are inherited from BaseCompatActivity; the back
        // button is hidden and a right-hand text is shown in its place.
        mLeftButton.setVisibility(View.GONE);
        mRightText.setVisibility(View.VISIBLE);
        mRightText.setText("完成");
        mRightText.setTextColor(getResources().getColor(R.color.colorBlue));
    }

    private void requestDetailInfo() {
        showLoading();
        // Both extras go unchanged to getTransactionDetail.
        String fid = getIntent().getStringExtra("fid");
        String billType = getIntent().getStringExtra("billType");
        InventoryManagerImpl.getInstance()
                .getTransactionDetail(fid, billType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TransactionDetailBean>() {
                    @Override
                    public void call(TransactionDetailBean transactionDetailBean) {
                        hideLoading();
                        refreshUI(transactionDetailBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        Prompt.showToast(throwable.getMessage());
                    }
                });
    }

    private void refreshUI(TransactionDetailBean transactionDetailBean) {
        if (transactionDetailBean == null) {
            return;
        }
        String title;
        // An unknown or missing type code falls back to a generic title; for example, type "4"
        // uses the fourth label as the title, while type "9" gets the fallback.
        if (!StringUtils.isEmptyString(typeMap.get(transactionDetailBean.getType()))) {
            title = typeMap.get(transactionDetailBean.getType());
        } else {
            title = "交易流水详情";
        }
        mTitle.setText(title);
        // Pay types "1" and "2" get a label; any other value leaves only the amount caption.
        String payType = "";
        if ("1".equals(transactionDetailBean.getPayType())) {
            payType = "现结";
        } else if ("2".equals(transactionDetailBean.getPayType())) {
            payType = "账期结";
        }
        tvPayType.setText(payType + " 交易金额");
        tvAmount.setText(DigitUtils.fixDouble(transactionDetailBean.getPayAmount()));
        tvTime.setText(transactionDetailBean.getBizTime());
        tvNo.setText(transactionDetailBean.getNumber());
        // Unlike the title, this line has no fallback, so an unknown type leaves the label empty.
        tvType.setText(typeMap.get(transactionDetailBean.getType()));
        tvQty.setText(DigitUtils.fixDouble(transactionDetailBean.getQty()));
        tvSupplier.setText(transactionDetailBean.getSupplierName());
        tvRemark.setText(transactionDetailBean.getRemark());
        // With no goods the method returns before creating the adapter, so mAdapter stays null and
        // the list keeps any adapter it already had.
        if (transactionDetailBean.getGoodsList() == null || transactionDetailBean.getGoodsList().isEmpty()) {
            return;
        }
        mAdapter = new GoodsAdapter(transactionDetailBean.getGoodsList(), this, R.layout.item_goods);
        // Goods rows are display-only on this screen.
        mAdapter.setClickable(false);
        lvItemList.setAdapter(mAdapter);
    }

    @OnClick(R.id.tvManage)
    private void onClick(View view) {
        if (view.getId() == R.id.tvManage) {
            finish();
        }
    }
}
