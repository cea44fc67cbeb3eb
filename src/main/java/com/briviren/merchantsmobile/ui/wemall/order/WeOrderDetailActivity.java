/*
 * Shows one mall order by id: the presenter loads it and calls back showOrderDetail, which picks a
 * status header and one of four status-specific section layouts, then fills the address, goods,
 * amounts, buyer, payment and delivery fields. Two phone numbers are cached from the loaded order
 * for the call buttons. Tapping confirm opens a receipt dialog, and its accept callback asks the
 * presenter to confirm. A successful confirmation reloads the whole order, so the page re-renders
 * from the server's new status.
 */
package com.briviren.merchantsmobile.ui.wemall.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.wechatmall.WesupOrderDetailBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.dialog.ReceiptGoodsDialog;
import com.briviren.merchantsmobile.ui.common.view.WemallOrderDetailAppraiseLayout;
import com.briviren.merchantsmobile.ui.common.view.WemallOrderDetailFinishLayout;
import com.briviren.merchantsmobile.ui.common.view.WemallOrderDetailPayLayout;
import com.briviren.merchantsmobile.ui.common.view.WemallOrderDetailSendGoodsLayout;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.PhoneNumberUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

public class WeOrderDetailActivity extends BaseMvpCompatActivity<WeOrderDetailContact.Presenter> implements WeOrderDetailContact.View{
    @ViewInject(R.id.ivStatus)
    private ImageView ivStatus;
    @ViewInject(R.id.tvStatus)
    private TextView tvStatus;
    @ViewInject(R.id.tvConfirm)
    private TextView tvConfirm;
    @ViewInject(R.id.layoutOrderDetailPay)
    private WemallOrderDetailPayLayout mPayLayput;
    @ViewInject(R.id.layoutOrderDetailSendGoods)
    private WemallOrderDetailSendGoodsLayout mSendGoodsLayout;
    @ViewInject(R.id.layoutOrderDetailFinish)
    private WemallOrderDetailFinishLayout mFinishLayout;
    @ViewInject(R.id.layoutOrderDetailAppraise)
    private WemallOrderDetailAppraiseLayout mAppraiseLayout;
    @ViewInject(R.id.tvAddress)
    private TextView tvAddress;
    @ViewInject(R.id.ivPlate)
    private ImageView ivPlate;
    @ViewInject(R.id.tvPlate)
    private TextView tvPlate;
    @ViewInject(R.id.tvGoodsDate)
    private TextView tvGoodsDate;
    @ViewInject(R.id.ivImage)
    private ImageView ivImage;
    @ViewInject(R.id.tvGoodsName)
    private TextView tvGoodsName;
    @ViewInject(R.id.tvRebateAmount)
    private TextView tvRebateAmount;
    @ViewInject(R.id.tvAmount)
    private TextView tvAmount;
    @ViewInject(R.id.llAppraise)
    private LinearLayout llAppraise;
    @ViewInject(R.id.ivPlate2)
    private ImageView ivPlate2;
    @ViewInject(R.id.tvPlate2)
    private TextView tvPlate2;
    @ViewInject(R.id.tvDate2)
    private TextView tvDate2;
    @ViewInject(R.id.tvAppraiseContent)
    private TextView tvAppraiseContent;
    @ViewInject(R.id.tvCustomerInfo)
    private TextView tvCustomerInfo;
    @ViewInject(R.id.tvOpenTime)
    private TextView tvOpenTime;
    @ViewInject(R.id.tvPayType)
    private TextView tvPayType;
    @ViewInject(R.id.tvDeliveryType)
    private TextView tvDeliveryType;
    private String mOrderId;
    /**
     * Filled by each showOrderDetail call and read by onClick; both stay null until the first load
     * has arrived.
     */
    private String customerPhone;
    private String shopPhone;

    @Override
    public WeOrderDetailContact.Presenter createPresenter(Intent intent) {
        // The id comes from the "order_id" extra that WeOrderFragment puts on the intent when a
        // list row is tapped; without that extra the presenter is built with a null id.
        mOrderId = getIntent().getStringExtra("order_id");
        return new WeOrderDetailPresenter(this, mOrderId);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_weorder_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds every @ViewInject field to the inflated layout; showOrderDetail and onClick use
        // these fields, so they must not run before this call.
        ViewUtils.inject(this);
        initialUI();
    }

