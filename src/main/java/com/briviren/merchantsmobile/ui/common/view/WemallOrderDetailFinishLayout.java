/*
 * Shows the complete order timeline (pay, shipping, receipt and appraisal) as one section. Each
 * constructor inflates include_wemall_finish into this layout and binds the TextView fields;
 * initData then fills them from a WesupOrderDetailBean. Every timestamp is split at a space into a
 * date and a time, and the date loses its first five characters, so a yyyy-MM-dd part shows as
 * MM-dd. The bean must carry logistics, a receipt time and an appraisal for the whole method to
 * finish.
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

public class WemallOrderDetailFinishLayout extends LinearLayout {
    /**
     * Used only by init to get a LayoutInflater; every constructor assigns it before calling init.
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

    /**
     * Appraisal date and time are the only rows this section adds beyond the receipt step.
     */
    @ViewInject(R.id.tvDateAppraise)
    private TextView tvDateAppraise;
    @ViewInject(R.id.tvTimeAppraise)
    private TextView tvTimeAppraise;

    public WemallOrderDetailFinishLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public WemallOrderDetailFinishLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public WemallOrderDetailFinishLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WemallOrderDetailFinishLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init();
    }

    private void init(){
        ViewUtils.inject(this, LayoutInflater.from(mContext).inflate(R.layout.include_wemall_finish,this));
    }

    public void initData(WesupOrderDetailBean orderDetailBean){
        if (orderDetailBean == null){
            return;
        }
        // Needs one space between date and time, otherwise strings[1] is out of range and an
        // exception stops the rest of the binding.
        String[] strings = orderDetailBean.getPayTime().split(" ");
        String date = strings[0];
        String time = strings[1];
        tvDate.setText(date.substring(5));
        tvTime.setText(time);

        // deliverType 1 means delivery to the store; every other value is worded as delivery to
        // the car owner.
        if (orderDetailBean.getDeliverType() == 1){
            tvDesc.setText("已付款，将快递至门店，请留意接收");
        }else {
            tvDesc.setText("已付款，将快递至车主，请留意接收");
        }

        // The label is built as carrier name + "单号" + tracking number; a null logistics object
        // throws before any later row is filled.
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

        // Mirrors the deliverType choice above so the confirming party matches where the goods
        // were sent.
        if (orderDetailBean.getDeliverType() == 1){
            tvReceiptGoods.setText("门店已确认收货");
        }else {
            tvReceiptGoods.setText("车主已确认收货");
        }

        // getAppraise() must be non-null, and its time follows the same "date time" form and
        // five-character date trim as the other rows.
        String[] strings4 = orderDetailBean.getAppraise().getAppraiseTime().split(" ");
        String date4 = strings4[0];
        String time4 = strings4[1];
        tvDateAppraise.setText(date4.substring(5));
        tvTimeAppraise.setText(time4);
    }
}
