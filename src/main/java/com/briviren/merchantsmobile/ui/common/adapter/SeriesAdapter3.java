/*
 * Shows SeriesItemBean items either as a title row or as a tappable series row with a logo and
 * name, chosen per item by its TYPE field. Taps on a series row go to the OnChooseSeriesListner if
 * one is set.
 */
package com.briviren.merchantsmobile.ui.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.SeriesItemBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SeriesAdapter3 extends EAdapter<SeriesItemBean> {

    private OnChooseSeriesListner mOnChooseSeriesListner;

    public void setOnChooseSeriesListner(
            OnChooseSeriesListner onChooseSeriesListner) {
        this.mOnChooseSeriesListner = onChooseSeriesListner;
    }

    public SeriesAdapter3(List<SeriesItemBean> list, Context context, int layoutId) {
        super(list, context, layoutId);
    }

    @Override
    public void setView(EViewHolder holder, final SeriesItemBean item, int position, View convertView, ViewGroup parent) {

        TextView tvTitle = (TextView) holder.getViewById(R.id.tvTitle);
        LinearLayout llSeries = (LinearLayout) holder.getViewById(R.id.llSeries);
        ImageView ivPlate = (ImageView) holder.getViewById(R.id.ivPlate);
        TextView tvSeries = (TextView) holder.getViewById(R.id.tvSeries);
        View view = holder.getViewById(R.id.view);

        // Each branch sets all three visibilities, so a reused view shows only what its current
        // item needs. Title rows get no click listener, but their series area is hidden.
        if (item.TYPE == SeriesItemBean.TYPE_TITLE) {
            tvTitle.setVisibility(View.VISIBLE);
            llSeries.setVisibility(View.GONE);
            view.setVisibility(View.GONE);

            tvTitle.setText(item.getSeriesItemName());
        } else {
            tvTitle.setVisibility(View.GONE);
            llSeries.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);

            ImageLoader.getInstance().displayImage(item.getLogoUrl(), ivPlate);
            tvSeries.setText(item.getSeriesItemName());

            // The listener is set on every bind, so a click reports the item now shown, not the
            // one a recycled view held before.
            llSeries.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mOnChooseSeriesListner != null) {
                        mOnChooseSeriesListner.chooseSeries(item);
                    }
                }
            });
        }

    }

    /**
     * Receives the series item that was tapped; title rows never reach it, because they have no
     * visible series area.
     */
    public interface OnChooseSeriesListner {
        void chooseSeries(SeriesItemBean bean);
    }
}
