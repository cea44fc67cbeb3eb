/*
 * Presenter for the first step of opening a membership. It asks MemberManager to check the phone
 * number against the plate. A successful check sends the view on to the card picker, and a failure
 * shows the error's message. The loading indicator is hidden on both paths, and only while
 * checkActive() holds.
 */
package com.briviren.merchantsmobile.ui.member;

import com.briviren.merchantsmobile.module.MemberManager;
import com.briviren.merchantsmobile.module.impl.MemberManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class OpenVipCardPresenter extends BasePresenter<OpenVipCardContract.View> implements OpenVipCardContract.Presenter {
    private MemberManager mMemberManager;

    public OpenVipCardPresenter(OpenVipCardContract.View view) {
        super(view);
        mMemberManager = MemberManagerImpl.getInstance();
    }

    /**
     * Nothing is loaded up front; all work starts from checkMember.
     */
    @Override
    public void doFirst() {

    }

    @Override
    public void checkMember(String mobilePhone, String licensePlate) {
        // Shown before the request starts. Each of the two callbacks below hides it again.
        mView.showLoading();
        Subscription subscription = mMemberManager.checkMemberByMobilePhone(mobilePhone, licensePlate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.skip2CardPicker();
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
