/*
 * Shows one purchase order's details and routes the buyer's actions on it. The presenter is built
 * from the launching intent's order and message ids, and it passes an OrderDetailBean to
 * showDetail. showDetail stores the bean in mDetail and sets the visibility of each button and
 * section from orderStatus, payType and payStatus. Click handlers read mDetail and either call the
 * presenter (cancel, buy again, confirm receipt, add to cart) or open other screens, and most of
 * them return early while mDetail is null. Results from the pay, appraise and refund screens reach
 * this screen's caller as RESULT_OK.
 */
package com.briviren.merchantsmobile.ui.mall.order.purchase;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.GoodsBean;
import com.briviren.merchantsmobile.bean.mall.OrderDetailBean;
import com.briviren.merchantsmobile.bean.mall.ShoppingCartBean;
import com.briviren.merchantsmobile.bean.mall.SupplierBean;
import com.briviren.merchantsmobile.global.CEventBus;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.dialog.AddToCartSuccessfulTip;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.ui.common.view.FlowLayoutManager;
import com.briviren.merchantsmobile.ui.mall.GoodsAdapter2;
import com.briviren.merchantsmobile.ui.mall.MallActivity;
import com.briviren.merchantsmobile.ui.mall.OnCartClickedListener;
import com.briviren.merchantsmobile.ui.mall.appraise.AppraiseActivity;
import com.briviren.merchantsmobile.ui.mall.appraise.LabelAdapter;
import com.briviren.merchantsmobile.ui.mall.cart.ShoppingCartActivity;
import com.briviren.merchantsmobile.ui.mall.goods.GoodsDetailActivity;
import com.briviren.merchantsmobile.ui.mall.order.TradeSuccessfulActivity;
import com.briviren.merchantsmobile.ui.mall.order.refund.RefundOrderDetailActivity;
import com.briviren.merchantsmobile.ui.mall.pay.PayActivity;
import com.briviren.merchantsmobile.ui.mall.refund.ApplyRefundActivity;
import com.briviren.merchantsmobile.ui.mall.refund.RefundGoodsActivity;
import com.briviren.merchantsmobile.ui.mall.supplier.SupplierAccountActivity;
import com.briviren.merchantsmobile.ui.mall.supplier.SupplierActivity;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.ImageOptionUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ypy.eventbus.EventBus;

import java.io.Serializable;
import java.util.Collections;

/**
 * @描述 订单详情
 */
public class OrderDetailActivity extends BaseMvpCompatActivity<OrderDetailContract.Presenter> implements OrderDetailContract.View {

    @ViewInject(R.id.btnBack)
    private View btnBack;

    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;

    @ViewInject(R.id.llStatus)
    private ViewGroup llStatus;
    @ViewInject(R.id.tvStatus)
    private TextView tvStatus;
    @ViewInject(R.id.tvTip)
    private TextView tvTip;

    @ViewInject(R.id.llLogistics)
    private ViewGroup llLogistics;
    @ViewInject(R.id.tvLogisticsName)
    private TextView tvLogisticsName;
    @ViewInject(R.id.tvLogisticsNo)
    private TextView tvLogisticsNo;
    @ViewInject(R.id.tvEstimateTime)
    private TextView tvEstimateTime;

    @ViewInject(R.id.tvCustomerName)
    private TextView tvCustomerName;
    @ViewInject(R.id.tvPhone)
    private TextView tvPhone;
    @ViewInject(R.id.tvAddress)
    private TextView tvAddress;

    @ViewInject(R.id.ivSupplierLogo)
    private ImageView ivSupplierLogo;

    @ViewInject(R.id.tvSupplierName)
    private TextView tvSupplierName;

    @ViewInject(R.id.lvGoods)
    private ListView lvGoods;
    @ViewInject(R.id.tvDiscountAmount)
    private TextView tvDiscountAmount ;
    @ViewInject(R.id.tvTotalGoods)
    private TextView tvTotalGoods;
    @ViewInject(R.id.tvTotalAmount)
    private TextView tvTotalAmount;

