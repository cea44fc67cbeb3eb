/*
 * Binds opportunity summaries to list rows. getView reuses a recycled row when one is given and
 * fetches its child views through the ViewHolder helper. It then fills the row from one summary
 * bean: creator, time, icons for reminder, image and audio, status text, joined content lines,
 * follow-up count and latest follow-up, and customer info. Each optional section is set both
 * visible and gone across its branches, so a recycled row does not keep the previous bean's
 * visibility.
 */
package com.briviren.merchantsmobile.ui.customer.opportunity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.customer.OpportunitySummaryBean;
import com.briviren.merchantsmobile.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Reads the list it is given on every call and never copies it, so the caller's later changes show
 * after a data-set notification.
 */
class BusinessOpportunityAdapter extends BaseAdapter {

    private Context mContext;
    private List<OpportunitySummaryBean> mData;

    public BusinessOpportunityAdapter(Context context, List<OpportunitySummaryBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public OpportunitySummaryBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is supplied; otherwise the old row is refilled in
        // place.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_opportunity_summary, parent, false);
        }
        TextView tvNameLabel = ViewHolder.get(view, R.id.tvNameLabel);
        TextView tvName = ViewHolder.get(view, R.id.tvName);
        TextView tvTime = ViewHolder.get(view, R.id.tvTime);
        View ivRemind = ViewHolder.get(view, R.id.ivRemind);
        View ivImg = ViewHolder.get(view, R.id.ivImg);
        View ivVoice = ViewHolder.get(view, R.id.ivVoice);
        TextView tvStatus = ViewHolder.get(view, R.id.tvStatus);
        TextView tvContent = ViewHolder.get(view, R.id.tvContent);
        TextView tvCount = ViewHolder.get(view, R.id.tvCount);
        ViewGroup llFollow = ViewHolder.get(view, R.id.llFollow);
        TextView tvFollowContent = ViewHolder.get(view, R.id.tvFollowContent);
        ViewGroup llCustomInfo = ViewHolder.get(view, R.id.llCustomInfo);
        ImageView ivIcon = ViewHolder.get(view, R.id.ivIcon);
        TextView tvLicensePlate = ViewHolder.get(view, R.id.tvLicensePlate);
        TextView tvCustomName = ViewHolder.get(view, R.id.tvCustomName);

        OpportunitySummaryBean summary = getItem(position);
        tvNameLabel.setText("创建人：");
        // An empty or null creator name shows the placeholder text instead of a blank.
        tvName.setText(TextUtils.isEmpty(summary.createPersonName) ? "无" : summary.createPersonName);
        tvTime.setText(summary.createTime);
        ivRemind.setVisibility(summary.existAlert ? View.VISIBLE : View.GONE);
        ivImg.setVisibility(summary.existImage ? View.VISIBLE : View.GONE);
        ivVoice.setVisibility(summary.existAudio ? View.VISIBLE : View.GONE);

        // Only statuses 0, 1 and 2 set a text; any other value leaves the text view as it was.
        switch (summary.status) {
            case 0: // 进行中
                tvStatus.setText("进行中");
                break;
            case 1: // 放弃
                tvStatus.setText("放弃");
                break;
            case 2: // 完成
                tvStatus.setText("成功");
                break;
        }
        // Joins content lines with newlines and no trailing separator: ["a", "b"] becomes "a\nb".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < summary.createContentList.size(); i++) {
            sb.append(summary.createContentList.get(i));
            if (i != summary.createContentList.size() - 1) {
                sb.append("\n");
            }
        }
        // The content view is hidden when the list is empty or every entry is empty.
        if (TextUtils.isEmpty(sb.toString())) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(sb.toString());
        }
        tvCount.setText("" + summary.followRecordCount);

        // The follow-up block is shown only when there is at least one record and the latest
        // content is non-empty.
        if (summary.followRecordCount == 0 || TextUtils.isEmpty(summary.followContent)) {
            llFollow.setVisibility(View.GONE);
        } else {
            llFollow.setVisibility(View.VISIBLE);
            tvFollowContent.setText(summary.followContent);
        }

        // Customer info, including the logo loaded through the image loader, appears only for
        // summaries that carry a license plate.
        if (TextUtils.isEmpty(summary.licensePlate)) {
            llCustomInfo.setVisibility(View.GONE);
        } else {
            llCustomInfo.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(summary.logo_url, ivIcon);
            tvLicensePlate.setText(summary.licensePlate);
            tvCustomName.setText(summary.customerName);
        }

        return view;
    }
}
