/*
 * Loads paged member income detail rows for filters fixed at construction, with an optional
 * keyword for each request. doFirst starts the first search once. searchDetail restarts from page
 * 0 and replaces the list, while loadMore requests the next page and appends it. The page counter
 * is shared by all requests and is moved back when a request fails. Replies reach the view on the
 * main thread, and only while checkActive allows it.
 */
package com.briviren.merchantsmobile.ui.report.member;

import com.briviren.merchantsmobile.bean.report.MemberInComeDetailBean;
import com.briviren.merchantsmobile.module.ReportManager;
import com.briviren.merchantsmobile.module.impl.ReportManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class MemberIncomeDetailPresenter extends BasePresenter<MemberIncomeDetailContract.View> implements MemberIncomeDetailContract.Presenter {
    private final int mType;
    private final String mShopId;
    private final String mStartTime;
    private final String mEndTime;
    private final String mMemberType;
    private final String mMemberId;
    /**
     * Guards doFirst, so the initial loading indicator and search run at most once per presenter
     * instance, even if doFirst is called again.
     */
    private boolean mAlreadyLoad;
    private int mCurrentPageIndex = 0;
    /**
     * Holds the page index from before a search reset it to 0, so a failed search can restore the
     * page the user had scrolled to.
     */
    private int mPageIndexBeforeRefresh;

    private ReportManager mReportManager = ReportManagerImpl.getInstance();

    public MemberIncomeDetailPresenter(MemberIncomeDetailContract.View view, int type, String shopId,
                                       String startTime, String endTime, String memberType, String memberId) {
        super(view);
        this.mType = type;
        this.mShopId = shopId;
        this.mStartTime = startTime;
        this.mEndTime = endTime;
        this.mMemberType = memberType;
        this.mMemberId = memberId;
    }

    @Override
    public void doFirst() {
        if (mAlreadyLoad) return;

        mAlreadyLoad = true;
        mView.showLoading();
        mView.setRefreshing(true);
        searchDetail(null);
    }


    @Override
    public void searchDetail(String keyword) {
        mSubscription.clear();
        // The current page is saved before it is reset: if the user had loaded pages 0 to 3, a
        // failed search sets the index back to 3, because the old rows are still on screen.
        mPageIndexBeforeRefresh = mCurrentPageIndex;
        mCurrentPageIndex = 0;
        requestData(keyword, false);
    }

    @Override
    public void loadMore(String keyword) {
        // The index is advanced before the request, so the request asks for the new page. From
        // page 2 it asks for page 3, and if that fails the error handler moves it back to 2.
        mCurrentPageIndex++;
        requestData(keyword, true);
    }

    /**
     * isAppend decides whether rows are appended (load more) or replace the list (search). The
     * keyword is passed through unchanged and is null for the first load from doFirst.
     */
    private void requestData(String keyword, final boolean isAppend) {
        Subscription subscription =
                mReportManager.getMemberIncomeDetail(mType, mShopId, mStartTime, mEndTime,
                        mMemberType, mMemberId, keyword, mCurrentPageIndex)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<List<MemberInComeDetailBean>>() {
                            @Override
                            public void call(List<MemberInComeDetailBean> data) {
                                // checkActive gates every view call, so a reply that arrives after
                                // the view is gone touches nothing. The page index is still kept
                                // in step, because the rollback below runs outside this check.
                                if (checkActive()) {
                                    mView.hideLoading();
                                    mView.setRefreshing(false);
                                    if (isAppend) {
                                        mView.setRefreshing(false);
                                        mView.appendDetail(data);
                                    } else {
                                        mView.showDetail(data);
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (checkActive()) {
                                    mView.hideLoading();
                                    mView.setRefreshing(false);
                                    mView.showMessage(throwable.getMessage());
                                }

                                // 如果后台数据加载失败，页数应该减一；搜索失败时旧数据仍在，恢复原页数
                                if (!isAppend) mCurrentPageIndex = mPageIndexBeforeRefresh;
                                else if (mCurrentPageIndex != 0) mCurrentPageIndex--;
                            }
                        });
        mSubscription.add(subscription);
    }
}
