/*
 * Binds one sale order per list row on the vehicle detail screen: pickup time, bill status, goods
 * description, total, up to six photo thumbnails and the action buttons. The bill status decides
 * which of the pay and pick-up controls is visible. Each action button runs its own checks on the
 * row's order and then passes the order id to the OnVehicleDetailListener set by the host, so the
 * adapter itself never carries out the actions. Tapping a thumbnail opens
 * ConstructionPhotoActivity with the order's photo lists.
 */
package com.briviren.merchantsmobile.ui.vehicle.detail;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.vehicle.SaleOrderDetailBean;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.helper.AuthorityHelper;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.ui.vehicle.construction.ConstructionPhotoActivity;
import com.briviren.merchantsmobile.utils.ImageOptionUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆详情适配器
 */
public class VehicleDetailAdapter extends EAdapter<SaleOrderDetailBean> {

    /**
     * Set from outside through setOnVehicleDetailListener; while it is null, button clicks that
     * pass their checks do nothing.
     */
    private OnVehicleDetailListener mListener;
    public void setOnVehicleDetailListener(OnVehicleDetailListener l){
        mListener = l;
    }

    public VehicleDetailAdapter(List<SaleOrderDetailBean> data, Context context, int itemId) {
        super(data, context, itemId);
    }

    @Override
    public void setView(EViewHolder holder, final SaleOrderDetailBean item, int position, View convertView,
                        ViewGroup parent) {
        final TextView tvOpenSaleTime = (TextView) holder.getViewById(R.id.tvOpenSaleTime);// 接车时间
        TextView tvBillStatus = (TextView) holder.getViewById(R.id.tvBillStatus);// 挂单/已买单/已提车
        TextView tvRemark = (TextView) holder.getViewById(R.id.tvRemark);//客户经理
        TextView tvOrderGoodsDesc = (TextView) holder.getViewById(R.id.tvOrderGoodsDesc);//订单商品描述
        TextView tvTotalAmount = (TextView) holder.getViewById(R.id.tvTotalAmount); //合计价格

        final LinearLayout llBuyOrder = (LinearLayout) holder.getViewById(R.id.llBuyOrder); //买单
        final TextView tvTakeCar = (TextView) holder.getViewById(R.id.tvTakeCar);   //提车

        tvOpenSaleTime.setText(item.getOpenSaleTime()); //设置接车时间
        // Codes 10, 20 and 30 are the only states handled; any other value leaves the status text
        // and the two control visibilities as they already were in the row view.
        switch (item.getBillStatus()){  //状态
            case 10: //挂单
                tvBillStatus.setText("挂单中");
                llBuyOrder.setVisibility(View.VISIBLE);
                tvTakeCar.setVisibility(View.GONE);
                break;
            case 20:  //买单
                tvBillStatus.setText("已买单");
                llBuyOrder.setVisibility(View.GONE);
                tvTakeCar.setVisibility(View.VISIBLE);
                break;
            case 30:   //提车
                tvBillStatus.setText("已提车");
                llBuyOrder.setVisibility(View.GONE);
                tvTakeCar.setVisibility(View.GONE);
                break;
        }
        tvRemark.setText("客户经理：");  //客户经理
        tvOrderGoodsDesc.setText(item.getOrderGoodsDesc()); // 订单商品描述
        // The amount is the string form of whatever getTotalAmount returns, appended directly
        // after the currency sign.
        tvTotalAmount.setText("￥" + item.getTotalAmount()); //合计价格

        //照片
        final ImageButton img = (ImageButton) holder.getViewById(R.id.img);
        final ImageView img1 = (ImageView) holder.getViewById(R.id.img1);
        final ImageView img2 = (ImageView) holder.getViewById(R.id.img2);
        final ImageView img3 = (ImageView) holder.getViewById(R.id.img3);
        final ImageView img4 = (ImageView) holder.getViewById(R.id.img4);
        final ImageView img5 = (ImageView) holder.getViewById(R.id.img5);
        final ImageView img6 = (ImageView) holder.getViewById(R.id.img6);
        // The thumbnails are filled in reverse, img6 first, so photos take the views starting from
        // img6 and any unused views are the low-numbered ones.
        List<ImageView> list = new ArrayList<ImageView>();
        list.add(img6);
        list.add(img5);
        list.add(img4);
        list.add(img3);
        list.add(img2);
        list.add(img1);

        // Joins the check-in, before-work and after-work photo paths in that order; null lists are
        // skipped, so an order with no photos leaves this list empty.
        final List<String> dateList = new ArrayList<String>();
        if (item.getVcheckList() != null){
            dateList.addAll(item.getVcheckList());
        }
        if (item.getcBeforeList() != null){
            dateList.addAll(item.getcBeforeList());
        }
        if (item.getcAfterList() != null){
            dateList.addAll(item.getcAfterList());
        }
        // At most the first six paths are shown. For example, two check-in photos and one
        // before-work photo give three paths: img6, img5 and img4 load them, and img3 to img1
        // become INVISIBLE, which keeps their layout space.
        for (int i = 0; i < list.size(); i++){
            if (i < dateList.size()) {
                list.get(i).setVisibility(View.VISIBLE);
                // The full image URL is the resource store base from UrlConfig followed by the
                // stored path.
                ImageLoader.getInstance().displayImage(
                        UrlConfig.getInstance(mContext).getResStore() + dateList.get(i), list.get(i),
                        ImageOptionUtils.getOnlyMemoryOption());
                list.get(i).setOnClickListener(new OnClickEvent(item));
            } else {
                list.get(i).setVisibility(View.INVISIBLE);
            }
        }
        // The img button opens the photo screen even when the order has no photos.
        img.setOnClickListener(new OnClickEvent(item));

        TextView tvBuyOrder = (TextView) holder.getViewById(R.id.tvBuyOrder); //买单
        TextView tvModifyOrder = (TextView) holder.getViewById(R.id.tvModifyOrder); //加改单
        TextView tvDiscount = (TextView) holder.getViewById(R.id.tvDiscount); //打折
        TextView tvMore = (TextView) holder.getViewById(R.id.tvMore); //更多
        tvBuyOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order, and the first one that fails stops with a
                // toast: empty order, already paid, already picked up, returned bill, then the pay
                // permission check, for which this code shows no toast of its own.
                if (item.getDetails() == null || item.getDetails().isEmpty()) { //空单
                    Prompt.showToast("空单不允许买单");
                    return;
                }
                if (item.getBillStatus() == 20) { //已买单
                    Prompt.showToast("已买单，不允许重复买单");
                    return;
                }
                if (item.getBillStatus() == 30){   //提车
                    Prompt.showToast("已提车，不允许重复买单");
                    return;
                }
                if (item.isReturnedBill()){ //退货单
                    Prompt.showToast("销售退改单不允许买单");
                    return;
                }
                if(!AuthorityHelper.authPayOrder()){
                    return;
                }
                if (mListener != null){
                    mListener.buyOrder(item.getOrderId()); //买单
                }
            }
        });

        // Unlike pay and discount, this action does not reject an order with no details, so an
        // empty order can still be added to.
        tvModifyOrder.setOnClickListener(new View.OnClickListener() { //加改单
            @Override
            public void onClick(View v) {
                if (item.getBillStatus() == 20) { //已买单
                    Prompt.showToast("已买单，不允许加改单");
                    return;
                }
                if (item.getBillStatus() == 30){   //提车
                    Prompt.showToast("已提车，不允许加改单");
                    return;
                }
                if (item.isReturnedBill()){ //退货单
                    Prompt.showToast("销售退改单不允许加改单");
                    return;
                }
                if(!AuthorityHelper.authModifyOrder()){
                    return;
                }
                if (mListener != null){
                    mListener.modifyOrder(item.getOrderId()); //加改单
                }
            }
        });

        // Same check sequence as paying, but it ends with the discount permission check.
        tvDiscount.setOnClickListener(new View.OnClickListener() { //打折
            @Override
            public void onClick(View v) {
                if (item.getDetails() == null || item.getDetails().isEmpty()) { //空单
                    Prompt.showToast("空单不允许打折");
                    return;
                }
                if (item.getBillStatus() == 20) { //已买单
                    Prompt.showToast("已买单，不允许打折");
                    return;
                }
                if (item.getBillStatus() == 30){   //提车
                    Prompt.showToast("已提车，不允许打折");
                    return;
                }
                if (item.isReturnedBill()){ //退货单
                    Prompt.showToast("销售退改单不允许打折");
                    return;
                }
                if(!AuthorityHelper.authDiscount()){
                    return;
                }
                if (mListener != null){
                    mListener.discount(item.getOrderId()); //打折
                }
            }
        });

        // More and pick-up pass the order id on with no checks; pick-up is visible only when the
        // status is 20.
        tvMore.setOnClickListener(new View.OnClickListener() {   //更多
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.more(item.getOrderId());
                }
            }
        });

        tvTakeCar.setOnClickListener(new View.OnClickListener() { //提车
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.takeCar(item.getOrderId());
                }
            }
        });

        // Only a null details list blocks opening the detail page; an empty list still opens it.
        LinearLayout llOrderDetail = (LinearLayout) holder.getViewById(R.id.llOrderDetail); //--- 点击进入 详情页面
        llOrderDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getDetails() == null) {
                    return;
                }
                if (mListener != null){
                    mListener.toOrderDetail(item.getOrderId());
                }
            }
        });
    }

    /**
     * 点击查看照片事件
     */
    public class OnClickEvent implements View.OnClickListener {
        /**
         * The order whose photos this tap opens; each listener holds its own row's item.
         */
        private SaleOrderDetailBean item;

        public OnClickEvent(SaleOrderDetailBean item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // The three photo lists are passed separately, so the photo screen gets them grouped
            // by stage along with the order id; the casts need each list to be an ArrayList or
            // null.
            Intent intent = new Intent(mContext, ConstructionPhotoActivity.class);
            intent.putExtra("order_id", item.getOrderId());
            intent.putStringArrayListExtra("vcheckList", (ArrayList<String>) item.getVcheckList());  //进场
            intent.putStringArrayListExtra("cBeforeList", (ArrayList<String>) item.getcBeforeList());  //施工前
            intent.putStringArrayListExtra("cAfterList", (ArrayList<String>) item.getcAfterList());  //施工后
            mContext.startActivity(intent);
        }
    }

    /**
     * Implemented by the host screen; each method receives the order id of the row whose control
     * was tapped.
     */
    public interface OnVehicleDetailListener{
        void buyOrder(String orderId); //买单
        void modifyOrder(String orderId); //加改单
        void discount(String orderId); //打折
        void more(String orderId);  //更多
        void toOrderDetail(String orderId); //点击跳转到订单详情
        void takeCar(String orderId); //提车
    }
}
