/*
 * Lists CarModelBean models under year headers. Items whose TYPE is TYPE_TITLE become a header
 * showing the year pattern, and the rest become tappable rows showing the vehicle name and the
 * engine and gearbox text. Every model row shows the same logo, passed once to the constructor.
 * Taps go to the OnChooseSeriesListner if one is set.
 */
package com.briviren.merchantsmobile.ui.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.CarModelBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SeriesAdapter4 extends EAdapter<CarModelBean> {

    private OnChooseSeriesListner mOnChooseSeriesListner;

    public void setOnChooseSeriesListner(OnChooseSeriesListner mOnChooseSeriesListner) {
        this.mOnChooseSeriesListner = mOnChooseSeriesListner;
    }

    /**
     * This single logo is used for every model row, whatever the model.
     */
    private String mLogoUrl;
    public SeriesAdapter4(List<CarModelBean> list, Context context, int layoutId, String logoUrl) {
        super(list, context, layoutId);
        mLogoUrl = logoUrl;
    }

    @Override
    public void setView(EViewHolder holder, final CarModelBean item, int position, View convertView, ViewGroup parent) {

        TextView tvTitle = (TextView) holder.getViewById(R.id.tvTitle);
        LinearLayout llSeries = (LinearLayout) holder.getViewById(R.id.llSeries);
        ImageView ivPlate = (ImageView) holder.getViewById(R.id.ivPlate);
        TextView tvVehicleName = (TextView) holder.getViewById(R.id.tvVehicleName);
        TextView tvDesc = (TextView) holder.getViewById(R.id.tvDesc);
        View view = holder.getViewById(R.id.view);

        // Each branch sets all three visibilities, so a reused row shows only the parts its
        // current item uses.
        if (item.TYPE == CarModelBean.TYPE_TITLE) {
            tvTitle.setVisibility(View.VISIBLE);
            llSeries.setVisibility(View.GONE);
            view.setVisibility(View.GONE);

            // An empty year pattern shows "未知年款"; otherwise the pattern is shown followed by "年款".
            if (StringUtils.isEmptyString(item.yearPattern)) {
                tvTitle.setText("未知年款");
            } else {
                tvTitle.setText(item.yearPattern + "年款");
            }

        } else {
            tvTitle.setVisibility(View.GONE);
            llSeries.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);

            ImageLoader.getInstance().displayImage(mLogoUrl, ivPlate);

            tvVehicleName.setText(item.vehicleName);

            // With no engine description only the gearbox name is shown; otherwise the two are
            // joined by two spaces.
            if (StringUtils.isEmptyString(item.engineDesc)) {
                tvDesc.setText(item.gearboxName);
            } else {
                tvDesc.setText(item.engineDesc + "  " + item.gearboxName);
            }

            // The listener is set on every bind, so a recycled row reports the model it now shows.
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
     * Receives the model row that was tapped; header rows never reach it, because their series
     * area is hidden.
     */
    public interface OnChooseSeriesListner {
        public void chooseSeries(CarModelBean modelBean);
    }
}