    @Override
    public void showOrderDetail(WesupOrderDetailBean wesupOrderDetailBean) {
        customerPhone = wesupOrderDetailBean.getPhone();
        shopPhone = wesupOrderDetailBean.getShopPhone();
        // Reset on every call because showOrderDetail runs again after a confirmation, and the
        // button must disappear if the reloaded status is no longer 20.
        tvConfirm.setVisibility(View.GONE);
        // Status 10 is paid, 20 is shipped, 30 and 40 are both shown as completed. Any other value
        // matches no case, so the header and the four sections keep whatever they showed before.
        switch (wesupOrderDetailBean.getOrderStatus()){
            case 10:
                ivStatus.setImageResource(R.drawable.title_status1);
                tvStatus.setText("已付款");
                mPayLayput.setVisibility(View.VISIBLE);
                mPayLayput.initData(wesupOrderDetailBean);
                mSendGoodsLayout.setVisibility(View.GONE);
                mFinishLayout.setVisibility(View.GONE);
                mAppraiseLayout.setVisibility(View.GONE);
                break;
            case 20:
                ivStatus.setImageResource(R.drawable.title_status2);
                tvStatus.setText("已发货");
                mPayLayput.setVisibility(View.GONE);
                mSendGoodsLayout.setVisibility(View.VISIBLE);
                mSendGoodsLayout.initData(wesupOrderDetailBean);
                mFinishLayout.setVisibility(View.GONE);
                mAppraiseLayout.setVisibility(View.GONE);
                // Only status 20 shows the confirm-receipt button; it is hidden before the switch
                // for every other status.
                tvConfirm.setVisibility(View.VISIBLE);
                break;
            case 30:
                ivStatus.setImageResource(R.drawable.title_status3);
                tvStatus.setText("交易完成");
                mPayLayput.setVisibility(View.GONE);
                mSendGoodsLayout.setVisibility(View.GONE);
                mFinishLayout.setVisibility(View.VISIBLE);
                mFinishLayout.initData(wesupOrderDetailBean);
                mAppraiseLayout.setVisibility(View.GONE);
                break;
            // Same icon and text as 30; the only difference is that the appraise section is shown
            // instead of the finish section.
            case 40:
                ivStatus.setImageResource(R.drawable.title_status3);
                tvStatus.setText("交易完成");
                mPayLayput.setVisibility(View.GONE);
                mSendGoodsLayout.setVisibility(View.GONE);
                mFinishLayout.setVisibility(View.GONE);
                mAppraiseLayout.setVisibility(View.VISIBLE);
                mAppraiseLayout.initData(wesupOrderDetailBean);
                break;
        }

        // Rendered as the address, a comma, then the customer name after the "[收货地址]" prefix.
        tvAddress.setText("[收货地址]"+wesupOrderDetailBean.getCustomerAddr()+","+wesupOrderDetailBean.getCustomerName());
        ImageLoader.getInstance().displayImage(wesupOrderDetailBean.getLogoUrl(), ivPlate);
        tvPlate.setText(wesupOrderDetailBean.getLicensePlate());
        tvGoodsDate.setText(wesupOrderDetailBean.getPayTime());
        ImageLoader.getInstance().displayImage(wesupOrderDetailBean.getGoodsImgUrl(), ivImage);
        tvGoodsName.setText(wesupOrderDetailBean.getGoodsName());
        // Both amounts go through DigitUtils.fixDouble; for count 3 the total line reads
        // "共3件，合计：￥" followed by the formatted amount.
        tvRebateAmount.setText("返利￥"+ DigitUtils.fixDouble(wesupOrderDetailBean.getRebateAmount()));
        tvAmount.setText("共"+wesupOrderDetailBean.getCount()+"件，合计：￥"+ DigitUtils.fixDouble(wesupOrderDetailBean.getAmount()));
        // The appraisal block is only ever made visible here, for status 40 with a non-null
        // appraisal; in every other case llAppraise keeps its layout visibility.
        if(wesupOrderDetailBean.getOrderStatus() == 40 && wesupOrderDetailBean.getAppraise() != null) {
            llAppraise.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(wesupOrderDetailBean.getAppraise().getLogoUrl(), ivPlate2);
            tvPlate2.setText(wesupOrderDetailBean.getAppraise().getLicensePlate());
            tvDate2.setText(wesupOrderDetailBean.getAppraise().getAppraiseTime());
            // Type 2 maps to "一般", type 3 to "差评", and any other value, including 1, stays "好评".
            // For type 3 with content "slow" the text is "[差评]slow".
            String type = "好评";
            if(wesupOrderDetailBean.getAppraise().getType() == 2){
                type = "一般";
            }else if(wesupOrderDetailBean.getAppraise().getType() == 3){
                type = "差评";
            }

            tvAppraiseContent.setText("["+type+"]"+wesupOrderDetailBean.getAppraise().getAppraiseContent());
        }
        // The buyer line shows the licence plate and then the customer name, each null replaced by
        // an empty string; plate "A123" with no name gives "购买人：A123 ".
        String phone = ((wesupOrderDetailBean.getLicensePlate() == null)?"":wesupOrderDetailBean.getLicensePlate());
        String name = ((wesupOrderDetailBean.getCustomerName() == null)?"":wesupOrderDetailBean.getCustomerName());
        tvCustomerInfo.setText("购买人："+phone +" "+name);
        tvOpenTime.setText("下单时间："+wesupOrderDetailBean.getOpenTime());
        // Only value 1 selects the first label in each case: pay type 1 is offline payment,
        // delivery type 1 is shipping to the store; every other value shows WeChat and shipping to
        // the car owner.
        tvPayType.setText("支付方式："+((wesupOrderDetailBean.getPayType() == 1)?"线下支付":"微信"));
        tvDeliveryType.setText("发货方式："+((wesupOrderDetailBean.getDeliverType() == 1)?"快递至门店":"快递至车主"));
    }

    @Override
    public void confirmReceiptSuccess() {
        // A full reload rather than a local update, so the header, sections and confirm button all
        // follow the status the server now reports.
        mPresenter.loadOrderDetail();
    }

    @OnClick({R.id.tvSeekAdvice ,R.id.tvContact, R.id.tvConfirm})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.tvSeekAdvice:
                // Uses the number cached by the last showOrderDetail.
                PhoneNumberUtils.callPhone(this, shopPhone);
                break;
            case R.id.tvContact:
                PhoneNumberUtils.callPhone(this, customerPhone);
                break;
            case R.id.tvConfirm:
                // Tapping confirm only opens the dialog; no request is sent unless the user
                // accepts it.
                showReceiptGoodsDialog();
                break;
        }
    }

    private void showReceiptGoodsDialog(){
        ReceiptGoodsDialog dialog = new ReceiptGoodsDialog(this);
        dialog.setOnReceiptGoodsListener(new ReceiptGoodsDialog.OnReceiptGoodsListener() {
            @Override
            public void receiptGoods() {
                // On success the presenter calls back confirmReceiptSuccess, which reloads this
                // order.
                mPresenter.confirmReceiptGoods();
            }
        });
        dialog.show();
    }
    private void initialUI() {

    }
}
