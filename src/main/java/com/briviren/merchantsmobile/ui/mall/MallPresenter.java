/*
 * Presenter for the mall screen. It reads the city name from shared preferences and fetches
 * banner, activities, promo pages and add-to-cart results from MallManager, handing each to the
 * view on the main thread. Results reach the view only while checkActive() returns true. Promo
 * goods are paged with mCurrentPageIndex: loadPromoGoods restarts at page 0 and loadMorePromoGoods
 * advances one page, and both go through requestPromo. requestPromo chooses between replacing and
 * appending and rolls the index back on failure. Banner, activities and cart subscriptions are
 * added to mSubscription from the base class.
 */
package com.briviren.merchantsmobile.ui.mall;

import com.briviren.merchantsmobile.bean.mall.GoodsBean;
import com.briviren.merchantsmobile.bean.mall.PromoBean;
import com.briviren.merchantsmobile.bean.mall.ShoppingCartBean;
import com.briviren.merchantsmobile.module.MallManager;
import com.briviren.merchantsmobile.module.impl.MallManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;
import com.briviren.merchantsmobile.utils.SPUtils;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

class MallPresenter extends BasePresenter<MallContract.View> implements MallContract.Presenter {

    private MallManager mMallManager;

    /**
     * Page of promo goods last requested, where 0 is the first page.
     */
    private int mCurrentPageIndex;
    /**
     * Index saved at the start of a reload so a failed reload can restore it.
     */
    private int mPageIndexBeforeRefresh;

    public MallPresenter(MallContract.View view) {
        super(view);
        // The manager is a shared instance obtained from MallManagerImpl.
        mMallManager = MallManagerImpl.getInstance();
    }

    /**
     * Set by the first doFirst, so later calls skip the promo reload and keep the current paging,
     * while city, banner and activities still reload every time.
     */
    private boolean mAlreadyLoad;

    @Override
    public void doFirst() {
        loadCity();
        loadBannerGoods();
        loadActivitiesGoods();

        if (mAlreadyLoad) {
            return;
        }
        mAlreadyLoad = true;
        loadPromoGoods();
    }

    @Override
    public void loadCity() {
        // City name stored under "sysCityName"; an empty string is shown when none is stored.
        mView.showCityName(SPUtils.getStringFromSP("sysCityName", ""));
    }

    @Override
    public void loadBannerGoods() {
        // Results are observed on the main thread so the view can be updated directly; errors are
        // printed and shown as the throwable's message.
        Subscription subscription = mMallManager.getBannerList().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<GoodsBean>>() {
            @Override
            public void call(List<GoodsBean> goodsBeanList) {
                if (checkActive()) {
                    mView.showBannerGoods(goodsBeanList);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                if (checkActive()) {
                    mView.showMessage(throwable.getMessage());
                }

            }
        });
        mSubscription.add(subscription);
    }

    @Override
    public void loadActivitiesGoods() {
        Subscription subscription = mMallManager.getPromoList().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<PromoBean>>() {
            @Override
            public void call(List<PromoBean> promoBeanList) {
                if (checkActive()) {
                    mView.showActivitiesGoods(promoBeanList);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (checkActive()) {
                    mView.showMessage(throwable.getMessage());
                }
            }
        });
        mSubscription.add(subscription);
    }

    @Override
    public void loadPromoGoods() {
        // Example: after paging to 3, a refresh saves 3 and sets the index to 0; if that request
        // fails, requestPromo puts 3 back.
        mPageIndexBeforeRefresh = mCurrentPageIndex;
        mCurrentPageIndex = 0;
        requestPromo(mCurrentPageIndex, false);
    }

    @Override
    public void loadMorePromoGoods() {
        // Incremented before the request so the next page is asked for; for example, 0 becomes 1.
        mCurrentPageIndex++;
        requestPromo(mCurrentPageIndex, true);
    }

    @Override
    public void addToCart(String goodsId, int count) {
        // Loading is shown before the request and hidden on both success and error, but only while
        // the view is active.
        mView.showLoading();
        final Subscription subscription = mMallManager.addToShoppingCart(goodsId, count)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ShoppingCartBean>() {
                    @Override
                    public void call(ShoppingCartBean shoppingCartBean) {
                        if (checkActive()) {
                            mView.hideLoading();
                            // The returned cart count goes to the view, which publishes it for
                            // other screens.
                            mView.showAddToCartSuccessful(shoppingCartBean.shoppingCartCount);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    private void requestPromo(final int pageIndex, final boolean isAppend) {
        mMallManager.getRecommendList(pageIndex)
                .observeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<GoodsBean>>() {
                    @Override
                    public void call(List<GoodsBean> goodsBeanList) {
                        if (checkActive()) {
                            // The refresh indicator is ended before the list is shown, for both
                            // reload and load-more.
                            mView.setRefreshing(false);
                            // isAppend picks appendPromoGoods for load-more and showPromoGoods for
                            // a reload, which replaces the list.
                            if (isAppend) {
                                mView.appendPromoGoods(goodsBeanList);
                            } else {
                                mView.showPromoGoods(goodsBeanList);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The index rollback below runs even when the view is no longer active.
                        if (checkActive()) {
                            mView.setRefreshing(false);
                            mView.showMessage(throwable.getMessage());
                        }
                        // Undoes the increment from loadMorePromoGoods, so the same page is
                        // retried on the next pull. It never goes below 0. A failed reload keeps
                        // the goods on screen, so the index they were paged to is restored.
                        if (!isAppend)
                            mCurrentPageIndex = mPageIndexBeforeRefresh;
                        else if (mCurrentPageIndex != 0)
                            mCurrentPageIndex--;
                    }
                });
    }
}
