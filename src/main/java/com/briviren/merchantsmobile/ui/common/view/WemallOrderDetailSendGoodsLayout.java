/*
 * Shows the payment and shipping steps of an order: pay date and time, a delivery sentence, the
 * carrier with its tracking number, and the shipping date and time. Each constructor inflates
 * include_wemall_sendgoods into this layout and injects the TextViews, and initData then fills
 * them from a WesupOrderDetailBean. Both timestamps are split at a space, and the date part drops
 * its first five characters.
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

public class WemallOrderDetailSendGoodsLayout extends LinearLayout {
    /**
     * Kept only so init can reach a LayoutInflater; all constructors set it first.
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

    public WemallOrderDetailSendGoodsLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public WemallOrderDetailSendGoodsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public WemallOrderDetailSendGoodsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WemallOrderDetailSendGoodsLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init();
    }

    private void init(){
        // Passing this as root attaches the inflated children here, so inject binds every
        // @ViewInject field from this layout.
        ViewUtils.inject(this, LayoutInflater.from(mContext).inflate(R.layout.include_wemall_sendgoods,this));
    }

    public void initData(WesupOrderDetailBean orderDetailBean){
        if (orderDetailBean == null){
            return;
        }
        // Requires a space between date and time; without one, strings[1] throws. A yyyy-MM-dd
        // date becomes MM-dd after substring(5).
        String[] strings = orderDetailBean.getPayTime().split(" ");
        String date = strings[0];
        String time = strings[1];
        tvDate.setText(date.substring(5));
        tvTime.setText(time);

        // deliverType 1 means delivery to the store, anything else to the car owner.
        if (orderDetailBean.getDeliverType() == 1){
            tvDesc.setText("已付款，将快递至门店，请留意接收");
        }else {
            tvDesc.setText("已付款，将快递至车主，请留意接收");
        }

        // Logistics must be non-null; the label reads carrier name, "单号", then tracking number.
        WesupOrderDetailBean.LogisticsBean logistics = orderDetailBean.getLogistics();
        tvExpress.setText(logistics.getLogisticsName()+"单号"+logistics.getLogisticsNo());

        // The shipping time follows the same split and trim as the pay time.
        String[] strings2 = logistics.getShippingTime().split(" ");
        String date2 = strings2[0];
        String time2 = strings2[1];
        tvDateSendGoods.setText(date2.substring(5));
        tvTimeSendGoods.setText(time2);
    }
}
