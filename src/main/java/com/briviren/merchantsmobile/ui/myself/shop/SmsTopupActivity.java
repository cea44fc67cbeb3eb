/*
 * Shows the SMS balance screen for the current shop. The shop name is read from SharedPreferences.
 * The SMS detail is then fetched from the CRM manager, and the screen renders the remaining and
 * used counts plus a grid of discount packages. Tapping a package opens a confirmation dialog with
 * its amount, and two text links open the top-up and usage record screens. ViewUtils.inject in
 * onCreate binds the fields, so it must run before initialUI touches tvShopName.
 */
package com.briviren.merchantsmobile.ui.myself.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.crmnew.DiscountPackageBean;
import com.briviren.merchantsmobile.bean.crmnew.ShopSmsDetailBean;
import com.briviren.merchantsmobile.bean.crmnew.SmsAdapter;
import com.briviren.merchantsmobile.module.impl.CrmManagerImpl;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.SPUtils;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SmsTopupActivity extends BaseCompatActivity {

    @ViewInject(R.id.tvShopName)
    private TextView tvShopName;
    @ViewInject(R.id.gvSms)
    private GridView gvSms;
    @ViewInject(R.id.tvDesc)
    private TextView tvDesc;

    private SmsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        initialUI();
        requestData();
    }

    private void initialUI() {
        // Falls back to an empty name when nothing is saved under "shop_name".
        String shopName = SPUtils.getStringFromSP("shop_name", "");
        tvShopName.setText(shopName);
    }

    private void requestData() {
        showLoading();

        // The response is delivered on the main thread. Both callbacks hide the loading indicator
        // first, then either render the detail or toast the error message.
        CrmManagerImpl.getInstance().getSmsDetail()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ShopSmsDetailBean>() {
                    @Override
                    public void call(ShopSmsDetailBean shopSmsDetailBean) {
                        hideLoading();
                        refreshUI(shopSmsDetailBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        Prompt.showToast(throwable.getMessage());
                    }
                });
    }

    private void refreshUI(ShopSmsDetailBean bean) {

        // A null detail leaves the description text and the grid unset.
        if (bean == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        // For a leftQty of 120 and a usedQty of 30, this yields 短信余额120条（已使用短信30条）.
        builder.append("短信余额").append(bean.getLeftQty())
                .append("条（已使用短信").append(bean.getUsedQty()).append("条）");
        tvDesc.setText(builder.toString());

        // The adapter and the item click listener are created again on each successful load,
        // replacing the previous ones.
        mAdapter = new SmsAdapter(bean.getDiscountList(), this, R.layout.item_sms);
        gvSms.setAdapter(mAdapter);
        gvSms.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // This local bean shadows the method's detail bean. It is the tapped discount
                // package, read from the grid's own adapter at that position, and its amount goes
                // into the dialog text.
                DiscountPackageBean bean = (DiscountPackageBean)parent.getAdapter().getItem(position);
                UIUtils.showConfirmDialogWithContent(SmsTopupActivity.this, "确定使用微信支付" + bean.getAmount() + "元", "", "去支付", "取消", new OnConfirmListener() {
                    @Override
                    public void onConfirm(int which) {

                    }
                });
            }
        });
    }

    /**
     * xUtils binds this handler to the two record links. Any other id leaves intent null, so
     * nothing is started.
     */
    @OnClick({R.id.tvTopupRecord, R.id.tvUseRecord})
    private void onClick(View view) {

        Intent intent = null;
        switch (view.getId()) {
            case R.id.tvTopupRecord:
                intent = new Intent(this, TopupRecordActivity.class);
                break;
            case R.id.tvUseRecord:
                intent = new Intent(this, UsedRecordActivity.class);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_sms_topup;
    }
}
