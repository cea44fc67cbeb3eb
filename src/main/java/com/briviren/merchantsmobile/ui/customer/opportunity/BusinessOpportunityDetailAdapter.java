/*
 * Turns one opportunity detail into list rows: an alert-time row when alertTime is non-empty, a
 * main record row built from the detail's own fields, a label row with the follow-up count, then
 * one row per followed record. getCount, getItem and getItemViewType all use the same position
 * arithmetic, which depends only on whether alertTime is empty, so the three must be changed
 * together. getView inflates a layout per view type and binds record rows by converting their
 * content entries into EditData for a RichTextView. Image taps inside a row go to the listener set
 * through setOnImageClickedListener.
 */
package com.briviren.merchantsmobile.ui.customer.opportunity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.customer.OpportunityContentBean;
import com.briviren.merchantsmobile.bean.customer.OpportunityDetailBean;
import com.briviren.merchantsmobile.bean.customer.OpportunityRecordBean;
import com.briviren.merchantsmobile.ui.editor.EditData;
import com.briviren.merchantsmobile.ui.editor.ImageWidget;
import com.briviren.merchantsmobile.ui.editor.RichTextView;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

class BusinessOpportunityDetailAdapter extends BaseAdapter {
    private static final int VIEW_TYPE_ALERT        = 0;
    private static final int VIEW_TYPE_MAIN         = 1;
    private static final int VIEW_TYPE_FOLLOW_LABEL = 2;
    private static final int VIEW_TYPE_FOLLOW       = 3;

    private OnImageClickedListener mOnImageClickedListener;

    private OpportunityDetailBean mDetail;
    private Context               mContext;

    public BusinessOpportunityDetailAdapter(Context mContext, OpportunityDetailBean mDetail) {
        this.mContext = mContext;
        this.mDetail = mDetail;
    }

    @Override
    public int getCount() {
        // Two fixed rows (main and follow label) plus one per follow record, plus the alert row
        // when alertTime is non-empty; for example, 3 records with an alert give 2 + 3 + 1 = 6.
        int count = 2 + mDetail.followedRecordList.size();
        if (!TextUtils.isEmpty(mDetail.alertTime)) {
            count += 1;
        }
        return count;
    }

