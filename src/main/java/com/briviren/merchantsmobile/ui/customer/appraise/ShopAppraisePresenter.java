/*
 * Drives a shop-appraisal screen: it loads a person list for filtering, pages through appraisals
 * for a person and time range, replies to or resolves an appraisal, and lists and sends coupons.
 * Each operation subscribes to an observable from one of three manager singletons, moves the
 * results onto the Android main thread and hands them to the view only while checkActive passes.
 * The paging state is the current page index, the index saved before a search and the handle of
 * the latest list request, all shared by search, loadMore and requestData. Every subscription is
 * also added to the base presenter's mSubscription.
 */
package com.briviren.merchantsmobile.ui.customer.appraise;

import com.briviren.merchantsmobile.bean.cm.AppraiseBean;
import com.briviren.merchantsmobile.bean.common.PersonBean;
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

public class ShopAppraisePresenter extends BasePresenter<ShopAppraiseContact.View> implements ShopAppraiseContact.Presenter {
    private CustomerManager mCustomerManager;
    private UserManager mUserManager;
    private CouponManager mCouponManager;

    /**
     * Zero-based page index sent with each list request; search resets it to 0 and loadMore raises
     * it before requesting.
     */
    private int mCurrentPageIndex = 0;
    /**
     * Index saved by search so a failed search can restore the paging position of the rows still
     * on screen.
     */
    private int mPageIndexBeforeRefresh;
    /**
     * Handle of the most recent list request, whether from search or loadMore, so the next search
     * can cancel it.
     */
    private Subscription mListSubscription;

    public ShopAppraisePresenter(ShopAppraiseContact.View view) {
        super(view);

        // The managers come from shared singletons, so this presenter holds no data source of its
        // own.
        mCustomerManager = CustomerManagerImpl.getInstance();
        mUserManager = UserManagerImpl.getInstance();
        mCouponManager = CouponManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {
        // Only the person filter is loaded at start; the appraisal list is first fetched when the
        // view calls search.
        loadPerson();
    }

    @Override
    public void loadPerson() {
        /* 加载人员 */
        Subscription subscription = mUserManager.getAllPerson()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<PersonBean>>() {
                    @Override
                    public void call(List<PersonBean> personBeans) {
                        // Placeholder person with only a name set, inserted at index 0 so it heads
                        // the list given to showPerson. The emitted list must accept add; if add
                        // throws, the error action shows the message instead.
                        PersonBean personBean = new PersonBean();
                        personBean.setName("全部");

                        personBeans.add(0, personBean);
                    }
                })
                .subscribe(new Action1<List<PersonBean>>() {
                    @Override
                    public void call(List<PersonBean> personBeans) {
                        // Callbacks can arrive after the view is gone, so every view update is
                        // guarded by checkActive.
                        if (checkActive()) {
                            mView.showPerson(personBeans);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (checkActive()) {
                            mView.showMessage(e.getMessage());
                        }
                    }
                });

        // Kept in the base presenter's mSubscription along with every other request made here.
        mSubscription.add(subscription);
    }

    @Override
    public void search(String personId, String startTime, String endTime) {
        // Only a search cancels the in-flight list request, so a late response for an older query
        // or page cannot overwrite the new results; loadMore cancels nothing.
        if (mListSubscription != null)
            mListSubscription.unsubscribe();
        // Example: with three pages loaded the index is 3; search saves 3 and requests page 0, and
        // if that fails the index goes back to 3, so the next loadMore asks for page 4.
        mPageIndexBeforeRefresh = mCurrentPageIndex;
        mCurrentPageIndex = 0;
        // A search shows the refresh indicator rather than showLoading; both callbacks of
        // requestData clear it.
        mView.setRefreshing(true);

        requestData(personId, startTime, endTime, false);
    }

    @Override
    public void loadMore(String personId, String startTime, String endTime) {
        // Incremented before the request, so the first loadMore after a search asks for page 1.
        mCurrentPageIndex++;

        requestData(personId, startTime, endTime, true);
    }

    /**
     * Fetches one page at mCurrentPageIndex for the filters given. isAppend picks whether rows are
     * added below the existing ones or replace them, and on failure it also picks how the page
     * index is rolled back.
     */
    private void requestData(String personId, String startTime, String endTime, final boolean isAppend) {
        Subscription subscription = mCustomerManager.getShopAppraiseList(personId, mCurrentPageIndex, startTime, endTime)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AppraiseBean>() {
                    @Override
                    public void call(AppraiseBean appraiseBean) {
                        if (checkActive()) {
                            // Both the loading state and the refresh indicator are cleared here,
                            // because the view may have started either one.
                            mView.hideLoading();
                            mView.setRefreshing(false);

                            if (isAppend) {
                                mView.appendShopAppraise(appraiseBean.getAppraiseList());
                            } else {
                                mView.showShopAppraise(appraiseBean.getAppraiseList());
                            }

                            // The total is refreshed on every page, so the view can compare it
                            // with the rows it holds to decide whether more pages exist.
                            mView.setTotalCount(appraiseBean.getTotalCount());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.setRefreshing(false);

                            mView.showMessage(e.getMessage());

                            // Rolls back the increment from loadMore so the same page is requested
                            // again on the next attempt; the check keeps it from going negative. A
                            // failed search keeps the rows on screen, so the index they were paged
                            // to is restored.
                            if (!isAppend) {
                                mCurrentPageIndex = mPageIndexBeforeRefresh;
                            } else if (mCurrentPageIndex != 0) {
                                mCurrentPageIndex--;
                            }
                        }
                    }
                });

        // Overwritten on every request, so a later search cancels whichever list request was
        // started last, including a loadMore.
        mListSubscription = subscription;
        mSubscription.add(subscription);
    }

    @Override
    public void modifyAnswerContent(final String appraiseId, final String answerContent, String shopId, String personId) {
        // Blocking loading state, cleared in onCompleted or onError.
        mView.showLoading();

        Subscription subscription = mCustomerManager.modifyAnswerContent(appraiseId, answerContent, shopId, personId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {

                    @Override
                    public void onCompleted() {
                        if (checkActive()) {
                            mView.hideLoading();

                            // The stream carries Void, so success is taken from completion and the
                            // text sent is passed on as the new reply.
                            mView.refreshRemark(answerContent);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (checkActive()) {
                            mView.hideLoading();

                            mView.showMessage(e.getMessage());
                        }                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }
                });

        mSubscription.add(subscription);
    }

    @Override
    public void appraiseResovled(String appraiseId) {
        mView.showLoading();
        Subscription subscription = mCustomerManager.appraiseResovled(appraiseId)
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
                    public void onNext(String s) {
                        // Each emitted string is passed to the view as the appraisal's new status;
                        // onCompleted then clears the loading state.
                        mView.refeshStatus(s);
                    }
                });

        mSubscription.add(subscription);
    }

    @Override
    public void loadCouponList() {
        mView.showLoading();

        Subscription subscription = mCouponManager.getAllCouponList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<CouponCustItemBean>>() {
                    @Override
                    public void call(List<CouponCustItemBean> list) {
                        if (checkActive()) {
                            mView.hideLoading();

                            // The whole coupon list is shown at once; there is no paging here.
                            mView.showCouponList(list);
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

        Subscription subscription = mCouponManager.sendCoupon(couponId, customerId, shopId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (checkActive()) {
                            // Success is signalled only when the stream emits a value; the toast
                            // is shown before the loading state is cleared.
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
}
