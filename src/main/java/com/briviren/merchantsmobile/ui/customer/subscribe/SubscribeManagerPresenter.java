/*
 * Drives the appointment list screen: it fills the view's status and person filters, then fetches
 * pages of appointments filtered by keyword, follow person and status. doFirst runs the first load
 * once. search restarts from page 0 and replaces the list, and loadMore asks for the next page and
 * appends it. Both go through requestData, which turns the chosen status label and person into the
 * server's status code and follow id. The page counter is shared state: it moves before each
 * request and is rolled back when that request fails, so the next loadMore asks for the right
 * page.
 */
package com.briviren.merchantsmobile.ui.customer.subscribe;

import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.bean.customer.SubscribeBean;
import com.briviren.merchantsmobile.bean.customer.CustomerServiceWrapperBean;
import com.briviren.merchantsmobile.module.CustomerManager;
import com.briviren.merchantsmobile.module.UserManager;
import com.briviren.merchantsmobile.module.impl.CustomerManagerImpl;
import com.briviren.merchantsmobile.module.impl.UserManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 预约管理：按关键字、预约人和状态筛选，分页
 */
class SubscribeManagerPresenter extends BasePresenter<SubscribeManagerContract.View> implements SubscribeManagerContract.Presenter {

    /**
     * Zero-based page number sent with the next list request; search resets it to 0 and loadMore
     * advances it before asking.
     */
    private int mCurrentPageIndex = 0;
    /**
     * Page held just before the last search, restored if that search fails so paging carries on
     * where it was.
     */
    private int mPageIndexBeforeRefresh;
    /**
     * Latest list request, whether it came from search or loadMore; search cancels it so an older
     * response cannot overwrite newer results.
     */
    private Subscription mListSubscription;
    private CustomerManager mCustomerManager;
    private UserManager mUserManager;
    /**
     * Makes doFirst a one-time load even if the view calls it again.
     */
    private boolean mAlreadyLoad;
    /**
     * Labels shown in the status filter; requestData maps them by position, so their order decides
     * which status code each one sends.
     */
    private List<String> mStatusFilterList;


    public SubscribeManagerPresenter(SubscribeManagerContract.View view) {
        super(view);
        mCustomerManager = CustomerManagerImpl.getInstance();
        mUserManager = UserManagerImpl.getInstance();
        //全部状态 0进行中1已放弃2成功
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

        mAlreadyLoad = true;
        loadStatus();
        loadPerson();
        // Defaults the filter to index 1, the in-progress label, which requestData sends as status
        // 0.
        String status = mStatusFilterList.get(1);
        mView.setStatus(status);
        search(null, null, status);

    }



    @Override
    public void loadPerson() {
        Subscription s = mUserManager.getAllPerson()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<PersonBean>>() {
                    @Override
                    public void call(List<PersonBean> personBeanList) {
                        // Placeholder entry at the head of the list standing for every person;
                        // only its name is set here.
                        PersonBean bean = new PersonBean();
                        bean.setName("所有预约人");
                        personBeanList.add(0, bean);
                    }
                })
                .subscribe(new Action1<List<PersonBean>>() {
                    @Override
                    public void call(List<PersonBean> personBeanList) {
                        // The view may be gone by the time the response arrives; checkActive keeps
                        // the callback from touching it then.
                        if (checkActive()) {
                            mView.showPerson(personBeanList);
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
        mSubscription.add(s);
    }

    @Override
    public void loadStatus() {
        mView.showStatus(mStatusFilterList);
    }

    @Override
    public void search(String keyword, @Nullable PersonBean currentPerson, @Nullable String currentStatus) {
        // Once unsubscribed, the old request's callbacks no longer run, so neither its rows nor
        // its page rollback reach the new search.
        if (mListSubscription != null) {
            mListSubscription.unsubscribe();
        }
        mPageIndexBeforeRefresh = mCurrentPageIndex;
        mCurrentPageIndex = 0;
        mView.setRefreshing(true);
        requestData(keyword, currentPerson == null ? null : currentPerson, currentStatus, false);
    }

    @Override
    public void loadMore(String keyword, @Nullable PersonBean currentPerson, @Nullable String currentStatus) {
        // Advanced before the request so requestData asks for the next page; the failure callback
        // steps it back.
        mCurrentPageIndex++;
        requestData(keyword, currentPerson == null ? null : currentPerson, currentStatus, true);
    }

    private void requestData(String keyword, @Nullable PersonBean currentPerson, @Nullable String currentStatus, final boolean isAppend) {
        // Stays null for the all-statuses label, for an unknown label or for a null one, so no
        // status code is passed then.
        Integer status = null;
        if (currentStatus != null) {
            for (int i = 0; i < mStatusFilterList.size(); i++) {
                if (currentStatus.equals(mStatusFilterList.get(i))) {
                    //全部状态 0进行中1已放弃2成功
                    switch (i) {
                        case 1:
                            status = 0;
                            break;
                        case 2:
                            status = 2;
                            break;
                        case 3:
                            status = 1;
                            break;
                        default://case 0
                            break;
                    }
                    break;
                }
            }
        }
        String followId = null;
        if (currentPerson != null) {
            followId = currentPerson.getFid();
        }

        // Page, follow id and status all come from the state set above; the response is handled on
        // the main thread.
        Subscription s = mCustomerManager.getSubscribeManagerList(keyword, mCurrentPageIndex, followId, status)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CustomerServiceWrapperBean<SubscribeBean>>() {
                    @Override
                    public void call(CustomerServiceWrapperBean<SubscribeBean> wrapperBean) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.setRefreshing(false);
                            if (isAppend) {
                                mView.appendSubscribe(wrapperBean.data);
                            } else {
                                mView.showSubscribe(wrapperBean.data);
                            }
                            mView.setTotal(wrapperBean.totalCount);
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
                        // Rollback runs even when the view is inactive. Example: at page 2 a
                        // search sets 0 and fails, restoring 2; a loadMore from 2 to 3 that fails
                        // goes back to 2, and the check keeps the index from going below 0.
                        if (!isAppend) {
                            mCurrentPageIndex = mPageIndexBeforeRefresh;
                        } else if (mCurrentPageIndex != 0) {
                            mCurrentPageIndex--;
                        }
                    }
                });
        // Kept so the next search can cancel it, including a pending loadMore.
        mListSubscription = s;
        mSubscription.add(s);
    }
}