    @ViewInject(R.id.tvOrderNo)
    private TextView tvOrderNo;
    @ViewInject(R.id.tvOpenTime)
    private TextView tvOpenTime;

    @ViewInject(R.id.llPayType)
    private ViewGroup llPayType;
    @ViewInject(R.id.tvPayType)
    private TextView tvPayType;

    @ViewInject(R.id.tvSupplierAccount)
    private TextView tvSupplierAccount;

    @ViewInject(R.id.ivSupplierAccountArrow)
    private View ivSupplierAccountArrow;

    @ViewInject(R.id.tvRemark)
    private TextView tvRemark;

    @ViewInject(R.id.llReturnOrder)
    private ViewGroup llReturnOrder;

    @ViewInject(R.id.tvReturnOrderDetail)
    private TextView tvReturnOrderDetail;

    @ViewInject(R.id.llAppraise)
    private ViewGroup llAppraise;

    @ViewInject(R.id.rbAppraise)
    private RatingBar rbAppraise;

    @ViewInject(R.id.tvAppraiseContent)
    private TextView tvAppraiseContent;

    @ViewInject(R.id.lvAppraise)
    private RecyclerView lvAppraise;

    @ViewInject(R.id.llInvoice)
    private ViewGroup llInvoice;

    @ViewInject(R.id.tvInvoiceType)
    private TextView tvInvoiceType;

    @ViewInject(R.id.tvInvoiceContent)
    private TextView tvInvoiceContent;

    @ViewInject(R.id.tvInvoiceHead)
    private TextView tvInvoiceHead;

    @ViewInject(R.id.btnCancelOrder)
    private View btnCancelOrder;

    @ViewInject(R.id.btnBuyAgain)
    private View btnBuyAgain;

    @ViewInject(R.id.btnInvoke)
    private TextView btnInvoke;

    @ViewInject(R.id.btnRefund)
    private View btnRefund;

    @ViewInject(R.id.btnService)
    private View btnService;

