/*
 * Backs a coupon list with three row kinds chosen by each bean's TYPE: an add row that opens
 * AddCouponActivity through the host fragment, an active coupon card, and a card built from the
 * invalid-coupon layout that shows a status image. The active card offers detail, project, stop
 * and, for recommended coupons, amount-edit actions. Click handlers capture the row's bean and
 * either open CouponShopDetailActivity with the bean as JSON, show a dialog, or pass stop and
 * amount requests to OnCloseCouponListener. The host must set that listener for those two actions
 * to have any effect; setList swaps the data and redraws.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.shop;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.coupon.CouponCustItemBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.ui.common.dialog.ConfirmNewDialog;
import com.briviren.merchantsmobile.ui.common.dialog.CouponCustDetailDialog;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.cust.AddCouponActivity;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

public class CouponShopAddAdapter extends BaseAdapter {

    private Context mContext;
    private List<CouponCustItemBean> mList;
    /**
     * Optional, and every call through it is null-checked, so without a listener the stop
     * confirmation and the amount dialog do nothing after input.
     */
    private OnCloseCouponListener mOnCloseCouponListener;
    /**
     * Must match the number of row layouts in getView; each bean's TYPE has to fall in 0..2,
     * because the ListView recycler keeps views by type index.
     */
    private static final int TYPE_COUNT = 3;
    /**
     * Used only to start AddCouponActivity, so the result arrives in this fragment's
     * onActivityResult rather than the activity's.
     */
    private Fragment mFragment;

    public void setOnCloseCouponListener(OnCloseCouponListener onCloseCouponListener) {
        this.mOnCloseCouponListener = onCloseCouponListener;
    }

    /**
     * Keeps the caller's list reference as is; a null list shows as empty because getCount then
     * returns 0.
     */
    public void setList(List<CouponCustItemBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged; the list given here is picked up on the first layout
     * pass.
     */
    public CouponShopAddAdapter(Context context, Fragment fragment, List<CouponCustItemBean> list) {
        mContext = context;
        mList = list;
        mFragment = fragment;

    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public CouponCustItemBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // The row kind comes straight from the bean, so with TYPE_COUNT 3 a TYPE of 3 or a
        // negative value breaks view recycling.
        return getItem(position).TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        final CouponCustItemBean bean = getItem(position);
        // Inflates only when nothing is recycled; since getItemViewType separates the kinds, a
        // recycled view already has this type's layout. Any type other than 0 or 1 gets the
        // invalid-coupon layout.
        if (null == convertView) {
            if (type == 0) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coupon_disposable, parent, false);
                convertView.setTag(R.id.type, 0);
            } else if (type == 1) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coupon_shop, parent, false);
                convertView.setTag(R.id.type, 1);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coupon_shop_invalid, parent, false);
                convertView.setTag(R.id.type, 2);
            }
        }
        // Binding runs for new and recycled views alike, so every handler and visibility below is
        // set on each call; a skipped one would let a recycled row keep another coupon's state.
        if (type == 0) {
            LinearLayout llAdd = ViewHolder.get(convertView,R.id.llAdd);
            // Request code 0 with isShopCoupon true; whatever the add screen returns is delivered
            // to mFragment.
            llAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext,AddCouponActivity.class);
                    intent.putExtra("isShopCoupon",true);
                    mFragment.startActivityForResult(intent,0);
                }
            });
            TextView tvText = ViewHolder.get(convertView, R.id.tvText);
            tvText.setText("新建标准券");
        } else if (type == 1) {
            TextView tvAmount = ViewHolder.get(convertView, R.id.tvAmount);
            TextView tvCouponName = ViewHolder.get(convertView, R.id.tvCouponName);
            TextView tvUsedDetail = ViewHolder.get(convertView, R.id.tvUsedDetail);
            TextView tvCouponRemark = ViewHolder.get(convertView, R.id.tvCouponRemark);
            LinearLayout llProject = ViewHolder.get(convertView, R.id.llProject);
            ImageView ivFlag = ViewHolder.get(convertView, R.id.ivFlag);
            LinearLayout llUnAvailable = ViewHolder.get(convertView, R.id.llUnAvalaible);
            LinearLayout llDetail = ViewHolder.get(convertView, R.id.llDetail);
            LinearLayout llEdit = ViewHolder.get(convertView, R.id.llEdit);
            LinearLayout llCoupon = ViewHolder.get(convertView, R.id.llCoupon);

            //推荐优惠券
            if (bean.getRecommendCoupon() == 1){
                llCoupon.setBackgroundResource(R.drawable.bg_coupon_recommend);
            } else {
                llCoupon.setBackgroundResource(R.drawable.bg_coupon);
            }

            // The bean is serialized with Global.gson under the couponBean key, so the detail
            // screen receives a JSON string rather than the object.
            llDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext,CouponShopDetailActivity.class);
                    intent.putExtra("couponBean",Global.gson.toJson(bean));
                    mContext.startActivity(intent);
                }
            });

            //推荐优惠券
            if (bean.getRecommendCoupon() == 1){
                ivFlag.setImageResource(R.drawable.custom_standard2);
            } else {
                if (bean.isSefDefine()) {
                    ivFlag.setImageResource(R.drawable.custom_disposable);
                } else {
                    ivFlag.setImageResource(R.drawable.custom_standard);
                }
            }

            // Visible by default for this row kind and hidden again further down when the coupon
            // is recommended.
            llUnAvailable.setVisibility(View.VISIBLE);
            llUnAvailable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On confirm, the bean's activity id (not its coupon id) is what reaches
                    // closeCoupon.
                    UIUtils.showConfirmDialog(mContext, "提示", "确定要停用改优惠券吗？", new OnConfirmListener() {
                        @Override
                        public void onConfirm(int positiveOrNegtive) {
                            if (null != mOnCloseCouponListener) {
                                mOnCloseCouponListener.closeCoupon(bean.getActivityId());
                            }
                        }
                    });
                }
            });

            tvAmount.setText(DigitUtils.fixDouble(bean.getAmount()));
            tvCouponName.setText(bean.getCouponName());
            // Example: receiveQty 12 and usedQty 3 produce 12人领取，3人使用.
            tvUsedDetail.setText(bean.getReceiveQty() + "人领取" + "，" + bean.getUsedQty() + "人使用");
            String temp = bean.getRemark();
            // An empty remark falls back to fixed text chosen by coupon type, with type 1 getting
            // the first text and any other type the second; a non-empty remark is shown unchanged.
            tvCouponRemark.setText(StringUtils.isEmptyString(bean.getRemark()) ? (bean.getCouponType() == 1 ? "实价券，券内项目须一次性使用" : "代金券") : temp);
            // Only type 1 shows the project link; its click recomputes the same remark and passes
            // it with the coupon id to the detail dialog.
            switch (bean.getCouponType()) {
                case 1:
                    llProject.setVisibility(View.VISIBLE);
                    llProject.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String temp = bean.getRemark();
                            String remark = StringUtils.isEmptyString(bean.getRemark()) ? (bean.getCouponType() == 1 ? "实价券，券内项目须一次性使用" : "代金券") : temp;
                            showCouponDetailDialog(bean.getCouponId(), remark);
                        }
                    });
                    break;
                case 2:
                    llProject.setVisibility(View.GONE);
                    break;
                default:
                    llProject.setVisibility(View.GONE);
            }

            //推荐优惠券
            if (bean.getRecommendCoupon() == 1){
                llEdit.setVisibility(View.VISIBLE);
                llUnAvailable.setVisibility(View.GONE);
                llProject.setVisibility(View.GONE);
                llEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showModifyAmountDialog(bean.getCouponId());
                    }
                });
            } else {
                llEdit.setVisibility(View.GONE);
            }

        } else {
            TextView tvAmount = ViewHolder.get(convertView, R.id.tvAmount);
            TextView tvCouponName = ViewHolder.get(convertView, R.id.tvCouponName);
            TextView tvUsedDetail = ViewHolder.get(convertView, R.id.tvUsedDetail);
            TextView tvCouponRemark = ViewHolder.get(convertView, R.id.tvCouponRemark);
            LinearLayout llProject = ViewHolder.get(convertView, R.id.llProject);
            ImageView ivStatus = ViewHolder.get(convertView, R.id.ivStatus);
            LinearLayout llDetail = ViewHolder.get(convertView,R.id.llDetail);
            llDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext,CouponShopDetailActivity.class);
                    intent.putExtra("couponBean",Global.gson.toJson(bean));
                    mContext.startActivity(intent);
                }
            });

            // Status 40 and 30 each pick an image; any other status leaves ivStatus as it was.
            if (bean.getStatus() == 40) {
                ivStatus.setImageResource(R.drawable.unavailable_3);
            }
            if (bean.getStatus() == 30) {
                ivStatus.setImageResource(R.drawable.unavailable_1);
            }
            tvAmount.setText(DigitUtils.fixDouble(bean.getAmount()));
            tvCouponName.setText(bean.getCouponName());
            tvUsedDetail.setText(bean.getReceiveQty() + "人领取" + "，" + bean.getUsedQty() + "人使用");
            String temp = bean.getRemark();
            tvCouponRemark.setText(StringUtils.isEmptyString(bean.getRemark()) ? (bean.getCouponType() == 1 ? "实价券，券内项目须一次性使用" : "代金券") : temp);
            switch (bean.getCouponType()) {
                case 1:
                    llProject.setVisibility(View.VISIBLE);
                    llProject.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String temp = bean.getRemark();
                            String remark = StringUtils.isEmptyString(bean.getRemark()) ? (bean.getCouponType() == 1 ? "实价券，券内项目须一次性使用" : "代金券") : temp;
                            showCouponDetailDialog(bean.getCouponId(), remark);
                        }
                    });
                    break;
                case 2:
                    llProject.setVisibility(View.GONE);
                    break;
                default:
                    llProject.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * The amount reaches modifyAmount as the raw string from the dialog; this method does no
     * parsing or range check on it.
     */
    private void showModifyAmountDialog(final String couponId) {
        UIUtils.showConfirmDialogWithContentEdit(mContext, "代金券金额", "", new ConfirmNewDialog.OnInputAmountListener() {
            @Override
            public void getAmount(String amount) {
                if (mOnCloseCouponListener != null) {
                    mOnCloseCouponListener.modifyAmount(couponId,amount);
                }
            }
        });
    }

    /**
     * Builds a new dialog on each click, holding the coupon id and the remark resolved by the
     * caller.
     */
    private void showCouponDetailDialog(String couponId, String remark) {
        CouponCustDetailDialog dialog = new CouponCustDetailDialog(mContext, couponId, remark);
        dialog.show();
    }

    /**
     * Implemented by the host to act on a row's stop request and amount edit; closeCoupon is
     * handed the bean's activity id.
     */
    public interface OnCloseCouponListener{
        void closeCoupon(String couponId);
        void modifyAmount(String couponId,String amount);
    }
}
