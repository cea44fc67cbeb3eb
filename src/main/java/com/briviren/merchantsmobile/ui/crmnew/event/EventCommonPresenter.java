/*
 * Pages through one activity's statistic list for one type using CrmManager, and delivers results
 * on the main thread. load restarts at page 0, and the view replaces its list. loadMore moves to
 * the next page, and the view appends. Each subscription is added to the base class's
 * mSubscription, and both callbacks return early when checkActive fails.
 */
package com.briviren.merchantsmobile.ui.crmnew.event;

import com.briviren.merchantsmobile.bean.crmnew.ActivityCommonItemBean;
import com.briviren.merchantsmobile.module.CrmManager;
import com.briviren.merchantsmobile.module.impl.CrmManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class EventCommonPresenter extends BasePresenter<EventCommonContact.View> implements EventCommonContact.Presenter {

    private CrmManager mCrmManager = CrmManagerImpl.getInstance();
    /**
     * Zero-based page number, sent as a string with each request.
     */
    private int mCurrentPageIndex = 0;
    /**
     * Page index saved by load so that a failed refresh can return to it.
     */
    private int mPageIndexBeforeRefresh;
    private String mActivityId;
    private String mType;

    public EventCommonPresenter(EventCommonContact.View view, String activityId, String type) {
        super(view);
        mActivityId = activityId;
        mType = type;
    }

    @Override
    public void doFirst() {

    }

    @Override
    public void load() {
        mPageIndexBeforeRefresh = mCurrentPageIndex;
        // Example: after two loadMore calls the index is 2. load saves 2 and requests page 0; if
        // that request fails, the error handler puts 2 back.
        mCurrentPageIndex = 0;
        mView.setRefreshing(true);
        requestData(mActivityId, mType, false);
    }

    @Override
    public void loadMore() {
        // The index is raised before the request and lowered again if the request fails. For
        // example, 2 becomes 3, then returns to 2 on error.
        mCurrentPageIndex++;
        requestData(mActivityId, mType, true);
    }

    private void requestData(String activityId, String type, final boolean isAppend) {
        Subscription subscription = mCrmManager.getActivitySendList(activityId, type, String.valueOf(mCurrentPageIndex))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ActivityCommonItemBean>>() {
                    @Override
                    public void call(List<ActivityCommonItemBean> activityCommonItemBeen) {
                        if (!checkActive()) {
                            return;
                        }
                        mView.hideLoading();
                        // Refresh state is cleared on both success and error, so the pull spinner
                        // never stays on after a response.
                        mView.setRefreshing(false);
                        if (isAppend) {
                            mView.appendList(activityCommonItemBeen);
                        } else {
                            mView.showList(activityCommonItemBeen);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!checkActive()) {
                            return;
                        }
                        mView.hideLoading();
                        mView.setRefreshing(false);
                        mView.showMessage(throwable.getMessage());
                        // Page 0 is never lowered, so the index cannot become negative. A failed
                        // refresh keeps the rows on screen, so the index they were paged to is
                        // restored.
                        if (!isAppend) {
                            mCurrentPageIndex = mPageIndexBeforeRefresh;
                        } else if (mCurrentPageIndex != 0) {
                            mCurrentPageIndex--;
                        }
                    }
                });
        mSubscription.add(subscription);
    }

}
