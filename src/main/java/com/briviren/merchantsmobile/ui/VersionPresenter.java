/*
 * Loads the version list from the user manager and hands it to the view on the main thread, or
 * shows the error message on failure. doFirst loads only on its first call, while loadVersionList
 * can be called directly to reload.
 */
package com.briviren.merchantsmobile.ui;

import com.briviren.merchantsmobile.bean.common.VersionBean;
import com.briviren.merchantsmobile.module.UserManager;
import com.briviren.merchantsmobile.module.impl.UserManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class VersionPresenter extends BasePresenter<VersionContract.View> implements VersionContract.Presenter {

    private UserManager mUserManager = UserManagerImpl.getInstance();

    public VersionPresenter(VersionContract.View view) {
        super(view);
    }

    private boolean mAlreadyLoad;

    @Override
    public void doFirst() {
        // mAlreadyLoad stays true for the presenter's lifetime, so later doFirst calls do nothing.
        if (mAlreadyLoad) {
            return;
        }
        mAlreadyLoad = true;
        loadVersionList();
    }

    @Override
    public void loadVersionList() {
        Subscription subscription = mUserManager.getVersionList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<VersionBean>>() {
                    @Override
                    public void call(List<VersionBean> data) {
                        // Results can arrive after the view has gone, so checkActive is consulted
                        // before each view call.
                        if (checkActive()) {
                            mView.setVersionList(data);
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
        // Kept in the base presenter's mSubscription alongside its other subscriptions.
        mSubscription.add(subscription);
    }
}
