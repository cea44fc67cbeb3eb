/*
 * Binds one selectable package or coupon item in an order-picking list and turns taps into calls
 * on an OnOrderProjectChooseListener. setData draws the icon, the price or remaining count, and
 * the expiry. It then installs add and minus handlers that capture the item and the two maps
 * passed in. The add handler runs a chain of limit checks. It then either adds the item directly
 * and reports the button's drawable and window location, or, for split items, opens a
 * CustomerCountDialog whose result returns through chooseCustomProject.
 */
package com.briviren.merchantsmobile.ui.common.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.saleorder.ProjectItemBean;
import com.briviren.merchantsmobile.ui.common.dialog.CustomerCountDialog;
import com.briviren.merchantsmobile.ui.common.dialog.CustomerPriceDialog;
import com.briviren.merchantsmobile.ui.common.listener.OnOrderProjectChooseListener;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.Prompt;

import java.util.Map;

public class ProjectItemNormalViewHolder implements CustomerPriceDialog.OnChooseCustomPriceLister{

  private ImageView ivLogo;

  private ImageView ivMinus;

  private ImageView ivAdd;

  private TextView tvName;

  private TextView tvPrice;

  private TextView tvEndTime;

  private TextView tvCount;

  /**
   * Holds the most recently opened count dialog; it is replaced each time a split item is added.
   */
  private CustomerCountDialog mCountDialog;

  private Context mContext;

  private OnOrderProjectChooseListener mOrderProjectChooseListner;

  public ProjectItemNormalViewHolder(Context context,View convertView,OnOrderProjectChooseListener orderProjectChooseListener){
    mContext = context;
    mOrderProjectChooseListner = orderProjectChooseListener;
    ivLogo = (ImageView) convertView.findViewById(R.id.ivLogo);
    ivAdd = (ImageView) convertView.findViewById(R.id.ivAdd);
    ivMinus = (ImageView) convertView.findViewById(R.id.ivMinus);
    tvName = (TextView) convertView.findViewById(R.id.tvName);
    tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
    tvEndTime = (TextView) convertView.findViewById(R.id.tvEndTime);
    tvCount = (TextView) convertView.findViewById(R.id.tvCount);
  }

