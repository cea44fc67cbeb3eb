/*
 * Loads and changes shop-visit data for the view through three manager singletons, delivering each
 * result on the Android main thread and only while checkActive() holds. Paging state is held in
 * mCurrentPageIndex: search resets it to 0 and cancels the previous list request, loadMore
 * advances it, and the error handler rolls it back. Each subscription is added to mSubscription
 * from BasePresenter, and list requests are also kept in mListSubscription so that a new search
 * can cancel an older one. The other calls show a loading indicator first and hide it on success
 * or error.
 */
package com.briviren.merchantsmobile.ui.customer.visit;

import com.briviren.merchantsmobile.bean.cm.VisitBean;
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

public class ShopVisitPresenter extends BasePresenter<ShopVisitContact.View> implements ShopVisitContact.Presenter {
    /**
     * Index of the last page requested, starting at 0.
     */
    private int mCurrentPageIndex = 0;
    /**
     * Saved by search before it resets the index, and restored if that search fails.
     */
    private int mPageIndexBeforeRefresh;
    /**
     * The latest list request; only search cancels it, loadMore does not.
     */
    private Subscription mListSubscription;
    private CustomerManager mCustomerManager = CustomerManagerImpl.getInstance();
    private UserManager mUserManager = UserManagerImpl.getInstance();
    private CouponManager mCouponManager = CouponManagerImpl.getInstance();

    public ShopVisitPresenter(ShopVisitContact.View view) {
        super(view);
    }

    @Override
    public void doFirst() {
        // The person list feeds the view's follow-up filter.
        loadPerson();
    }

    @Override
    public void loadPerson() {
        // Before delivery, a bean holding only a name is inserted at index 0 of the received list,
        // so the filter's first entry is that item and real people start at index 1.
        Subscription subscription = mUserManager.getAllPerson()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<PersonBean>>() {
                    @Override
                    public void call(List<PersonBean> personBeen) {
                        PersonBean bean = new PersonBean();
                        bean.setName("全部");
                        personBeen.add(0, bean);
                    }
                })
                .subscribe(new Action1<List<PersonBean>>() {
                    @Override
                    public void call(List<PersonBean> personBeen) {
                        if (checkActive()) {
                            mView.showPerson(personBeen);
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
    public void search(String type, String keyword, String followupId) {
        // Cancelling the earlier list request stops a slow old response from replacing the newer
        // result.
        if (mListSubscription != null)
            mListSubscription.unsubscribe();
        // Example: with page 2 loaded, a search saves 2 and requests page 0; if it fails, the
        // index returns to 2, matching the rows still on screen.
        mPageIndexBeforeRefresh = mCurrentPageIndex;
        mCurrentPageIndex = 0;
        mView.setRefreshing(true);
        requestData(type, keyword, followupId, false);
    }

    @Override
    public void loadMore(String type, String keyword, String followupId) {
        // Advanced before the request: from page 0 this asks for page 1.
        mCurrentPageIndex++;
        requestData(type, keyword, followupId, true);
    }

    /**
     * isAppend chooses between appending and replacing the rows; the total count is passed on
     * after every successful load.
     */
    private void requestData(final String type, String keyword, String followupId, final boolean isAppend) {
        Subscription subscription = mCustomerManager.getShopVisitList(type, mCurrentPageIndex, keyword, followupId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<VisitBean>() {
                    @Override
                    public void call(VisitBean bean) {
                        if (checkActive()) {
                            mView.hideLoading();
                            // The refresh indicator is stopped on success and on error alike.
                            mView.setRefreshing(false);
                            if (isAppend) {
                                mView.appendShopVisit(bean.getVisitList());
                            } else {
                                mView.showShopVisit(bean.getVisitList());
                            }

                            mView.setTotalCount(bean.getTotalCount());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.setRefreshing(false);
                            mView.showMessage(throwable.getMessage());
                            // A failed load-more returns to the last page that did load, so the
                            // next pull retries the same page. The index never goes below 0. A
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

        // Kept so the next search can cancel this request.
        mListSubscription = subscription;
        mSubscription.add(subscription);
    }


    @Override
    public void modifyVisitContent(String visitId, final String answerContent, final String status, String answer) {
        mView.showLoading();
        Subscription subscription = mCustomerManager.modifyVisitContent(visitId, answerContent, status, answer)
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
                    public void onNext(String slovePerson) {
                        mView.refeshStatus(slovePerson);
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
                    public void call(List<CouponCustItemBean> couponList) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showCouponList(couponList);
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
    public void sendCoupon(String orderId, String couponJson,String phone) {
        mView.showLoading();
        Subscription subscription = mCouponManager.sendCoupon(orderId,couponJson,phone)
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
}
