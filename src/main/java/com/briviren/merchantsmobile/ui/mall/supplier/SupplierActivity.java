/*
 * Supplier storefront screen: it shows the logo, name and goods count, a promotion list and a
 * goods list. The presenter is built from the "supplierId" extra and calls showSupplierDetail with
 * the loaded SupplierBean; the bean is stored for the call button. A cart tap on a goods row goes
 * to the presenter's addToCart, and a row tap opens the goods detail. A successful add shows a tip
 * and posts a sticky cart-count event. The search button forwards the same supplier id to the
 * search screen.
 */
package com.briviren.merchantsmobile.ui.mall.supplier;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.GoodsBean;
import com.briviren.merchantsmobile.bean.mall.SupplierBean;
import com.briviren.merchantsmobile.global.CEventBus;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.dialog.AddToCartSuccessfulTip;
import com.briviren.merchantsmobile.ui.mall.GoodsAdapter;
import com.briviren.merchantsmobile.ui.mall.OnCartClickedListener;
import com.briviren.merchantsmobile.ui.mall.goods.GoodsDetailActivity;
import com.briviren.merchantsmobile.ui.mall.goods.search.SearchHistoryActivity;
import com.briviren.merchantsmobile.utils.ImageOptionUtils;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ypy.eventbus.EventBus;

public class SupplierActivity extends BaseMvpCompatActivity<SupplierContract.Presenter> implements SupplierContract.View {

    @ViewInject(R.id.btnBack) private View btnBack;

    @ViewInject(R.id.ivSupplierLogo) private ImageView ivSupplierLogo;
    @ViewInject(R.id.tvSupplierName) private TextView tvSupplierName;
    @ViewInject(R.id.tvTotalGoods) private TextView tvTotalGoods;

    @ViewInject(R.id.llEmpty) private ViewGroup llEmpty;
    @ViewInject(R.id.lvPromo) private ListView lvPromo;
    @ViewInject(R.id.lvGoods) private ListView lvGoods;

    /**
     * Null until showSupplierDetail runs; callPhone does nothing before then.
     */
    private SupplierBean mSupplier;

    @Override protected int getLayoutResID() {
        return R.layout.activity_mall_supplier;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialView();
    }

    @Override public SupplierContract.Presenter createPresenter(Intent intent) {
        // Unlike SupplierAccountActivity, this reads the id from the intent parameter, under the
        // key "supplierId".
        return new SupplierPresenter(this, intent.getStringExtra("supplierId"));
    }

    private void initialView() {
        initToolbar();
    }

    private void initToolbar() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * A new GoodsAdapter and PromoAdapter are built on every call, so calling it again replaces
     * both lists.
     */
    @Override public void showSupplierDetail(SupplierBean data) {
        this.mSupplier = data;
        if (data.supplierLogoUrl == null) {
            ivSupplierLogo.setImageResource(R.drawable.icon_avatar_style_2);
        } else {
            ImageLoader.getInstance().displayImage(data.supplierLogoUrl, ivSupplierLogo, ImageOptionUtils.getHeaderOption());
        }
        tvSupplierName.setText(data.supplierName);
        // The count comes from goodsCount on the bean, not from the size of goodsList, so it can
        // differ from the rows shown.
        tvTotalGoods.setText(String.format("共%d件商品", data.goodsCount));

        // A null or empty goods list shows the empty layout and hides the promotion list too, even
        // if promoList has entries.
        if (data.goodsList == null || data.goodsList.isEmpty()) {
            llEmpty.setVisibility(View.VISIBLE);
            lvPromo.setVisibility(View.GONE);
            lvGoods.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            lvPromo.setVisibility(View.VISIBLE);
            lvGoods.setVisibility(View.VISIBLE);
            GoodsAdapter goodsAdapter = new GoodsAdapter(this, data.goodsList);
            goodsAdapter.setOnCartClickedListener(new OnCartClickedListener() {
                @Override
                public void onCartClicked(GoodsBean goodsBean) {
                    // The cart button adds the item's minOrderCount as the quantity, so one tap
                    // meets the minimum order.
                    mPresenter.addToCart(goodsBean.goodsId, goodsBean.minOrderCount);
                }
            });
            lvGoods.setAdapter(goodsAdapter);
            lvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item is read back from the list's own adapter by position; it is not
                    // taken from data.goodsList.
                    GoodsBean goodsBean = (GoodsBean) parent.getAdapter().getItem(position);
                    skip2GoodsDetail(goodsBean.goodsId);
                }
            });
            // promoList is passed as is; PromoAdapter counts it without a null check, so it must
            // be non-null whenever goods exist.
            lvPromo.setAdapter(new PromoAdapter(this, data.promoList));
        }
    }

    @Override public void showAddToCartSuccessful(int shoppingCartCount) {
        AddToCartSuccessfulTip tip = new AddToCartSuccessfulTip(this);
        tip.show();
        // A sticky post is kept by EventBus, so screens that register later still receive the
        // latest cart count.
        EventBus.getDefault().postSticky(new CEventBus.ShoppingCartCountChangedEvent(shoppingCartCount));
    }

    @OnClick(R.id.btnSearch) private void skip2Search(View view) {
        Intent intent = new Intent(this, SearchHistoryActivity.class);
        // The supplier id is copied from this activity's own intent, so the search is limited to
        // the same supplier.
        intent.putExtra("supplierId", getIntent().getStringExtra("supplierId"));
        startActivity(intent);
    }

    private void skip2GoodsDetail(String skuId) {
        Intent intent = new Intent(this, GoodsDetailActivity.class);
        // The goods id is sent under the extra key "uid".
        intent.putExtra("uid", skuId);
        startActivity(intent);
    }

    @OnClick(R.id.btnCall) private void callPhone(View view) {
        if (mSupplier == null) {
            return;
        }
        UIUtils.showCallDialog(this, null, null, mSupplier.phone, mSupplier.supplierName);
    }
}
