/*
 * Shows one refund order to the merchant. The presenter is built from the launching intent's
 * "order_id" and "messageId" extras; it fetches the detail and hands it to showDetail. showDetail
 * fills every section and picks which action buttons appear from returnStatus, returnType and
 * returnLogisticsStatus. The last detail shown is kept in mDetail, and the click handlers read it
 * to build their dialogs or intents, so they do nothing until a detail has arrived. Cancelling or
 * confirming receipt goes back through the presenter, which reloads the detail on success, so
 * showDetail can run more than once on the same views.
 */
package com.briviren.merchantsmobile.ui.mall.order.refund;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.RefundOrderDetailBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.ui.mall.goods.GoodsDetailActivity;
import com.briviren.merchantsmobile.ui.mall.logistics.LogisticsInfoActivity;
import com.briviren.merchantsmobile.ui.mall.order.RefundInfoView;
import com.briviren.merchantsmobile.ui.mall.order.purchase.OrderDetailActivity;
import com.briviren.merchantsmobile.ui.mall.supplier.SupplierActivity;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.ImageOptionUtils;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 退单详情
 * <p/>
 */
public class RefundOrderDetailActivity extends BaseMvpCompatActivity<RefundOrderDetailContract.Presenter> implements RefundOrderDetailContract.View {

    @ViewInject(R.id.tvTip)
    private TextView tvTip;

    @ViewInject(R.id.tvOrderNo)
    private TextView tvOrderNo;

    @ViewInject(R.id.tvStatus)
    private TextView tvStatus;

    @ViewInject(R.id.tvReturnTime)
    private TextView tvReturnTime;

    @ViewInject(R.id.llStatus)
    private ViewGroup llStatus;

    @ViewInject(R.id.llInfo)
    private ViewGroup llInfo;

    @ViewInject(R.id.llLogistics)
    private ViewGroup llLogistics;

    @ViewInject(R.id.tvLogisticsNo)
    private TextView tvLogisticsNo;

    @ViewInject(R.id.tvLogisticsName)
    private TextView tvLogisticsName;

    @ViewInject(R.id.llConsignee)
    private ViewGroup llConsignee;

    @ViewInject(R.id.tvCustomerName)
    private TextView tvCustomerName;

    @ViewInject(R.id.tvPhone)
    private TextView tvPhone;

    @ViewInject(R.id.llAddress)
    private ViewGroup llAddress;

    @ViewInject(R.id.tvAddress)
    private TextView tvAddress;

    @ViewInject(R.id.tvRefundTime)
    private TextView tvRefundTime;

    @ViewInject(R.id.tvRefundType)
    private TextView tvRefundType;

    @ViewInject(R.id.tvReturnBank)
    private TextView tvReturnBank;

    @ViewInject(R.id.tvReturnAccount)
    private TextView tvReturnAccount;

    @ViewInject(R.id.tvReturnFlow)
    private TextView tvReturnFlow;

    @ViewInject(R.id.tvReturnRemark)
    private TextView tvReturnRemark;

    @ViewInject(R.id.ivSupplierLogo)
    private ImageView ivSupplierLogo;

    @ViewInject(R.id.tvSupplierName)
    private TextView tvSupplierName;

    @ViewInject(R.id.lvGoods)
    private ListView lvGoods;

    @ViewInject(R.id.tvTotalGoods)
    private TextView tvTotalGoods;

    @ViewInject(R.id.tvTotalAmount)
    private TextView tvTotalAmount;

    @ViewInject(R.id.btnCancelOrder)
    private TextView btnCancelOrder;

    /**
     * Last detail passed to showDetail; it is null until the first load succeeds, which is why
     * each click handler returns early when it is null.
     */
    private RefundOrderDetailBean mDetail;

    @ViewInject(R.id.tvReturnPerson)
    private TextView tvReturnPerson;

    @ViewInject(R.id.tvReturnPhone)
    private TextView tvReturnPhone;

    @ViewInject(R.id.tvCustomerReturnType)
    private TextView tvCustomerReturnType;

    @ViewInject(R.id.tvCustomerBankName)
    private TextView tvCustomerBankName;

    @ViewInject(R.id.tvCustomerPayAccountName)
    private TextView tvCustomerPayAccountName;

    @ViewInject(R.id.tvCustomerReturnAccount)
    private TextView tvCustomerReturnAccount;


    @ViewInject(R.id.llReturnRemark)
    private ViewGroup llReturnRemark;

    @ViewInject(R.id.llRefundRemark)
    private ViewGroup llRefundRemark;


