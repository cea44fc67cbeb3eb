/*
 * Presenter for adding a secondary car. It keeps the member id from its constructor and sends it
 * to MemberManager.addSlidCar with each request. On success it shows "添加成功" and closes the view.
 * On failure it shows the error's message. Both outcomes hide the loading indicator first, and
 * only while checkActive() holds.
 */
package com.briviren.merchantsmobile.ui.member;

import com.briviren.merchantsmobile.module.MemberManager;
import com.briviren.merchantsmobile.module.impl.MemberManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class SlidCardPresenter extends BasePresenter<SlidCardContract.View> implements SlidCardContract.Presenter {
    private MemberManager mMemberManager;
    /**
     * Set once in the constructor and sent with every addSlidCar request.
     */
    private String mMemberId;

    public SlidCardPresenter(SlidCardContract.View view, String memberId) {
        super(view);
        mMemberManager = MemberManagerImpl.getInstance();
        mMemberId = memberId;
    }

    /**
     * Nothing is loaded up front; this screen only submits.
     */
    @Override
    public void doFirst() {

    }

    @Override
    public void addSlidCar(String licensePlate, String userPhone, String username) {
        // Shown before the request starts. Each of the two callbacks below hides it again.
        mView.showLoading();
        // Sent as memberId, licensePlate, userPhone, username, carBrandId; no brand is picked here
        Subscription subscription = mMemberManager.addSlidCar(mMemberId, licensePlate, userPhone, username, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage("添加成功");
                            mView.close();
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
