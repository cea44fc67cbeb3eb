/*
 * Lists an order's refundable goods with a check box on every row and, on non-gift rows, a
 * tappable reason line. Checked rows are kept in mChecked and reasons in mReasons, both keyed by
 * the row beans themselves. getView reads both; the click handlers change them and then refresh
 * the list. setChecked applies the parentId link between goods and gifts, and a registered
 * listener hears of each check change but not of reason edits. getCheckedItem turns the checked
 * rows into GoodsInfoBean lines that carry the reasons.
 */
package com.briviren.merchantsmobile.ui.mall.refund;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.GoodsInfoBean;
import com.briviren.merchantsmobile.bean.mall.RefundGoodsListBean;
import com.briviren.merchantsmobile.ui.common.dialog.EditTextDialog;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.ImageOptionUtils;
import com.briviren.merchantsmobile.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 选择退款/退货商品Adapter；赠品随其关联商品（同一parentId）一起勾选
 */
class RefundGoodsAdapter extends BaseAdapter {
    private Context mContext;
    private List<RefundGoodsListBean.RefundGoodsBean> mData;
    /**
     * A list, so each membership test goes through contains; setChecked keeps a bean from being
     * added twice.
     */
    private List<RefundGoodsListBean.RefundGoodsBean> mChecked = new ArrayList<>();
    /**
     * Reasons typed per goods row; gift rows get none because their reason line is hidden.
     */
    private Map<RefundGoodsListBean.RefundGoodsBean, String> mReasons = new HashMap<>();
    private OnItemCheckedChangeListener mOnItemCheckedChangeListener;

    public RefundGoodsAdapter(Context context, List<RefundGoodsListBean.RefundGoodsBean> data, String orderNo) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public RefundGoodsListBean.RefundGoodsBean getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_mall_refund_goods, viewGroup, false);
        }

        CheckBox cbSelected = ViewHolder.get(view, R.id.cbSelected);
        ImageView goodsPic = ViewHolder.get(view, R.id.ivGoodsPic);
        TextView goodsName = ViewHolder.get(view, R.id.tvGoodsName);
        TextView goodsModel = ViewHolder.get(view, R.id.tvGoodsModel);
        TextView price = ViewHolder.get(view, R.id.tvPrice);
        TextView gift = ViewHolder.get(view, R.id.tvGift);
        TextView count = ViewHolder.get(view, R.id.tvCount);
        TextView refundReason = ViewHolder.get(view, R.id.tvReason);
        ViewGroup reasonVG = ViewHolder.get(view, R.id.llReason);

        final RefundGoodsListBean.RefundGoodsBean goodsItem = getItem(i);

        ImageLoader.getInstance().displayImage(goodsItem.imgUrl, goodsPic, ImageOptionUtils.getBaseOption());
        goodsName.setText(goodsItem.goodsName);
        goodsModel.setText(goodsItem.goodsModel);
        price.setText(String.format("¥%s", DigitUtils.fixDouble(goodsItem.price)));
        gift.setVisibility(goodsItem.gift ? View.VISIBLE : View.GONE);
        count.setText("x" + goodsItem.count);

        // Set on every bind because rows are recycled; the state comes from mChecked, not from the
        // view.
        cbSelected.setChecked(mChecked.contains(goodsItem));
        // 赠品不能单独勾选
        cbSelected.setEnabled(!goodsItem.gift);
        // A click listener rather than a change listener, so the setChecked call above during
        // binding does not feed back into the model.
        cbSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already toggled itself when onClick runs, so isChecked is the new
                // state.
                setChecked(goodsItem, ((CheckBox) v).isChecked());
                notifyChanged();
            }
        });

        if (goodsItem.gift) {
            reasonVG.setVisibility(View.GONE);
        } else {
            reasonVG.setVisibility(View.VISIBLE);
            String reason = mReasons.get(goodsItem);
            refundReason.setText(TextUtils.isEmpty(reason) ? "请填写退款/退货理由" : reason);
            reasonVG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditTextDialog dialog = new EditTextDialog(mContext, new EditTextDialog.OnContentListener() {
                        @Override
                        public void getContent(String content) {
                            // Overwrites any earlier reason for the same row. Only
                            // notifyDataSetChanged runs here, so the checked-change listener is
                            // not told.
                            mReasons.put(goodsItem, content);
                            notifyDataSetChanged();
                        }
                    });
                    dialog.show();
                    dialog.setEtContentHint("请填写退款/退货理由");
                    dialog.showKeyboard();
                }
            });
        }

        return view;
    }

    private void setChecked(RefundGoodsListBean.RefundGoodsBean item, boolean checked) {
        for (RefundGoodsListBean.RefundGoodsBean bean : mData) {
            // A bean is linked if it is the clicked bean itself or, when the clicked bean is not a
            // gift, a gift with the same non-null parentId. Example: goods A and gifts G1 and G2
            // all have parentId p; checking A adds A, G1 and G2, and unchecking A removes all
            // three. A goods row with a null parentId links only to itself.
            boolean linked = bean == item || (bean.gift && !item.gift && bean.parentId != null && bean.parentId.equals(item.parentId));
            if (!linked) {
                continue;
            }
            if (checked && !mChecked.contains(bean)) {
                mChecked.add(bean);
            } else if (!checked) {
                mChecked.remove(bean);
            }
        }
    }

    private void notifyChanged() {
        notifyDataSetChanged();
        if (mOnItemCheckedChangeListener != null) {
            mOnItemCheckedChangeListener.onChange();
        }
    }

    /**
     * Checks every row, gifts included, without going through the parentId links.
     */
    public void checkAll() {
        mChecked.clear();
        mChecked.addAll(mData);
        notifyChanged();
    }

    /**
     * Unchecks every row; any reasons typed so far are kept.
     */
    public void inverseAll() {
        mChecked.clear();
        notifyChanged();
    }

    /**
     * 已勾选商品，按列表顺序；ArrayList可直接放入Intent
     */
    public List<GoodsInfoBean> getCheckedItem() {
        ArrayList<GoodsInfoBean> list = new ArrayList<>();
        for (RefundGoodsListBean.RefundGoodsBean bean : mData) {
            if (!mChecked.contains(bean)) {
                continue;
            }
            GoodsInfoBean info = new GoodsInfoBean();
            info.fid = bean.fid;
            info.goodsId = bean.goodsId;
            info.goodsName = bean.goodsName;
            info.count = bean.count;
            info.price = bean.price;
            info.gift = bean.gift;
            // Null when no reason was entered for this row.
            info.returnReason = mReasons.get(bean);
            list.add(info);
        }
        return list;
    }

    public void setOnItemCheckedChangeListener(OnItemCheckedChangeListener listener) {
        mOnItemCheckedChangeListener = listener;
    }

    public interface OnItemCheckedChangeListener {
        void onChange();
    }
}
