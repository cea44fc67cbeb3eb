/*
 * Shows the chosen coupons alongside an action row. Items with TYPE 0 render item_coupon_click,
 * and tapping it asks OnSelectedListener to open the coupon picker. TYPE 1 items render a coupon
 * card with a count stepper and, for coupon type 1, a detail link. Count changes are not applied
 * here: the listener receives the position and the requested count, and must update the data and
 * refresh the list, for example through setList. getList returns the same list the adapter reads,
 * so edits to it show after notifyDataSetChanged.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.coupon.CouponCustItemBean;
import com.briviren.merchantsmobile.ui.common.dialog.CouponCustDetailDialog;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

public class Coupon_2Adapter extends BaseAdapter {

    /**
     * TYPE values must be 0 or 1 to stay within this count, because ListView requires view types
     * below getViewTypeCount.
     */
    private static final int TYPE_COUNT = 2;

    private Context mContext;
    private List<CouponCustItemBean> mData;
    private OnSelectedListener mOnSelectedListener;

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.mOnSelectedListener = onSelectedListener;
    }

    public void setList(List<CouponCustItemBean> list) {
        // Passing null here would make the next getCount throw, since getCount has no null check.
        mData = list;
        notifyDataSetChanged();
    }

    public List<CouponCustItemBean> getList() {
        // Returns the live list, not a copy.
        return mData;
    }

    public Coupon_2Adapter(Context context, List<CouponCustItemBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public CouponCustItemBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        CouponCustItemBean item = getItem(position);
        return item.TYPE;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The type picks the layout; a reused convertView always has the same type because
        // ListView pools views by getItemViewType.
        int type = getItemViewType(position);
        if (convertView == null) {
            if (type == 0) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coupon_click, parent, false);
                convertView.setTag(R.id.type, 0);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coupon_2, parent, false);
                convertView.setTag(R.id.type, 1);
            }
        }

        // 0-点击按钮  1-优惠券
        if (type == 0) {
            LinearLayout llClick = (LinearLayout) ViewHolder.get(convertView, R.id.llClick);

            // The listener is set again on each bind; a tap does nothing while no
            // OnSelectedListener is registered.
            llClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnSelectedListener != null) {
                        mOnSelectedListener.showSelectedDialog();
                    }
                }
            });
        } else {
            TextView tvAmount = (TextView) ViewHolder.get(convertView, R.id.tvAmount);
            ImageView ivMinus = (ImageView) ViewHolder.get(convertView, R.id.ivMinus);
            TextView tvCount = (TextView) ViewHolder.get(convertView, R.id.tvCount);
            ImageView ivAdd = (ImageView) ViewHolder.get(convertView, R.id.ivAdd);
            TextView tvCouponName = (TextView) ViewHolder.get(convertView, R.id.tvCouponName);
            TextView tvEndTime = (TextView) ViewHolder.get(convertView, R.id.tvEndTime);
            TextView tvRemark = (TextView) ViewHolder.get(convertView, R.id.tvCouponRemark);
            LinearLayout llProject = (LinearLayout) ViewHolder.get(convertView, R.id.llProject);
            LinearLayout llCoupon = (LinearLayout) ViewHolder.get(convertView, R.id.llCoupon);
            final CouponCustItemBean bean = getItem(position);

            if (bean.getRecommendCoupon() == 1) {
                llCoupon.setBackgroundResource(R.drawable.bg_coupon_recommend);
            } else {
                llCoupon.setBackgroundResource(R.drawable.bg_coupon);
            }

            tvAmount.setText(DigitUtils.fixDouble(bean.getAmount()));
            // A count of 0 hides the whole stepper, so that coupon's count cannot be changed from
            // this row.
            if (bean.getCount()==0) {
                tvCount.setVisibility(View.GONE);
                ivMinus.setVisibility(View.GONE);
                ivAdd.setVisibility(View.GONE);
            }else{
                tvCount.setVisibility(View.VISIBLE);
                ivMinus.setVisibility(View.VISIBLE);
                ivAdd.setVisibility(View.VISIBLE);
                tvCount.setText(bean.getCount() + "");
            }

            ivMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnSelectedListener != null) {
                        // The minus button stops at 1: with a count of 1 a toast is shown and the
                        // listener is not called, so counts sent from here are never below 1. For
                        // example, 3 goes to 2, then to 1, and the next tap only shows the toast.
                        if (bean.getCount()==1){
                            Prompt.showToast("优惠券的数量不能小于1");
                        }else{
                            mOnSelectedListener.setCount(position, bean.getCount() - 1);
                        }
                    }
                }
            });

            ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnSelectedListener != null) {
                        // No upper bound is checked; the listener always receives the current
                        // count plus one.
                        mOnSelectedListener.setCount(position, bean.getCount() + 1);
                    }
                }
            });

            tvCouponName.setText(bean.getCouponName());
            tvEndTime.setText(String.format("%s到期", bean.getEndTime()));
            String remark = bean.getRemark();
            // An empty remark falls back to a default text: one for coupon type 1 and another for
            // every other type.
            String remarkText = StringUtils.isEmptyString(bean.getRemark()) ? (bean.getCouponType() == 1 ? "实价券，券内项目须一次性使用" : "代金券") : remark;
            tvRemark.setText(remarkText);
            // Only coupon type 1 shows the detail link, which opens CouponCustDetailDialog with
            // the coupon id and the same remark text, recomputed at click time. Every other type
            // hides the link.
            switch (bean.getCouponType()) {
                case 1:
                    llProject.setVisibility(View.VISIBLE);
                    llProject.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String remark = bean.getRemark();
                            String remarkText = StringUtils.isEmptyString(bean.getRemark()) ? (bean.getCouponType() == 1 ? "实价券，券内项目须一次性使用" : "代金券") : remark;
                            showCouponDetailDialog(bean.getCouponId(), remarkText);
                        }
                    });
                    break;
                case 2:
                    llProject.setVisibility(View.GONE);
                    break;
                default:
                    llProject.setVisibility(View.GONE);
                    break;
            }
        }
        return convertView;
    }

    public interface OnSelectedListener {
        void showSelectedDialog(); // 显示优惠券选项

        void setCount(int position, int count); // 加减优惠券
    }

    private void showCouponDetailDialog(String couponId, String mRemark) {
        new CouponCustDetailDialog(mContext, couponId, mRemark).show();
    }
}
