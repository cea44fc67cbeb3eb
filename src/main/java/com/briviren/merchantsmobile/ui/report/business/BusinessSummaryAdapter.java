/*
 * Shows three sections as the rows of an outer list: main, member and other. Each row holds an
 * inner ListView backed by SummaryItemAdapter. A click in an inner list is routed to the listener
 * method for the section that contains the clicked item.
 */
package com.briviren.merchantsmobile.ui.report.business;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.report.BusinessSummaryBean;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

class BusinessSummaryAdapter extends BaseAdapter {

    /**
     * Each section has its own callback, chosen by which list holds the clicked item.
     */
    public interface OnItemClickListener {
        void onMainItemClick(BusinessSummaryBean.SummaryItem item);
        void onMemberItemClick(BusinessSummaryBean.SummaryItem item);
        void onOtherItemClick(BusinessSummaryBean.SummaryItem item);
    }

    private Context mContext;
    /**
     * Holds the three lists in fixed order, so position 0 is main, 1 is member and 2 is other.
     */
    private List<List<BusinessSummaryBean.SummaryItem>> mData;
    private List<BusinessSummaryBean.SummaryItem> mMainList;
    private List<BusinessSummaryBean.SummaryItem> mMemberList;
    private List<BusinessSummaryBean.SummaryItem> mOtherList;

    private OnItemClickListener mOnItemClickListener;

    public BusinessSummaryAdapter(Context context,
                                  List<BusinessSummaryBean.SummaryItem> mainList,
                                  List<BusinessSummaryBean.SummaryItem> memberList,
                                  List<BusinessSummaryBean.SummaryItem> otherList) {
        mContext = context;
        mData = new ArrayList<>();
        mMainList = mainList;
        mMemberList = memberList;
        mOtherList = otherList;
        // The order of these adds sets each section's row position.
        mData.add(mainList);
        mData.add(memberList);
        mData.add(otherList);
    }

    @Override
    public int getCount() {
        // Always 3, because the constructor adds exactly three lists, even empty ones.
        return mData.size();
    }

    @Override
    public List<BusinessSummaryBean.SummaryItem> getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SummaryItemAdapter adapter;
        if (convertView == null){
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_list,parent,false);
        }
        ListView lvData = ViewHolder.get(convertView, R.id.lvData);
        // A recycled row keeps its inner adapter and only swaps data, which requires that adapter
        // to be a SummaryItemAdapter.
        if (lvData.getAdapter() == null){
            adapter = new SummaryItemAdapter(mContext, getItem(position));
            lvData.setAdapter(adapter);
        }else {
            adapter = (SummaryItemAdapter)lvData.getAdapter();
            adapter.setData(getItem(position));
        }

        // The listener is set again on every bind, so a recycled row follows its current section.
        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BusinessSummaryBean.SummaryItem item =
                        (BusinessSummaryBean.SummaryItem) parent.getAdapter().getItem(position);
                if (mOnItemClickListener != null){
                    // contains uses equals, so an item found in an earlier list takes that list's
                    // callback first, and an item in none of the lists triggers nothing.
                    if (mMainList.contains(item)){
                        mOnItemClickListener.onMainItemClick(item);
                    }else if (mMemberList.contains(item)){
                        mOnItemClickListener.onMemberItemClick(item);
                    }else if (mOtherList.contains(item))
                        mOnItemClickListener.onOtherItemClick(item);
                }
            }
        });
        return convertView;
    }

    /**
     * The listener is read at click time, so setting it after the rows are bound still works.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
