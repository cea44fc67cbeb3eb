/*
 * Binds an unavailable package or coupon item with no click handling. Like the selectable row, it
 * shows the name, the price or remaining count, and the expiry. It also adds a flag image chosen
 * by the item's status.
 */
package com.briviren.merchantsmobile.ui.common.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.saleorder.ProjectItemBean;

public class ProjectItemUnNormalViewHolder {

  private ImageView ivLogo;

  private ImageView ivFlag;

  private TextView tvName;

  private TextView tvPrice;

  private TextView tvEndTime;


  public ProjectItemUnNormalViewHolder(View convertView) {
    ivLogo = (ImageView) convertView.findViewById(R.id.ivLogo);
    ivFlag = (ImageView) convertView.findViewById(R.id.ivFlag);
    tvName = (TextView) convertView.findViewById(R.id.tvName);
    tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
    tvEndTime = (TextView) convertView.findViewById(R.id.tvEndTime);
  }

  public void setData(ProjectItemBean projectItem) {
    tvName.setText(projectItem.getName());

    if ("优惠券".equals(projectItem.getGroupName())) {
      ivLogo.setImageResource(R.drawable.project_quan_n);
      tvPrice.setText("￥"+ projectItem.getPrice());
    } else {
      ivLogo.setImageResource(R.drawable.project_cika_n);
      // Unlike the selectable row, -1 is not mapped to an unlimited label here and is printed as a
      // plain number.
      tvPrice.setText(projectItem.getLeftTcCount()+"次");
    }

    String endTime = "无限期";
    if (!"无限期".equals(projectItem.getEndTime())) {
      endTime = projectItem.getEndTime() + "到期";
    }
    tvEndTime.setText(endTime);


    // Status 1 marks insufficient remaining uses and 2 an expired item. Any other status leaves
    // ivFlag with whatever image it already had.
    if(projectItem.getStatus() == 1){//次卡不足
      ivFlag.setImageResource(R.drawable.unavailable_1);
    }else if( projectItem.getStatus() == 2){//到期项目
      ivFlag.setImageResource(R.drawable.unavailable_2);
    }
  }
}
