/*
 * Loads the home screen's data and hands each result to the view. Every load subscribes to a
 * manager observable, observes on the Android main thread, and passes success or error to the view
 * only when checkActive() is true. Errors are shown through showMessage. Each Subscription goes
 * into the inherited mSubscription so they can be managed together. doFirst runs the first load,
 * fetching boss figures only when the stored position is BOSS.
 */
package com.briviren.merchantsmobile.ui;

import com.briviren.merchantsmobile.bean.common.HomeDataBean;
import com.briviren.merchantsmobile.bean.customer.ServiceFlagBean;
import com.briviren.merchantsmobile.bean.operation.BossOperationBean;
import com.briviren.merchantsmobile.bean.operation.OperationAdviceItemBean;
import com.briviren.merchantsmobile.module.OperationManager;
import com.briviren.merchantsmobile.module.StoreManager;
import com.briviren.merchantsmobile.module.impl.OperationManagerImpl;
import com.briviren.merchantsmobile.module.impl.StoreManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;
import com.briviren.merchantsmobile.utils.SPUtils;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class IndexPresenter extends BasePresenter<IndexContract.View> implements IndexContract.Presenter {

    private StoreManager mStoreManager;
    private OperationManager mOperationManager;

    public IndexPresenter(IndexContract.View view) {
        super(view);
        // Both managers are taken from their getInstance() methods in the constructor, before any
        // load method can run.
        mStoreManager = StoreManagerImpl.getInstance();
        mOperationManager = OperationManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {
        loadHomeData();
        loadFlag();
        loadDayOperation();
        // The same case-insensitive "BOSS" check the fragment uses. For anyone else the boss
        // figures are never requested, and their labels keep whatever the layout shows.
        String position = SPUtils.getStringFromSP("position_name", "");
        if ("BOSS".equalsIgnoreCase(position)) {
            loadBossOperation();
        }
    }

    @Override
    public void loadHomeData() {
        // The stored city code is passed as it is, and may be null when none has been saved.
        String sysCityCode = SPUtils.getStringFromSP("sysCityCode", null);
        Subscription subscription = mStoreManager.getAppHomeData(sysCityCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HomeDataBean>() {
                    @Override
                    public void call(HomeDataBean data) {
                        // The result is dropped when checkActive() is false, so the view is not
                        // updated then.
                        if (checkActive())
                            mView.showHomeData(data);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive())
                            mView.showMessage(throwable.getMessage());
                    }
                });
        // Calling this again adds another subscription rather than replacing the previous one.
        mSubscription.add(subscription);
    }

    @Override
    public void loadFlag() {
        Subscription subscription = mStoreManager.getFlags()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ServiceFlagBean>() {
                    @Override
                    public void call(ServiceFlagBean serviceFlagBean) {
                        if (checkActive())
                            mView.showFlag(serviceFlagBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive())
                            mView.showMessage(throwable.getMessage());
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void loadDayOperation() {
        // A null list can reach the view; showDayOperation replaces it with a placeholder entry.
        Subscription subscription = mOperationManager.getDayOperation()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<OperationAdviceItemBean>>() {
                    @Override
                    public void call(List<OperationAdviceItemBean> list) {
                        if (checkActive())
                            mView.showDayOperation(list);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive())
                            mView.showMessage(throwable.getMessage());
                    }
                });
        mSubscription.add(subscription);
    }

    //运营数据 - 老板版
    @Override
    public void loadBossOperation() {
        // The request always uses the same argument, "1".
        Subscription subscription =
                mOperationManager.getBossOperation("1")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<BossOperationBean>() {
                            @Override
                            public void call(BossOperationBean data) {
                                if (checkActive())
                                    mView.showBossOperation(data);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (checkActive())
                                    mView.showMessage(throwable.getMessage());
                            }
                        });
        mSubscription.add(subscription);
    }
}