    @Override
    public OpportunityRecordBean getItem(int position) {
        // Without an alert, alertPosition is -1, which no real position matches, so the main row
        // sits at 0 and the label at 1. With an alert, the three rows sit at 0, 1 and 2.
        int alertPosition = TextUtils.isEmpty(mDetail.alertTime) ? -1 : 0;
        int mainPosition = alertPosition + 1;
        int followLabelPosition = mainPosition + 1;
        if (position == alertPosition || position == followLabelPosition) {
            return null;
        } else if (position == mainPosition) {
            // A fresh bean is built on each call from the detail's fields, sharing its
            // contentList, so the main row can go through the same binding code as the follow
            // records.
            OpportunityRecordBean mainBean = new OpportunityRecordBean();
            mainBean.createPersonName = mDetail.createPersonName;
            mainBean.createTime = mDetail.createTime;
            mainBean.status = mDetail.status;
            mainBean.contentList = mDetail.contentList;
            return mainBean;
        } else {
            // Follow records start right after the label row; with an alert, position 3 maps to
            // index 3 - 2 - 1 = 0.
            return mDetail.followedRecordList.get(position - followLabelPosition - 1);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the four VIEW_TYPE constants so that ListView only hands back a recycled view
        // of the same type.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        int alertPosition = TextUtils.isEmpty(mDetail.alertTime) ? -1 : 0;
        int mainPosition = alertPosition + 1;
        int followLabelPosition = mainPosition + 1;
        if (position == alertPosition) {
            return VIEW_TYPE_ALERT;
        } else if (position == mainPosition) {
            return VIEW_TYPE_MAIN;
        } else if (position == followLabelPosition) {
            return VIEW_TYPE_FOLLOW_LABEL;
        } else {
            return VIEW_TYPE_FOLLOW;
        }
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {

        int viewType = getItemViewType(position);

        // A layout is inflated only when no recycled view is passed in; a recycled view already
        // has the layout for this view type.
        if (contentView == null) {
            if (viewType == VIEW_TYPE_MAIN || viewType == VIEW_TYPE_FOLLOW) {
                contentView = LayoutInflater.from(mContext)
                        .inflate(R.layout.item_opportunity_record, parent, false);
            } else if (viewType == VIEW_TYPE_FOLLOW_LABEL) {
                contentView = LayoutInflater.from(mContext)
                        .inflate(R.layout.item_opportunity_record_follow_label, parent, false);
            } else if (viewType == VIEW_TYPE_ALERT) {
                contentView = LayoutInflater.from(mContext)
                        .inflate(R.layout.include_business_opportunity_alert_time, parent, false);
            }
        }

        if (viewType == VIEW_TYPE_FOLLOW_LABEL) {
            TextView tvTip = ViewHolder.get(contentView, R.id.tvTip);
            tvTip.setText(String.format("跟进记录(%d)", mDetail.followedRecordList.size()));
        } else if (viewType == VIEW_TYPE_MAIN || viewType == VIEW_TYPE_FOLLOW) {
            TextView tvNameLabel = ViewHolder.get(contentView, R.id.tvNameLabel);
            // Main and follow rows share one layout, so the label is set for both types on every
            // bind: shown with "创建人：" for the main row, and hidden and cleared for follow rows
            // that reuse a main row's view.
            tvNameLabel.setVisibility(viewType == VIEW_TYPE_FOLLOW ? View.GONE : View.VISIBLE);
            tvNameLabel.setText(viewType == VIEW_TYPE_FOLLOW ? null : "创建人：");

            TextView tvName = ViewHolder.get(contentView, R.id.tvName);
            TextView tvTime = ViewHolder.get(contentView, R.id.tvTime);
            TextView tvStatus = ViewHolder.get(contentView, R.id.tvStatus);
            RichTextView vRichTextView = ViewHolder.get(contentView, R.id.vRichTextView);
            // The divider shows only on follow rows at position above 2: with an alert the first
            // follow row is at 3 and gets a divider; without an alert it is at 2 and gets none.
            ViewHolder.get(contentView, R.id.vDivider)
                    .setVisibility(viewType == VIEW_TYPE_FOLLOW && position > 2 ? View.VISIBLE :
                                           View.GONE);

            OpportunityRecordBean record = getItem(position);
            tvName.setText(TextUtils.isEmpty(record.createPersonName) ? "无" : record.createPersonName);
            tvTime.setText(record.createTime);
            // Reset to visible first, because a recycled view may have been hidden by an earlier
            // row whose status was -1.
            tvStatus.setVisibility(View.VISIBLE);
            switch (record.status) {
                case -1:
                    tvStatus.setVisibility(View.GONE);
                    break;
                case 0:
                    tvStatus.setText("进行中");
                    break;
                case 1:
                    tvStatus.setText("放弃");
                    break;
                case 2:
                    tvStatus.setText("成功");
                    break;
            }

            // Content type 1 becomes text, 2 an image and 3 a voice entry whose duration goes into
            // extra1; entries of any other type are skipped.
            List<EditData> editDatas = new ArrayList<>(record.contentList.size());
            for (OpportunityContentBean contentBean : record.contentList) {
                switch (contentBean.type) {
                    case 1:
                        editDatas.add(new EditData(EditData.DATA_TYPE.TEXT, contentBean.content));
                        break;
                    case 2:
                        editDatas.add(new EditData(EditData.DATA_TYPE.IMAGE, contentBean.content));
                        break;
                    case 3:
                        EditData audio = new EditData(EditData.DATA_TYPE.VOICE, contentBean.content);
                        audio.extra1 = contentBean.audioDuration;
                        editDatas.add(audio);
                        break;
                }
            }
            vRichTextView.setEditData(editDatas);
            // The listener reads mOnImageClickedListener at tap time, so a listener set after the
            // row was bound still receives the image path.
            vRichTextView.setOnImageWidgetClickedListener(new RichTextView
                    .OnImageWidgetClickedListener() {
                @Override
                public void onImageWidget(ImageWidget widget) {
                    if (mOnImageClickedListener != null) {
                        mOnImageClickedListener.onImageClicked(widget.getPath());
                    }
                }
            });
        } else if (viewType == VIEW_TYPE_ALERT) {
            TextView tvAlertTime = ViewHolder.get(contentView, R.id.tvAlertTime);
            tvAlertTime.setText(mDetail.alertTime);
        }

        return contentView;
    }

    public void setOnImageClickedListener(OnImageClickedListener mOnImageClickedListener) {
        this.mOnImageClickedListener = mOnImageClickedListener;
    }

    public static interface OnImageClickedListener {
        void onImageClicked(String path);
    }
}
