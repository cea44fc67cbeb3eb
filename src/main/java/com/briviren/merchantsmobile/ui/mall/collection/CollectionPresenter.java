/*
 * Runs the collection screen's requests through the shared MallManager instance and observes every
 * result on the Android main thread. Each success or error callback first checks checkActive(), so
 * results that arrive after the view is no longer active are dropped. Each subscription is kept in
 * mSubscription. A successful removal does not edit the list locally; it reloads the whole
 * collection, which reaches the view again through showCollection.
 */
package com.briviren.merchantsmobile.ui.mall.collection;

import com.briviren.merchantsmobile.bean.mall.GoodsBean;
import com.briviren.merchantsmobile.bean.mall.ShoppingCartBean;
import com.briviren.merchantsmobile.module.MallManager;
import com.briviren.merchantsmobile.module.impl.MallManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class CollectionPresenter extends BasePresenter<CollectionContract.View>
        implements CollectionContract.Presenter {

    private MallManager mMallManager;

    public CollectionPresenter(CollectionContract.View view) {
        super(view);
        mMallManager = MallManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {
        // The first load of the collection starts from here.
        loadCollection();
    }

    @Override
    public void loadCollection() {
        // Unlike the other two requests, loading shows no loading indicator.
        Subscription subscription = mMallManager.getCollectionList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<GoodsBean>>() {
                    @Override
                    public void call(List<GoodsBean> goodsBeen) {
                        if (checkActive()) {
                            mView.showCollection(goodsBeen);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            // getMessage() may be null for some throwables, and it is passed to
                            // the view unchanged.
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void removeFromCollection(String goodsId) {
        // The indicator is shown without a checkActive() check; this relies on the call coming
        // from the activity's event handler while it is resumed.
        mView.showLoading();
        Subscription subscription = mMallManager.removeFromCollection(goodsId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage("商品已取消收藏");
                            // Reloading refreshes the list so the removed item disappears, because
                            // only the server-side removal has happened.
                            loadCollection();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            // hideLoading also runs on failure, so the indicator does not stay on
                            // screen.
                            mView.hideLoading();
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void addToCart(String goodsId, int count) {
        mView.showLoading();
        Subscription subscription = mMallManager.addToShoppingCart(goodsId, count)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ShoppingCartBean>() {
                    @Override
                    public void call(ShoppingCartBean bean) {
                        if (checkActive()) {
                            mView.hideLoading();
                            // The cart count comes from the response; the activity shows a tip and
                            // posts it as a sticky event.
                            mView.showAddToCartSuccessful(bean.shoppingCartCount);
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
}
