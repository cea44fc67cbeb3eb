/*
 * Binds one consumption line item onto a row view. The constructor looks up the five text views
 * once, and setData fills them from a ConsumptionRecordItemBean. It hides the price when amounts
 * are not to be shown and substitutes a placeholder for any empty staff name.
 */
package com.briviren.merchantsmobile.ui.common.viewholder;

import android.view.View;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.saleorder.ConsumptionRecordItemBean;
import com.briviren.merchantsmobile.utils.StringUtils;

public class CSConsumptionContentViewHolder {

  private TextView tvProject;

  private TextView tvPrice;

  private TextView tvSaleMan;

  private TextView tvWorkMan;

  private TextView tvCheckMan;

  public CSConsumptionContentViewHolder(View view) {
    tvProject = (TextView) view.findViewById(R.id.tvProject);
    tvPrice = (TextView) view.findViewById(R.id.tvPrice);
    tvSaleMan = (TextView) view.findViewById(R.id.tvSaleMan);
    tvWorkMan = (TextView) view.findViewById(R.id.tvWorkMan);
    tvCheckMan = (TextView) view.findViewById(R.id.tvCheckMan);
  }

  /**
   * When isShowAmout is false the price view is only set GONE, and its text is left as it was;
   * when true, an empty amount is shown as "￥0" rather than a bare currency sign.
   */
  public void setData(ConsumptionRecordItemBean consumptionItem,boolean isShowAmout) {
    tvProject.setText(consumptionItem.getGoodName());

    if(isShowAmout) {
      tvPrice.setVisibility(View.VISIBLE);
      if (StringUtils.isEmptyString(consumptionItem.getAmount())) {
        tvPrice.setText("￥0");
      } else {
        tvPrice.setText("￥" + consumptionItem.getAmount());
      }
    }else{
      tvPrice.setVisibility(View.GONE);
    }

    // Each of the three staff names, for sale, work and check, falls back to the same placeholder
    // literal whenever StringUtils reports it empty.
    if (StringUtils.isEmptyString(consumptionItem.getSaleName()))
      tvSaleMan.setText("无");
    else
      tvSaleMan.setText(consumptionItem.getSaleName());

    if (StringUtils.isEmptyString(consumptionItem.getWorkName()))
      tvWorkMan.setText("无");
    else
      tvWorkMan.setText(consumptionItem.getWorkName());

    if (StringUtils.isEmptyString(consumptionItem.getCheckName()))
      tvCheckMan.setText("无");
    else
      tvCheckMan.setText(consumptionItem.getCheckName());
  }

}
