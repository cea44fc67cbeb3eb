/*
 * Drives a paged alert list that can be filtered by license plate, tracking person and status.
 * doFirst runs once: it pushes the status labels to the view, loads the person list with an "all"
 * entry in front, and starts a search on the second label. search restarts at page 0 and remembers
 * the old index, while loadMore steps to the next page. Both go through requestData, which turns
 * the chosen label's position into a server status code and calls getAlertManagerList. Each
 * response replaces or appends rows, and a failure rolls the page index back. View updates happen
 * only while checkActive holds.
 */
package com.briviren.merchantsmobile.ui.customer.alert;

import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.bean.customer.AlertBean;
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

class AlertManagerPresenter extends BasePresenter<AlertManagerContract.View> implements AlertManagerContract.Presenter {

    /**
     * Page index sent with the next request: search resets it to 0 and loadMore adds one before
     * asking.
     */
    private int mCurrentPageIndex = 0;
    /**
     * Index saved by search before it resets to page 0, so a failed search can put the old index
     * back.
     */
    private int mPageIndexBeforeRefresh;
    /**
     * Handle of the newest list request; search unsubscribes it so an older response cannot land
     * on the fresh first page.
     */
    private Subscription mListSubscription;
    private CustomerManager mCustomerManager;
    private UserManager mUserManager;
    /**
     * Set on the first doFirst call so the initial status, person and list loads run once per
     * presenter.
     */
    private boolean mAlreadyLoad;
    /**
     * Filter labels whose positions matter: requestData sends no status code for position 0 and
     * maps positions 1, 2, 3 and 4 to codes 0, 2, 1 and 3.
     */
    private List<String> mStatusFilterList;


    public AlertManagerPresenter(AlertManagerContract.View view) {
        super(view);
        mCustomerManager = CustomerManagerImpl.getInstance();
        mUserManager = UserManagerImpl.getInstance();
        //全部状态 0进行中1已放弃2成功3已过期
        mStatusFilterList = new ArrayList<>();
        // requestData reads these by index, so reordering the adds changes which status code each
        // label sends.
        mStatusFilterList.add("全部状态");
        mStatusFilterList.add("进行中");
        mStatusFilterList.add("已成功");
        mStatusFilterList.add("已放弃");
        mStatusFilterList.add("已过期");
    }

    @Override
    public void doFirst() {
        if (mAlreadyLoad) {
            return;
        }

        mAlreadyLoad = true;
        loadStatus();
        loadPerson();

        // Defaults to the label at position 1, so the first request sends status code 0 and no
        // plate or person.
        String status = mStatusFilterList.get(1);
        mView.setStatus(status);
        search(null, null, status);

    }



    @Override
    public void loadPerson() {
        // Loads the tracking persons and switches to the main thread before the list is changed or
        // shown.
        Subscription s = mUserManager.getAllPerson()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<PersonBean>>() {
                    @Override
                    public void call(List<PersonBean> personBeanList) {
                        // A bean with only a name, put at index 0 so the picker's first choice
                        // stands for every tracking person.
                        PersonBean bean = new PersonBean();
                        bean.setName("所有跟踪人");
                        personBeanList.add(0, bean);
                    }
                })
                .subscribe(new Action1<List<PersonBean>>() {
                    @Override
                    public void call(List<PersonBean> personBeanList) {
                        // Drops the result once the view is no longer active.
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
        // Kept in mSubscription next to the list requests.
        mSubscription.add(s);
    }

    @Override
    public void loadStatus() {
        // Sends the whole label list, including the no-filter label at position 0.
        mView.showStatus(mStatusFilterList);
    }

    @Override
    public void search(String licensePlate, @Nullable PersonBean currentPerson, @Nullable String currentStatus) {
        // Cancels a request that is still running, so only this search's first page reaches the
        // view.
        if (mListSubscription != null) {
            mListSubscription.unsubscribe();
        }
        // Saves the page the current rows reached, for the error path in requestData to restore.
        mPageIndexBeforeRefresh = mCurrentPageIndex;
        mCurrentPageIndex = 0;
        mView.setRefreshing(true);
        requestData(licensePlate, currentPerson == null ? null : currentPerson, currentStatus, false);
    }

    @Override
    public void loadMore(String licensePlate, @Nullable PersonBean currentPerson, @Nullable String currentStatus) {
        // Moves to the next page first, so the request asks for it; the error path undoes this
        // step.
        mCurrentPageIndex++;
        requestData(licensePlate, currentPerson == null ? null : currentPerson, currentStatus, true);
    }

    private void requestData(String licensePlate, @Nullable PersonBean currentPerson, @Nullable String currentStatus, final boolean isAppend) {
        // Stays null for the no-filter label, for a null label or for a label not in the list, so
        // no status filter is sent.
        Integer status = null;
        if (currentStatus != null) {
            // Finds the label's position and maps it; for example, "已放弃" at position 3 gives
            // status 1 and "已成功" at position 2 gives status 2.
            for (int i = 0; i < mStatusFilterList.size(); i++) {
                if (currentStatus.equals(mStatusFilterList.get(i))) {
                    //全部状态 0进行中1已放弃2成功3已过期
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
                        case 4:
                            status = 3;
                            break;
                        default://case 0
                            break;
                    }
                    // Stops at the first matching label.
                    break;
                }
            }
        }
        // Stays null when no person is chosen; otherwise it is the chosen bean's fid.
        String followId = null;
        if (currentPerson != null) {
            followId = currentPerson.getFid();
        }

        // Asks for the page at mCurrentPageIndex with the plate, follow id and mapped status code.
        Subscription s = mCustomerManager.getAlertManagerList(licensePlate, mCurrentPageIndex, followId, status)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CustomerServiceWrapperBean<AlertBean>>() {
                    @Override
                    public void call(CustomerServiceWrapperBean<AlertBean> alertBeanCustomerServiceWrapperBean) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.setRefreshing(false);
                            // loadMore appends the page below the shown rows; search replaces
                            // them.
                            if (isAppend) {
                                mView.appendAlert(alertBeanCustomerServiceWrapperBean.data);
                            } else {
                                mView.showAlert(alertBeanCustomerServiceWrapperBean.data);
                            }
                            // The total from the response is shown after every successful page.
                            mView.setTotal(alertBeanCustomerServiceWrapperBean.totalCount);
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
                        // Undoes the increment from loadMore, never below 0. A failed search keeps
                        // the rows on screen, so the index they were paged to is restored.
                        if (!isAppend) {
                            mCurrentPageIndex = mPageIndexBeforeRefresh;
                        } else if (mCurrentPageIndex != 0) {
                            mCurrentPageIndex--;
                        }
                    }
                });
        // Saved so the next search can cancel it; a loadMore request also replaces the handle.
        mListSubscription = s;
        mSubscription.add(s);
    }
}
