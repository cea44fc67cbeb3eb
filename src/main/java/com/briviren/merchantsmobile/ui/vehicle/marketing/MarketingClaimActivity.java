/*
 * Shows one sale order's billing time, total amount and items, and lets the user claim or unclaim
 * items one at a time or claim all of them at once. The order id and a SaleOrderDetailBean come in
 * through the intent, and its item list becomes vehicleProjectList. Row clicks in
 * MarketingClaimAdapter come back through OnClaimListener. Each successful server reply updates
 * the matching entries of that same list in place, refreshes the adapter, re-derives whether the
 * claim-all button stays enabled, and sets result code 1 so the caller can tell that claims
 * changed.
 */
package com.briviren.merchantsmobile.ui.vehicle.marketing;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.bean.saleorder.ServiceFeedback;
import com.briviren.merchantsmobile.bean.vehicle.SaleOrderDetailBean;
import com.briviren.merchantsmobile.bean.vehicle.VehicleDetailItem;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.helper.AuthorityHelper;
import com.briviren.merchantsmobile.http.HttpCallback;
import com.briviren.merchantsmobile.http.HttpSender;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Type;
import java.util.List;

/**
 * <p>营销确认</p>
 */
public class MarketingClaimActivity extends BaseCompatActivity implements MarketingClaimAdapter.OnClaimListener {
    @ViewInject(R.id.tvBillingTime)
    private TextView tvBillingTime;// 开单时间
    @ViewInject(R.id.tvTotalAmount)
    private TextView tvTotalAmount;// 总金额
    @ViewInject(R.id.listViewProject)
    private ListView listViewProject;// 数据集合
    @ViewInject(R.id.btnAllClaim)
    private Button btnAllClaim;
    private String orderId;// 工单号
    /**
     * Shared with the adapter. The request callbacks change these entries and then call
     * notifyDataSetChanged so the rows redraw.
     */
    private List<VehicleDetailItem> vehicleProjectList;
    /**
     * Stays null when the order has no items, because no adapter is created in that case.
     */
    private MarketingClaimAdapter marketingClaimAdapter;
    private HttpSender httpSender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initialData, since the @ViewInject fields are only bound here and
        // initialData writes to them at once.
        ViewUtils.inject(this);
        initialData();
    }

    private void initialData() {
        httpSender = new HttpSender(this);

        orderId = getIntent().getStringExtra("order_id");
        // The intent must carry "vehicleDetail". It is cast and dereferenced with no null check,
        // so a missing extra fails here.
        SaleOrderDetailBean vehicleDetailItemBean = (SaleOrderDetailBean) getIntent().getSerializableExtra("vehicleDetail");
        vehicleProjectList = vehicleDetailItemBean.getDetails();
        tvBillingTime.setText(vehicleDetailItemBean.getOpenSaleTime());
        tvTotalAmount.setText(vehicleDetailItemBean.getTotalAmount());

        // Without items there is nothing to show or claim, so no adapter is set on the list.
        if (vehicleProjectList == null || vehicleProjectList.isEmpty()) {
            btnAllClaim.setEnabled(false);
        } else {
            btnAllClaim.setEnabled(true);
            marketingClaimAdapter = new MarketingClaimAdapter(vehicleProjectList, this, R.layout.adapter_vehicle_project_marketing_item);
            marketingClaimAdapter.setOnClaimListener(this);
            listViewProject.setAdapter(marketingClaimAdapter);
        }

        // Overrides the enable state set just above. A null list or a fully claimed one disables
        // the button, and so does an empty list, because 0 items equals 0 claimed.
        checkClaimStatus();
    }

    /**
     * Counts claimed items and keeps the claim-all button enabled only while at least one item is
     * still unclaimed. For example, 3 items with 2 claimed gives enabled, and 3 claimed gives
     * disabled.
     */
    protected void checkClaimStatus() {
        if (vehicleProjectList == null) {
            btnAllClaim.setEnabled(false);
            return;
        }
        int claimedCount = 0;
        for (int i = 0; i < vehicleProjectList.size(); i++) {
            if (vehicleProjectList.get(i).isClaimed()) {
                claimedCount += 1;
            }
        }
        if (vehicleProjectList.size() == claimedCount) {
            btnAllClaim.setEnabled(false);
        } else {
            btnAllClaim.setEnabled(true);
        }
    }

    @OnClick({R.id.btnAllClaim})
    public void onClick(View v) {
        if (v.getId() == R.id.btnAllClaim) {// 一键认领
            // Claim-all needs the authQC permission. On failure the click is dropped with no
            // dialog.
            if (!AuthorityHelper.authQC()) {
                return;
            }

            UIUtils.showConfirmDialog(this, "一键认领", "确定认领所有项目吗？", new OnConfirmListener() {
                @Override
                public void onConfirm(int type) {
                    requestAllClaim();
                }
            });
        }
    }

    /**
     * Sends the id of every item, claimed or not, as one comma-separated value. For ids A and B
     * the builder holds ",A,B" and substring(1) sends "A,B". That needs at least one item, and the
     * button is disabled for an empty list.
     */
    private void requestAllClaim() {
        StringBuilder sb = new StringBuilder();
        for (VehicleDetailItem itemBean : vehicleProjectList) {
            sb.append(",");
            sb.append(itemBean.getItemId());
        }

        RequestParams params = new RequestParams();
        params.addBodyParameter("itemIds", sb.substring(1));
        httpSender.sendPost(UrlConfig.getInstance(this).getUrlCompleteAllSale(), params, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                Prompt.showToast("一键认领成功！");

                // The reply carries a list of feedback entries. Each one is matched to a cached
                // item by itemId, and entries with no match are skipped.
                JsonBean<List<ServiceFeedback>> jsonBean = Global.gson.fromJson(result, new TypeToken<JsonBean<List<ServiceFeedback>>>() {
                }.getType());
                List<ServiceFeedback> itemList = jsonBean.getUserObject();
                if (itemList != null && !itemList.isEmpty()) {
                    for (ServiceFeedback itemBean : itemList) {
                        VehicleDetailItem vehicleProjectBean = getDetailCacheByItemId(itemBean.itemId);
                        if (vehicleProjectBean == null) {
                            continue;
                        }
                        vehicleProjectBean.setSaleManId(itemBean.salesManId);
                        vehicleProjectBean.setClaimed(itemBean.claimed);
                        vehicleProjectBean.setSaleTime(itemBean.salesTime);// 认领时间
                        vehicleProjectBean.setSaleMan(itemBean.salesMan);
                    }
                }
                marketingClaimAdapter.notifyDataSetChanged();

                // Disabled directly rather than through checkClaimStatus, because every item was
                // just sent to be claimed.
                btnAllClaim.setEnabled(false);
                // Result code 1 tells the calling screen that claim data changed.
                setResult(1);
            }

            @Override
            public void onFailure(int arg0, HttpException arg1, String arg2) {
                Prompt.showToast(arg2);
            }

            // Resends the same request when HttpCallback asks for a retry.
            @Override
            public void onRequestAgain() {
                requestAllClaim();
            }
        });
    }

    /**
     * Linear search that returns the first item whose id equals itemId, or null. itemId is the
     * receiver of equals, so it must not be null.
     */
    private VehicleDetailItem getDetailCacheByItemId(String itemId) {
        for (VehicleDetailItem itemBean : vehicleProjectList) {
            if (itemId.equals(itemBean.getItemId())) {
                return itemBean;
            }
        }
        return null;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_vehicle_marketing;
    }

    @Override
    public void onClaim(final int position, final String itemId) {
        requestClaim(position, itemId);
    }

    @Override
    public void onCancelClaim(final int position, final String itemId) {
        requestCancelClaim(position, itemId);
    }

    // 认领请求
    private void requestClaim(final int position, final String itemId) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("orderId", orderId);
        params.addBodyParameter("itemId", itemId);
        httpSender.sendPost(UrlConfig.getInstance(this).getUrlCompleteSaleMark(), params, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                Prompt.showToast("认领成功");

                Type type = new TypeToken<JsonBean<ServiceFeedback>>() {
                }.getType();// 指定反序列化类型
                JsonBean<ServiceFeedback> jsonBean = Global.gson.fromJson(result, type);
                ServiceFeedback itemBean = jsonBean.getUserObject();
                vehicleProjectList.get(position).setSaleManId(itemBean.salesManId);
                vehicleProjectList.get(position).setSaleMan(itemBean.salesMan);
                vehicleProjectList.get(position).setSaleTime(itemBean.salesTime);
                // The claimed flag is set locally, not read from the reply.
                vehicleProjectList.get(position).setClaimed(true);// 已认领
                marketingClaimAdapter.notifyDataSetChanged();

                // One claim may leave no unclaimed items, so the claim-all button state is
                // recomputed.
                checkClaimStatus();// 检查认领状态
                setResult(1);
            }

            @Override
            public void onFailure(int arg0, HttpException arg1, String arg2) {
                Prompt.showToast(arg2);
            }

            @Override
            public void onRequestAgain() {
                requestClaim(position, itemId);
            }
        });
    }

    /**
     * Posts the same order id and item id to the cancel endpoint. On success it clears the claim
     * locally. The salesman id is left unchanged, but the adapter checks the claimed flag first,
     * so the row shows as unclaimed.
     */
    private void requestCancelClaim(final int position, final String itemId) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("orderId", orderId);
        params.addBodyParameter("itemId", itemId);
        httpSender.sendPost(UrlConfig.getInstance(this).getUrlCancelSaleMark(), params, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                Prompt.showToast("取消认领成功");

                vehicleProjectList.get(position).setSaleMan(null);
                vehicleProjectList.get(position).setSaleTime(null);
                vehicleProjectList.get(position).setClaimed(false);
                marketingClaimAdapter.notifyDataSetChanged();

                // Cancelling leaves at least one unclaimed item, so this re-enables claim-all.
                checkClaimStatus();// 检查认领状态
                setResult(1);
            }

            @Override
            public void onFailure(int arg0, HttpException arg1, String arg2) {
                Prompt.showToast(arg2);
            }

            @Override
            public void onRequestAgain() {
                requestCancelClaim(position, itemId);
            }
        });
    }
}
