/*
 * Runs paged goods searches and add-to-cart requests for a search-results view, and delivers each
 * result on the Android main thread. searchGoods restarts at page 0 and loadMore moves one page
 * ahead. Both go through requestData, which turns the sort flags into a numeric sort type and
 * order and asks MallManager for that page, scoped to mSupplierId when one is given. The page
 * index, the index saved before the last restart and the running search are shared between calls,
 * so a new request replaces the running search and failures roll the index back. Every callback
 * checks checkActive before touching the view.
 */
package com.briviren.merchantsmobile.ui.mall.goods.search;

import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.bean.mall.GoodsBean;
import com.briviren.merchantsmobile.bean.mall.ShoppingCartBean;
import com.briviren.merchantsmobile.module.MallManager;
import com.briviren.merchantsmobile.module.impl.MallManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class SearchResultPresenter extends BasePresenter<SearchResultContract.View>
        implements SearchResultContract.Presenter {

    /**
     * Shared manager from MallManagerImpl.getInstance(), used for both searching and adding to the
     * cart.
     */
    private MallManager mMallManager;
    /**
     * May be null; it is passed unchanged to every search request.
     */
    private String      mSupplierId;
    /**
     * Zero-based page of the latest search request. searchGoods resets it, loadMore raises it, and
     * it is lowered again when a load-more fails or is replaced.
     */
    private int         mCurrentPageIndex;
    /**
     * Page index held when a restart began, restored if that restart fails so later load-more
     * calls continue from the rows still shown. Example: after two load-mores the index is 2;
     * searchGoods saves 2 and requests page 0, and on error the index returns to 2.
     */
    private int         mPageIndexBeforeRefresh;
    /**
     * Tracks only the latest search, so replacing it never touches add-to-cart subscriptions held
     * in mSubscription.
     */
    private Subscription mSearchSubscription;
    /**
     * Whether mSearchSubscription came from loadMore, which tells the next requestData whether
     * cancelling it must undo a page increment.
     */
    private boolean     mSearchIsAppend;

    public SearchResultPresenter(SearchResultContract.View view, @Nullable String supplierId) {
        super(view);

        mMallManager = MallManagerImpl.getInstance();

        mSupplierId = supplierId;
    }

    @Override
    public void doFirst() {
    }

    @Override
    public void searchGoods(String keyword, boolean isSortByStock, boolean isSortByDefault,
                            boolean isSortBySales, boolean isSortByPrice, boolean isSortByNew,
                            boolean isSortOfAtoZ) {
        // The index must be saved before it is reset, or the error path would restore 0 instead of
        // the page reached.
        mPageIndexBeforeRefresh = mCurrentPageIndex;
        mCurrentPageIndex = 0;
        requestData(keyword, isSortByStock, isSortByDefault, isSortBySales,
                isSortByPrice, isSortByNew, isSortOfAtoZ, false);
    }

    @Override
    public void loadMore(String keyword, boolean isSortByStock, boolean isSortByDefault,
                         boolean isSortBySales, boolean isSortByPrice, boolean isSortByNew,
                         boolean isSortOfAtoZ) {
        // The index is raised before the request so requestData asks for the next page. The error
        // and replace paths lower it again.
        mCurrentPageIndex++;
        requestData(keyword, isSortByStock, isSortByDefault, isSortBySales,
                isSortByPrice, isSortByNew, isSortOfAtoZ, true);
    }

    @Override
    public void addToCart(String goodsId, int count) {
        // The loading indicator stays up until one of the two callbacks runs. On success the view
        // gets the cart count from the response. This subscription is not stored as
        // mSearchSubscription, so a later search leaves it running.
        mView.showLoading();
        Subscription subscription = mMallManager.addToShoppingCart(goodsId, count)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ShoppingCartBean>() {
                    @Override
                    public void call(ShoppingCartBean shoppingCartBean) {
                        if (checkActive()) {
                            mView.hideLoading();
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

    private void requestData(String keyword, boolean isSortByStock, boolean isSortByDefault,
                             boolean isSortBySales, boolean isSortByPrice, boolean isSortByNew,
                             boolean isSortOfAtoZ, final boolean isAppend) {
        // Drops the search still in flight, and only that, so a late page from an older search
        // cannot reach the view while a pending add-to-cart still completes.
        if (mSearchSubscription != null) {
            // A cancelled load-more never reaches its error handler, so its page index is moved
            // back here.
            if (isAppend && mSearchIsAppend && !mSearchSubscription.isUnsubscribed()) {
                mCurrentPageIndex--;
            }
            mSubscription.remove(mSearchSubscription);
        }

        // Flags are tested in the fixed order new, price, sales, default, stock, and the first one
        // set wins. For example, price and sales both set give 3. Stock alone and no flag at all
        // both give 0.
        int sortType = isSortByNew ? 4 : (isSortByPrice ? 3 : (isSortBySales
                ? 2 : (isSortByDefault ? 1 : (isSortByStock ? 0 : 0))));
        // 1 when sorting A to Z, otherwise 0.
        int sortOrder = isSortOfAtoZ ? 1 : 0;
        // mCurrentPageIndex is read here, after searchGoods or loadMore has already adjusted it.
        Subscription subscription = mMallManager.searchGoodsList(keyword, sortType, sortOrder, mCurrentPageIndex, mSupplierId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<GoodsBean>>() {
                    @Override
                    public void call(List<GoodsBean> goodsBeen) {
                        if (checkActive()) {
                            // The refresh indicator is cleared on both the success path and the
                            // error path.
                            mView.setRefreshing(false);
                            // isAppend decides between adding a load-more page below the current
                            // rows and replacing the list for a new search.
                            if (isAppend) {
                                mView.appendGoods(goodsBeen);
                            } else {
                                mView.showGoods(goodsBeen);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.setRefreshing(false);
                            mView.showMessage(throwable.getMessage());
                        }
                        // Undoes the increment from loadMore. Page 0 is never decremented, so the
                        // index cannot go below zero. This runs even when the view is no longer
                        // active. A failed search keeps the rows on screen, so the index they were
                        // paged to is restored.
                        if (!isAppend) {
                            mCurrentPageIndex = mPageIndexBeforeRefresh;
                        } else if (mCurrentPageIndex != 0) {
                            mCurrentPageIndex--;
                        }
                    }
                });
        // Recorded after subscribing, so the next requestData can drop this search and knows
        // whether to undo its page increment.
        mSearchSubscription = subscription;
        mSearchIsAppend = isAppend;
        mSubscription.add(subscription);
    }

}
