/*
 * Adapts a list of CarModelBean to ListView rows, each row showing one model's descriptive fields.
 * getView reuses recycled rows and fetches the child views through ViewHolder.get. It routes each
 * field through setText helpers that hide empty values, so absent data takes no space.
 */
package com.briviren.merchantsmobile.ui.vehicle.peijian.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.CarModelBean;
import com.briviren.merchantsmobile.utils.ViewHolder;

import java.util.List;

class CarModelInfoAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied; the row count and items follow this list, which must not be
     * null.
     */
    private List<CarModelBean> mData;

    public CarModelInfoAdapter(Context context, List<CarModelBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public CarModelBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not stay tied to an item if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available, so a new one is inflated;
        // otherwise the old row is rebound, and every field below must be set again.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_car_model, parent, false);
        }
        TextView tvCfgLevel = ViewHolder.get(convertView, R.id.tvCfgLevel);
        TextView tvYearPattern = ViewHolder.get(convertView, R.id.tvYearPattern);
        TextView tvVehicleName = ViewHolder.get(convertView, R.id.tvVehicleName);
        TextView tvBrandName = ViewHolder.get(convertView, R.id.tvBrandName);
        TextView tvFamiliName = ViewHolder.get(convertView, R.id.tvFamiliName);
        TextView tvImportFlag = ViewHolder.get(convertView, R.id.tvImportFlag);
        TextView tvPurchasePriceTax = ViewHolder.get(convertView, R.id.tvPurchasePriceTax);
        TextView tvEngineDesc = ViewHolder.get(convertView, R.id.tvEngineDesc);
        TextView tvInairform = ViewHolder.get(convertView, R.id.tvInairform);
        TextView tvFuelJetType = ViewHolder.get(convertView, R.id.tvFuelJetType);
        TextView tvGearBoxName = ViewHolder.get(convertView, R.id.tvGearBoxName);
        TextView tvEffluentStandard = ViewHolder.get(convertView, R.id.tvEffluentStandard);
        TextView tvEngineOilLift = ViewHolder.get(convertView, R.id.tvEngineOilLift);
        TextView tvFrontTire = ViewHolder.get(convertView, R.id.tvFrontTire);
        TextView tvRearTire = ViewHolder.get(convertView, R.id.tvRearTire);

        CarModelBean bean = getItem(position);

        setText(tvCfgLevel, bean.cfgLevel);
        // The year field is hidden with INVISIBLE rather than GONE, so it keeps its place in the
        // layout while other empty fields collapse; a non-empty value is formatted through the
        // message_yearPattern string resource.
        if (TextUtils.isEmpty(bean.yearPattern)) {
            tvYearPattern.setVisibility(View.INVISIBLE);
        } else {
            tvYearPattern.setVisibility(View.VISIBLE);
            tvYearPattern.setText(mContext.getResources().getString(R.string.message_yearPattern, bean.yearPattern));
        }
        setText(tvVehicleName, bean.vehicleName);
        setText(tvBrandName, bean.brandName);
        setText(tvFamiliName, bean.familyName);
        setText(tvImportFlag, bean.importFlag);
        setText(tvPurchasePriceTax, bean.purchasePriceTax);
        setText(tvEngineDesc, bean.engineDesc);
        setText(tvInairform, bean.inairform);
        setText(tvFuelJetType, bean.fuelJetType);
        setText(tvGearBoxName, bean.gearboxName);
        setText(tvEffluentStandard, bean.effluentStandard);
        // These three fields carry a label in front of the value; when the value is empty the
        // label is hidden too, rather than shown alone.
        setText(tvEngineOilLift, "机油：", bean.engineOilLift);
        setText(tvFrontTire, "前轮胎：", bean.frontTire);
        setText(tvRearTire, "后轮胎：", bean.rearTire);

        return convertView;
    }

    /**
     * Visibility is set in both branches because a recycled row may have been hidden for a
     * previous item: a row whose brandName was empty, reused for a bean that has one, must be made
     * VISIBLE again.
     */
    private void setText(TextView tv, String str) {
        if (TextUtils.isEmpty(str)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(str);
        }
    }

    /**
     * Same rule with a label: a null or empty str hides the view, and otherwise the view shows
     * prefix followed directly by str.
     */
    private void setText(TextView tv, String prefix, String str) {
        if (TextUtils.isEmpty(str)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(prefix + str);
        }
    }
}
