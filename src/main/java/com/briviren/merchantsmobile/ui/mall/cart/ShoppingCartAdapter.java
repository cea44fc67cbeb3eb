/*
 * Turns a ShoppingCartBean into one flat RecyclerView list. setData walks the supplier groups and
 * the invalid goods, gives each row a position and a view type, and stores that row's backing
 * object in a sparse map for its type. getItemViewType reads the type map, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder looks up the row's object by position. Taps
 * on checkboxes, headers, gifts and the clear button are not handled here; they are posted as
 * events on the default EventBus.
 */
package com.briviren.merchantsmobile.ui.mall.cart;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.ShoppingCartBean;
import com.briviren.merchantsmobile.global.CEventBus;
import com.briviren.merchantsmobile.ui.mall.adapter.GiftAdapter;
import com.briviren.merchantsmobile.utils.ImageOptionUtils;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ypy.eventbus.EventBus;

import java.util.List;

class ShoppingCartAdapter extends RecyclerView.Adapter {
    private static final String TAG = "ShoppingCartAdapter";

    /**
     * These codes are also the values stored in mViewTypeMapper; because VIEW_TYPE_HEADER is 0,
     * the default that SparseIntArray.get returns for a missing position also reads as a header.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_GOODS_ITEM = 1;
    private static final int VIEW_TYPE_GIFT_ITEM = 2;
    private static final int VIEW_TYPE_INVALID_HEADER = 3;
    private static final int VIEW_TYPE_INVALID_ITEM = 4;
    private static final int VIEW_TYPE_INVALID_FOOTER = 5;

    private Context mContext;
    /**
     * The number of flattened rows built by the last setData; getItemCount returns it as is.
     */
    private int mItemCount;
    /**
     * Maps each adapter position from 0 to mItemCount - 1 to its view type, while the other
     * mappers hold entries only at positions of their own row type.
     */
    private SparseIntArray mViewTypeMapper = new SparseIntArray();
    private SparseArray<ShoppingCartBean.ListBean.HeadBean> mHeaderMapper = new SparseArray<>();
    private SparseArray<ShoppingCartBean.ListBean.ItemListBean> mItemMapper = new SparseArray<>();
    private SparseArray<List<ShoppingCartBean.ListBean.ItemListBean>> mGiftMapper = new SparseArray<>();
    private SparseArray<ShoppingCartBean.ListBean.ItemListBean> mInvalidMapper = new SparseArray<>();
    /**
     * The top margin in pixels for every header except the first, converted from 6dp for the
     * screen density.
     */
    private int mHeaderMargin;

    public ShoppingCartAdapter(Context context) {
        mContext = context;
        mHeaderMargin = ScreenUtils.dip2px(mContext, 6);
    }