    @ViewInject(R.id.tvRefundRemark)
    private TextView tvRefundRemark;

    @ViewInject(R.id.btnInvoke)
    private TextView btnInvoke;

    @ViewInject(R.id.btnCheckOrder)
    private TextView btnCheckOrder;

    @ViewInject(R.id.btnBack)
    private View btnBack;

    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;

    @Override
    public RefundOrderDetailContract.Presenter createPresenter(Intent intent) {
        // The "order_id" extra becomes the presenter's order number for all three requests, while
        // "messageId" is only sent with the detail query; getStringExtra yields null for either
        // extra if the caller did not supply it.
        return new RefundOrderDetailPresenter(this, intent.getStringExtra("order_id"), intent.getStringExtra("messageId"));
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_mall_refund_order_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binds the annotated views and the @OnClick handlers; initialView below dereferences
        // btnBack and tvTitle, so this call must come first.
        ViewUtils.inject(this);

        initialView();
    }

    private void initialView() {
        initToolbar();
    }

    private void initToolbar() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("退单详情");
    }

    @Override
    public void showDetail(RefundOrderDetailBean detail) {
        mDetail = detail;

        // Reset the tip, action buttons and logistics block to a default state first, because
        // showDetail runs again after a cancel or confirm reload and a button left visible from
        // the previous status would otherwise stay on screen; the switch then turns on only what
        // each status needs.
        tvTip.setVisibility(View.VISIBLE);
        btnCancelOrder.setVisibility(View.GONE);
        btnInvoke.setVisibility(View.GONE);
        llLogistics.setVisibility(View.GONE);
        llStatus.setVisibility(View.VISIBLE);

        // Each status sets its label and buttons. For example, 10 (awaiting merchant review) hides
        // the tip and offers cancellation, while 40 (merchant has refunded) relabels btnInvoke as
        // confirm receipt. A status outside 10–60 leaves tvStatus and tvTip with whatever they
        // last held.
        switch (detail.returnStatus) {
            case 10:
                tvStatus.setText("等待商家审核");
                tvTip.setVisibility(View.GONE);
                btnCancelOrder.setVisibility(View.VISIBLE);
                break;
            case 20:
                tvStatus.setText("退单已取消（审核未通过）");
                tvTip.setText(String.format("理由：%s", detail.auditReason));
                break;
            case 30:
                tvTip.setText(String.format("理由：%s", detail.auditReason));
                // Only returnType 2 with returnLogisticsStatus 0 shows the button for entering
                // return shipping info and the waiting-for-buyer label; returnType 2 with
                // logistics status 1, or returnType 1, falls to waiting for the merchant refund.
                // Cancelling stays possible in both branches.
                if (detail.returnType == 2 && detail.returnLogisticsStatus == 0) {
                    btnInvoke.setText("填写退货信息");
                    btnInvoke.setVisibility(View.VISIBLE);
                    tvStatus.setText("等待买家退货");
                } else {
                    tvStatus.setText("等待商家退款");
                }
                btnCancelOrder.setVisibility(View.VISIBLE);
                break;
            case 40:
                tvStatus.setText("商家已退款");
                tvTip.setText(String.format("理由：%s", detail.auditReason));
                btnInvoke.setText("确认收款");
                btnInvoke.setVisibility(View.VISIBLE);
                break;
            case 50:
                tvStatus.setText("退单已完成");
                tvTip.setText(String.format("理由：%s", detail.auditReason));
                break;
            case 60:
                tvStatus.setText("退单已取消");
                tvTip.setVisibility(View.GONE);
                break;
        }
        tvOrderNo.setText(String.format("退单编号：%s", detail.orderNo));
        tvReturnTime.setText(String.format("退单时间：%s", detail.returnTime));

        // The merchant's refund block appears only when supplierReturnInfo exists and its
        // refundType is 1, 2 or 3; a 0 or unknown type hides it again even though it was just made
        // visible.
        if (detail.supplierReturnInfo == null) {
            llInfo.setVisibility(View.GONE);
        } else {
            llInfo.setVisibility(View.VISIBLE);
            tvRefundTime.setText(String.format("退款时间：%s", detail.supplierReturnInfo.refundTime));

            switch (detail.supplierReturnInfo.refundType) {
                case 1:
                    tvRefundType.setText(String.format("退款方式：%s", "微信"));

                    // All three known refund types hide the bank, account and flow rows, so they
                    // differ only in the method label; the remark falls back to the "none" text
                    // when empty.
                    tvReturnBank.setVisibility(View.GONE);
                    tvReturnAccount.setVisibility(View.GONE);
                    tvReturnFlow.setVisibility(View.GONE);

                    tvReturnRemark.setText(TextUtils.isEmpty(detail.supplierReturnInfo.remark) ? "无" : detail.supplierReturnInfo.remark);
                    break;
                case 2:
                    tvRefundType.setText(String.format("退款方式：%s", "银行卡"));
                    tvReturnBank.setVisibility(View.GONE);
                    tvReturnAccount.setVisibility(View.GONE);
                    tvReturnFlow.setVisibility(View.GONE);
                    tvReturnRemark.setText(TextUtils.isEmpty(detail.supplierReturnInfo.remark) ? "无" : detail.supplierReturnInfo.remark);
                    break;
                case 3:
                    tvRefundType.setText(String.format("退款方式：%s", "其他"));
                    tvReturnBank.setVisibility(View.GONE);
                    tvReturnAccount.setVisibility(View.GONE);
                    tvReturnFlow.setVisibility(View.GONE);
                    tvReturnRemark.setText(TextUtils.isEmpty(detail.supplierReturnInfo.remark) ? "无" : detail.supplierReturnInfo.remark);
                    break;
                case 0:
                default:
                    llInfo.setVisibility(View.GONE);
                    break;
            }
        }

        // The logistics block is shown only when returnLogisticsStatus is 1; 0 or any other value
        // keeps it hidden.
        if (detail.returnLogisticsStatus == 1) {
            llLogistics.setVisibility(View.VISIBLE);
            tvLogisticsName.setText(detail.logisticsName);
            tvLogisticsNo.setText(detail.logisticsNo);
        } else {
            llLogistics.setVisibility(View.GONE);
        }

        // The consignee block needs returnType 2 and a non-null consignee with at least one of
        // name, phone or address filled. With only an address, for example, the name shows the
        // "none" fallback, the phone row is hidden and the address row is shown.
        if (detail.consignee == null || detail.returnType != 2) {
            llConsignee.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(detail.consignee.customerName)
                    && TextUtils.isEmpty(detail.consignee.customerPhone)
                    && TextUtils.isEmpty(detail.consignee.address)) {
                llConsignee.setVisibility(View.GONE);
            } else {
                tvCustomerName.setText(String.format("收货人：%s", TextUtils.isEmpty(detail.consignee.customerName) ? "无" : detail.consignee.customerName));
                tvPhone.setText(detail.consignee.customerPhone);
                tvPhone.setVisibility(TextUtils.isEmpty(detail.consignee.customerPhone) ? View.GONE : View.VISIBLE);
                tvAddress.setText(detail.consignee.address);
                llAddress.setVisibility(TextUtils.isEmpty(detail.consignee.address) ? View.GONE : View.VISIBLE);
            }
        }

        // Only a null URL uses the bundled avatar drawable; any other value goes to ImageLoader
        // with the header display options.
        if (detail.supplierLogoUrl == null) {
            ivSupplierLogo.setImageResource(R.drawable.icon_avatar_style_2);
        } else {
            ImageLoader.getInstance().displayImage(detail.supplierLogoUrl, ivSupplierLogo, ImageOptionUtils.getHeaderOption());
        }
        tvSupplierName.setText(detail.supplierName);

        // A new adapter is set on every showDetail call, so a reload replaces the list rather than
        // appending to it; rows open the goods detail screen for the clicked item.
        RefundGoodsAdapter adapter = new RefundGoodsAdapter(this, detail.goodsList);
        lvGoods.setAdapter(adapter);
        lvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RefundOrderDetailBean.GoodsListBean item = (RefundOrderDetailBean.GoodsListBean) parent.getAdapter().getItem(position);
                skip2GoodsDetail(item);
            }
        });
        // detail.count fills a %d placeholder, so it must be an integral type or String.format
        // throws.
        tvTotalGoods.setText(String.format("共%d件商品，合计退款金额", detail.count));
        tvTotalAmount.setText("￥" + DigitUtils.fixDouble(detail.amount));


        // The buyer's refund block is filled only when customerReturnInfo is present. refundType 1
        // hides every method row and the remark, 2 shows bank name, account name and account, and
        // 3 shows only the remark. Any other value changes nothing beyond the contact name and
        // phone.
        if (detail.customerReturnInfo != null) {

            tvReturnPerson.setText(String.format("联系人：%s", detail.customerReturnInfo.returnPerson));
            tvReturnPhone.setText(String.format("联系方式：%s", detail.customerReturnInfo.returnPhone));

            if (detail.customerReturnInfo.refundType == 1) {
                tvCustomerReturnType.setVisibility(View.GONE);
                tvCustomerBankName.setVisibility(View.GONE);
                tvCustomerPayAccountName.setVisibility(View.GONE);
                tvCustomerReturnAccount.setVisibility(View.GONE);

                llRefundRemark.setVisibility(View.GONE);
            } else if(detail.customerReturnInfo.refundType == 2){
                tvCustomerReturnType.setText(String.format("退款方式：%s", "银行卡"));

                tvCustomerBankName.setVisibility(View.VISIBLE);
                tvCustomerBankName.setText(String.format("开户银行：%s", detail.customerReturnInfo.returnBank));

                tvCustomerPayAccountName.setText(String.format("账户名：%s", detail.customerReturnInfo.returnPayAccountName));

                tvCustomerReturnAccount.setVisibility(View.VISIBLE);
                tvCustomerReturnAccount.setText(String.format("银行账号：%s", detail.customerReturnInfo.returnAccount));

                llRefundRemark.setVisibility(View.GONE);
            } else if (detail.customerReturnInfo.refundType == 3) {
                tvCustomerReturnType.setVisibility(View.GONE);
                tvCustomerBankName.setVisibility(View.GONE);
                tvCustomerPayAccountName.setVisibility(View.GONE);
                tvCustomerReturnAccount.setVisibility(View.GONE);

                llRefundRemark.setVisibility(View.VISIBLE);
                tvRefundRemark.setText(TextUtils.isEmpty(detail.customerReturnInfo.remark) ? "无" : detail.customerReturnInfo.remark);
            }
        }
    }

    /**
     * Asks for confirmation before cancelling. On confirm, the presenter's cancel request starts
     * and RESULT_OK is set at that moment, independent of the outcome of the asynchronous request.
     */
    @OnClick(R.id.btnCancelOrder)
    private void invokeCancelOrder(View v) {
        if (mDetail == null) {
            return;
        }
        UIUtils.showConfirmDialogNewStyle(this, "请确认取消退货单", "退货单号：" + mDetail.orderNo, "", new OnConfirmListener() {
            @Override
            public void onConfirm(int action) {
                mPresenter.cancelOrder();
                setResult(Activity.RESULT_OK);
            }
        });
    }

    /**
     * Opens goods detail with the row's goodsId under the "uid" extra.
     */
    private void skip2GoodsDetail(RefundOrderDetailBean.GoodsListBean bean) {
        Intent intent = new Intent(this, GoodsDetailActivity.class);
        intent.putExtra("uid", bean.goodsId);
        startActivity(intent);
    }

    /**
     * Tapping the store block opens the supplier screen for mDetail.supplierId.
     */
    @OnClick(R.id.llStore)
    private void skip2SupplierDetail(View view) {
        if (mDetail == null) {
            return;
        }
        Intent intent = new Intent(this, SupplierActivity.class);
        intent.putExtra("supplierId", mDetail.supplierId);
        startActivity(intent);
    }

    /**
     * Opens the purchase order this refund came from: originalNo, not the refund's own orderNo, is
     * sent as "order_id".
     */
    @OnClick(R.id.btnCheckOrder)
    private void invokeCheckOrder(View view) {
        if (mDetail == null) {
            return;
        }
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("order_id", mDetail.originalNo);
        startActivity(intent);
    }

    /**
     * Dispatches btnInvoke by the same returnStatus that labelled it in showDetail. 30 opens the
     * return logistics form for this refund's orderNo, and 40 shows a confirm dialog carrying a
     * RefundInfoView of mDetail before confirming receipt. Any other status does nothing, and
     * showDetail keeps the button hidden for those.
     */
    @OnClick(R.id.btnInvoke)
    private void invokeService(View view) {
        if (mDetail == null) {
            return;
        }
        if (mDetail.returnStatus == 30) {
            Intent intent = new Intent(this, LogisticsInfoActivity.class);
            intent.putExtra("order_id", mDetail.orderNo);
            startActivity(intent);
        } else if (mDetail.returnStatus == 40) {
            UIUtils.showConfirmDialogNewStyle(this, "请确认收到退款", "退货单号:" + mDetail.orderNo, new RefundInfoView(this, mDetail), "确认收款", "取消", new OnConfirmListener() {
                @Override
                public void onConfirm(int action) {
                    mPresenter.confirmReceipt();
                    setResult(Activity.RESULT_OK);
                }
            });
        }
    }
}
