/*
 * Loads the follower list and the paged appointment lists, and sends status changes. Each result
 * is delivered on the Android main thread and dropped when checkActive fails. Paging state lives
 * in mCurrentPageIndex: search saves it and resets it to 0, loadMore advances it before
 * requesting, and the error handler rolls it back. mListSubscription holds the latest list request
 * so a new search can cancel one still running, and every subscription is also added to the
 * BasePresenter's mSubscription.
 */
package com.briviren.merchantsmobile.ui.customer.subscribenew;

import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.bean.customer.SubscribeWrapperBean;
import com.briviren.merchantsmobile.module.CustomerManager;
import com.briviren.merchantsmobile.module.UserManager;
import com.briviren.merchantsmobile.module.impl.CustomerManagerImpl;
import com.briviren.merchantsmobile.module.impl.UserManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ShopSubscribeManagerPresenter extends BasePresenter<ShopSubscribeManagerContact.View> implements ShopSubscribeManagerContact.Presenter {
    private CustomerManager mCustomerManager = CustomerManagerImpl.getInstance();
    private UserManager mUserManager = UserManagerImpl.getInstance();

    /**
     * Zero-based page index sent with each list request; page 0 is the first.
     */
    private int mCurrentPageIndex = 0;
    /**
     * Index held before the last search reset it, restored if that search fails.
     */
    private int mPageIndexBeforeRefresh;
    /**
     * Latest list request, whether from search or loadMore. Search unsubscribes it so a late
     * response cannot overwrite the new first page.
     */
    private Subscription mListSubscription;

    public ShopSubscribeManagerPresenter(ShopSubscribeManagerContact.View view) {
        super(view);
    }

    @Override
    public void doFirst() {
        // Only the follower list is loaded here; the fragment starts the first search itself.
        loadPerson();
    }

    @Override
    public void loadPerson() {
        Subscription subscription = mUserManager.getAllPerson()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<PersonBean>>() {
                    @Override
                    public void call(List<PersonBean> list) {
                        // 在首个位置插入一个“全部”条目
                        PersonBean personBean = new PersonBean();
                        personBean.setName("全部");
                        // Changes the emitted list in place before delivery, so the view gets
                        // "all" at index 0 followed by the real people.
                        list.add(0, personBean);
                    }
                })
                .subscribe(new Action1<List<PersonBean>>() {
                    @Override
                    public void call(List<PersonBean> list) {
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
        mSubscription.add(subscription);
    }

    @Override
    public void search(String status, String plate, String followupId) {
        // Cancelling first means only the new page-0 response reaches the view.
        if (mListSubscription != null)
            mListSubscription.unsubscribe();
        // Example: after pages 0 to 2 have loaded, the index is 2. Search saves 2 and requests
        // page 0, and a failure puts the index back to 2.
        mPageIndexBeforeRefresh = mCurrentPageIndex;
        mCurrentPageIndex = 0;
        mView.setRefreshing(true);
        requestData(status, plate, followupId, false);
    }

    @Override
    public void loadMore(String status, String plate, String followupId) {
        // The index moves before the request, for example from 0 to 1. The request reads it, so
        // page 1 is fetched.
        mCurrentPageIndex++;
        requestData(status, plate, followupId, true);
    }

    private void requestData(final String status, final String plate, String followupId, final boolean isAppend) {
        Subscription subscription = mCustomerManager.getShopSubsriceList(status, mCurrentPageIndex, plate, followupId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SubscribeWrapperBean>() {
                    @Override
                    public void call(SubscribeWrapperBean subscribeWrapperBean) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.setRefreshing(false);
                            // A null wrapper only stops the loading and refresh indicators; the
                            // list and count stay unchanged.
                            if (subscribeWrapperBean == null) {
                                return;
                            }
                            if (isAppend) {
                                mView.appendShopSubscribe(subscribeWrapperBean.getSubscribeList());
                            } else {
                                mView.showShopSubscribe(subscribeWrapperBean.getSubscribeList());
                            }
                            // The total count from every response, appended pages included, is
                            // passed on to the title.
                            mView.setTotalCount(subscribeWrapperBean.getTotalCount());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.setRefreshing(false);
                            mView.showMessage(throwable.getMessage());
                            // Rolls back the page advanced by loadMore so a retry asks for the
                            // same page again. For example, a failure on page 3 returns the index
                            // to 2. A failed search keeps the rows on screen, so the index they
                            // were paged to is restored.
                            if (!isAppend) {
                                mCurrentPageIndex = mPageIndexBeforeRefresh;
                            } else if (mCurrentPageIndex != 0) {
                                mCurrentPageIndex--;
                            }
                        }
                    }
                });
        // loadMore stores its request here too, so a later search also cancels a pending page
        // load.
        mListSubscription = subscription;
        mSubscription.add(subscription);
    }

    @Override
    public void modifySubscribeStatus(String subscribeId, final int status) {
        // Loading stays shown until onCompleted or onError. onNext is empty because a Void stream
        // carries no value, so the row changes only on completion.
        mView.showLoading();
        Subscription subscription = mCustomerManager.modifySubscribeStatus(subscribeId, status)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        if (checkActive()) {
                            mView.hideLoading();
                            // Only the target status is passed; the view applies it to the row
                            // index it recorded when the change was confirmed.
                            mView.refreshStatus(status);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage(throwable.getMessage());
                        }
                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }
                });
        mSubscription.add(subscription);
    }
}