    /**
     * Holds the last bean passed to showDetail. It stays null until the first load, so handlers
     * that read it check for null first.
     */
    private OrderDetailBean mDetail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields and binds the @OnClick methods. It must run before
        // initialView, which uses btnBack, tvTitle and lvAppraise.
        ViewUtils.inject(this);
        initialView();
    }

    private void initialView(){
        initToolbar();

        //标签流式布局
        FlowLayoutManager tabFlowLayoutManager = new FlowLayoutManager();
        // Lets the RecyclerView measure its own size from the wrapped label rows of the appraisal.
        tabFlowLayoutManager.setAutoMeasureEnabled(true);
        lvAppraise.setLayoutManager(tabFlowLayoutManager);
    }

    private void initToolbar(){
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("订单详情");
    }

    @Override
    public OrderDetailContract.Presenter createPresenter(Intent intent) {
        // getStringExtra returns null when an extra is absent, so the presenter can receive null
        // for either id.
        return new OrderDetailPresenter(this,
                intent.getStringExtra("order_id"),
                intent.getStringExtra("messageId"));
    }


    @Override
    public void showDetail(final OrderDetailBean detail) {
        // mDetail is set before any view work so that the click handlers act on this bean. Every
        // button and optional section is then set to GONE, and each status case turns on only what
        // applies to it. Without this reset, a second call would keep buttons left over from the
        // previous status.
        mDetail = detail;
        //hide all buttons and optional sections
        btnRefund.setVisibility(View.GONE);
        btnService.setVisibility(View.GONE);
        btnCancelOrder.setVisibility(View.GONE);
        btnBuyAgain.setVisibility(View.GONE);
        btnInvoke.setVisibility(View.GONE);

        llLogistics.setVisibility(View.GONE);
        llPayType.setVisibility(View.GONE);
        llAppraise.setVisibility(View.GONE);
        llReturnOrder.setVisibility(View.GONE);

        //status
        llStatus.setVisibility(View.VISIBLE);
        // Known statuses are 10 (awaiting payment), 20 (awaiting shipment), 30 (shipped), 40
        // (completed), 60 (appraised) and 50 (closed). Any other value leaves every button hidden
        // and keeps the previous status text and background.
        switch (detail.orderStatus) {
            //待付款
            case 10:
                llStatus.setBackgroundResource(R.drawable.bg_status_wait);
                tvStatus.setText("等待买家付款");
                // The countdown comes from hour and minute. For example, hour=5 and minute=30
                // reads as 5 hours 30 minutes left before automatic cancellation.
                tvTip.setText(String.format("剩%d小时%d分 自动取消订单", detail.hour, detail.minute));

                btnCancelOrder.setVisibility(View.VISIBLE);
                btnInvoke.setVisibility(View.VISIBLE);
                btnInvoke.setText("立即付款");
                break;
            //待发货
            case 20:
                llStatus.setBackgroundResource(R.drawable.bg_status_waitship);
                tvStatus.setText("等待商家发货");
                tvTip.setText("您的商品正整装待发~");

                // For offline payment (payType 1), an unpaid order (payStatus 0) may be cancelled
                // and a paid one (payStatus 1) may be refunded; any other payStatus shows neither
                // button. All other pay types show refund.
                if(detail.payType == 1){//线下支付
                    if(detail.payStatus == 0){
                        btnCancelOrder.setVisibility(View.VISIBLE);
                    }else if(detail.payStatus == 1){
                        btnRefund.setVisibility(View.VISIBLE);
                    }
                }else{
                    btnRefund.setVisibility(View.VISIBLE);
                }

                btnBuyAgain.setVisibility(View.VISIBLE);
                break;
            //已发货
            case 30:
                llStatus.setBackgroundResource(R.drawable.bg_status_shipped);
                tvStatus.setText("商家已发货");
                // This countdown uses day and hour, not hour and minute.
                tvTip.setText(String.format("剩%d天%d小时 自动确认", detail.day, detail.hour));

                // This can be turned back off further down when detail.logistics is null.
                llLogistics.setVisibility(View.VISIBLE);

                // Only an unpaid offline order hides the refund button once goods have shipped.
                if(detail.payType == 1 && detail.payStatus == 0){//线下支付且未付款
                    btnRefund.setVisibility(View.GONE);
                }else{
                    btnRefund.setVisibility(View.VISIBLE);
                }

                btnBuyAgain.setVisibility(View.VISIBLE);
                btnInvoke.setVisibility(View.VISIBLE);
                btnInvoke.setText("确认收货");
                break;
            //已完成
            case 40:
            //已评价
            case 60:
                llStatus.setBackgroundResource(R.drawable.bg_status_success);
                tvStatus.setText("交易成功");
                tvTip.setText("感谢您的本次购物");

                llLogistics.setVisibility(View.VISIBLE);

                // Same rule as for shipped orders, but it applies to the after-sales service
                // button.
                if(detail.payType == 1 && detail.payStatus == 0){//线下支付且未付款
                    btnService.setVisibility(View.GONE);
                }else{
                    btnService.setVisibility(View.VISIBLE);
                }

                btnBuyAgain.setVisibility(View.VISIBLE);
                //确认收货，订单状态变为已完成
                if(detail.orderStatus == 40){
                    btnInvoke.setVisibility(View.VISIBLE);
                    btnInvoke.setText("评价");
                }
                break;
            //交易关闭
            case 50:
                llStatus.setBackgroundResource(R.drawable.bg_status_close);
                tvStatus.setText("交易已取消");
                tvTip.setText("感谢您的本次购物");

                btnBuyAgain.setVisibility(View.VISIBLE);
                break;
        }

        //物流信息
        if(detail.logistics != null){
            tvLogisticsName.setText(detail.logistics.logisticsName);
            tvLogisticsNo.setText(detail.logistics.logisticsNo);
            tvEstimateTime.setText(String.format("预计到货日期：%s", detail.logistics.estimateTime));
        }else{
            llLogistics.setVisibility(View.GONE);
        }
        //消费者信息
        if(detail.consignee != null){
            tvCustomerName.setText(String.format("收货人：%s", detail.consignee.customerName));
            tvPhone.setText(detail.consignee.customerPhone);
            // Province, city and street are joined with no separator.
            tvAddress.setText(detail.consignee.provinceName + detail.consignee.cityName + detail.consignee.detailAddress);
        }
        //supplier
        tvSupplierName.setText(detail.supplierName);
        // Only a null URL falls back to the default avatar. An empty string is still passed to
        // ImageLoader.
        if(detail.supplierLogoUrl == null){
            ivSupplierLogo.setImageResource(R.drawable.icon_avatar_style_2);
        }else{
            ImageLoader.getInstance().displayImage(detail.supplierLogoUrl, ivSupplierLogo, ImageOptionUtils.getHeaderOption());
        }

        //商品清单
        GoodsAdapter2 goodsAdapter = new GoodsAdapter2(this, detail.goodsList);
        goodsAdapter.setOnCartClickedListener(new OnCartClickedListener() {
            @Override
            public void onCartClicked(GoodsBean goods) {
                // The cart icon on a row adds that item with its minOrderCount as the quantity.
                // Success is reported back through showAddToCartSuccessful.
                mPresenter.addToCart(goods.goodsId, goods.minOrderCount);
            }
        });
        lvGoods.setAdapter(goodsAdapter);
        lvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter rather than from detail.goodsList, so it matches
                // what the row displays.
                GoodsBean goods = (GoodsBean) parent.getAdapter().getItem(position);
                skip2GoodsDetail(goods);
            }
        });

        //金额信息
        tvDiscountAmount.setText( String.format("订单优惠  ￥%s", DigitUtils.fixDouble(detail.discountAmount) ) );
        tvTotalGoods.setText(String.format("共%d件商品，合计", detail.count) );
        tvTotalAmount.setText("￥" + DigitUtils.fixDouble(detail.amount));

        //订单编号和时间
        tvOrderNo.setText(String.format("订单编号：%s", detail.orderNo));
        tvOpenTime.setText(String.format("下单时间：%s", detail.openTime));

        //支付信息
        if(detail.orderStatus == 10 || detail.orderStatus == 50){
            llPayType.setVisibility(View.GONE);
        }else{
            switch (detail.payType){
                case 0:
                    llPayType.setVisibility(View.GONE);

                    tvSupplierAccount.setVisibility(View.GONE);
                    ivSupplierAccountArrow.setVisibility(View.GONE);
                    break;
                case 1:
                    llPayType.setVisibility(View.VISIBLE);
                    tvPayType.setText(String.format("支付方式：%s", "线下支付"));

                    tvSupplierAccount.setVisibility(View.VISIBLE);
                    ivSupplierAccountArrow.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    llPayType.setVisibility(View.VISIBLE);
                    tvPayType.setText(String.format("支付方式：%s", "微信支付"));

                    tvSupplierAccount.setVisibility(View.GONE);
                    ivSupplierAccountArrow.setVisibility(View.GONE);
                    break;
            }
        }

        //发票
        if(detail.invoiceType == 1){
            llInvoice.setVisibility(View.VISIBLE);
            tvInvoiceType.setText(String.format("发票类型：%s", "普通发票"));
            tvInvoiceContent.setText(String.format("发票内容：%s", detail.invoiceContent));
            tvInvoiceHead.setText(String.format("发票抬头：%s", detail.invoiceHead));
        }else if(detail.invoiceType == 0){
            llInvoice.setVisibility(View.GONE);
        }

        //买家留言
        tvRemark.setText( TextUtils.isEmpty(detail.remark) ? "无" : detail.remark );

        //评价信息
        if(detail.orderStatus == 60 && detail.appraise!= null){
            llAppraise.setVisibility(View.VISIBLE);
            rbAppraise.setRating(detail.appraise.star);
            tvAppraiseContent.setText(detail.appraise.content);
            LabelAdapter adapter = new LabelAdapter(this, detail.appraise.labels, false);
            lvAppraise.setAdapter(adapter);
        }

        // returnOrderNoList must be non-null here. skip2ReturnOrderDetail reads it again to choose
        // its target.
        if(detail.returnOrderNoList.isEmpty()){
            llReturnOrder.setVisibility(View.GONE);
        }else{
            llReturnOrder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showAddToCartSuccessful(int count) {
        // A sticky post keeps the latest count available to subscribers that register after this
        // call.
        new AddToCartSuccessfulTip(this).show();
        //change cart count
        EventBus.getDefault().postSticky(new CEventBus.ShoppingCartCountChangedEvent(count));
    }

    @Override
    public void skip2ShoppingCart(ShoppingCartBean bean) {
        // The bean is not used; the cart screen opens without extras.
        startActivity(new Intent(this, ShoppingCartActivity.class));
    }

    @Override
    public void skip2TradeSuccessful() {
        // This depends on mDetail from an earlier showDetail. The order number is sent under the
        // key "order_id".
        Intent intent = new Intent(this, TradeSuccessfulActivity.class);
        intent.putExtra("order_id", mDetail.orderNo);
        intent.putExtra("supplierLogo", mDetail.supplierLogoUrl);
        intent.putExtra("supplierName", mDetail.supplierName);
        intent.putExtra("phone", mDetail.phone);
        startActivity(intent);

        // Reports success to this screen's caller and closes this screen, so going back skips this
        // order's stale detail.
        setResult(RESULT_OK);
        finish();
    }

    @OnClick(R.id.tvReturnOrderDetail)
    private void skip2ReturnOrderDetail( View v){
        // A single return order opens its refund detail directly. FLAG_ACTIVITY_CLEAR_TOP brings
        // an existing instance forward and clears the activities above it. Several return orders
        // open the mall screen on a fixed page and close this one.
        if(mDetail.returnOrderNoList.size() == 1){
            Intent intent = new Intent(this, RefundOrderDetailActivity.class);
            intent.putExtra("order_id", mDetail.returnOrderNoList.get(0));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }else{
            Intent intent = new Intent(this, MallActivity.class);
            intent.putExtra("pageIndex", 2);
            intent.putExtra("pageType", 1);
            startActivity(intent);

            finish();
        }
    }

    private void skip2GoodsDetail(GoodsBean goods) {
        Intent intent = new Intent(this, GoodsDetailActivity.class);
        intent.putExtra("uid", goods.goodsId);
        startActivity(intent);
    }
    @OnClick(R.id.llSupplier)
    private void skip2SupplierDetail( View v ){
        if(mDetail == null){
            return;
        }
        // Opens the supplier's page using the supplierId from the loaded order.
        Intent intent = new Intent(this, SupplierActivity.class);
        intent.putExtra("supplierId", mDetail.supplierId);
        startActivity(intent);
    }
    /**
     * The service and refund buttons share this handler, because both start an after-sales
     * request.
     */
    @OnClick({R.id.btnService, R.id.btnRefund})
    private void invokeCustomerService(View v){
        if(mDetail == null){
            return;
        }
        // returnType 1 means every item is already being refunded, so only a toast is shown.
        if(mDetail.returnType == 1){
            Prompt.showToast("所有商品都已经申请退款");
        }else{
            if(mDetail.orderStatus == 20){
                // Awaiting-shipment orders reuse the launching intent retargeted to
                // RefundGoodsActivity, so it still carries order_id and messageId. getIntent() is
                // changed in place, so this activity's own intent keeps the new component and
                // extras.
                startActivityForResult(getIntent()
                        .setComponent(new ComponentName(this, RefundGoodsActivity.class))
                        .putExtra("returnType", 1)
                        .putExtra("payType", mDetail.payType), REQUEST_CODE_REFUND);
            }else{
                // Later statuses open the refund application with the order number and pay type.
                Intent intent = new Intent(this, ApplyRefundActivity.class);
                intent.putExtra("order_id", mDetail.orderNo);
                intent.putExtra("payType", mDetail.payType);
                startActivityForResult(intent, REQUEST_CODE_REFUND);
            }
        }
    }
    @OnClick(R.id.btnCancelOrder)
    private void invokeCancelOrder(View v){
        if(mDetail == null){
            return;
        }
        UIUtils.showConfirmDialogNewStyle(this,
                "请确认取消订货单",
                "订货单号："+mDetail.orderNo,
                "", new OnConfirmListener() {
                    @Override
                    public void onConfirm(int which) {
                        // setResult runs right after the cancel request is sent, before the
                        // presenter reports any outcome.
                        mPresenter.cancelOrder();

                        setResult(RESULT_OK);
                    }
                });
    }
    @OnClick(R.id.btnBuyAgain)
    private void invokeBuyAgain(View v){
        if(mDetail != null){
            // Passes the order number rather than relying on the presenter's own order id.
            mPresenter.buyAgain(mDetail.orderNo);
        }
    }
    @OnClick(R.id.btnInvoke)
    private void invokeService(View v){
        if(mDetail == null){
            return;
        }
        // btnInvoke does what its label from showDetail says: 10 pays, 30 confirms receipt, and 40
        // or 60 opens the appraisal screen.
        switch (mDetail.orderStatus) {
            //待付款
            case 10:{
                Intent intent = new Intent(this, PayActivity.class);
                intent.putExtra("order_id", mDetail.orderNo);
                intent.putExtra("totalPrice", mDetail.amount);

                // The pay screen expects a list of suppliers, so a single-entry list is built from
                // the order's supplier fields.
                SupplierBean supplier = new SupplierBean();
                supplier.supplierId = mDetail.supplierId;
                supplier.supplierLogoUrl = mDetail.supplierLogoUrl;
                supplier.supplierName = mDetail.supplierName;
                supplier.phone = mDetail.phone;

                // The cast selects the Serializable overload of putExtra. The list
                // Collections.singletonList returns is serializable.
                intent.putExtra("supplierInfos", (Serializable) Collections.singletonList(supplier));
                startActivityForResult(intent, REQUEST_CODE_PAY);
                break;
            }
            //已发货
            case 30: {
                // Receipt is confirmed only after the buyer accepts the dialog.
                UIUtils.showConfirmDialogNewStyle(this,
                        "请确认收货",
                        "订货单号:"+mDetail.orderNo,
                        "请确认收到所有商品，并检查无误！", new OnConfirmListener() {
                            @Override
                            public void onConfirm(int which) {
                                mPresenter.confirmReceipt();
                            }
                        });
                break;
            }
            case 40:
            case 60: {
                skip2Comment(mDetail);
                break;
            }
        }
    }

    /**
     * Passes the same supplier fields as skip2TradeSuccessful, plus a request code so a successful
     * appraisal is forwarded.
     */
    private void skip2Comment(OrderDetailBean detail) {
        Intent intent = new Intent(this, AppraiseActivity.class);
        intent.putExtra("order_id", detail.orderNo);
        intent.putExtra("supplierLogo", detail.supplierLogoUrl);
        intent.putExtra("supplierName", detail.supplierName);
        intent.putExtra("phone", detail.phone);
        startActivityForResult(intent, REQUEST_CODE_APPRAISE);
    }

    @OnClick(R.id.llSupplierAccount)
    private void skip2SupplierAccount( View v){
        // The supplier account is relevant only to offline payment (payType 1), which matches when
        // showDetail shows its link.
        if(mDetail == null || mDetail.payType != 1){
            return;
        }
        Intent intent = new Intent(this, SupplierAccountActivity.class);
        intent.putExtra("order_id", mDetail.orderNo);
        startActivity(intent);
    }

    /**
     * These request codes must stay distinct, because onActivityResult tells the child screens
     * apart by them.
     */
    private static final int REQUEST_CODE_PAY = 0;

    private static final int REQUEST_CODE_APPRAISE = 1;

    private static final int REQUEST_CODE_REFUND = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pay and appraise forward RESULT_OK only if the child returned OK. Refund forwards
        // RESULT_OK whatever the child returned. Other codes fall through to the base class.
        if(requestCode == REQUEST_CODE_PAY && resultCode == RESULT_OK){

            setResult(RESULT_OK);
        }else if(requestCode == REQUEST_CODE_APPRAISE && resultCode == RESULT_OK){

            setResult(RESULT_OK);
        }else if(requestCode == REQUEST_CODE_REFUND){

            setResult(RESULT_OK);
        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected int getLayoutResID() {
        // The layout resource id given to the base activity.
        return R.layout.activity_mall_order_detail;
    }
}
