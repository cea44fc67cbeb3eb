/*
 * Drives the customer-visit screen: it pages through visit records by keyword and status, edits a
 * visit's answer text, marks a visit resolved, loads coupons and sends one to a customer. Each
 * action calls a manager singleton, moves the result onto the Android main thread, and passes it
 * to the view only when checkActive() passes. Every subscription is added to the inherited
 * mSubscription. Paging state lives in mCurrentPageIndex: search resets it to 0 and loadMore
 * advances it before the shared requestData fetch, and a failed fetch rolls it back.
 */
package com.briviren.merchantsmobile.ui.customer.visit;

import com.briviren.merchantsmobile.bean.cm.VisitBean;
import com.briviren.merchantsmobile.bean.coupon.CouponCustItemBean;
import com.briviren.merchantsmobile.module.CouponManager;
import com.briviren.merchantsmobile.module.CustomerManager;
import com.briviren.merchantsmobile.module.UserManager;
import com.briviren.merchantsmobile.module.impl.CouponManagerImpl;
import com.briviren.merchantsmobile.module.impl.CustomerManagerImpl;
import com.briviren.merchantsmobile.module.impl.UserManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;
import com.briviren.merchantsmobile.utils.Prompt;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 客户回访. CustomerVisit
 */
public class CustomerVisitPresenter extends BasePresenter<CustomerVisitContact.View> implements CustomerVisitContact.Presenter {
    // 当前页码
    private int mCurrentPageIndex = 0;
    /**
     * Page index saved by search just before it resets paging, so a failed search can restore it;
     * loadMore never writes it.
     */
    private int mPageIndexBeforeRefresh;

    private CustomerManager mCustomerManager;
    private UserManager mUserManager;
    private CouponManager mCouponManager;

    public CustomerVisitPresenter(CustomerVisitContact.View view) {
        super(view);

        mCustomerManager = CustomerManagerImpl.getInstance();
        mUserManager = UserManagerImpl.getInstance();
        mCouponManager = CouponManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {

    }

    @Override
    public void search(String keyword, String status) {
        // Remember where paging stood, then restart at page 0; e.g. after two loadMore calls the
        // index is 2, which is saved here before being set to 0 for the fresh query.
        mPageIndexBeforeRefresh = mCurrentPageIndex;
        mCurrentPageIndex = 0;
        mView.setRefreshing(true);

        // isAppend false makes the result replace the shown rows instead of being added after
        // them.
        requestData(keyword, status, false);
    }

    @Override
    public void loadMore(final String keyword, final String status) {
        // Advance first so requestData asks for the next page; e.g. index 0 becomes 1 and page 1
        // is requested.
        mCurrentPageIndex++;

        requestData(keyword, status, true);
    }

    @Override
    public void modifyVisitContent(final String visitId, final String answerContent, String userId, String shopId) {
        mView.showLoading();
        // This stream carries no payload, so success is signalled by completion; the answerContent
        // the user typed is then pushed to the view as the new remark.
        Subscription subscription = mCustomerManager.modifyVisitContent(visitId, answerContent, userId, shopId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.refreshRemark(answerContent);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (checkActive()) {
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
    public void visitResovled(String visitId) {
        mView.showLoading();
        // The new status string arrives through onNext and goes to the view at once; onCompleted
        // only hides the loading indicator.
        Subscription subscription = mCustomerManager.visitResovled(visitId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        if (checkActive()) {
                            mView.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(String status) {
                        mView.refeshStatus(status);
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void loadCouponList() {
        mView.showLoading();
        // Two-callback subscribe: the first receives the whole coupon list, the second any error.
        // Either one hides the loading indicator.
        Subscription subscription = mCouponManager.getAllCouponList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<CouponCustItemBean>>() {
                    @Override
                    public void call(List<CouponCustItemBean> couponCustomerBeen) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showCouponList(couponCustomerBeen);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void sendCoupon(String couponId, String customerId, String shopId) {
        mView.showLoading();
        // The success toast fires from the first callback, so it shows when the Void item is
        // emitted.
        Subscription subscription = mCouponManager.sendCoupon(couponId, customerId, shopId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (checkActive()) {
                            Prompt.showToast("优惠券发送成功");
                            mView.hideLoading();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    private void requestData(String keyword, String status, final boolean isAppend) {
        // Reads mCurrentPageIndex at call time, so search and loadMore must set it before calling.
        // The final isAppend is captured for both callbacks.
        Subscription subscription = mCustomerManager.getCustomerVisitList(keyword, status, mCurrentPageIndex)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<VisitBean>() {
                    @Override
                    public void call(VisitBean visitBean) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.setRefreshing(false);

                            // isAppend true (from loadMore) adds the page's rows after the current
                            // ones; false (from search) replaces them. The total count is updated
                            // in both cases.
                            if (isAppend) {
                                mView.appendCustomerVisit(visitBean.getVisitList());
                            } else {
                                mView.showCustomerVisit(visitBean.getVisitList());
                            }

                            mView.setTotalCount(visitBean.getTotalCount());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.setRefreshing(false);
                            mView.showMessage(throwable.getMessage());

                            // Rolls back the increment from loadMore. For example, page 2 fails,
                            // the index returns to 1, and the next loadMore asks for page 2 again.
                            // Page 0 is never lowered below zero. A failed search keeps the rows on
                            // screen, so the index they were paged to is restored.
                            if (!isAppend) {
                                mCurrentPageIndex = mPageIndexBeforeRefresh;
                            } else if (mCurrentPageIndex != 0) {
                                mCurrentPageIndex--;
                            }
                        }
                    }
                });

        mSubscription.add(subscription);
    }
}
