/*
 * Shows one mall goods item through GoodsDetailPresenter, which is built with the "uid" extra and
 * calls back showGoodsDetail, showCollection and showAddToCartSuccessful. showGoodsDetail stores
 * the bean in mGoodsDetail, and the favourite, add-to-cart, supplier and call handlers do nothing
 * until it is set. Favourite toggling and adding to the cart go back through the presenter; a
 * successful add posts a sticky cart-count event on EventBus. The cart button opens the cart, or
 * closes this screen when it was opened from the cart.
 */
package com.briviren.merchantsmobile.ui.mall.goods;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.GoodsDetailBean;
import com.briviren.merchantsmobile.bean.mall.PromoBean;
import com.briviren.merchantsmobile.global.CEventBus;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.dialog.AddToCartSuccessfulTip;
import com.briviren.merchantsmobile.ui.common.dialog.ImagePreviewDialog;
import com.briviren.merchantsmobile.ui.common.view.BannerView;
import com.briviren.merchantsmobile.ui.mall.cart.ShoppingCartActivity;
import com.briviren.merchantsmobile.ui.mall.order.AddToCartDialog;
import com.briviren.merchantsmobile.ui.mall.supplier.SupplierActivity;
import com.briviren.merchantsmobile.utils.Base64;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.HtmlUtils;
import com.briviren.merchantsmobile.utils.ImageOptionUtils;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ypy.eventbus.EventBus;

/**
 * Mall goods detail by the goods id in the "uid" extra: pictures, price, promotions, supplier and
 * description, with favourite and add to cart.
 */
