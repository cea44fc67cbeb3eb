/*
 * Binds one row of the assignment list, where header rows and order rows share a single layout. A
 * TYPE_TITLE bean shows only the title text. Any other bean hides the title and fills the content
 * block with the car logo, plate, open time, remaining-assignment text and bill status.
 */
package com.briviren.merchantsmobile.ui.kpinew.assign;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.kpinew.KpiAssignItemBean;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 业绩分配列表项适配器
 */
public class KpiAssignAdapter extends EAdapter<KpiAssignItemBean> {

    public KpiAssignAdapter(List<KpiAssignItemBean> list, Context context, int resId) {
        super(list, context, resId);
    }

    @Override
    public void setView(EViewHolder viewHolder, final KpiAssignItemBean bean, int position, View convertView,
                        ViewGroup parent) {
        TextView tvTitle = (TextView) viewHolder.getViewById(R.id.tvTitle);
        final LinearLayout llContent = (LinearLayout) viewHolder.getViewById(R.id.llContent);
        // Both branches set both visibilities because a recycled row view may come from the other
        // kind of row.
        if (bean.TYPE == KpiAssignItemBean.TYPE_TITLE) {
            tvTitle.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.GONE);
            llContent.setVisibility(View.VISIBLE);
            ImageView ivIcon = (ImageView) viewHolder.getViewById(R.id.ivIcon);
            // The logo URL is the resource-store base from UrlConfig, plus a fixed path, plus the
            // bean's logo file name.
            ImageLoader.getInstance().displayImage(UrlConfig.getInstance(mContext).getResStore()
                            + "/res/common/logo/car/" + bean.getLogoUrl(),
                    ivIcon);
            TextView tvLicensePlate = (TextView) viewHolder.getViewById(R.id.tvLicensePlate);
            tvLicensePlate.setText(bean.getLicensePlate());
            TextView tvOpenTime = (TextView) viewHolder.getViewById(R.id.tvOpenTime);
            tvOpenTime.setText(bean.getOpenTime());
            TextView tvQtyDesc = (TextView) viewHolder.getViewById(R.id.tvQtyDesc);
            tvOpenTime.setText(bean.getOpenTime());
            // A getType() of 1 shows the completed text in the small-text color. Every other value
            // shows the count still unassigned in the highlight color; for example, 3 gives 待分配
            // 3项.
            if (bean.getType() == 1) {
                tvQtyDesc.setText("分配已完成");
                tvQtyDesc.setTextColor(mContext.getResources().getColor(R.color.colorSmallText));
            } else {
                tvQtyDesc.setText("待分配 " + bean.getNoAssignQty() + "项");
                tvQtyDesc.setTextColor(mContext.getResources().getColor(R.color.color_d29f02));
            }
            TextView tvBillStatus = (TextView) viewHolder.getViewById(R.id.tvBillStatus);
            // Status codes 10, 20 and 30 map to the three labels; any other code leaves the text
            // unchanged.
            if (bean.getBillStatus() == 10) {
                tvBillStatus.setText("挂单");
            } else if (bean.getBillStatus() == 20) {
                tvBillStatus.setText("买单");
            } else if (bean.getBillStatus() == 30) {
                tvBillStatus.setText("提车");
            }
        }
    }
}
