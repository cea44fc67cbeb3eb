/*
 * Loads one marketing activity's detail through the CrmManager singleton and hands it to the view.
 * A loading indicator is shown before the request starts. Both the success and error callbacks run
 * on the Android main thread, and each touches the view only if checkActive passes. The
 * subscription is added to the inherited mSubscription.
 */
package com.briviren.merchantsmobile.ui.crmnew.event;

import com.briviren.merchantsmobile.bean.crmnew.ActivityDetailBean;
import com.briviren.merchantsmobile.module.CrmManager;
import com.briviren.merchantsmobile.module.impl.CrmManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class EventDetailPresenter extends BasePresenter<EventDetailContact.View> implements EventDetailContact.Presenter {
    private CrmManager mCrmManager;
    private String mActivityId;

    public EventDetailPresenter(EventDetailContact.View view, String activityId) {
        super(view);
        mCrmManager = CrmManagerImpl.getInstance();
        mActivityId = activityId;
    }

    @Override
    public void doFirst() {
        // Starts the detail request from the base presenter's first-run hook, so the view does not
        // have to ask for it.
        getActivityDetail();
    }

    @Override
    public void getActivityDetail() {
        mView.showLoading();
        Subscription subscribe = mCrmManager.getActivityDetail(mActivityId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ActivityDetailBean>() {
                    @Override
                    public void call(ActivityDetailBean detailBean) {
                        // The guard skips view updates once checkActive fails, for example after
                        // the screen has gone away while the request was in flight.
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showActivityDetail(detailBean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.hideLoading();
                            // On failure the loading indicator is hidden and the error message is
                            // shown; the list is left unchanged.
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        // The subscription is registered with the shared container so it can be released together
        // with the presenter's other requests.
        mSubscription.add(subscribe);
    }
}
