/*
 * Shows the pay, shipping and receipt steps of an order as one timeline section. Each constructor
 * inflates include_wemall_appraise into this layout and binds the TextView fields; initData then
 * fills them from a WesupOrderDetailBean. initData must run after construction, and calling it
 * again overwrites every label. Each timestamp from the bean is split at a space into a date part
 * and a time part, and the date part loses its first five characters.
 */
package com.briviren.merchantsmobile.ui.common.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.wechatmall.WesupOrderDetailBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class WemallOrderDetailAppraiseLayout extends LinearLayout {
    /**
     * Kept only so init can build a LayoutInflater; every constructor sets it before calling init,
     * so injection happens whether the view is created in code or from XML.
     */
    private Context mContext;

    @ViewInject(R.id.tvDate)
    private TextView tvDate;
    @ViewInject(R.id.tvTime)
    private TextView tvTime;
    @ViewInject(R.id.tvDesc)
    private TextView tvDesc;

    @ViewInject(R.id.tvExpress)
    private TextView tvExpress;

    @ViewInject(R.id.tvDateSendGoods)
    private TextView tvDateSendGoods;
    @ViewInject(R.id.tvTimeSendGoods)
    private TextView tvTimeSendGoods;

    @ViewInject(R.id.tvDateReceiptGoods)
    private TextView tvDateReceiptGoods;
    @ViewInject(R.id.tvTimeReceiptGoods)
    private TextView tvTimeReceiptGoods;
    @ViewInject(R.id.tvReceiptGoods)
    private TextView tvReceiptGoods;

    public WemallOrderDetailAppraiseLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public WemallOrderDetailAppraiseLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public WemallOrderDetailAppraiseLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WemallOrderDetailAppraiseLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init();
    }

    private void init(){
        ViewUtils.inject(this, LayoutInflater.from(mContext).inflate(R.layout.include_wemall_appraise,this));
    }

    public void initData(WesupOrderDetailBean orderDetailBean){
        if (orderDetailBean == null){
            return;
        }
        // Expects "date time" with a single space between them; a value without a space leaves
        // strings[1] out of range and throws. If the date part is yyyy-MM-dd, substring(5) leaves
        // only MM-dd.
        String[] strings = orderDetailBean.getPayTime().split(" ");
        String date = strings[0];
        String time = strings[1];
        tvDate.setText(date.substring(5));
        tvTime.setText(time);

        // deliverType 1 selects the wording for delivery to the store; any other value, 0
        // included, selects delivery to the car owner.
        if (orderDetailBean.getDeliverType() == 1){
            tvDesc.setText("已付款，将快递至门店，请留意接收");
        }else {
            tvDesc.setText("已付款，将快递至车主，请留意接收");
        }

        // Logistics must be non-null here; the label is the carrier name, the word "单号", then the
        // tracking number.
        WesupOrderDetailBean.LogisticsBean logistics = orderDetailBean.getLogistics();
        tvExpress.setText(logistics.getLogisticsName()+"单号"+logistics.getLogisticsNo());

        String[] strings2 = logistics.getShippingTime().split(" ");
        String date2 = strings2[0];
        String time2 = strings2[1];
        tvDateSendGoods.setText(date2.substring(5));
        tvTimeSendGoods.setText(time2);

        String[] strings3 = orderDetailBean.getReceiptTime().split(" ");
        String date3 = strings3[0];
        String time3 = strings3[1];
        tvDateReceiptGoods.setText(date3.substring(5));
        tvTimeReceiptGoods.setText(time3);

        // Uses the same deliverType test as the description, so the party confirming receipt
        // matches the shipping destination.
        if (orderDetailBean.getDeliverType() == 1){
            tvReceiptGoods.setText("门店已确认收货");
        }else {
            tvReceiptGoods.setText("车主已确认收货");
        }
    }
}
