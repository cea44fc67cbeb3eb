/*
 * Loads the province list through UserManager and switches to the main thread. It then passes
 * either the result or the error message to the view, with a loading indicator shown while the
 * request runs.
 */
package com.briviren.merchantsmobile.ui.mall.comm;

import com.briviren.merchantsmobile.bean.common.ProvinceBean;
import com.briviren.merchantsmobile.module.UserManager;
import com.briviren.merchantsmobile.module.impl.UserManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class CityListNewPresenter extends BasePresenter<CityListNewContract.View> implements CityListNewContract.Presenter {

    private UserManager mUserManager= UserManagerImpl.getInstance();

    public CityListNewPresenter(CityListNewContract.View view) {
        super(view);
    }

    @Override
    public void doFirst() {
        loadCityList();
    }

    @Override
    public void loadCityList() {
        // Clears subscriptions from an earlier call before this request's subscription is added at
        // the end.
        mSubscription.clear();
        mView.showLoading();
        Subscription subscription = mUserManager.loadCityList().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ProvinceBean>>() {
                    @Override
                    public void call(List<ProvinceBean> cityBeen) {
                        // hideLoading runs before the checkActive test, so the indicator is hidden
                        // even when the result is then dropped.
                        mView.hideLoading();
                        if (checkActive()) {
                            mView.showCityList(cityBeen);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Same order as on success: hide the indicator first, then report the
                        // message only if the view is still active.
                        mView.hideLoading();
                        if (checkActive()) {
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        mSubscription.add(subscription);
    }
}
