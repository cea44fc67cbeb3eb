/*
 * Feeds the pay-type grid in BalancePayActivity from two parallel arrays, so the icon and the
 * PayTypeEnum at one index form one cell. The last two of the eight entries repeat REMITS and are
 * hidden, so they only pad the grid. The activity ignores clicks on those two positions.
 */
package com.briviren.merchantsmobile.ui.inventory.supplier;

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

public class BalancePayAdapter extends BaseAdapter {

  /**
   * Must stay the same length as payTypes: getCount uses this array's length, while getItem and
   * getView index both arrays.
   */
  private int[] iconArrs = new int[]{R.drawable.card_xianjin,R.drawable.card_yinhangka,
    R.drawable.card_wechat,R.drawable.card_zhifubao,R.drawable.card_zhipiao,R.drawable.card_huikuan,
    R.drawable.card_huikuan,R.drawable.card_huikuan};
  private PayTypeEnum[] payTypes = new PayTypeEnum[]{PayTypeEnum.CASH,PayTypeEnum.BANKCARD,
    PayTypeEnum.NORMALWECHAT,PayTypeEnum.ALIPAY,PayTypeEnum.CHEQUE,PayTypeEnum.REMITS,PayTypeEnum.REMITS,PayTypeEnum.REMITS};
  private Context mContext;

  public BalancePayAdapter(Context mContext) {
    this.mContext = mContext;
  }

  @Override
  public int getCount() {
    return iconArrs.length;
  }

  @Override
  public Object getItem(int position) {
    return payTypes[position];
  }

  @Override
  public long getItemId(int position) {
    // The id returned is the drawable resource, not the position, so the three REMITS cells share
    // one id.
    return iconArrs[position];
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    // Reuses a recycled row when one is given and inflates item_balance_pay_type only otherwise.
    if (convertView == null) {
      convertView = LayoutInflater.from(mContext).inflate(R.layout.item_balance_pay_type,parent,false);
    }
    ImageView ivIcon = ViewHolder.get(convertView,R.id.ivIcon);
    TextView tvPayType = ViewHolder.get(convertView,R.id.tvPayType);
    ivIcon.setImageResource(iconArrs[position]);
    tvPayType.setText(payTypes[position].getName());
    // the last two cells only pad the grid and stay hidden
    if (position == iconArrs.length-1||position == iconArrs.length-2) {
      ivIcon.setVisibility(View.GONE);
      tvPayType.setVisibility(View.GONE);
    }
    return convertView;
  }
}
