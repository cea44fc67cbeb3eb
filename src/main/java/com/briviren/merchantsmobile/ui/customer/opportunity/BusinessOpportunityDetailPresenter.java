/*
 * Loads one opportunity by its fid and sends status and alert-time changes through the
 * OpportunityManager singleton, delivering every result on the Android main thread. Each request
 * shows loading first and hides it on both success and failure. Every callback checks
 * checkActive() before touching the view, so a response that arrives after the view is gone is
 * ignored. Each subscription is added to the inherited mSubscription. doFirst starts the first
 * load and does nothing on later calls.
 */
package com.briviren.merchantsmobile.ui.customer.opportunity;

import com.briviren.merchantsmobile.bean.customer.OpportunityDetailBean;
import com.briviren.merchantsmobile.module.OpportunityManager;
import com.briviren.merchantsmobile.module.impl.OpportunityManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class BusinessOpportunityDetailPresenter extends BasePresenter<BusinessOpportunityDetailContract.View>
        implements BusinessOpportunityDetailContract.Presenter {

    private String                  mFid;
    /**
     * Set by the first doFirst call so that repeated calls do not reload the detail.
     */
    private boolean                 bReady;
    private OpportunityManager      mOpportunityManager;

    public BusinessOpportunityDetailPresenter(BusinessOpportunityDetailContract.View mView,
                                              String fid) {
        super(mView);
        this.mFid = fid;
        this.mOpportunityManager = OpportunityManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {
        if (bReady) return;
        bReady = true;
        loadDetail();
    }

    @Override
    public void loadDetail() {
        mView.showLoading();
        Subscription s = mOpportunityManager.getOpportunityDetail(mFid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OpportunityDetailBean>() {
                    @Override
                    public void call(OpportunityDetailBean bean) {
                        // The response can arrive after the view is no longer active;
                        // checkActive() decides whether the view may still be updated.
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showDetail(bean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.hideLoading();
                            // The failure text shown is the Throwable's own message.
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        // Kept in the inherited mSubscription together with the presenter's other requests.
        mSubscription.add(s);
    }

    @Override
    public void modifyStatus(boolean success) {
        mView.showLoading();
        // true maps to 2 and false to 1, the codes the detail adapter labels "成功" and "放弃".
        final int status = success ? 2 : 1;
        Subscription s = mOpportunityManager.modifyStatus(mFid, status)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage("修改成功");
                            // After the server accepts the change, the view becomes read-only,
                            // takes the new status and then closes, in that order.
                            mView.onUnEditable();
                            mView.changeStatus(status);
                            mView.close();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage(e.getMessage());
                        }
                    }

                    // The Void stream carries no values; success is signalled only by onCompleted.
                    @Override
                    public void onNext(Void aVoid) {

                    }
                });
        mSubscription.add(s);
    }

    @Override
    public void modifyAlertTime(final String alertTime) {
        mView.showLoading();
        Subscription s = mOpportunityManager.modifyAlertTime(mFid, alertTime)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage("修改成功");
                            // The view gets the new alert time only once the server has accepted
                            // it, so on failure it keeps the old one.
                            mView.setAlertTime(alertTime);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }
                });
        mSubscription.add(s);
    }
}
