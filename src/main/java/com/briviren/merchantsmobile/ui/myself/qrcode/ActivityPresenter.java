/*
 * Loads the activity list from the StoreManager singleton and hands it to the view, and doFirst
 * starts that load. Results and errors are delivered on the main thread, and each is passed to the
 * view only while checkActive reports it usable.
 */
package com.briviren.merchantsmobile.ui.myself.qrcode;

import com.briviren.merchantsmobile.bean.common.ActivityBean;
import com.briviren.merchantsmobile.module.StoreManager;
import com.briviren.merchantsmobile.module.impl.StoreManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class ActivityPresenter extends BasePresenter<ActivityContract.View> implements ActivityContract.Presenter {

    private StoreManager mStoreManager = StoreManagerImpl.getInstance();

    public ActivityPresenter(ActivityContract.View view) {
        super(view);
    }

    @Override
    public void doFirst() {
        loadActivityList();
    }

    @Override
    public void loadActivityList() {
        Subscription subscription = mStoreManager.getActivityList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ActivityBean>>() {
                    @Override
                    public void call(List<ActivityBean> activityList) {
                        if(checkActive()) mView.setActivityList(activityList);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        // On failure the view only shows the error message, and the list it
                        // already holds stays as it was.
                        if(checkActive()) mView.showMessage(error.getMessage());
                    }
                });
        // Registered in mSubscription, the holder inherited from BasePresenter, along with the
        // presenter's other subscriptions.
        mSubscription.add(subscription);
    }
}
