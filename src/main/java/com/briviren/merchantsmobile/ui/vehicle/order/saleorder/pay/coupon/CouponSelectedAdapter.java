/*
 * Renders a selectable list of customer coupons with two row kinds, chosen by each item's TYPE.
 * Type 0 is an entry row that opens AddCouponActivity to add a one-off custom coupon. Type 1 is a
 * coupon card with a check box, a count stepper and, for coupon type 1, a link to its detail
 * dialog. The adapter never changes the beans itself: taps go to OnCheckListener with the row
 * position, and the listener must update the data and call setList or notifyDataSetChanged to
 * redraw the rows.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon;

import android.app.Activity;
import android.content.Intent;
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
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.cust.AddCouponActivity;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

public class CouponSelectedAdapter extends BaseAdapter {

    /**
     * Must match the number of distinct TYPE values, since ListView requires every getItemViewType
     * result to lie from 0 to TYPE_COUNT - 1; so TYPE may only be 0 or 1.
     */
    private static final int TYPE_COUNT = 2;

    /**
     * Held as an Activity rather than a Context because startActivityForResult is an Activity
     * method.
     */
    private Activity mContext;
    private List<CouponCustItemBean> mList;
    private OnCheckListener mOnCheckListener;
    /**
     * Passed on to AddCouponActivity as the "phone" extra.
     */
    private String mUserPhone;

    /**
     * Replaces the reference, not the contents; a null list shows zero rows.
     */
    public void setList(List<CouponCustItemBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setOnCheckListener(OnCheckListener onCheckListener) {
        this.mOnCheckListener = onCheckListener;
    }


    public CouponSelectedAdapter(Activity context, List<CouponCustItemBean> data, String phone) {
        this.mContext = context;
        this.mList = data;
        this.mUserPhone = phone;
    }

    @Override
    public int getCount() {
        // The null check makes an adapter built without data render empty; getItem has no such
        // guard and is only reached for positions below this count.
        if (mList == null) {
            return 0;
        }
        return mList.size();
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
    public int getItemViewType(int position) {
        CouponCustItemBean item = getItem(position);
        // ListView uses this value to hand getView a convertView of the same kind, which is why
        // getView can rely on the layout of a reused view.
        return item.TYPE;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        final CouponCustItemBean bean = getItem(position);
        if (convertView == null) {
            if (type == 0) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coupon_disposable, parent, false);
                // The tag records the row kind but is not read anywhere in this adapter.
                convertView.setTag(R.id.type, 0);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coupon_selected, parent, false);
                convertView.setTag(R.id.type, 1);
            }
        }
        // 0-添加  1-优惠券模板
        if (type == 0) {
            TextView tvText = (TextView) ViewHolder.get(convertView, R.id.tvText);
            LinearLayout llAdd = (LinearLayout) ViewHolder.get(convertView, R.id.llAdd);
            tvText.setText("自定义券（一次性）");

            llAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext, AddCouponActivity.class);
                    i.putExtra("phone", mUserPhone);
                    // Uses request code 0; the new coupon comes back through the hosting
                    // Activity's onActivityResult, not through this adapter.
                    mContext.startActivityForResult(i, 0);
                }
            });
        } else {
            ImageView ivCheck = (ImageView) ViewHolder.get(convertView, R.id.ivCheck);
            TextView tvAmount = (TextView) ViewHolder.get(convertView, R.id.tvAmount);
            ImageView ivMinus = (ImageView) ViewHolder.get(convertView, R.id.ivMinus);
            TextView tvCount = (TextView) ViewHolder.get(convertView, R.id.tvCount);
            ImageView ivAdd = (ImageView) ViewHolder.get(convertView, R.id.ivAdd);
            TextView tvCouponName = (TextView) ViewHolder.get(convertView, R.id.tvCouponName);
            TextView tvEndTime = (TextView) ViewHolder.get(convertView, R.id.tvEndTime);
            TextView tvRemark = (TextView) ViewHolder.get(convertView, R.id.tvCouponRemark);
            LinearLayout llProject = (LinearLayout) ViewHolder.get(convertView, R.id.llProject);
            LinearLayout llCheck = (LinearLayout) ViewHolder.get(convertView, R.id.llCheck);

            // 优惠券背景
            LinearLayout llCoupon = (LinearLayout) ViewHolder.get(convertView, R.id.llCoupon);
            if (bean.getRecommendCoupon() == 1) {
                llCoupon.setBackgroundResource(R.drawable.bg_coupon_recommend);
            } else {
                llCoupon.setBackgroundResource(R.drawable.bg_coupon);
            }
            // 当数量为0的时候 减号 和加号 数量 都不显示
            if (bean.getCount() == 0) {
                tvCount.setVisibility(View.GONE);
                ivMinus.setVisibility(View.GONE);
                ivAdd.setVisibility(View.GONE);
            } else {
                tvCount.setVisibility(View.VISIBLE);
                ivMinus.setVisibility(View.VISIBLE);
                ivAdd.setVisibility(View.VISIBLE);
                // Appending an empty string turns the int into text; setText given a bare int
                // would treat it as a string resource id.
                tvCount.setText(bean.getCount() + "");
            }

            // Click listeners are set again on every bind, replacing those left from the view's
            // previous row, and they capture this bind's position and bean.
            ivMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnCheckListener != null) {
                        // There is no lower bound here. At count 1 this asks for 0, after which
                        // the stepper is hidden; the listener decides which counts to accept.
                        mOnCheckListener.setCount(position, bean.getCount() - 1);
                    }
                }
            });

            ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnCheckListener != null) {
                        mOnCheckListener.setCount(position, bean.getCount() + 1);
                    }
                }
            });

            if (bean.isSelected()) {
                ivCheck.setImageResource(R.drawable.icon_select_s);
            } else {
                ivCheck.setImageResource(R.drawable.icon_select_n);
            }
            llCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnCheckListener != null) {
                        // The listener does the toggling; the check icon changes only when the
                        // list is redrawn with the new isSelected value.
                        mOnCheckListener.setCheckedStatus(position);
                    }
                }
            });

            tvAmount.setText(DigitUtils.fixDouble(bean.getAmount()));
            tvCouponName.setText(bean.getCouponName());
            tvEndTime.setText(String.format("%s到期", bean.getEndTime()));
            String remark = bean.getRemark();
            // An empty remark falls back to a default text chosen by coupon type: type 1 gets one
            // text and every other type gets the other. For example, a type 2 coupon with an empty
            // remark shows the second text.
            String remarkText = StringUtils.isEmptyString(bean.getRemark()) ? (bean.getCouponType() == 1 ? "实价券，券内项目须一次性使用" : "代金券") : remark;
            tvRemark.setText(remarkText);
            // Only coupon type 1 shows the project link. Every other type hides it, which also
            // clears a visible link left on a reused row.
            switch (bean.getCouponType()) {
                case 1:
                    llProject.setVisibility(View.VISIBLE);
                    llProject.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Recomputed from the bean at click time, so the dialog gets the same
                            // text as the label.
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

    public interface OnCheckListener {
        /**
         * Receives the tapped row's position; count is the requested new value, the current count
         * plus or minus one.
         */
        void setCheckedStatus(int position);

        void setCount(int position, int count);
    }

    private void showCouponDetailDialog(String couponId, String mRemark) {
        new CouponCustDetailDialog(mContext, couponId, mRemark).show();
    }
}
