/*
 * Binds current-stock detail beans to list rows. Each row shows the time, the stock amount and the
 * item fields, with "无" (none) in place of empty optional text, plus a "more" area that expands an
 * extra info block. Expansion is remembered per position in mExpandStatus. Rows whose bean has
 * existDetail open SaleOrderInfoActivity with the order id when the header is tapped. The list is
 * the one passed in by the caller and is read directly, so changes made there appear after
 * notifyDataSetChanged.
 */
package com.briviren.merchantsmobile.ui.report.inventory;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.report.InventorySummaryDetailBean;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.SaleOrderInfoActivity;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

class InventorySummaryDetailAdapter extends BaseAdapter {

  /**
   * Expanded state per row position; positions with no entry read as collapsed. It is keyed by
   * position and never cleared here, so a position keeps its state when the list contents change.
   */
  private SparseBooleanArray mExpandStatus = new SparseBooleanArray();
  private List<InventorySummaryDetailBean> mData;
  private Context mContext;

  public InventorySummaryDetailAdapter(Context context, List<InventorySummaryDetailBean> data) {
    mContext = context;
    mData = data;
  }

  @Override
  public int getCount() {
    return mData.size();
  }

  @Override
  public InventorySummaryDetailBean getItem(int position) {
    return mData.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the id, so an item's id changes whenever rows are inserted or
    // removed before it.
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    // A row is inflated only when no recycled view is given. Every text, visibility and click
    // listener below is set on each bind, so a recycled row carries nothing over from its previous
    // use.
    if (convertView == null) {
      convertView = LayoutInflater.from(mContext)
          .inflate(R.layout.item_report_inventory_detail, parent, false);
    }
    final ViewGroup llHeader = ViewHolder.get(convertView, R.id.llHeader);
    final View ivArrow = ViewHolder.get(convertView, R.id.ivArrow);
    TextView tvTime = ViewHolder.get(convertView, R.id.tvTime);
    TextView tvAmount = ViewHolder.get(convertView, R.id.tvAmount);
    TextView tvOutTime = ViewHolder.get(convertView, R.id.tvOutTime);
    TextView tvGoodsName = ViewHolder.get(convertView, R.id.tvGoodsName);
    TextView tvBig = ViewHolder.get(convertView, R.id.tvNumber);
    TextView tvVersion = ViewHolder.get(convertView, R.id.tvGoodsModel);
    TextView tvPosition = ViewHolder.get(convertView, R.id.tvPosition);
    TextView tvPurPrice = ViewHolder.get(convertView, R.id.tvPurPrice);
    TextView tvSalePrice = ViewHolder.get(convertView, R.id.tvSalePrice);
    TextView tvQty = ViewHolder.get(convertView, R.id.tvQty);
    TextView tvZhibaoqi = ViewHolder.get(convertView, R.id.tvZhibaoqi);
    TextView tvSupplierName = ViewHolder.get(convertView, R.id.tvSupplierName);
    ViewGroup vgInfo = ViewHolder.get(convertView, R.id.vgInfo);
    ViewGroup vgMore = ViewHolder.get(convertView, R.id.vgMore);
    ImageView ivMore = ViewHolder.get(convertView, R.id.ivMore);

    final InventorySummaryDetailBean item = getItem(position);

    tvTime.setText(item.time);
    // The stock amount label followed by purAmount formatted by fitMoney.
    tvAmount.setText(String.format("库存金额%s", DigitUtils.fitMoney(item.purAmount)));
    tvOutTime.setText(TextUtils.isEmpty(item.lastOutTime) ? "无" : item.lastOutTime);
    tvGoodsName.setText(item.goodsName);
    tvBig.setText(TextUtils.isEmpty(item.pjNumber) ? "无" : item.pjNumber);
    tvVersion.setText(item.goodsModel);
    tvPosition.setText(item.stockPosition);
    tvPurPrice.setText(DigitUtils.fitMoney(item.purPrice));
    tvSalePrice.setText(DigitUtils.fitMoney(item.salePrice));
    // qty is turned into text by concatenation.
    tvQty.setText(item.qty + "");
    tvZhibaoqi.setText(TextUtils.isEmpty(item.zhibaoqi) ? "无" : item.zhibaoqi);
    tvSupplierName.setText(TextUtils.isEmpty(item.supplierName) ? "无" : item.supplierName);

    vgMore.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Flips this position's state, with false as the default, so the first tap expands the
        // row. notifyDataSetChanged rebinds the rows so the arrow and the info block follow the
        // new state.
        mExpandStatus.put(position, !mExpandStatus.get(position, false));
        notifyDataSetChanged();
      }
    });
    //更多布局状态切换
    if (mExpandStatus.get(position, false)) {
      ivMore.setImageResource(R.drawable.icon_more_arrow_up);
      vgInfo.setVisibility(View.VISIBLE);
    } else {
      ivMore.setImageResource(R.drawable.icon_more_arrow_down);
      vgInfo.setVisibility(View.GONE);
    }

    //有订单详情
    if (item.existDetail) {
      ivArrow.setVisibility(View.VISIBLE);
      llHeader.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(mContext, SaleOrderInfoActivity.class);
          // The order reaches the detail screen through the "order_id" extra.
          intent.putExtra("order_id", item.orderId);
          mContext.startActivity(intent);
        }
      });
    } else {
      ivArrow.setVisibility(View.INVISIBLE);
      llHeader.setOnClickListener(null);
    }
    return convertView;
  }
}
