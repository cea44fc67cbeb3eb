/*
 * Fills each goods row from a GoodsBean through the EAdapter holder: image, name, formatted rebate
 * and price, and view count. The share and shelve buttons pass the row position to an optional
 * OnGoodsOperationListener. The shelve button's label follows the bean status, and on click the
 * label text, not the bean, decides which listener method runs.
 */
package com.briviren.merchantsmobile.ui.wemall.goods;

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

public class WegoodsAdapter extends EAdapter<GoodsBean>{

    /**
     * May stay null; clicks are then ignored.
     */
    private OnGoodsOperationListener mOnGoodsOperationListener;

    public WegoodsAdapter(List<GoodsBean> list, Context context, int layoutResId) {
        super(list, context, layoutResId);
    }

    @Override
    public void setView(final EViewHolder holder, GoodsBean bean, final int position, View view, ViewGroup parent) {
        ImageView ivImage = holder.getViewById(R.id.ivImage);
        TextView tvGoodsName = holder.getViewById(R.id.tvGoodsName);
        TextView tvRebateAmount = holder.getViewById(R.id.tvRebateAmount);
        TextView tvSalePrice = holder.getViewById(R.id.tvSalePrice);
        TextView tvScanNum = holder.getViewById(R.id.tvScanNum);
        TextView tvShare = holder.getViewById(R.id.tvShare);
        final TextView tvShelvesOnOff = holder.getViewById(R.id.tvShelvesOnOff);

        // ImageLoader fetches and sets the image asynchronously, so the row can appear before its
        // picture.
        ImageLoader.getInstance().displayImage(bean.imgUrl, ivImage);
        tvGoodsName.setText(bean.goodsName);
        // Both amounts go through DigitUtils.fixDouble before the currency prefix is added.
        tvRebateAmount.setText("返利￥" + DigitUtils.fixDouble(bean.rebateAmount));
        tvSalePrice.setText("售价￥" + DigitUtils.fixDouble(bean.price));
        tvScanNum.setText("已浏览人数" + bean.scanNum);

        // The listener is read when the click happens, so one set after binding still receives the
        // event.
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnGoodsOperationListener != null) {
                    mOnGoodsOperationListener.share(position);
                }
            }
        });

        // Status 0 offers "上架" and status 1 offers "下架"; any other status leaves the label as it
        // already was.
        if (bean.status == 0) {
            tvShelvesOnOff.setText("上架");
        } else if (bean.status == 1){
            tvShelvesOnOff.setText("下架");
        }

        // The branch is chosen by the current label text, so the action always matches what the
        // user sees; the two labels differ, so at most one callback fires per click.
        tvShelvesOnOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnGoodsOperationListener == null) return;
                if ("上架".equals(tvShelvesOnOff.getText().toString())){
                    mOnGoodsOperationListener.shelvesOn(position);
                }
                if ("下架".equals(tvShelvesOnOff.getText().toString())){
                    mOnGoodsOperationListener.shelvesOff(position);
                }
            }
        });
    }

    /**
     * Each method receives the row position captured when the row was bound.
     */
    public interface OnGoodsOperationListener {
        void shelvesOn(int position);
        void shelvesOff(int position);
        void share(int position);
    }

    public void setOnGoodsOperationListener(OnGoodsOperationListener listener) {
        mOnGoodsOperationListener = listener;
    }
}
