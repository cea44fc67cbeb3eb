/*
 * Shows the pay types of one cooperating merchant, passed in the "cooper" extra, and turns the
 * chosen pay type into a result for the caller. Tapping a pay type whose goodsId is already in the
 * "goodsIds" extra only shows a toast. Otherwise addPayType is requested for the order, and on
 * success the result carries the pay type, the merchant name and id, and the order and deposit
 * amounts. Tapping llRelation opens RelationGoodsActivity instead, and an OK result from it is
 * passed straight back to this screen's caller.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.cooper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.payorder.CooperBean;
import com.briviren.merchantsmobile.bean.payorder.SaleOrderDetailBean;
import com.briviren.merchantsmobile.module.impl.SaleOrderManagerImpl;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CooperActivity extends BaseCompatActivity {

    @ViewInject(R.id.lvData)
    private ListView lvData;
    @ViewInject(R.id.llRelation)
    private ViewGroup llRelation;

    /**
     * Merchant read from the intent in initialView. When the extra is absent this stays null, so
     * no list is shown and the relation link does nothing.
     */
    private CooperBean mCooper;

    /**
     * Goods ids already linked to a merchant; a pay type pointing at one of them is rejected.
     */
    private List<String> mGoodsIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        initialView();
    }

    private void initialView() {
        // Both extras come back as Serializable and are cast, so the caller must put them under
        // these exact keys.
        mCooper = (CooperBean) getIntent().getSerializableExtra("cooper");
        mGoodsIds = (List<String>) getIntent().getSerializableExtra("goodsIds");
        // With no merchant or no pay list, the list view gets no adapter and nothing can be
        // tapped.
        if (mCooper != null && mCooper.payList != null) {
            lvData.setAdapter(new PayTypeAdapter(this, mCooper.payList));
            lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final CooperBean.PayBean payBean = (CooperBean.PayBean) parent.getAdapter().getItem(position);
                    // A pay type whose goodsId is already linked is refused before any request is
                    // made.
                    if (mGoodsIds.contains(payBean.goodsId)) {
                        Prompt.showToast("此项目已关联合作商户，请重新选择！");
                        return;
                    }

                    // 校验并添加
                    requestAddPayType(payBean);
                }
            });
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_pay_order_cooper;
    }

    @OnClick(R.id.llRelation)
    private void skip2RelationGoods(View view) {
        if (mCooper == null) return;
        Intent intent = new Intent(this, RelationGoodsActivity.class);
        // order_id and goodsIds are forwarded from this screen's own intent, so the next screen
        // can run the same duplicate check.
        intent.putExtra("order_id", getIntent().getStringExtra("order_id"));
        intent.putExtra("cooperName", mCooper.name);
        intent.putExtra("cooperId", mCooper.fid);
        intent.putExtra("goodsIds", getIntent().getSerializableExtra("goodsIds"));
        // Request code 0 is the one matched in onActivityResult.
        startActivityForResult(intent, 0);
    }

    // 添加支付类型
    private void requestAddPayType(final CooperBean.PayBean payBean) {
        showLoading();
        // Results are observed on the main thread because both callbacks touch views and finish
        // the activity.
        SaleOrderManagerImpl.getInstance().addPayType(getIntent().getStringExtra("order_id"),
                payBean.uid, "0", payBean.goodsId, payBean.name)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SaleOrderDetailBean>() {
                    @Override
                    public void call(SaleOrderDetailBean bean) {
                        hideLoading();
                        // A pay type with no price of its own takes the amount from the returned
                        // pay record. For example, priceD 0 with a returned amount of 150 becomes
                        // 150, while a priceD that is already set is kept.
                        if (payBean.priceD == 0 && bean.getPayVo() != null) {
                            payBean.priceD = bean.getPayVo().getAmount();
                        }
                        // The result reuses this activity's incoming intent, so extras such as
                        // order_id and goodsIds travel back with the new ones. Both amounts arrive
                        // as strings and are parsed to doubles.
                        setResult(RESULT_OK, getIntent()
                                .putExtra("payType", payBean)
                                .putExtra("cooperName", mCooper.name)
                                .putExtra("cooperId", mCooper.fid)
                                .putExtra("orderAmount", Double.parseDouble(bean.getOrderAmount()))
                                .putExtra("depositAmount", Double.parseDouble(bean.getDepositAmount())));
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the loading indicator is cleared and the error message is
                        // toasted. The screen stays open so another pay type can be picked.
                        hideLoading();
                        Prompt.showToast(throwable.getMessage());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result from RelationGoodsActivity is handed to the caller unchanged and this
        // screen closes; any other result leaves it open.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
