/*
 * Feeds a ListView with member card report rows. The balance-card entries always show, the
 * times-card entries show only while expanded, and one toggle row always sits last. Tapping the
 * toggle row flips mExpanded and calls notifyDataSetChanged, so getCount, getItem and
 * getItemViewType recompute positions against the new state. getView tags each inflated row with
 * its type under R.id.type, so a recycled row is reused only for the same kind of row.
 */
package com.briviren.merchantsmobile.ui.report.member;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.report.MemberSummaryBean;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

class MemberCardAdapter extends BaseAdapter {

    /**
     * Stored as the row's R.id.type tag and compared in getView to decide whether a recycled row
     * can be reused.
     */
    private final static int VIEW_TYPE_ITEM = 0;

    private final static int VIEW_TYPE_MORE = 1;

    private Context mContext;

    private List<MemberSummaryBean.MemberCardReport> mMemberBalanceList;

    private List<MemberSummaryBean.MemberCardReport> mMemberTimesList;

    /**
     * Starts false, so only balance rows plus the toggle show at first; only the toggle row's
     * click listener changes it.
     */
    private boolean mExpanded;

    public MemberCardAdapter(Context context, List<MemberSummaryBean.MemberCardReport> memberBalanceList, List<MemberSummaryBean.MemberCardReport> memberTimesList) {
        mContext = context;
        mMemberBalanceList = memberBalanceList;
        mMemberTimesList = memberTimesList;
    }

    @Override
    public int getCount() {
        // With 3 balance and 2 times entries, this gives 3 while collapsed and 5 while expanded,
        // before the toggle row is added.
        int result = mExpanded ? mMemberBalanceList.size() + mMemberTimesList.size() : mMemberBalanceList.size();
        // Adds the trailing toggle row, so the example gives 4 collapsed and 6 expanded.
        result++;
        return result;
    }

    @Override
    public MemberSummaryBean.MemberCardReport getItem(int position) {
        if (mExpanded) {
            if (position < mMemberBalanceList.size()) {
                return mMemberBalanceList.get(position);
            } else if (position < mMemberBalanceList.size() + mMemberTimesList.size()) {
                // Positions past the balance list map into the times list, e.g. with 3 balance
                // entries position 4 returns times entry 1.
                return mMemberTimesList.get(position - mMemberBalanceList.size());
            } else {
                // Only the trailing toggle position reaches this branch, so callers get null for
                // that row.
                return null;
            }
        } else {
            return mMemberBalanceList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the toggle row, whether the list is collapsed or expanded.
        if (position == getCount() - 1) {
            return VIEW_TYPE_MORE;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        // getViewTypeCount keeps the BaseAdapter default of one, so the ListView may hand back
        // either kind of row; the stored type tag is compared as a boxed Integer before the row is
        // reused.
        if (null == convertView || !convertView.getTag(R.id.type).equals(viewType)) {
            if (VIEW_TYPE_ITEM == viewType) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_report_member_summary_card, parent, false);
                convertView.setTag(R.id.type, VIEW_TYPE_ITEM);
            } else if (VIEW_TYPE_MORE == viewType) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_report_member_summary_card_more, parent, false);
                convertView.setTag(R.id.type, VIEW_TYPE_MORE);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flipping the flag and notifying makes the list rebuild with or without
                        // the times entries.
                        mExpanded = !mExpanded;
                        notifyDataSetChanged();
                    }
                });
            }
        }

        if (VIEW_TYPE_ITEM == viewType) {
            TextView tvName = ViewHolder.get(convertView, R.id.tvName);
            TextView tvIncome = ViewHolder.get(convertView, R.id.tvIncome);
            TextView tvVerify = ViewHolder.get(convertView, R.id.tvVerify);
            TextView tvBalance = ViewHolder.get(convertView, R.id.tvBalance);
            MemberSummaryBean.MemberCardReport entity = getItem(position);

            tvName.setText(entity.name);
            tvIncome.setText(String.format("收入%s元", DigitUtils.fitMoney(entity.income)));
            // The stored-value card shows money amounts; every other card shows counts, cast to
            // int, which drops any fraction.
            if ("会员储值".equals(entity.name)) {
                tvVerify.setText(String.format("核销%s元", DigitUtils.fitMoney(entity.verify)));
                tvBalance.setText(String.format("余额%s元", DigitUtils.fitMoney(entity.balance)));
            } else {
                tvVerify.setText(String.format("核销%s次", (int) entity.verify));
                tvBalance.setText(String.format("剩余%s次", (int) entity.balance));
            }

            // Positions past the balance list are times-card rows; e.g. with 3 balance entries,
            // position 3 onward gets the #f7f9fa background. Both branches set a colour because
            // recycled rows keep the colour they had before.
            if (position > mMemberBalanceList.size() - 1) {
                convertView.setBackgroundColor(Color.parseColor("#f7f9fa"));
            } else {
                convertView.setBackgroundColor(Color.WHITE);
            }
        } else if (VIEW_TYPE_MORE == viewType) {
            ImageView ivMore = ViewHolder.get(convertView, R.id.ivMore);
            // The arrow points up while expanded and down while collapsed.
            ivMore.setImageResource(mExpanded ? R.drawable.icon_more_arrow_up : R.drawable.icon_more_arrow_down);
        }

        return convertView;
    }
}
