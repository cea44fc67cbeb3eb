/*
 * Drives a paged opportunity list screen. It gives the view the status and creator filter choices,
 * turns the chosen filters into a query for the opportunity manager, and pushes each page back to
 * the view on the main thread. search restarts at page 0 and replaces the list, while loadMore
 * moves to the next page and appends; both go through requestData, which holds the latest
 * in-flight list request. The page index is shared state that a failed request rolls back, and
 * doFirst runs the first load only once per presenter.
 */
package com.briviren.merchantsmobile.ui.customer.opportunity;

import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.bean.customer.CustomerServiceWrapperBean;
import com.briviren.merchantsmobile.bean.customer.OpportunitySummaryBean;
import com.briviren.merchantsmobile.module.OpportunityManager;
import com.briviren.merchantsmobile.module.UserManager;
import com.briviren.merchantsmobile.module.impl.OpportunityManagerImpl;
import com.briviren.merchantsmobile.module.impl.UserManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class OpportunityManagerPresenter extends BasePresenter<OpportunityManagerContract.View>
        implements OpportunityManagerContract.Presenter {

    /**
     * Passed unchanged as the first argument of every list query.
     */
    private int mType = 0;
    private UserManager mUserManager;
    private OpportunityManager mOpportunityManager;

    /**
     * Guards doFirst so the first load runs once even if the view calls it again.
     */
    private boolean mAlreadyLoad;
    //当前页
    private int mCurrentPageIndex = 0;
    /**
     * Page index saved when a search starts and restored if that search fails, so the index still
     * matches the rows left on screen.
     */
    private int mPageIndexBeforeRefresh;
    /**
     * Latest list request, which search cancels before starting a new one.
     */
    private Subscription mListSubscription;

    //状态筛选条件
    private List<String> mStatusFilterList;

    /**
     * The filter labels are stored in a fixed order and requestData maps each position to a status
     * code, so reordering or inserting labels changes the query that is sent.
     */
    public OpportunityManagerPresenter(OpportunityManagerContract.View view, int type) {
        super(view);
        this.mType = type;
        mUserManager = UserManagerImpl.getInstance();
        mOpportunityManager = OpportunityManagerImpl.getInstance();
        mStatusFilterList = new ArrayList<>();
        mStatusFilterList.add("全部状态");
        mStatusFilterList.add("进行中");
        mStatusFilterList.add("已成功");
        mStatusFilterList.add("已放弃");
    }

    @Override
    public void doFirst() {
        if (mAlreadyLoad) {
            return;
        }
        // Set before any request starts, so later calls return at once even while the first load
        // is still running.
        mAlreadyLoad = true;

        loadStatus();
        loadPerson();

        //默认查询进行中的商机
        String status = mStatusFilterList.get(1);
        // The label at index 1 is shown as the current filter and passed to search, and
        // requestData maps it to status code 0.
        mView.setStatus(status);
        search(null, false, null, status);
    }

    @Override
    public void loadPerson() {
        // Before the view sees the person list, a placeholder PersonBean with only a name set is
        // inserted at position 0 of the emitted list itself.
        Subscription subscription =
                mUserManager.getAllPerson()
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Action1<List<PersonBean>>() {
                            @Override
                            public void call(List<PersonBean> list) {
                                PersonBean allPerson = new PersonBean();
                                allPerson.setName("所有创建人");
                                list.add(0, allPerson);
                            }
                        })
                        .subscribe(new Action1<List<PersonBean>>() {
                            @Override
                            public void call(List<PersonBean> list) {
                                // Results that arrive after checkActive() fails are dropped and
                                // never reach the view.
                                if (checkActive()) {
                                    mView.showPerson(list);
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
        // Added to mSubscription but not stored in mListSubscription, so search does not cancel
        // it.
        mSubscription.add(subscription);
    }


    @Override
    public void loadStatus() {
        mView.showStatus(mStatusFilterList);
    }

    @Override
    public void search(String key, boolean onlyNeedFollowUp,
                       @Nullable PersonBean person, @Nullable String status) {
        // A new search always restarts at page 0 and replaces the shown list instead of appending
        // to it. A page still loading for the earlier query is dropped.
        if (mListSubscription != null) {
            mListSubscription.unsubscribe();
        }
        // Example: a user on page 3 starts a search, so the index becomes 0; if the search fails,
        // it goes back to 3.
        mPageIndexBeforeRefresh = mCurrentPageIndex;
        mCurrentPageIndex = 0;
        mView.setRefreshing(true);
        requestData(key, onlyNeedFollowUp, person == null ? null : person, status, false);
    }

    @Override
    public void loadMore(String key, boolean onlyNeedFollowUp,
                         @Nullable PersonBean person, @Nullable String status) {
        // Incremented before the request so the query asks for the next page; the error handler
        // undoes it.
        mCurrentPageIndex++;
        requestData(key, onlyNeedFollowUp, person == null ? null : person, status, true);
    }

    private void requestData(String key, boolean onlyNeedFollowUp,
                             @Nullable PersonBean p, @Nullable String status, boolean loadMore) {
        // With no person chosen, fid stays null and no creator filter is sent.
        String fid = null;
        if (p != null) {
            fid = p.getFid();
        }
        Integer filteredType = null;
        // 将状态筛选项映射为接口使用的状态值，"全部状态"不传
        if (status != null) {
            // Example: the label at index 2 gives 2 and the label at index 3 gives 1, while index
            // 0 or a label not in the list leaves filteredType null, so no status filter is sent.
            for (int i = 0; i < mStatusFilterList.size(); i++) {
                if (status.equals(mStatusFilterList.get(i))) {
                    switch (i) {
                        case 1:
                            filteredType = 0;
                            break;
                        case 2:
                            filteredType = 2;
                            break;
                        case 3:
                            filteredType = 1;
                            break;
                    }
                    // Stops at the first matching label.
                    break;
                }
            }
        }
        // The page number sent is the value of mCurrentPageIndex at the moment this request is
        // built.
        Subscription subscription = mOpportunityManager
                .getOpportunityManagerList(mType, key, onlyNeedFollowUp, mCurrentPageIndex, fid, filteredType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CustomerServiceWrapperBean<OpportunitySummaryBean>>() {
                    @Override
                    public void call(CustomerServiceWrapperBean<OpportunitySummaryBean> wrapper) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.setRefreshing(false);
                            // The loadMore flag alone decides whether the page is appended or
                            // replaces the list.
                            if (loadMore) {
                                mView.appendOpportunity(wrapper.data);
                            } else {
                                mView.showOpportunity(wrapper.data);
                            }
                            // The total is updated from the wrapper after every page, not only the
                            // first.
                            mView.setTotal(wrapper.totalCount);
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
                        // Undo the increment made by loadMore so that a retry asks for the same
                        // page again. A failed search keeps the rows on screen, so the index they
                        // were paged to is restored.
                        if (!loadMore) {
                            mCurrentPageIndex = mPageIndexBeforeRefresh;
                        } else if (mCurrentPageIndex != 0) {
                            // Example: a loadMore that raised the index from 2 to 3 and then
                            // failed brings it back to 2; the zero check keeps the index from
                            // going below 0.
                            mCurrentPageIndex--;
                        }
                    }
                });
        // Recorded so the next search can cancel this request.
        mListSubscription = subscription;
        mSubscription.add(subscription);
    }
}
