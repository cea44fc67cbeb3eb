/*
 * Renders each offered PayTypeEnum as a list row with its name and an icon. getView reuses a
 * recycled row when one is given and looks up the icon by the pay type's display name in a static
 * table.
 */
package com.briviren.merchantsmobile.ui.member.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.global.PayTypeEnum;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PayTypeAdapter extends BaseAdapter {
    /**
     * Maps display names to drawables and is shared by all instances. A name that is not listed
     * falls back to the cash icon in getView.
     */
    private static Map<String, Integer> IconRef = new HashMap<>();
    static {
        IconRef.put("银行卡",R.drawable.icon_pay_yinhang);
        IconRef.put("现金",R.drawable.icon_pay_xianjin);
        IconRef.put("微信",R.drawable.icon_pay_weixin);
        IconRef.put("会员代付",R.drawable.icon_pay_huiyuan);
        IconRef.put("其他",R.drawable.icon_pay_other);
        IconRef.put("会员卡",R.drawable.icon_pay_vipcard);
        IconRef.put("套餐(次数)",R.drawable.icon_pay_taocan);
        IconRef.put("活动卷",R.drawable.icon_pay_quan);
        IconRef.put("企业挂账",R.drawable.icon_pay_qiye);
        IconRef.put("合作商户",R.drawable.icon_pay_shanghu);
        IconRef.put("支付宝",R.drawable.icon_pay_zfb);
        IconRef.put("汇款",R.drawable.icon_pay_huikuan);
        IconRef.put("支票",R.drawable.icon_pay_zhipiao);
    }
    private List<PayTypeEnum> mData;

    private Context mContext;


    public PayTypeAdapter(Context mContext,List<PayTypeEnum> payTypeList) {
        this.mContext = mContext;
        this.mData = payTypeList;
    }


    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public PayTypeEnum getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id; getView reads items with getItem.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when no recycled view is supplied. ViewHolder.get then finds the
        // child views on either one.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pay_type, parent, false);
        }

        ImageView imgPayType = ViewHolder.get(convertView,R.id.imgPayType);
        TextView tvPayType = ViewHolder.get(convertView, R.id.tvPayType);
        PayTypeEnum paytype = getItem(position);
        tvPayType.setText(paytype.getName());
        // The lookup key is getName(), so the icon matches only if the enum's name equals one of
        // the table's keys exactly.
        Integer iconRef = IconRef.get(paytype.getName());
        imgPayType.setImageResource(iconRef == null ? R.drawable.icon_pay_xianjin : iconRef);

        return convertView;
    }
}