public class GoodsDetailActivity extends BaseMvpCompatActivity<GoodsDetailContract.Presenter>
        implements GoodsDetailContract.View {

    @ViewInject(R.id.vBanner) private BannerView vBanner;
    @ViewInject(R.id.tvGoodsName) private TextView tvGoodsName;
    @ViewInject(R.id.tvGoodsModel) private TextView tvGoodsModel;
    @ViewInject(R.id.tvPrice) private TextView tvPrice;
    @ViewInject(R.id.tvFullPrice) private TextView tvFullPrice;
    @ViewInject(R.id.tvSoldCount) private TextView tvSoldCount;
    @ViewInject(R.id.tvMinOrderCount) private TextView tvMinOrderCount;
    @ViewInject(R.id.tvPromo) private TextView tvPromo;
    @ViewInject(R.id.ivSupplierLogo) private ImageView ivSupplierLogo;
    @ViewInject(R.id.tvSupplierName) private TextView tvSupplierName;
    @ViewInject(R.id.wvGoodsDes) private WebView wvGoodsDes;
    @ViewInject(R.id.tvCollection) private TextView tvCollection;
    @ViewInject(R.id.btnAddToCart) private TextView btnAddToCart;

    /**
     * Null until showGoodsDetail runs; showCollection keeps its collection flag in step with the
     * label.
     */
    private GoodsDetailBean mGoodsDetail;

    @Override
    public GoodsDetailContract.Presenter createPresenter(Intent intent) {
        // The goods id comes from the "uid" extra; a missing extra passes null to the presenter.
        return new GoodsDetailPresenter(this, intent.getStringExtra("uid"));
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_mall_goods_detail;
    }

    /**
     * AddToCartDialog corrects the typed count when the keyboard hides.
     */
    @Override
    protected boolean monitorKeyboardStatus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        setTitle("商品详情");
    }

    @Override
    public void showGoodsDetail(GoodsDetailBean goodsDetail) {
        mGoodsDetail = goodsDetail;
        // The banner shows the small images, and a tap previews bigImgUrlList at the same
        // position, so the two lists are expected to line up index by index.
        vBanner.initBanner(goodsDetail.smallImgUrlList, getSupportFragmentManager(), ImageView.ScaleType.FIT_XY);
        vBanner.setOnBannerClickedListener(new BannerView.OnBannerClickedListener() {
            @Override
            public void onBannerClicked(int position) {
                // Reads mGoodsDetail at tap time, so a later showGoodsDetail changes which list
                // the preview uses.
                new ImagePreviewDialog(GoodsDetailActivity.this, mGoodsDetail.bigImgUrlList, position).show();
            }
        });
        tvGoodsName.setText(goodsDetail.goodsName);
        tvGoodsModel.setText(goodsDetail.goodsModel);
        // The fixDouble result is prefixed with ￥; the full price below uses the same form.
        tvPrice.setText(String.format("￥%s", DigitUtils.fixDouble(goodsDetail.salePrice)));
        tvFullPrice.setText(String.format("￥%s", DigitUtils.fixDouble(goodsDetail.fullPrice)));
        // %d needs integer values; e.g. soldCount 120 and inventoryCount 35 give "月销量120  库存35".
        tvSoldCount.setText(String.format("月销量%d  库存%d", goodsDetail.soldCount, goodsDetail.inventoryCount));
        tvMinOrderCount.setText(String.format("起订量%d", goodsDetail.minOrderCount));

        // The promotion line is hidden when the list is null or empty and shown again otherwise,
        // so a reused screen state is always set.
        if (goodsDetail.promoList == null || goodsDetail.promoList.isEmpty()) {
            tvPromo.setVisibility(View.GONE);
        } else {
            StringBuilder promo = new StringBuilder();
            for (PromoBean bean : goodsDetail.promoList) {
                // A newline goes only between entries; e.g. two promotions "A" and "B" give "A\nB"
                // with no trailing break.
                if (promo.length() > 0) {
                    promo.append('\n');
                }
                promo.append(bean.promoContent);
            }
            tvPromo.setVisibility(View.VISIBLE);
            tvPromo.setText(promo);
        }

        // Only a null URL falls back to the default avatar; any other value, even an empty one,
        // goes to the image loader.
        if (goodsDetail.supplierLogoUrl == null) {
            ivSupplierLogo.setImageResource(R.drawable.icon_avatar_style_2);
        } else {
            ImageLoader.getInstance().displayImage(goodsDetail.supplierLogoUrl, ivSupplierLogo, ImageOptionUtils.getHeaderOption());
        }
        tvSupplierName.setText(goodsDetail.supplierName);

        // goodsDes holds Base64 of UTF-8 HTML, as in the WeChat store's goods detail.
        if (!TextUtils.isEmpty(goodsDetail.goodsDes)) {
            try {
                // A decoding or charset failure is caught and printed, leaving the WebView content
                // unchanged.
                String html = new String(Base64.decode(goodsDetail.goodsDes), "UTF-8");
                // With loadData, the charset in the MIME type tells the WebView how to read the
                // decoded string; fitHtml adjusts the HTML first.
                wvGoodsDes.loadData(HtmlUtils.fitHtml(this, html), "text/html; charset=UTF-8", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Also writes the flag into mGoodsDetail, which is already this bean here.
        showCollection(goodsDetail.collection);
        // 0:查看商品详情;1:加入购物车;2:商品已抢光
        if (goodsDetail.status == 2) {
            btnAddToCart.setText("已抢光");
            btnAddToCart.setEnabled(false);
        } else {
            btnAddToCart.setText("加入购物车");
            btnAddToCart.setEnabled(true);
        }
    }

    @Override
    public void showCollection(boolean collection) {
        // Updating the bean keeps the next toggle correct: after showCollection(true), a tap asks
        // the presenter for false.
        if (mGoodsDetail != null) {
            mGoodsDetail.collection = collection;
        }
        tvCollection.setText(collection ? "已收藏" : "收藏");
    }

    @Override
    public void showAddToCartSuccessful(int shoppingCartCount) {
        new AddToCartSuccessfulTip(this).show();
        // Posted sticky, so subscribers that register later still receive the latest cart count.
        EventBus.getDefault().postSticky(new CEventBus.ShoppingCartCountChangedEvent(shoppingCartCount));
    }

    @OnClick(R.id.tvCollection)
    private void invokeCollection(View view) {
        // The supplier, call, favourite and cart actions need the loaded bean for its flag, ids or
        // phone, so each returns quietly before the detail arrives.
        if (mGoodsDetail == null) {
            return;
        }
        // Asks for the opposite of the current flag; the label changes only when the presenter
        // calls showCollection back.
        mPresenter.changeCollection(!mGoodsDetail.collection);
    }

    @OnClick(R.id.btnAddToCart)
    private void invokeAddToCart(View view) {
        if (mGoodsDetail == null) {
            return;
        }
        // The dialog gets the full detail; its listener forwards only the goods id and the chosen
        // count to the presenter.
        AddToCartDialog dialog = new AddToCartDialog(this, mGoodsDetail);
        dialog.setOnAddToCartListener(new AddToCartDialog.OnAddToCartListener() {
            @Override
            public void onAddToCart(GoodsDetailBean goods, int count) {
                mPresenter.addToCart(goods.goodsId, count);
            }
        });
        dialog.show();
    }

    @OnClick(R.id.btnCart)
    private void invokeCart(View view) {
        // Opened from the cart screen: going back shows that cart again.
        if (ShoppingCartActivity.class.getSimpleName().equals(getIntent().getStringExtra("fromActivity"))) {
            finish();
            return;
        }
        // Compared against the simple class name in the "fromActivity" extra; any other value, or
        // none, opens a new cart screen.
        startActivity(new Intent(this, ShoppingCartActivity.class));
    }

    @OnClick(R.id.llSupplier)
    private void invokeSupplier(View view) {
        if (mGoodsDetail == null) {
            return;
        }
        Intent intent = new Intent(this, SupplierActivity.class);
        // The supplier screen receives only the supplier id from the loaded detail.
        intent.putExtra("supplierId", mGoodsDetail.supplierId);
        startActivity(intent);
    }

    @OnClick(R.id.btnCall)
    private void invokeCall(View view) {
        if (mGoodsDetail == null) {
            return;
        }
        UIUtils.showCallDialog(this, mGoodsDetail.supplierLogoUrl, null, mGoodsDetail.supplierPhone, mGoodsDetail.supplierName);
    }
}
