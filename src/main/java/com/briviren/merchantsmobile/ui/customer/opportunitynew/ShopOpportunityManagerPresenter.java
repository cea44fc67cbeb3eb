/*
 * Loads the person filter list and pages of shop opportunities, and sends status and follow-up
 * edits, each through an Rx call observed on the Android main thread. Every result reaches the
 * view only while checkActive holds, and every subscription is added to mSubscription. Paging
 * state lives here: search resets to page 0 and cancels the previous list request, while loadMore
 * moves to the next page. A failed request rolls the page index back so that a retry asks for the
 * same page.
 */
package com.briviren.merchantsmobile.ui.customer.opportunitynew;

import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.bean.customer.OpportunityBean;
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

public class ShopOpportunityManagerPresenter extends BasePresenter<ShopOpportunityManagerContact.View> implements ShopOpportunityManagerContact.Presenter {

    private CustomerManager mCustomerManager;
    private UserManager mUserManager;
    /**
     * Zero-based page index sent with each list request. mPageIndexBeforeRefresh keeps the index
     * from just before search reset it, so a failed search can restore it.
     */
    private int mCurrentPageIndex = 0;
    private int mPageIndexBeforeRefresh;
    /**
     * Handle of the most recent list request, whether a search or a load-more, so the next search
     * can cancel it.
     */
    private Subscription mListSubscription;

    public ShopOpportunityManagerPresenter(ShopOpportunityManagerContact.View view) {
        super(view);
        mCustomerManager = CustomerManagerImpl.getInstance();
        mUserManager = UserManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {
        loadPerson();
    }

    @Override
    public void loadPerson() {
        // Fetches all people, then inserts a synthetic first entry on the main thread before the
        // subscriber hands the list to the view.
        Subscription subscription = mUserManager.getAllPerson()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<PersonBean>>() {
                    @Override
                    public void call(List<PersonBean> list) {
                        // Only the name is set, and the fragment uses this bean both as the filter
                        // label and as the choice at index 0.
                        PersonBean  bean = new PersonBean();
                        bean.setName("全部");
                        list.add(0, bean);
                    }
                })
                .subscribe(new Action1<List<PersonBean>>() {
                    @Override
                    public void call(List<PersonBean> list) {
                        if(checkActive()) {
                            mView.showPerson(list);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(checkActive()) {
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void search(String status,String keyword,String fid){
        // Cancels any in-flight list request so that a late page cannot land after the fresh first
        // page.
        if (mListSubscription != null)
            mListSubscription.unsubscribe();
        mPageIndexBeforeRefresh = mCurrentPageIndex;
        mCurrentPageIndex = 0;
        mView.setRefreshing(true);
        requestData(status,keyword,fid,false);
    }

    @Override
    public void loadMore(String status,String keyword,String fid) {
        // Advances the page before requesting it: for example, an index of 2 makes the request ask
        // for page 3.
        mCurrentPageIndex ++;
        requestData(status,keyword,fid,true);
    }

    private void requestData(String status, String keyword, String fid, final boolean isAppend){
        Subscription subscription = mCustomerManager.getShopOpportunityList(status, mCurrentPageIndex, keyword, fid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OpportunityBean>() {
                    @Override
                    public void call(OpportunityBean opportunity) {
                        if(checkActive()) {
                            // Loading and refresh indicators are stopped before the null check, so
                            // they stop even when no data comes back.
                            mView.hideLoading();
                            mView.setRefreshing(false);
                            if (opportunity == null) {
                                return;
                            }
                            // isAppend picks between adding rows (load-more) and replacing them
                            // (search).
                            if (isAppend) {
                                mView.appendShopOpportunity(opportunity.getOpportunityList());
                            } else {
                                mView.showShopOpportunity(opportunity.getOpportunityList());
                            }
                            mView.setTotalCount(opportunity.getTotalCount());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(checkActive()) {
                            mView.hideLoading();
                            mView.setRefreshing(false);
                            mView.showMessage(throwable.getMessage());
                            // A failed load-more steps the page back so the next pull retries the
                            // same page; page 0 is never decremented. Example: page 3 fails, index
                            // returns to 2, next pull asks 3 again. A failed search keeps the rows
                            // on screen, so the index they were paged to is restored.
                            if (!isAppend)
                                mCurrentPageIndex = mPageIndexBeforeRefresh;
                            else if (mCurrentPageIndex != 0)
                                mCurrentPageIndex--;
                        }
                    }
                });
        // Recorded after subscribing, so a following search can cancel this request.
        mListSubscription = subscription;
        mSubscription.add(subscription);
    }

    @Override
    public void modifyOpportunityStatus(String opportunityId, final int status) {
        // On completion, the view row at the fragment's remembered position receives the status
        // that was sent, taken from the captured argument rather than from a server reply.
        mView.showLoading();
        Subscription subscription = mCustomerManager.modifyOpportunityStatus(opportunityId, status)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        if(checkActive()) {
                            mView.hideLoading();
                            mView.refreshStatus(status);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(checkActive()) {
                            mView.hideLoading();
                            mView.showMessage(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void modifyOpportunityFollowupContent(String opportunityId, final String followupContent) {
        // Same flow as the status change: on completion, the text that was sent becomes the
        // remembered row's remark.
        mView.showLoading();
        Subscription subscription = mCustomerManager.modifyOpportunityFollowupContent(opportunityId, followupContent)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        if(checkActive()) {
                            mView.hideLoading();
                            mView.refreshRemark(followupContent);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(checkActive()) {
                            mView.hideLoading();
                            mView.showMessage(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }
                });
        mSubscription.add(subscription);
    }
}
