/*
 * Binds each GoodsBean to a grid cell that shows its image, name, rebate, sale price and shelf
 * state. The shelf state is shown through a flag image and a button image. Tapping the button of
 * an item not yet shelved passes its position to the registered OnShelvesOnListener, which makes
 * the actual request. The adapter itself only reads item.status and never changes it.
 */
package com.briviren.merchantsmobile.ui.wemall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.GoodsBean;
import com.briviren.merchantsmobile.ui.base.EAdapter;
import com.briviren.merchantsmobile.ui.base.EViewHolder;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class WeMallAdapter extends EAdapter<GoodsBean> {

    /**
     * Optional; while it is null, taps on the shelve button of an unshelved item do nothing.
     */
    private OnShelvesOnListener mOnShelvesOnListener;

    public void setOnShelvesOnListener(OnShelvesOnListener mOnShelvesOnListener) {
        this.mOnShelvesOnListener = mOnShelvesOnListener;
    }

    public WeMallAdapter(List<GoodsBean> datas, Context context, int layoutRes) {
        super(datas, context, layoutRes);
    }

    @Override
    public void setView(EViewHolder holder, final GoodsBean item, final int position, View convertView, ViewGroup parent) {
        ImageView ivGoods = holder.getViewById(R.id.ivGoods);
        // Captured as final so the click listener below can reach these views.
        final ImageView ivShelvesFlag = holder.getViewById(R.id.ivShelvesFlag);
        final ImageView ivShelves = holder.getViewById(R.id.ivShelves);
        TextView tvGoodsName = holder.getViewById(R.id.tvGoodsName);
        TextView tvRebateAmount = holder.getViewById(R.id.tvRebateAmount);
        TextView tvSalePrice = holder.getViewById(R.id.tvSalePrice);

        // The image loads asynchronously into whatever view this row currently uses.
        ImageLoader.getInstance().displayImage(item.imgUrl, ivGoods);

        // Status 0 hides the shelved flag and shows the "on" button; any other value shows the
        // flag and the "existed" button.
        if (item.status == 0) {
            //  未上架
            ivShelvesFlag.setVisibility(View.GONE);
            ivShelves.setImageResource(R.drawable.button_on);
        } else {
            //  已上架
            ivShelvesFlag.setVisibility(View.VISIBLE);
            ivShelves.setImageResource(R.drawable.button_existed);
        }
        tvGoodsName.setText(item.goodsName);
        // Both amounts are formatted by DigitUtils.fixDouble and then prefixed with their label
        // and ￥ sign.
        tvRebateAmount.setText("返利￥" + DigitUtils.fixDouble(item.rebateAmount));
        tvSalePrice.setText("售价￥" + DigitUtils.fixDouble(item.price));
        // A new listener is set on every bind, so a recycled button always reports the item and
        // position of the row it now shows.
        ivShelves.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only status 1 stops the callback. The fragment sets status to 1 after a
                // successful request, so later taps on that item return here.
                if (item.status == 1) {
                    //  已上架
                    return;
                }

                if (mOnShelvesOnListener!=null) {
                    mOnShelvesOnListener.shelvesOn(position);
                }
            }
        });
    }

    /**
     * Receives the adapter position of the item to put on the shelf.
     */
    public interface OnShelvesOnListener {
        void shelvesOn(int position);
    }
}
