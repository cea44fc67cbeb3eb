/*
 * Loads the person-group list from UserManager and delivers it on the main thread to the view, or
 * shows the error's message instead. doFirst does nothing, so the view must call loadPersonList
 * itself to get any data. Each call adds its subscription to the inherited mSubscription.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.shop;

import com.briviren.merchantsmobile.bean.kpi.PersonListBean;
import com.briviren.merchantsmobile.module.UserManager;
import com.briviren.merchantsmobile.module.impl.UserManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class PersonAuthorityPresenter extends BasePresenter<PersonAuthorityContract.View> implements PersonAuthorityContract.Presenter {

    private UserManager mUserManager = UserManagerImpl.getInstance();

    public PersonAuthorityPresenter(PersonAuthorityContract.View view) {
        super(view);
    }

    @Override
    public void doFirst() {
    }

    @Override
    public void loadPersonList() {
        Subscription subscription = mUserManager.getPersonList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PersonListBean>>() {
                    @Override
                    public void call(List<PersonListBean> data) {
                        // The list is handed to the view only while checkActive returns true;
                        // otherwise the result is dropped.
                        if (checkActive()) {
                            mView.showPersonList(data);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            // The view shows the throwable's raw message, which may be null for
                            // some errors.
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        // Repeated calls each add another subscription here, so two quick loads can both deliver
        // to the view.
        mSubscription.add(subscription);
    }
}
