/*
 * Loads business summaries for one shop from ReportManager and delivers them to the view on the
 * main thread. The two load methods share mSummarySubscription. A new request of either kind
 * therefore cancels the one still pending, and only the latest result reaches the view. Each
 * subscription is also added to the base mSubscription. Results and errors are dropped when
 * checkActive fails.
 */
package com.briviren.merchantsmobile.ui.report.business;

import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.bean.report.BusinessSummaryBean;
import com.briviren.merchantsmobile.module.ReportManager;
import com.briviren.merchantsmobile.module.impl.ReportManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class BusinessReportPresenter extends BasePresenter<BusinessReportContract.View>
    implements BusinessReportContract.Presenter{


    /**
     * Fixed for the presenter's life, so every request in both load methods is for this shop.
     */
    private final String mShopId;
    private ReportManager mReportManager;
    /**
     * Holds the most recent request of either kind, so a new service request also cancels a
     * pending time request.
     */
    private Subscription mSummarySubscription;

    /**
     * Constructs a presenter.
     *
     * @param view instance of an implement of {@link BusinessReportContract.View} representing the UI
     * @param shopId id of the shop whose report is loaded
     */
    public BusinessReportPresenter(BusinessReportContract.View view, String shopId) {
        super(view);
        mShopId = shopId;
        // ReportManagerImpl is a shared instance taken from getInstance.
        mReportManager = ReportManagerImpl.getInstance();
    }



    @Override
    public void doFirst() {
        // no-op
    }

    @Override
    public void loadSummaryByServiceSort(int type,
                             @Nullable String startTime, @Nullable String endTime) {
        // Cancelling first stops an older, slower response from overwriting a newer one;
        // unsubscribing a finished RxJava subscription has no effect.
        if (mSummarySubscription != null) {
            mSummarySubscription.unsubscribe();
        }
        // Loading is shown here and hidden only in a callback; when this request is cancelled by a
        // newer call, the newer call's callbacks hide it.
        mView.showLoading();
        Subscription subscription =
                mReportManager.getBusinessReportGroupByService(type, mShopId, startTime, endTime)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<BusinessSummaryBean>() {
                                       @Override
                                       public void call(BusinessSummaryBean data) {
                                           // checkActive guards against touching a view that is no
                                           // longer active.
                                           if (checkActive()) {
                                               mView.hideLoading();
                                               mView.showSummary(data);
                                           }
                                       }
                                   },
                                   new Action1<Throwable>() {
                                       @Override
                                       public void call(Throwable throwable) {
                                           if (checkActive()) {
                                               mView.hideLoading();
                                               // A failure shows the throwable's message instead of
                                               // a summary.
                                               mView.showMessage(throwable.getMessage());
                                           }
                                       }
                                   });
        mSummarySubscription = subscription;
        // Adding it to mSubscription as well lets the base presenter release it.
        mSubscription.add(subscription);
    }

    @Override
    public void loadSummaryByTimeSort(int type,
                                      @Nullable String startTime, @Nullable String endTime) {
        // Cancels any pending service-grouped or time-grouped request, the same as
        // loadSummaryByServiceSort.
        if (mSummarySubscription != null) {
            mSummarySubscription.unsubscribe();
        }
        mView.showLoading();
        Subscription subscription =
                mReportManager.getBusinessReportGroupByTime(type, mShopId, startTime, endTime)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<BusinessSummaryBean>() {
                                       @Override
                                       public void call(BusinessSummaryBean data) {
                                           if (checkActive()) {
                                               mView.hideLoading();
                                               mView.showSummary(data);
                                           }
                                       }
                                   },
                                   new Action1<Throwable>() {
                                       @Override
                                       public void call(Throwable throwable) {
                                           if (checkActive()) {
                                               mView.hideLoading();
                                               mView.showMessage(throwable.getMessage());
                                           }
                                       }
                                   });
        // The same bookkeeping as the service version: it is kept as the latest request and is
        // also registered with the base presenter.
        mSummarySubscription = subscription;
        mSubscription.add(subscription);
    }
}
