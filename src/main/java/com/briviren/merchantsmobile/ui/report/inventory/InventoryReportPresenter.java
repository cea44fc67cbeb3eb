/*
 * Loads the inventory summary for one shop through the shared ReportManager and hands the result
 * to the view on the main thread. Each call shows loading, hides it on success or error, and keeps
 * its subscription so the next call can cancel it. It also adds the subscription to mSubscription,
 * which the base class holds.
 */
package com.briviren.merchantsmobile.ui.report.inventory;

import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.bean.report.InventorySummaryBean;
import com.briviren.merchantsmobile.module.ReportManager;
import com.briviren.merchantsmobile.module.impl.ReportManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class InventoryReportPresenter extends BasePresenter<InventoryReportContract.View> implements InventoryReportContract.Presenter {

  private ReportManager mReportManager = ReportManagerImpl.getInstance();
  private final String mShopId;
  private Subscription mSummarySubscription;

  public InventoryReportPresenter(InventoryReportContract.View mView, String shopId) {
    super(mView);
    mShopId = shopId;
  }

  @Override
  public void doFirst() {

  }

  @Override
  public void loadSummary(int type, int groupBy, @Nullable String startTime, @Nullable String endTime) {
    // An earlier pending request is cancelled, so only the reply for the latest selection is shown.
    if (mSummarySubscription != null) {
      mSummarySubscription.unsubscribe();
    }
    mView.showLoading();
    // The shop id fixed at construction is sent with every request.
    Subscription subscription = mReportManager.getInventorySummary(type, groupBy, mShopId, startTime, endTime)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<InventorySummaryBean>() {
          @Override
          public void call(InventorySummaryBean bean) {
            // Both callbacks return early when checkActive fails, which leaves the view untouched,
            // including its loading state.
            if (!checkActive()) return;
            mView.hideLoading();
            mView.showSummary(bean);
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable e) {
            if (!checkActive()) return;
            mView.hideLoading();
            mView.showMessage(e.getMessage());
          }
        });
    // Kept so the next loadSummary call can unsubscribe it before starting a new request.
    mSummarySubscription = subscription;
    mSubscription.add(subscription);
  }

}
