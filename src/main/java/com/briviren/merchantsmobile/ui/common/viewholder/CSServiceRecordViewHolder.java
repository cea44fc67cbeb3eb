/*
 * Binds one service-record row. The constructor looks up the views once, then setData copies a
 * ServiceRecordBean into them. It hides the shop name when it matches the selected shop and hides
 * the price when amounts are suppressed.
 */
package com.briviren.merchantsmobile.ui.common.viewholder;

import android.view.View;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.saleorder.ServiceRecordBean;
import com.briviren.merchantsmobile.utils.StringUtils;

public class CSServiceRecordViewHolder {

  private TextView tvShopName;

  private TextView tvProject;

  private TextView tvPrice;

  private TextView tvKilometer;

  private TextView tvServiceType;

  private TextView tvTime;

  public CSServiceRecordViewHolder(View view) {
    tvShopName = (TextView) view.findViewById(R.id.tvShopName);
    tvProject = (TextView) view.findViewById(R.id.tvProject);
    tvPrice = (TextView) view.findViewById(R.id.tvPrice);
    // The mileage view comes from the tvLastKilometre id, not an id matching the field name.
    tvKilometer = (TextView) view.findViewById(R.id.tvLastKilometre);
    tvServiceType = (TextView) view.findViewById(R.id.tvServiceType);
    tvTime = (TextView) view.findViewById(R.id.tvTime);
  }

  public void setData(ServiceRecordBean serviceItem,String chooseShopName,boolean isShowAmout) {

    // chooseShopName is dereferenced first, so it must be non-null; a null shop name on the bean
    // simply compares unequal and is shown.
    if(chooseShopName.equals(serviceItem.getShopName()))
      tvShopName.setVisibility(View.GONE);
    else{
      tvShopName.setVisibility(View.VISIBLE);
      tvShopName.setText(serviceItem.getShopName());
    }

    tvProject.setText(serviceItem.getGoodsName());

    if(isShowAmout){
      tvPrice.setVisibility(View.VISIBLE);
      // An empty amount renders as "￥0". Below, the mileage and date are written as-is with no
      // empty check, while the service type falls back to a placeholder.
      if(StringUtils.isEmptyString(serviceItem.getAmount())){
        tvPrice.setText("￥0");
      }
      else{
        tvPrice.setText("￥"+serviceItem.getAmount());
      }
    }
    else{
      tvPrice.setVisibility(View.GONE);
    }

    tvKilometer.setText(serviceItem.getKilometer());

    if(StringUtils.isEmptyString(serviceItem.getServiceType()))
      tvServiceType.setText("无");
    else
      tvServiceType.setText(serviceItem.getServiceType());

    tvTime.setText(serviceItem.getServiceDate());
  }


}