  /**
   * map is looked up by goods id and countMap by group name. Either may be null, which skips the
   * checks that depend on it.
   */
  public void setData(final ProjectItemBean projectItem, final Map<String ,ProjectItemBean> map, final Map<String ,Double> countMap){

    tvName.setText(projectItem.getName());

    // Items in the coupon group show a price; all others show remaining uses, where -1 is
    // displayed as unlimited.
    if ("优惠券".equals(projectItem.getGroupName())) {
      ivLogo.setImageResource(R.drawable.project_quan);
      tvPrice.setText("￥" + projectItem.getPrice());
    } else {
      ivLogo.setImageResource(R.drawable.project_cika);
      if (projectItem.getLeftTcCount() == -1)
        tvPrice.setText("无限次");
      else
        tvPrice.setText(projectItem.getLeftTcCount() + "次");
    }

    String endTime = "无限期";
    // An end time equal to the unlimited literal is shown unchanged; any other value gets an
    // expiry suffix.
    if (!"无限期".equals(projectItem.getEndTime())) {
      endTime = projectItem.getEndTime() + "到期";
    }

    tvEndTime.setText(endTime);

    ivAdd.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // isOnlyDeal is true when the same goods id is already in map with a chosen count of
        // exactly 1.0.
        boolean isOnlyDeal = map != null && map.get(projectItem.getGoodsId()) != null
            && map.get(projectItem.getGoodsId()).getChoosedCount() == 1.0;

        // An item not named as custom and not allowing quantity changes can be chosen once per
        // order, so a second add only shows a toast.
        if ((!projectItem.getName().contains("自定义")) && (!projectItem.isModifyQty()) &&
            (projectItem.getChoosedCount() == 1.0 || isOnlyDeal)) {
          Prompt.showToast("该项目一单只能做一次！");
          return;
        }

        String parentGroupName = projectItem.getParentGroupName();

        //先判断单次少于当前套餐剩余的
        if("次卡/优惠券".equals(parentGroupName)) {
          if (projectItem.getTcType() == 1) {
            // The limit is checked by formatting the truncated chosen count with the uses suffix
            // and comparing that string with getMaxCount. For example, chosen 3.0 gives "3次",
            // which blocks when the max is "3次"; an unlimited max never blocks.
            if (!"无限次".equals(projectItem.getMaxCount()) &&
                (((int)projectItem.getChoosedCount() + "次").equals(projectItem.getMaxCount()))) {
              Prompt.showToast("套餐剩余次数不足！");
              return;
            }
          }
        }

        //判断套餐加起来次数少于该套餐
        if ("次卡/优惠券".equals(parentGroupName)) {
          // For tcType 2 with a finite count, the group's running total plus the step must not
          // exceed the remaining count. The step is 0.001 for split items and 1 otherwise, so 4.0
          // used plus 1 against 4 left blocks. A group missing from countMap passes.
          if (projectItem.getTcType() == 2
              && projectItem.getLeftTcCount() != -1 && countMap != null) {

            Double currentCount = countMap.get(projectItem.getGroupName());

            double realCount = projectItem.isChaibao() ? 0.001 : 1;

            if (currentCount != null && (currentCount + realCount) > projectItem.getLeftTcCount()) {
              Prompt.showToast("套餐剩余次数不足！");
              return;
            }
          }
        }


        // Without a listener the tap does nothing further, although the checks above can still
        // show toasts.
        if (mOrderProjectChooseListner != null) {
          if (projectItem.isChaibao()) {
            if ("次卡/优惠券".equals(parentGroupName)) {
              // Only the package/coupon branch passes countMap into the dialog; other split items
              // open it without the running totals.
              showCustomCountDialog(projectItem, true, countMap);
            } else {
              showCustomCountDialog(projectItem, false, countMap);
            }
          } else {
            // The button's drawable and window coordinates are reported only when the listener
            // says the add succeeded.
            boolean addSuc = mOrderProjectChooseListner.add(projectItem);
            if (addSuc) {
              int[] location = new int[2];
              ivAdd.getLocationInWindow(location);

              Drawable drawable = ivAdd.getDrawable();
              mOrderProjectChooseListner.onHolderClick(drawable, location);
            }
          }
        }
      }
    });


    ivMinus.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {


        if (mOrderProjectChooseListner != null) {
          // Minus delegates straight to the listener. The visibility logic below exposes it only
          // for non-custom, non-split items with a positive count.
          mOrderProjectChooseListner.minus(projectItem);
        }
      }
    });

    if (projectItem.getChoosedCount() > 0) {
      if (!projectItem.isCustom() && !projectItem.isChaibao())//先不做自定义项目的减数量
        ivMinus.setVisibility(View.VISIBLE);
      else
        ivMinus.setVisibility(View.GONE);

      tvCount.setVisibility(View.VISIBLE);

      // Counts within 0.001 of a whole number show as integers, so 2.0 shows "2". Others, such as
      // 0.5, are formatted through DigitUtils.begdecimalNumber.
      if (Math.abs(projectItem.getChoosedCount()-(long)projectItem.getChoosedCount()) < 0.001){
        tvCount.setText(String.valueOf(((long)projectItem.getChoosedCount())));
      }else
        tvCount.setText(DigitUtils.begdecimalNumber(projectItem.getChoosedCount() + ""));
    } else {
      ivMinus.setVisibility(View.GONE);
      tvCount.setVisibility(View.GONE);
    }
  }

  /**
   * isCouponPick selects the dialog constructor that also receives countMap. The holder registers
   * itself as the result listener and stops the dialog closing on an outside touch.
   */
  private void showCustomCountDialog(ProjectItemBean item,boolean isCouponPick,Map<String,Double> countMap) {
    if(isCouponPick) {
      mCountDialog = new CustomerCountDialog(mContext, item.getName(), item,countMap);
    }else {
      mCountDialog = new CustomerCountDialog(mContext, item.getName(), item);
    }
    mCountDialog.setChooseCustomPriceLister(this);
    mCountDialog.setCanceledOnTouchOutside(false);
    mCountDialog.show();
  }

  @Override
   public void chooseCustomProject(ProjectItemBean itemBean){
    mOrderProjectChooseListner.add(itemBean);
  }

}
