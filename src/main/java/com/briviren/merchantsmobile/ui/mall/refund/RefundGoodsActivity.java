/*
 * Lists the order's goods with check boxes, keeps a running count, quantity and total price of the
 * checked items, and passes those items on to RefundOrderActivity. The presenter is built with the
 * order_id from the launch intent and fills the list through showRefundGoodsList. Confirming
 * requires a reason without emoji for each checked item that is not a gift. When
 * RefundOrderActivity returns success, this screen opens the new refund order's detail, reports
 * RESULT_OK to its own caller and closes.
 */
package com.briviren.merchantsmobile.ui.mall.refund;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.GoodsInfoBean;
import com.briviren.merchantsmobile.bean.mall.RefundGoodsListBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.mall.order.refund.RefundOrderDetailActivity;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.FilterEmojiUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RefundGoodsActivity extends BaseMvpCompatActivity<RefundGoodsContract.Presenter>
        implements RefundGoodsContract.View {

    @ViewInject(R.id.btnBack) private View btnBack;
    @ViewInject(R.id.tvTitle) private TextView tvTitle;
    @ViewInject(R.id.lvGoods) private ListView lvGoods;
    @ViewInject(R.id.tvTotalAmount) private TextView tvTotalAmount;
    @ViewInject(R.id.tvStatistics) private TextView tvStatistics;
    @ViewInject(R.id.cbSelected) private CheckBox cbSelected;
    @ViewInject(R.id.btnConfirm) private TextView btnConfirm;

    private RefundGoodsAdapter mRefundGoodsAdapter;
    /**
     * Shared with RefundGoodsAdapter, which is built from this same list; showRefundGoodsList
     * refills it in place.
     */
    private List<RefundGoodsListBean.RefundGoodsBean> mData = new ArrayList<>(0);
    private String mOrderNo;

    @Override
    public RefundGoodsContract.Presenter createPresenter(Intent intent) {
        // mOrderNo is assigned only here, so the adapter created in initialView receives whatever
        // this call stored.
        mOrderNo = intent.getStringExtra("order_id");
        return new RefundGoodsPresenter(this, mOrderNo);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_mall_refund_goods;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialView();
    }

    private void initialView() {
        initToolbar();
        mRefundGoodsAdapter = new RefundGoodsAdapter(this, mData, mOrderNo);
        mRefundGoodsAdapter.setOnItemCheckedChangeListener(new RefundGoodsAdapter
                .OnItemCheckedChangeListener() {
            @Override
            public void onChange() {
                // Recomputes the whole footer from the checked items on each change. For example,
                // items priced 2.5 with count 4 and 10 with count 1 give totalCount 2, totalAmount
                // 5 and totalPrice 20.0.
                List<GoodsInfoBean> goodsInfoBeen = mRefundGoodsAdapter.getCheckedItem();
                int totalCount = 0;
                int totalAmount = 0;
                double totalPrice = 0;
                for (GoodsInfoBean goodsInfoBean : goodsInfoBeen) {
                    totalCount++;
                    totalAmount += goodsInfoBean.count;
                    totalPrice += goodsInfoBean.price * goodsInfoBean.count;
                }
                tvTotalAmount.setText(String.format("合计: ￥%s", DigitUtils.fixDouble(totalPrice)));
                tvStatistics.setText(String.format("共%d款，总数%d", totalCount, totalAmount));
                // The select-all box follows whether every row is checked; with an empty list 0
                // equals 0, so it shows as checked.
                cbSelected.setChecked(goodsInfoBeen.size() == mData.size());
                // The confirm button is disabled while nothing is checked, and otherwise it shows
                // the number of checked items.
                if (goodsInfoBeen.isEmpty()) {
                    btnConfirm.setText("确定");
                    btnConfirm.setEnabled(false);
                } else {
                    btnConfirm.setText(String.format("确定(%d)", goodsInfoBeen.size()));
                    btnConfirm.setEnabled(true);
                }
            }
        });
        lvGoods.setAdapter(mRefundGoodsAdapter);
        cbSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked() already holds the state after the click, so checking the box selects
                // every row and unchecking it calls inverseAll.
                if (cbSelected.isChecked()) {
                    mRefundGoodsAdapter.checkAll();
                } else {
                    mRefundGoodsAdapter.inverseAll();
                }
            }
        });
    }

    private void initToolbar() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("选择退款/退货商品");
    }

    @OnClick(R.id.btnConfirm)
    private void invokeConfirm(View view) {
        List<GoodsInfoBean> goodsInfo = mRefundGoodsAdapter.getCheckedItem();
        // The first non-gift item that fails stops the whole confirmation with a toast, and
        // nothing is sent until all items pass.
        for (GoodsInfoBean goodsInfoBean : goodsInfo) {
            // gifts need no return reason
            if (goodsInfoBean.gift) continue;
            if (TextUtils.isEmpty(goodsInfoBean.returnReason)) {
                Prompt.showToast("退款/退货理由不能为空");
                return;
            }
            if (FilterEmojiUtils.containsEmoji(goodsInfoBean.returnReason)) {
                Prompt.showToast("退款/退货理由不支持表情符号");
                return;
            }
        }
        skip2RefundOrder(goodsInfo);
    }

    private void skip2RefundOrder(List<GoodsInfoBean> goodsInfoBeen) {
        Intent intent = getIntent().setComponent(
                new ComponentName(this, RefundOrderActivity.class));
        // The cast needs the list returned by getCheckedItem to be Serializable, otherwise it
        // throws ClassCastException. The reused launch intent also carries order_id and returnType
        // to the next screen.
        intent.putExtra("goodsInfo", (Serializable) goodsInfoBeen);
        startActivityForResult(intent, 0);
    }

    @Override
    public void showRefundGoodsList(List<RefundGoodsListBean.RefundGoodsBean> data) {
        mData.clear();
        mData.addAll(data);
        mRefundGoodsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // A successful result is expected to carry the new refund order number in
            // refundOrderNo. Setting RESULT_OK before finishing lets ApplyRefundActivity, which
            // waits on request code 0, close as well, which leaves the refund detail on top.
            String refundOrder = data.getStringExtra("refundOrderNo");
            startActivity(new Intent(this, RefundOrderDetailActivity.class)
                    .putExtra("order_id", refundOrder));
            setResult(RESULT_OK);
            finish();
            overridePendingTransition(0, 0);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
