/*
 * Shows one inventory flow record. onCreate binds the views, fills the type-code table and sets up
 * the done button, then fetches the record for the "fid" intent extra. The result is handled on
 * the main thread, where refreshUI writes the header fields and, when goods info is present, the
 * goods block. A failure only hides the loading indicator and toasts the error message. typeMap is
 * the shared lookup that turns the record's type code into both the title and the type field.
 */
package com.briviren.merchantsmobile.ui.inventory.flow;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.inventory.InventoryFlowDetailBean;
import com.briviren.merchantsmobile.module.impl.InventoryManagerImpl;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class InventoryFlowDetailActivity extends BaseCompatActivity {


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
    @ViewInject(R.id.tvLicensePlate)
    private TextView tvLicensePlate;
    @ViewInject(R.id.tvRemark)
    private TextView tvRemark;

    @ViewInject(R.id.tvGoodsName)
    private TextView tvGoodsName;
    @ViewInject(R.id.tvTotalAmount)
    private TextView tvTotalAmount;
    @ViewInject(R.id.tvModel)
    private TextView tvModel;
    @ViewInject(R.id.tvQtyCostPrice)
    private TextView tvQtyCostPrice;

    /**
     * Maps type codes "1" to "6" to display labels; initialUI fills it and refreshUI reads it. The
     * labels follow the same order as positions 1 to 6 of the flow presenter's filter list.
     */
    private Map<String, String> typeMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @ViewInject fields that refreshUI writes to. The request starts only after
        // this call and initialUI, so the views and typeMap are ready when it runs.
        ViewUtils.inject(this);
        initialUI();
        requestDetailInfo();
    }

    private void initialUI() {
        typeMap.put("1", "入库");
        typeMap.put("2", "出库");
        typeMap.put("3", "急件");
        typeMap.put("4", "退货");
        typeMap.put("5", "盘亏");
        typeMap.put("6", "盘盈");

        // With the back button hidden, the right-hand done text is the on-screen way out; its
        // click just finishes the activity.
        mLeftButton.setVisibility(View.GONE);
        mRightText.setVisibility(View.VISIBLE);
        mRightText.setText("完成");
        mRightText.setTextColor(getResources().getColor(R.color.colorBlue));
        mRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void requestDetailInfo() {
        showLoading();
        // This is null when the starting intent carried no "fid" extra, and it goes to the manager
        // unchanged.
        String fid = getIntent().getStringExtra("fid");
        InventoryManagerImpl.getInstance().getInventoryFlowDetail(fid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<InventoryFlowDetailBean>() {
                    @Override
                    public void call(InventoryFlowDetailBean bean) {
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

    private void refreshUI(InventoryFlowDetailBean bean) {
        // A null bean leaves every field at its layout default.
        if (bean == null)
            return;
        // A code missing from typeMap gives null here, and also in tvType below.
        mTitle.setText(typeMap.get(bean.getType()));

        String payTypeStr = "";
        // Only payType "1" and "2" get a label. Any other value leaves payTypeStr empty, so the
        // field reads " 交易金额" with a leading space.
        if ("1".equals(bean.getPayType())) {
            payTypeStr = "现结";
        } else if ("2".equals(bean.getPayType())) {
            payTypeStr = "账期结";
        }
        tvPayType.setText(payTypeStr + " 交易金额");
        tvAmount.setText(DigitUtils.fixDouble(bean.getPayAmount()));
        tvTime.setText(bean.getBizTime());
        tvNo.setText(bean.getNumber());
        tvType.setText(typeMap.get(bean.getType()));
        tvQty.setText(DigitUtils.fixDouble(bean.getQty()));
        tvSupplier.setText(bean.getSupplierName());
        tvLicensePlate.setText(bean.getLicensePlate());
        tvRemark.setText(bean.getRemark());

        // Without goods info, the goods block keeps its layout defaults while the fields above are
        // already filled.
        if (bean.getGoodsInfo() == null)
            return;
        tvGoodsName.setText(bean.getGoodsInfo().getGoodsName());
        String totalAmountStr = DigitUtils.fixDouble(bean.getGoodsInfo().getCostTotalAmount()) + "元";
        tvTotalAmount.setText(totalAmountStr);
        tvModel.setText(bean.getGoodsInfo().getModel());
        // Reads as 数量<qty>，单价<price>元, with both numbers formatted by DigitUtils.fixDouble.
        String qtyCostPriceStr = "数量" + DigitUtils.fixDouble(bean.getGoodsInfo().getQty()) + "，单价" + DigitUtils.fixDouble(bean.getGoodsInfo().getCostPrice()) + "元";
        tvQtyCostPrice.setText(qtyCostPriceStr);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_inventory_flow_detail;
    }

}
