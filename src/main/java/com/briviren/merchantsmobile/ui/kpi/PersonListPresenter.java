/*
 * Fetches the full list of person groups from the shared UserManager and passes it to the view on
 * the main thread. Failures appear as the exception's message. Unlike the detail presenter, it
 * shows no loading indicator. Both callbacks touch the view only when checkActive() passes, and
 * the subscription is kept in the inherited mSubscription.
 */
package com.briviren.merchantsmobile.ui.kpi;

import com.briviren.merchantsmobile.bean.kpi.PersonListBean;
import com.briviren.merchantsmobile.module.UserManager;
import com.briviren.merchantsmobile.module.impl.UserManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class PersonListPresenter extends BasePresenter<PersonListContract.View> implements PersonListContract.Presenter {
    private UserManager mUserManager = UserManagerImpl.getInstance();

    public PersonListPresenter(PersonListContract.View view) {
        super(view);
    }

    @Override
    public void doFirst() {
        // The first load is the full list request.
        loadPersonList();
    }

    @Override
    public void loadPersonList() {
        Subscription subscription = mUserManager.getPersonList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PersonListBean>>() {
                    @Override
                    public void call(List<PersonListBean> personListBean) {
                        if (checkActive()) {
                            // The list is passed through unchanged; the view copies its items into
                            // its own list.
                            mView.showPersonList(personListBean);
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