    // Flattens the supplier groups and the invalid goods into adapter positions with their view types.
    public void setData(ShoppingCartBean data) {
        // Resets the count and the type, header, item and gift maps before rebuilding. setData
        // makes no notify call, so the caller has to tell the RecyclerView that the data changed.
        mItemCount = 0;
        mViewTypeMapper.clear();
        mHeaderMapper.clear();
        mItemMapper.clear();
        mGiftMapper.clear();

        // data.list and each group's itemList are iterated without null checks, so both must be
        // non-null. Each step first increments mItemCount and then uses mItemCount - 1 as the new
        // row's position. Example: one group with 2 goods and gifts, a second group with 1 goods
        // and no gifts, then 3 invalid goods give header 0, goods 1-2, gift row 3, header 4, goods
        // 5, invalid header 6, invalid items 7-9 and footer 10, so mItemCount is 11.
        for (ShoppingCartBean.ListBean group : data.list) {
            mItemCount++;
            mViewTypeMapper.put(mItemCount - 1, VIEW_TYPE_HEADER);
            mHeaderMapper.put(mItemCount - 1, group.head);

            for (ShoppingCartBean.ListBean.ItemListBean itemListBean : group.itemList) {
                mItemCount++;
                mViewTypeMapper.put(mItemCount - 1, VIEW_TYPE_GOODS_ITEM);
                mItemMapper.put(mItemCount - 1, itemListBean);
            }

            // A group's gifts take a single row that holds the whole list, and that row is added
            // only when the list is non-null and non-empty.
            if (group.giftList != null && !group.giftList.isEmpty()) {
                mItemCount++;
                mViewTypeMapper.put(mItemCount - 1, VIEW_TYPE_GIFT_ITEM);
                mGiftMapper.put(mItemCount - 1, group.giftList);
            }
        }

        // The invalid block (a header, one row per item, then a footer) is added only when there
        // is at least one invalid item, so a null or empty list adds no rows.
        if (data.invalidList != null && !data.invalidList.isEmpty()) {
            mItemCount++;
            mViewTypeMapper.put(mItemCount - 1, VIEW_TYPE_INVALID_HEADER);

            for (ShoppingCartBean.ListBean.ItemListBean invalid : data.invalidList) {
                mItemCount++;
                mViewTypeMapper.put(mItemCount - 1, VIEW_TYPE_INVALID_ITEM);
                mInvalidMapper.put(mItemCount - 1, invalid);
            }

            mItemCount++;
            mViewTypeMapper.put(mItemCount - 1, VIEW_TYPE_INVALID_FOOTER);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // viewType comes from getItemViewType, whose values are the six codes above.
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                holder = new HeaderHolder(LayoutInflater.from(mContext).inflate(R.layout.item_shopping_cart_header, parent, false));
                break;
            case VIEW_TYPE_GOODS_ITEM:
                // RecyclerView.ViewHolder is abstract, so rows with no fields to bind use empty
                // anonymous subclasses; goods and invalid rows are then reached through
                // holder.itemView.
                holder = new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_shopping_cart_goods, parent, false)) {
                };
                break;
            case VIEW_TYPE_GIFT_ITEM:
                holder = new GiftHolder(LayoutInflater.from(mContext).inflate(R.layout.item_shopping_cart_gift, parent, false));
                break;
            case VIEW_TYPE_INVALID_HEADER:
                holder = new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_shopping_cart_invalid_header, parent, false)) {
                };
                break;
            case VIEW_TYPE_INVALID_ITEM:
                holder = new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_shopping_cart_invalid, parent, false)) {
                };
                break;
            case VIEW_TYPE_INVALID_FOOTER:
                holder = new InvalidFooterHolder(LayoutInflater.from(mContext).inflate(R.layout.item_shopping_cart_invalid_footer, parent, false));
                break;
        }


        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_HEADER:
                HeaderHolder headerHolder = (HeaderHolder) holder;
                // The header is read from mHeaderMapper at this exact position, so setData must
                // have stored this row as a header.
                final ShoppingCartBean.ListBean.HeadBean bean = mHeaderMapper.get(position);

                // The first row sits flush at the top, and every later header gets mHeaderMargin
                // as the gap between groups; the cast expects margin-capable layout params from
                // the parent.
                if (headerHolder.itemView.getLayoutParams() != null) {
                    ((ViewGroup.MarginLayoutParams) headerHolder.itemView.getLayoutParams()).topMargin = position == 0 ? 0 : mHeaderMargin;
                }

                // A null logo URL shows the bundled default avatar; otherwise the URL goes to
                // ImageLoader with the header display options.
                if (bean.supplierLogoUrl == null) {
                    headerHolder.ivSupplierLogo.setImageResource(R.drawable.icon_avatar_style_2);
                } else {
                    ImageLoader.getInstance().displayImage(bean.supplierLogoUrl, headerHolder.ivSupplierLogo, ImageOptionUtils.getHeaderOption());
                }

                // Both the checked state and the drawable come from bean.choosed. The adapter
                // never changes choosed itself, so what the checkbox shows after a tap depends on
                // new data being bound.
                headerHolder.cbSelected.setChecked(bean.choosed);
                headerHolder.cbSelected.setButtonDrawable(bean.choosed ? R.drawable.icon_select_s : R.drawable.icon_select_n);
                headerHolder.tvSupplierName.setText(bean.supplierName);
                headerHolder.tvPromoContent.setText(bean.promoContent);

                // Codes 1 to 6 show the promo row with a fixed label, and 0 hides it. For any
                // other code neither the visibility nor the label is set here, so both keep
                // whatever this recycled holder last showed.
                switch (bean.promoType) {
                    case 2:
                        headerHolder.llPromo.setVisibility(View.VISIBLE);
                        headerHolder.tvPromoType.setText("直降");
                        break;
                    case 5:
                        headerHolder.llPromo.setVisibility(View.VISIBLE);
                        headerHolder.tvPromoType.setText("满减");
                        break;
                    case 4:
                        headerHolder.llPromo.setVisibility(View.VISIBLE);
                        headerHolder.tvPromoType.setText("满赠");
                        break;
                    case 6:
                        headerHolder.llPromo.setVisibility(View.VISIBLE);
                        headerHolder.tvPromoType.setText("满折");
                        break;
                    case 1:
                        headerHolder.llPromo.setVisibility(View.VISIBLE);
                        headerHolder.tvPromoType.setText("买赠");
                        break;
                    case 3:
                        headerHolder.llPromo.setVisibility(View.VISIBLE);
                        headerHolder.tvPromoType.setText("打折");
                        break;
                    case 0:
                        headerHolder.llPromo.setVisibility(View.GONE);
                        break;
                }

                // A tap posts the opposite of the bound state: an inverse event for the supplier
                // when the group is chosen, a check event when it is not.
                headerHolder.cbSelected.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean.choosed) {
                            EventBus.getDefault().post(new CEventBus.InverseGroupEvent(bean.supplierId));
                        } else {
                            EventBus.getDefault().post(new CEventBus.CheckGroupEvent(bean.supplierId));
                        }
                    }
                });

                // A tap anywhere else on the header posts the supplier id as a supplier click
                // event.
                headerHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new CEventBus.SupplierClickEvent(bean.supplierId));
                    }
                });

                break;
            case VIEW_TYPE_GOODS_ITEM:
                // This cast requires item_shopping_cart_goods to have a SwipeGoodsItemView as its
                // root view.
                SwipeGoodsItemView itemView = (SwipeGoodsItemView) holder.itemView;
                itemView.setData(mItemMapper.get(position));

                // A divider is shown only when the next row is also a goods row, so the last goods
                // of a group has none, whether a gift row, a header or the invalid block follows
                // it. In the example above, position 1 shows a divider and position 2 does not.
                // The first check keeps position + 1 inside the list.
                if (position != getItemCount() - 1 && getItemViewType(position + 1) == VIEW_TYPE_GOODS_ITEM) {
                    itemView.showDivider();
                } else {
                    itemView.hideDivider();
                }

                break;
            case VIEW_TYPE_GIFT_ITEM:
                final GiftHolder giftHolder = (GiftHolder) holder;

                // A new GiftAdapter is built on every bind, from the gift list stored at this
                // position.
                giftHolder.lvGift.setAdapter(new GiftAdapter(mContext, mGiftMapper.get(position)));
                giftHolder.lvGift.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Inside this listener, position is the gift's row in the ListView, not
                        // the RecyclerView position, and the ListView adapter's getItem returns
                        // that gift.
                        ShoppingCartBean.ListBean.ItemListBean itemListBean = (ShoppingCartBean.ListBean.ItemListBean) parent.getAdapter().getItem(position);
                        EventBus.getDefault().post(new CEventBus.GoodsClickEvent(itemListBean.goodsId));
                    }
                });

                break;
            case VIEW_TYPE_INVALID_ITEM:
                // As with goods rows, the layout's root must be a SwipeInvalidGoodsItemView.
                SwipeInvalidGoodsItemView invalidGoodsItemView = (SwipeInvalidGoodsItemView) holder.itemView;
                invalidGoodsItemView.setData(mInvalidMapper.get(position));
                break;
            // The clear button posts one event that carries no item ids; the invalid header row
            // has nothing to bind.
            case VIEW_TYPE_INVALID_FOOTER:
                ((InvalidFooterHolder) holder).btnClear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new CEventBus.ClearInvalidateEvent());
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mItemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Depends on setData having stored a type for every position below mItemCount.
        return mViewTypeMapper.get(position);
    }

    private static class HeaderHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.cbSelected)
        CheckBox cbSelected;

        @ViewInject(R.id.ivSupplierLogo)
        ImageView ivSupplierLogo;

        @ViewInject(R.id.tvSupplierName)
        TextView tvSupplierName;

        @ViewInject(R.id.tvPromoType)
        TextView tvPromoType;

        @ViewInject(R.id.tvPromoContent)
        TextView tvPromoContent;

        @ViewInject(R.id.llPromo)
        ViewGroup llPromo;

        public HeaderHolder(View view) {
            super(view);
            ViewUtils.inject(this, view);
        }
    }

    private static class GiftHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.lvGift)
        ListView lvGift;

        public GiftHolder(View view) {
            super(view);
            ViewUtils.inject(this, view);
        }
    }

    private static class InvalidFooterHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.btnClear)
        View btnClear;

        public InvalidFooterHolder(View view) {
            super(view);
            ViewUtils.inject(this, view);
        }
    }
}
