/*
 * Backs the category column of the mall classification screen, with one row for each CategoryBean
 * in a list shared by reference with its owner and a single selected row tracked by index. Tapping
 * a row makes that row the selected one, redraws the list and passes the row's bean to the
 * registered listener.
 */
package com.briviren.merchantsmobile.ui.mall.classification;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.CategoryBean;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

class ClassificationAdapter extends BaseAdapter
{
    private Context mContext;
    /**
     * Held by reference, not copied, so the owner's clear and addAll on this same list appear
     * after notifyDataSetChanged.
     */
    private List<CategoryBean> mData;

    /*选中的item*/
    private int mCheckedItem = 0;

    public ClassificationAdapter(Context context, List<CategoryBean> data)
    {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount()
    {
        return mData.size();
    }

    @Override
    public CategoryBean getItem(int position)
    {
        return mData.get(position);
    }

    public int getCheckedItem()
    {
        return mCheckedItem;
    }

    /**
     * Only stores the index, and callers must call notifyDataSetChanged to redraw. There is no
     * range check, so an index past getCount highlights no row.
     */
    public void setCheckedItem(int checkedItem)
    {
        mCheckedItem = checkedItem;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // Rows are recycled, so every property set below must be set in both cases or a reused row
        // keeps its earlier look.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mall_classification_group, parent, false);
        }

        View vFlag = ViewHolder.get(convertView, R.id.vFlag);
        TextView tvName = ViewHolder.get(convertView, R.id.tvName);

        // Both branches set the background and the flag so a recycled row never keeps a highlight
        // from another position.
        if(mCheckedItem == position){
            convertView.setBackgroundColor(Color.WHITE);
            vFlag.setVisibility(View.VISIBLE);
        }else{
            convertView.setBackgroundColor(Color.parseColor("#f8f8f8"));
            vFlag.setVisibility(View.GONE);
        }

        final CategoryBean bean = getItem(position);

        tvName.setText(bean.categoryName);

        // A new listener is attached on every bind so that the captured position and bean match
        // the row's current item.
        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Selection is updated before the listener runs, and redrawing all rows clears the
                // old highlight.
                mCheckedItem = position;
                notifyDataSetChanged();

                // With no listener set, a tap only moves the highlight.
                if(mListener != null){
                    mListener.onClick(bean);
                }
            }
        });

        return convertView;
    }

    private OnCategoryClickListener mListener;

    public void setOnCategoryClickListener(OnCategoryClickListener listener)
    {
        mListener = listener;
    }

    public interface OnCategoryClickListener
    {
        void onClick(CategoryBean categoryBean);
    }
}
