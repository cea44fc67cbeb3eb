/*
 * Feeds a ListView with four kinds of rows from one flat list of CSWrapperBean. Each bean's
 * getType() (0 to 3) picks the row layout and the view holder that fills it: section title,
 * consumption title, consumption content, or service record. Holders are stored in each view's
 * tag. Because getItemViewType and getViewTypeCount tell the ListView the types, a recycled view
 * always carries the holder matching its type.
 */
package com.briviren.merchantsmobile.ui.vehicle.consumption;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.saleorder.CSWrapperBean;
import com.briviren.merchantsmobile.helper.AuthorityHelper;
import com.briviren.merchantsmobile.ui.common.viewholder.CSConsumptionContentViewHolder;
import com.briviren.merchantsmobile.ui.common.viewholder.CSConsumptionTitleViewHolder;
import com.briviren.merchantsmobile.ui.common.viewholder.CSServiceRecordViewHolder;
import com.briviren.merchantsmobile.ui.common.viewholder.CSTitleViewHolder;
import com.briviren.merchantsmobile.utils.SPUtils;

import java.util.List;

/**********************************************************
* @文件描述：客户消费查询列表适配器
***********************************************************/
public class ConsumptionServiceAdapter extends BaseAdapter {

    private Context mContext;
    private List<CSWrapperBean> mList;
    /**
     * Read once from SharedPreferences "shop_name" (default ""). Holders use it to tell the user's
     * own store from others.
     */
    private String shopName;//本门店名称
    /**
     * Price permission snapshot, passed into the holders that can show amounts.
     */
    private boolean showPrice;//显示价格的权限

    public ConsumptionServiceAdapter(Context context, List<CSWrapperBean> lists) {
        mContext = context;
        mList = lists;
        shopName = SPUtils.getStringFromSP("shop_name", "");
        showPrice = AuthorityHelper.authConsumptionPrice();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows.
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        // For a null or empty list this returns a blank bean instead of throwing. A non-empty list
        // with an out-of-range index still throws.
        if (mList == null || mList.size() == 0) {
            return new CSWrapperBean();
        }
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Reads mList directly. This relies on the ListView only calling getView when getCount is
        // above zero, which already implies a non-null list.
        CSWrapperBean bean = mList.get(i);
        int type = getItemViewType(i);
        // A type outside 0 to 3 matches no case, and the incoming view is returned untouched.
        switch (type) {
        case 0:
            CSTitleViewHolder titleViewHolder = null;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_cs_title, viewGroup,
                        false);
                titleViewHolder = new CSTitleViewHolder(view);
                view.setTag(titleViewHolder);
            } else {
                // The tag cast holds only because the ListView hands back a recycled view of the
                // same type as this position.
                titleViewHolder = (CSTitleViewHolder) view.getTag();
            }
            titleViewHolder.setData(bean.getTitle());
            break;

        case 1:
            CSConsumptionTitleViewHolder ctViewHolder = null;
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                view = inflater.inflate(R.layout.item_cs_consumption_title, viewGroup, false);
                ctViewHolder = new CSConsumptionTitleViewHolder(view);
                view.setTag(ctViewHolder);
            } else {
                ctViewHolder = (CSConsumptionTitleViewHolder) view.getTag();
            }
            // Both the row's shop name and this store's shopName go to the holder so it can do its
            // own-store comparison. Kilometre and amount are passed with the permission flag.
            ctViewHolder.setData(bean.getConsumptionTime(), bean.getConsumptionAmount(),
                    bean.getShopName(), shopName, showPrice, bean.getKelometre());
            break;
        case 2:
            CSConsumptionContentViewHolder ccViewHolder = null;
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                view = inflater.inflate(R.layout.item_cs_consumption_content, viewGroup, false);
                ccViewHolder = new CSConsumptionContentViewHolder(view);
                view.setTag(ccViewHolder);
            } else {
                ccViewHolder = (CSConsumptionContentViewHolder) view.getTag();
            }
            // Content rows carry their item bean in getCrItem, and only price visibility is added.
            ccViewHolder.setData(bean.getCrItem(), showPrice);
            break;
        case 3:
            CSServiceRecordViewHolder srViewHolder = null;
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                view = inflater.inflate(R.layout.item_cs_service_content, viewGroup, false);
                srViewHolder = new CSServiceRecordViewHolder(view);
                view.setTag(srViewHolder);
            } else {
                srViewHolder = (CSServiceRecordViewHolder) view.getTag();
            }

            // Service rows get both the shop name and the price permission, like the standalone
            // record adapter.
            srViewHolder.setData(bean.getServiceRecord(), shopName, showPrice);
            break;
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type is used as-is, so it must lie between 0 and getViewTypeCount()-1 for the
        // ListView's recycling to work.
        return mList.get(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        // Four, matching the four cases in getView.
        return 4;
    }
}
