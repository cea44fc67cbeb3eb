/*
 * Binds a consumption group header. setData writes the settlement time, mileage, optional total
 * amount and shop name into views that the constructor looks up once.
 */
package com.briviren.merchantsmobile.ui.common.viewholder;

import android.view.View;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;

public class CSConsumptionTitleViewHolder {

  private TextView tvBalanceTime;

  private TextView tvBalanceAmount;

  private TextView tvShopName;

  private TextView tvKilometre;

  public CSConsumptionTitleViewHolder(View view) {
    tvBalanceTime = (TextView) view.findViewById(R.id.tvBalanceTime);
    // The amount field is bound to the tvTotalAmount id, not an id matching the field name.
    tvBalanceAmount = (TextView) view.findViewById(R.id.tvTotalAmount);
    tvShopName = (TextView) view.findViewById(R.id.tvShopName);
    tvKilometre = (TextView) view.findViewById(R.id.tvKilometre);
  }

  public void setData(String balanceTime,String amount,String shopName,String chooseShopName,boolean isShowAmount,int kilometerAmount){
    tvBalanceTime.setText(balanceTime);
    // The mileage is appended with a "km" suffix, so 1200 becomes "1200km".
    tvKilometre.setText(kilometerAmount+"km");
    if(isShowAmount){
      tvBalanceAmount.setVisibility(View.VISIBLE);
      tvBalanceAmount.setText("￥" + amount);
    }
    else{
      tvBalanceAmount.setVisibility(View.GONE);
    }

    // The shop name is shown only when it differs from the currently chosen shop. chooseShopName
    // must be non-null because equals is called on it.
    if(chooseShopName.equals(shopName))
      tvShopName.setVisibility(View.GONE);
    else{
      tvShopName.setVisibility(View.VISIBLE);
      tvShopName.setText(shopName);
    }
  }
}
