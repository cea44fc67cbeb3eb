/*
 * Fetches one member's card detail and sends gift amounts for the member id given at construction,
 * passing the results to the view. Both requests observe on the Android main thread, check
 * checkActive before touching the view, and add their subscription to mSubscription from the base
 * class. A successful gift calls loadDetail again so the screen shows the new balances.
 */
package com.briviren.merchantsmobile.ui.member.stored;

import com.briviren.merchantsmobile.bean.vip.MemberCardDetailBean;
import com.briviren.merchantsmobile.module.MemberManager;
import com.briviren.merchantsmobile.module.impl.MemberManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class StoredCardDetailPresenter extends BasePresenter<StoredCardDetailContract.View>
        implements StoredCardDetailContract.Presenter {

    private MemberManager mMemberManager;
    private final String mMemberId;

    public StoredCardDetailPresenter(StoredCardDetailContract.View view, String memberId) {
        super(view);
        mMemberId = memberId;
        mMemberManager = MemberManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {
        loadDetail();
    }

    @Override
    public void loadDetail() {
        Subscription subscription = mMemberManager.getVipCardDetail(mMemberId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MemberCardDetailBean>() {
                    @Override
                    public void call(MemberCardDetailBean bean) {
                        if (checkActive()) {
                            // The view ignores a bean equal to the one it already shows.
                            mView.setDetail(bean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            // A failure reaches the user only as the throwable's message.
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void giftAmount(double amount) {
        // Loading is shown at once, before the request is sent.
        mView.showLoading();
        // A gift is sent as a card fill, with the entered amount as the first value, 0.0 as the
        // second and an empty list.
        Subscription subscription = mMemberManager.fillCard(mMemberId, amount, 0.0, new ArrayList<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage("赠送成功");
                            // Reloading pushes the updated totals through setDetail.
                            loadDetail();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            // Loading is hidden on both outcomes, but only while the view is still
                            // active.
                            mView.hideLoading();
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        mSubscription.add(subscription);
    }
}
