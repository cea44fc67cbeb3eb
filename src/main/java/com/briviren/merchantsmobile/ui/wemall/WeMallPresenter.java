/*
 * Fetches the mall data from the shared WemallManager and forwards each result to the view. Each
 * load subscribes to a manager observable and moves delivery onto the Android main thread. It
 * calls the view only when checkActive() returns true. Each subscription is added to the inherited
 * mSubscription. Errors are printed and their message is passed to showMessage.
 */
package com.briviren.merchantsmobile.ui.wemall;

import com.briviren.merchantsmobile.bean.mall.GoodsBean;
import com.briviren.merchantsmobile.bean.wechatmall.WesupBaseDataBean;
import com.briviren.merchantsmobile.module.WemallManager;
import com.briviren.merchantsmobile.module.impl.WemallManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class WeMallPresenter extends BasePresenter<WeMallContact.View> implements WeMallContact.Presenter {

    /**
     * Taken from WemallManagerImpl.getInstance() when the presenter is created.
     */
    private WemallManager mWemallManager;

    public WeMallPresenter(WeMallContact.View view) {
        super(view);
        mWemallManager = WemallManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {
        // Starts the banner, goods and counts requests one after another without waiting. Each
        // result reaches the view whenever its own observable emits, so they may arrive in any
        // order.
        loadBannerList();
        loadGoodsList();
        loadBaseData();
    }

    @Override
    public void loadGoodsList() {
        // Only delivery is moved to the main thread; the thread the request runs on is left to the
        // manager's observable.
        Subscription subscription = mWemallManager.getRecommendList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<GoodsBean>>() {
                    @Override
                    public void call(List<GoodsBean> goodsBeen) {
                        // This guard is repeated in every callback, so no result or error reaches
                        // the view while checkActive() is false.
                        if (checkActive()) {
                            mView.showGoodsList(goodsBeen);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        if (checkActive()) {
                            // The user sees the throwable's message text, which may be null.
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        // Adding each subscription to the shared holder keeps it with the presenter's other
        // subscriptions instead of leaving it untracked.
        mSubscription.add(subscription);
    }

    @Override
    public void loadBannerList() {
        Subscription subscription = mWemallManager.getBannerList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<GoodsBean>>() {
                    @Override
                    public void call(List<GoodsBean> goodsBeen) {
                        if (checkActive()) {
                            // The list is passed on as received; the view builds banner URLs from
                            // each item's imgUrl.
                            mView.showBannerList(goodsBeen);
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
    public void loadBaseData() {
        Subscription subscription = mWemallManager.getWemallBaseData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<WesupBaseDataBean>() {
                    @Override
                    public void call(WesupBaseDataBean bean) {
                        if (checkActive()){
                            // The bean may be null here; showBaseData ignores a null bean.
                            mView.showBaseData(bean);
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
    public void goodsShelvesOn(String uid) {
        // Called from the fragment with the goods id of the tapped row.
        Subscription subscription = mWemallManager.getGoodsShelvesOn(uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    // Success is signalled by an emitted item. If the observable completes without
                    // emitting anything, goodsShelvesOnSuccess is never called.
                    @Override
                    public void call(Void aVoid) {
                        if (checkActive()) {
                            mView.goodsShelvesOnSuccess();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        if (checkActive()) {
                            // On failure the item's status stays unchanged, so its shelve button
                            // remains active and can be tapped again.
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        mSubscription.add(subscription);
    }
}
