/*
 * Fetches the member summary from ReportManager and hands it to the view on the main thread. The
 * latest request is kept in its own field so that a new load cancels it, and it is also added to
 * the base mSubscription. doFirst does nothing, because the activity starts the first load itself.
 */
package com.briviren.merchantsmobile.ui.report.member;

import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.bean.report.MemberSummaryBean;
import com.briviren.merchantsmobile.module.ReportManager;
import com.briviren.merchantsmobile.module.impl.ReportManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class MemberReportPresenter extends BasePresenter<MemberReportContract.View> implements MemberReportContract.Presenter {
    private ReportManager mReportManager = ReportManagerImpl.getInstance();
    private final String mShopId;
    /**
     * Points only at the most recent summary request, so loadSummary can cancel it when a new
     * period is chosen before the reply arrives.
     */
    private Subscription mSummarySubscription;

    public MemberReportPresenter(MemberReportContract.View view, String shopId) {
        super(view);
        this.mShopId = shopId;
    }

    @Override
    public void doFirst() {}

    @Override
    public void loadSummary(int type, @Nullable String startTime, @Nullable String endTime) {
        // An earlier pending summary request is cancelled, so only the reply for the latest
        // selection is shown.
        if (mSummarySubscription != null) {
            mSummarySubscription.unsubscribe();
        }
        mView.showLoading();
        Subscription subscription = mReportManager.getMemberSummary(type, mShopId, startTime, endTime)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MemberSummaryBean>() {
                    @Override
                    public void call(MemberSummaryBean bean) {
                        // The reply reaches the view only while checkActive passes, so a result
                        // that arrives after the screen has gone is dropped.
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showSummary(bean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // On failure the spinner is hidden and the error message shown. There is
                        // no retry, and the previous summary stays on screen.
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage(e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });
        // Stored after subscribing, so the next loadSummary call can unsubscribe exactly this
        // request.
        mSummarySubscription = subscription;
        mSubscription.add(subscription);
    }
}
