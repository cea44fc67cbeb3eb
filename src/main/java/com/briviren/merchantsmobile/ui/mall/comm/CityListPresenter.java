/*
 * Loads the flat city list through MallManager and delivers it on the main thread to showCityList.
 * Failures go to the view as the throwable's message. Unlike CityListNewPresenter, it shows no
 * loading indicator.
 */
package com.briviren.merchantsmobile.ui.mall.comm;

import com.briviren.merchantsmobile.bean.common.CityBean;
import com.briviren.merchantsmobile.module.MallManager;
import com.briviren.merchantsmobile.module.impl.MallManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class CityListPresenter extends BasePresenter<CityListContract.View> implements CityListContract.Presenter {

    private MallManager mMallManager= MallManagerImpl.getInstance();

    public CityListPresenter(CityListContract.View view) {
        super(view);
    }

    @Override
    public void doFirst() {
        loadCityList();
    }

    @Override
    public void loadCityList() {
        // Clears subscriptions that an earlier call left in mSubscription before this request's
        // one is added.
        mSubscription.clear();
        Subscription subscription = mMallManager.getCityList().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<CityBean>>() {
                    @Override
                    public void call(List<CityBean> cityBeen) {
                        // Results that arrive when checkActive fails are discarded, so the view is
                        // not touched once inactive.
                        if (checkActive()) {
                            mView.showCityList(cityBeen);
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
}
