/*
 * Shows a customer's coupons in a ListView with four row kinds: a header for valid coupons, valid
 * coupon rows, a header for invalid coupons, and invalid coupon rows. Each bean carries its own
 * row kind in its TYPE field, so the list passed in must already hold the header beans in the
 * places where they should appear. getView inflates one of three layouts for the kind, caches its
 * views in a holder stored as the row's tag, and rebinds every field on each call. Tapping the
 * project area of a type-1 coupon opens CouponCustDetailDialog with the coupon id and the shown
 * remark.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.cust;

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
import com.briviren.merchantsmobile.utils.StringUtils;

import java.util.List;

public class CouponCustAdapter extends BaseAdapter {
    /**
     * Must equal the number of distinct TYPE values (0 to 3); ListView keeps one recycle bucket
     * per type and breaks on a TYPE outside 0..TYPE_COUNT-1.
     */
    private static final int TYPE_COUNT = 4;
    private Context mContext;
    private List<CouponCustItemBean> mList;
    /**
     * Set only by the constructor and shown only in the valid header; it is not derived from the
     * list, so setList leaves it unchanged.
     */
    private int mValidCount;
    /**
     * Stays 0 until setInvalidCount is called; like mValidCount, it only feeds the invalid header
     * text.
     */
    private int mInvalidCount;


    /**
     * Does not refresh the list, so the new count appears only when the invalid header is next
     * bound, for example after a following setList.
     */
    public void setInvalidCount(int count) {
        this.mInvalidCount = count;
    }

    /**
     * Replaces the list reference and redraws every visible row.
     */
    public void setList(List<CouponCustItemBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public CouponCustAdapter(Context context, List<CouponCustItemBean> list, int validCount) {
        this.mContext = context;
        this.mList = list;
        this.mValidCount = validCount;
    }

    @Override
    public int getCount() {
        // A null list shows zero rows, so getItem and getItemViewType, which do not check for
        // null, are never reached for it.
        if (mList == null) return 0;
        return mList.size();
    }

    @Override
    public CouponCustItemBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow a coupon when setList reorders the data.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Final so that the click listeners below capture the bean bound to this row.
        final CouponCustItemBean item = getItem(position);
        TitleViewHolder titleHolder = null;
        ValidContentViewHolder contentHolder = null;
        InValidContentViewHolder contentInvalid = null;
        // ListView only hands back a convertView from the same type bucket, so each case casts the
        // tag to the holder class it created itself.
        switch (getItemViewType(position)) {
            case 0: // valid coupons title
                if (convertView == null) {
                    titleHolder = new TitleViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_text_coupon, parent, false);
                    titleHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvText);
                    convertView.setTag(titleHolder);
                } else {
                    titleHolder = (TitleViewHolder) convertView.getTag();
                }
                // The count goes inside full-width brackets, e.g. mValidCount 3 gives "可用优惠券（3）".
                titleHolder.tvTitle.setText("可用优惠券（" + mValidCount + "）");
                break;
            case 1: // valid coupon item
                if (convertView == null) {
                    contentHolder = new ValidContentViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coupon_2, parent, false);
                    contentHolder.tvAmount = (TextView) convertView.findViewById(R.id.tvAmount);
                    contentHolder.tvCouponName = (TextView) convertView.findViewById(R.id.tvCouponName);
                    contentHolder.tvEndTime = (TextView) convertView.findViewById(R.id.tvEndTime);
                    contentHolder.tvCouponRemark = (TextView) convertView.findViewById(R.id.tvCouponRemark);
                    contentHolder.llProject = (LinearLayout) convertView.findViewById(R.id.llProject);
                    convertView.setTag(contentHolder);
                } else {
                    contentHolder = (ValidContentViewHolder) convertView.getTag();
                }
                contentHolder.tvAmount.setText(DigitUtils.fixDouble(item.getAmount()));
                contentHolder.tvCouponName.setText(item.getCouponName());
                // Coupons without a time limit show a fixed no-expiry text, and the rest show the
                // end time followed by the expiry suffix.
                if (!item.isLimitTime()) {
                    contentHolder.tvEndTime.setText("无期限");
                } else {
                    contentHolder.tvEndTime.setText(String.format("%s到期", item.getEndTime()));
                }
                String remark = item.getRemark();
                // An empty remark falls back by type: type 1 gets the real-price text and any
                // other type, e.g. 2, gets "代金券"; a non-empty remark is shown as is.
                String remarkText = StringUtils.isEmptyString(item.getRemark()) ?
                        (item.getCouponType() == 1 ? "实价券，券内项目须一次性使用" : "代金券") : remark;
                contentHolder.tvCouponRemark.setText(remarkText);
                // Visibility is set for every type because the row may be reused, so a row that
                // last showed a type-1 coupon must hide its project area again.
                switch (item.getCouponType()) {
                    case 1://实价券
                        contentHolder.llProject.setVisibility(View.VISIBLE);
                        contentHolder.llProject.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The remark is worked out again at tap time from the captured
                                // bean, with the same fallback as the text shown in the row.
                                String remark = item.getRemark();
                                String remarkText = StringUtils.isEmptyString(item.getRemark()) ?
                                        (item.getCouponType() == 1 ? "实价券，券内项目须一次性使用" : "代金券") : remark;
                                showCouponDetailDialog(item.getCouponId(), remarkText);
                            }
                        });
                        break;
                    case 2://代金券
                        contentHolder.llProject.setVisibility(View.GONE);
                        break;
                    default:
                        contentHolder.llProject.setVisibility(View.GONE);
                        break;
                }
                break;
            case 2: // invalid coupons title
                if (convertView == null) {
                    titleHolder = new TitleViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_text_coupon, parent, false);
                    titleHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvText);
                    convertView.setTag(titleHolder);
                } else {
                    titleHolder = (TitleViewHolder) convertView.getTag();
                }
                // Same layout and holder as the valid header, differing only in text and count.
                titleHolder.tvTitle.setText("无效优惠券（" + mInvalidCount + "）");
                break;
            case 3: // invalid coupon item
                if (convertView == null) {
                    contentInvalid = new InValidContentViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coupon_invalid, parent, false);
                    contentInvalid.tvAmount = (TextView) convertView.findViewById(R.id.tvAmount);
                    contentInvalid.tvCouponName = (TextView) convertView.findViewById(R.id.tvCouponName);
                    contentInvalid.tvEndTime = (TextView) convertView.findViewById(R.id.tvEndTime);
                    contentInvalid.tvCouponRemark = (TextView) convertView.findViewById(R.id.tvCouponRemark);
                    contentInvalid.llProject = (LinearLayout) convertView.findViewById(R.id.llProject);
                    contentInvalid.ivStatus = (ImageView) convertView.findViewById(R.id.ivStatus);
                    convertView.setTag(contentInvalid);
                } else {
                    contentInvalid = (InValidContentViewHolder) convertView.getTag();
                }
                contentInvalid.tvAmount.setText(DigitUtils.fixDouble(item.getAmount()));
                contentInvalid.tvCouponName.setText(item.getCouponName());
                // Invalid rows always show an end time, with no check of isLimitTime.
                contentInvalid.tvEndTime.setText(String.format("%s到期", item.getEndTime()));
                if (!StringUtils.isEmptyString(item.getRemark())) {
                    contentInvalid.tvCouponRemark.setText(item.getRemark());
                } else {
                    contentInvalid.tvCouponRemark.setText(item.getCouponType() == 1 ? "实价券，券内项目须一次性使用" : "代金券");
                }
                switch (item.getCouponType()) {
                    case 1://实价券
                        contentInvalid.llProject.setVisibility(View.VISIBLE);
                        contentInvalid.llProject.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String remark = item.getRemark();
                                String remarkText = StringUtils.isEmptyString(item.getRemark()) ?
                                        (item.getCouponType() == 1 ? "实价券，券内项目须一次性使用" : "代金券") : remark;
                                showCouponDetailDialog(item.getCouponId(), remarkText);
                            }
                        });
                        break;
                    case 2://代金券
                        contentInvalid.llProject.setVisibility(View.GONE);
                        break;
                    default:
                        contentInvalid.llProject.setVisibility(View.GONE);
                        break;
                }
                // Status 1 and 2 pick different icons; any other status leaves the icon as the row
                // last had it.
                if (item.getStatus() == 1) {
                    contentInvalid.ivStatus.setImageResource(R.drawable.unavailable_1);
                } else if (item.getStatus() == 2) {
                    contentInvalid.ivStatus.setImageResource(R.drawable.unavailable_2);
                }
                break;
        }


        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // The row kind is read straight from the bean's TYPE field.
        return mList.get(position).TYPE;
    }

    public class TitleViewHolder {
        public TextView tvTitle;
    }

    public class ValidContentViewHolder {
        public TextView tvAmount;
        public TextView tvCouponName;
        public TextView tvEndTime;
        public TextView tvCouponRemark;
        public LinearLayout llProject;
    }

    /**
     * Same views as ValidContentViewHolder plus ivStatus for the unavailable icon.
     */
    public class InValidContentViewHolder {
        public TextView tvAmount;
        public TextView tvCouponName;
        public TextView tvEndTime;
        public TextView tvCouponRemark;
        public LinearLayout llProject;
        public ImageView ivStatus;
    }

    /**
     * A new dialog is built on mContext for each tap.
     */
    private void showCouponDetailDialog(String couponId, String remark) {
        new CouponCustDetailDialog(mContext, couponId, remark).show();
    }
}
