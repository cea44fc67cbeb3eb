/*
 * Mall home screen. It inflates the layout and injects views through xUtils annotations, then
 * wires the adapters and click handlers. It shows whatever the MallContract presenter delivers
 * through the show and append methods. A pull-down refresh asks the presenter for banner,
 * activities and promo goods again. A pull-up asks for the next promo page, which only becomes
 * possible after showPromoGoods receives a non-empty list. The promo and activities lists are
 * owned here and shared with their adapters, so updates clear and refill them in place and then
 * notify. Scrolling fades the top bar from transparent to opaque and swaps icon and colour sets at
 * fixed alpha thresholds.
 */
package com.briviren.merchantsmobile.ui.mall;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.AdapterViewFlipper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.GoodsBean;
import com.briviren.merchantsmobile.bean.mall.PromoBean;
import com.briviren.merchantsmobile.global.CEventBus;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatFragment;
import com.briviren.merchantsmobile.ui.common.dialog.AddToCartSuccessfulTip;
import com.briviren.merchantsmobile.ui.common.view.BannerView;
import com.briviren.merchantsmobile.ui.mall.goods.GoodsDetailActivity;
import com.briviren.merchantsmobile.ui.mall.goods.search.SearchHistoryActivity;
import com.briviren.merchantsmobile.ui.mall.supplier.SupplierActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MallFragment extends BaseMvpCompatFragment<MallContract.Presenter> implements MallContract.View {

    @ViewInject(R.id.vDivider)
    private View vDivider;

    /**
     * Strip sized to the status bar height on KitKat and later; its background alpha follows the
     * top bar's alpha while scrolling.
     */
    @ViewInject(R.id.vPlaceHolder)
    private View vPlaceHolder;

    @ViewInject(R.id.llTop)
    private ViewGroup llTop;

    @ViewInject(R.id.btnBack)
    private ImageView btnBack;

    @ViewInject(R.id.ivLocation)
    private ImageView ivLocation;

    @ViewInject(R.id.tvLocation)
    private TextView tvLocation;

    @ViewInject(R.id.llSearch)
    private ViewGroup llSearch;

    @ViewInject(R.id.vScrollView)
    private PullToRefreshScrollView vScrollView;

    @ViewInject(R.id.vBanner)
    private BannerView vBanner;

    @ViewInject(R.id.llAct)
    private ViewGroup llAct;

    /**
     * Vertical ticker of promo activities that flips every 4 s once started, sliding each entry
     * upward with animators built from its measured height.
     */
    @ViewInject(R.id.lvNewAct)
    private AdapterViewFlipper lvNewAct;

    @ViewInject(R.id.rlTitleBar)
    private ViewGroup rlTitleBar;

    @ViewInject(R.id.lvPromo)
    private ListView lvPromo;

    private ActivitiesAdapter mActivitiesAdapter;

    private GoodsAdapter mPromoAdapter;

    /**
     * Replaced, not copied, by showBannerGoods; the banner click listener reads this field at
     * click time to map a position to goods.
     */
    private List<GoodsBean> mBannerGoodsList = new ArrayList<>(0);
    /**
     * The same list object is given to mActivitiesAdapter, so it is changed in place rather than
     * reassigned; onStart also checks its size to decide whether the ticker flips.
     */
    private List<PromoBean> mPromoActivitiesList = new ArrayList<>(0);
    /**
     * Shared with mPromoAdapter in the same way; showPromoGoods refills it and appendPromoGoods
     * grows it.
     */
    private List<GoodsBean> mPromoGoodsList = new ArrayList<>(0);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall, container, false);
        // Injection must run before initialView, because it fills every @ViewInject field and
        // binds the @OnClick methods that initialView and later callbacks rely on.
        ViewUtils.inject(this, view);
        initialView();
        return view;
    }

    private void initialView() {
        initialToolbar();

        mActivitiesAdapter = new ActivitiesAdapter(getContext(), mPromoActivitiesList);
        lvNewAct.setAdapter(mActivitiesAdapter);
        // The height is 0 until the first layout pass, so the in and out animators are built once
        // the flipper has been measured; the listener removes itself so this runs only once.
        lvNewAct.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                lvNewAct.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                final int height = lvNewAct.getHeight();
                // Example: height 60 moves the incoming entry's y from 60 to 0 and the outgoing
                // one from 0 to -60, giving a scroll-up effect.
                lvNewAct.setInAnimation(ObjectAnimator.ofFloat(lvNewAct, "y", height, 0));
                lvNewAct.setOutAnimation(ObjectAnimator.ofFloat(lvNewAct, "y", 0, -height));
            }
        });
        // 4000 ms between flips; flipping itself starts only in onStart or showActivitiesGoods.
        lvNewAct.setFlipInterval(4000);

        mActivitiesAdapter.setOnActivitiesClickedListener(new ActivitiesAdapter.OnActivitiesClickedListener() {
            @Override
            public void onActivitiesClicked(int position, PromoBean bean) {
                // Type 1 opens goods detail and type 2 opens the supplier; any other type, or a
                // null id for the matching type, makes the click do nothing.
                if (bean.type == 1 && bean.goodsId != null) {
                    skip2GoodsDetail(bean.goodsId);
                } else if (bean.type == 2 && bean.supplierId != null) {
                    skip2SupplierDetail(bean.supplierId);
                }
            }
        });

        mPromoAdapter = new GoodsAdapter(getContext(), mPromoGoodsList);
        mPromoAdapter.setOnCartClickedListener(new OnCartClickedListener() {
            @Override
            public void onCartClicked(GoodsBean bean) {
                // The quantity sent is the goods' minimum order count; the presenter later calls
                // showAddToCartSuccessful or showMessage.
                mPresenter.addToCart(bean.goodsId, bean.minOrderCount);
            }
        });
        lvPromo.setAdapter(mPromoAdapter);
        lvPromo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is taken from the adapter and cast to GoodsBean, so the adapter's
                // getItem has to return GoodsBean objects.
                GoodsBean item = (GoodsBean) parent.getAdapter().getItem(position);
                skip2GoodsDetail(item.goodsId);
            }
        });

        vScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mPresenter.loadBannerGoods();
                mPresenter.loadActivitiesGoods();
                mPresenter.loadPromoGoods();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Requests the page after the current one; the result arrives through
                // appendPromoGoods.
                mPresenter.loadMorePromoGoods();
            }
        });
    }

    private void skip2GoodsDetail(String goodsId) {
        Intent intentGoods = new Intent(getContext(), GoodsDetailActivity.class);
        // The goods id travels under the extra key "uid".
        intentGoods.putExtra("uid", goodsId);
        startActivity(intentGoods);
    }

    private void skip2SupplierDetail(String supplierId) {
        Intent intentSupplier = new Intent(getContext(), SupplierActivity.class);
        // The supplier id travels under the extra key "supplierId".
        intentSupplier.putExtra("supplierId", supplierId);
        startActivity(intentSupplier);
    }

    @OnClick(R.id.btnBack)
    private void invokeBackPressed(View view) {
        // Delegates to the host activity, so this button acts like the system back key.
        getActivity().onBackPressed();
    }

    @OnClick(R.id.llRecent)
    private void skip2Recent(View view) {

    }

    @OnClick(R.id.llSearch)
    private void skip2SearchHistory(View view) {
        startActivity(new Intent(getContext(), SearchHistoryActivity.class));
    }

    @OnClick(R.id.llHotGoods)
    private void skip2HotGoods(View view) {

    }

    @OnClick(R.id.llNewGoods)
    private void skip2NewGoods(View view) {

    }

    @OnClick(R.id.llCity)
    private void skip2CityList(View view) {

    }


    private void initialToolbar() {
        // Read once and used only for the placeholder's height.
        final int statusBarHeight = ScreenUtils.getStatusBarHeight(getContext());
        llTop.setBackgroundColor(Color.WHITE);
        // The white background starts fully transparent so the banner shows through the top bar
        // until the page is scrolled.
        llTop.getBackground().setAlpha(0);

        // The placeholder uses the primary colour, also starting at alpha 0, and is resized only
        // on KitKat (API 19) and later; earlier versions keep the layout height.
        vPlaceHolder.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        vPlaceHolder.getBackground().setAlpha(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            vPlaceHolder.getLayoutParams().height = statusBarHeight;
        }

        vScrollView.setOnScrollChangedListener(new PullToRefreshScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int scrollY, int oldl, int oldScrollY) {
                // A negative scrollY comes from pulling past the top: the title bar is hidden and
                // the placeholder gets a fixed partial alpha of 100 out of 255.
                if (scrollY < 0) {
                    rlTitleBar.setVisibility(View.GONE);
                    vPlaceHolder.getBackground().setAlpha(100);
                } else {
                    rlTitleBar.setVisibility(View.VISIBLE);
                    // Title bar fades in with the scroll offset, capped at fully opaque
                    int alpha = 255 - (255 - scrollY);
                    // The computed alpha equals scrollY: scrollY 120 gives 120, and scrollY 400 is
                    // clamped to 255; both backgrounds get this value.
                    alpha = alpha > 255 ? 255 : alpha;
                    llTop.getBackground().setAlpha(alpha);
                    vPlaceHolder.getBackground().setAlpha(alpha);

                    // Above alpha 20, gray icons, gray text and a gray search field replace the
                    // white set; for example, scrollY 15 keeps white and 30 switches to gray.
                    if (alpha > 20) {
                        btnBack.setImageResource(R.drawable.icon_back_gray);
                        ivLocation.setImageResource(R.drawable.icon_location);
                        tvLocation.setTextColor(Color.parseColor("#9EA0A9"));
                        llSearch.setBackgroundResource(R.drawable.bg_corners_16_f_gray);
                    } else {
                        btnBack.setImageResource(R.drawable.icon_back_white);
                        ivLocation.setImageResource(R.drawable.icon_location_white);
                        tvLocation.setTextColor(Color.WHITE);
                        llSearch.setBackgroundResource(R.drawable.bg_corners_16_f_white);
                    }

                    // The divider shows only once alpha exceeds 175, that is, from scrollY 176
                    // upward.
                    vDivider.setVisibility(alpha > 175 ? View.VISIBLE : View.GONE);
                }

            }
        });
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // True shows the refreshing header; false ends the refresh animation, which the presenter
        // does after every promo request.
        if (refreshing) {
            vScrollView.setRefreshing(true, true);
        } else {
            vScrollView.onRefreshComplete();
        }
    }

    @Override
    public void showBannerGoods(List<GoodsBean> goodsList) {
        // The reference is kept so banner clicks can index into it; only the image URLs are passed
        // to the banner.
        mBannerGoodsList = goodsList;
        List<String> imgUrls = new ArrayList<>(goodsList.size());
        for (GoodsBean item : goodsList) {
            imgUrls.add(item.imgUrl);
        }
        vBanner.initBanner(imgUrls, getFragmentManager(), ImageView.ScaleType.CENTER_CROP);
        // The listener is set again on each call and reads mBannerGoodsList at click time; a null
        // entry or null goods id is ignored.
        vBanner.setOnBannerClickedListener(new BannerView.OnBannerClickedListener() {
            @Override
            public void onBannerClicked(int position) {
                GoodsBean goodsBean = mBannerGoodsList.get(position);
                if (goodsBean != null && goodsBean.goodsId != null) {
                    skip2GoodsDetail(goodsBean.goodsId);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The banner always resumes, but the activities ticker resumes only if it has entries,
        // matching showActivitiesGoods hiding it when empty.
        vBanner.startFlipping();
        if (mPromoActivitiesList.size() > 0) {
            lvNewAct.startFlipping();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Both stop whenever the fragment leaves the screen, so neither keeps flipping in the
        // background.
        vBanner.stopFlipping();
        lvNewAct.stopFlipping();
    }

    @Override
    public void showActivitiesGoods(List<PromoBean> activitiesList) {
        // Cleared and refilled in place because the adapter holds this same list.
        mPromoActivitiesList.clear();
        mPromoActivitiesList.addAll(activitiesList);
        mActivitiesAdapter.notifyDataSetChanged();
        // An empty result stops the ticker and hides the whole activities block.
        if (activitiesList.isEmpty()) {
            lvNewAct.stopFlipping();
            llAct.setVisibility(View.GONE);
        } else {
            lvNewAct.startFlipping();
            llAct.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showPromoGoods(List<GoodsBean> goodsList) {
        // Refilled in place for the same reason as the activities list; a reload replaces all
        // earlier pages.
        mPromoGoodsList.clear();
        mPromoGoodsList.addAll(goodsList);
        mPromoAdapter.notifyDataSetChanged();
        // A non-empty first page enables pull-up as well as pull-down; an empty page leaves the
        // mode unchanged.
        if (!goodsList.isEmpty()) {
            vScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    @Override
    public void appendPromoGoods(List<GoodsBean> goodsList) {
        // Adds after the existing items; an empty page adds nothing and shows a toast saying there
        // is no more data.
        mPromoGoodsList.addAll(goodsList);
        mPromoAdapter.notifyDataSetChanged();
        if (goodsList.size() == 0) {
            Prompt.showToast("已经没有更多数据了");
        }
    }

    @Override
    public void showAddToCartSuccessful(int shoppingCartCount) {
        new AddToCartSuccessfulTip(getContext()).show();
        // A sticky post keeps the latest count in EventBus, so subscribers that register later
        // still receive it.
        EventBus.getDefault().postSticky(new CEventBus.ShoppingCartCountChangedEvent(shoppingCartCount));
    }

    @Override
    public void showCityName(String cityName) {
        tvLocation.setText(cityName);
    }


    @Override
    public MallContract.Presenter createPresenter() {
        // The presenter receives this fragment as its MallContract.View.
        return new MallPresenter(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
