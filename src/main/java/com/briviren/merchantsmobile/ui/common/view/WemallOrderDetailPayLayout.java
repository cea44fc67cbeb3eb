/*
 * Shows the payment step of an order: the pay date, the pay time and a sentence naming where the
 * goods will be sent. Each constructor inflates include_wemall_pay into this layout and injects
 * the three TextViews, and initData then fills them from a WesupOrderDetailBean.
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

public class WemallOrderDetailPayLayout extends LinearLayout {
    /**
     * Needed only by init to obtain a LayoutInflater.
     */
    private Context mContext;

    @ViewInject(R.id.tvDate)
    private TextView tvDate;
    @ViewInject(R.id.tvTime)
    private TextView tvTime;
    @ViewInject(R.id.tvDesc)
    private TextView tvDesc;

    public WemallOrderDetailPayLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public WemallOrderDetailPayLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public WemallOrderDetailPayLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WemallOrderDetailPayLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init();
    }

    private void init(){
        // With this as root the inflated children attach to this layout, and inject binds the
        // fields from them.
        ViewUtils.inject(this, LayoutInflater.from(mContext).inflate(R.layout.include_wemall_pay,this));
    }

    public void initData(WesupOrderDetailBean orderDetailBean){
        if (orderDetailBean == null){
            return;
        }
        // getPayTime must be "date time" with a space; if the date is yyyy-MM-dd, substring(5)
        // keeps MM-dd and the year is dropped.
        String[] strings = orderDetailBean.getPayTime().split(" ");
        String date = strings[0];
        String time = strings[1];
        tvDate.setText(date.substring(5));
        tvTime.setText(time);

        // deliverType 1 picks the store wording; any other value picks the car-owner wording.
        if (orderDetailBean.getDeliverType() == 1){
            tvDesc.setText("已付款，将快递至门店，请留意接收");
        }else {
            tvDesc.setText("已付款，将快递至车主，请留意接收");
        }
    }
}
