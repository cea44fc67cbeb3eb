/*
 * Fetches one member's detail and gifts an amount to that member, reporting results to the detail
 * view on the main thread. The member id is fixed at construction and used by both requests;
 * doFirst starts the first detail load.
 */
package com.briviren.merchantsmobile.ui.member;

import com.briviren.merchantsmobile.bean.member.MemberDetailBean;
import com.briviren.merchantsmobile.module.MemberManager;
import com.briviren.merchantsmobile.module.impl.MemberManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MemberDetailPresenter extends BasePresenter<MemberDetailContact.View>
        implements MemberDetailContact.Presenter{

    private MemberManager mMemberManager;

    private String mMemberId;

    public MemberDetailPresenter(MemberDetailContact.View view, String memberId){
        super(view);

        mMemberId = memberId;

        mMemberManager = MemberManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {
        getMemberDetail();
    }

    @Override
    public void getMemberDetail() {
        // The loading indicator shown here is hidden on both success and error, but only while the
        // view is still active.
        mView.showLoading();
        Subscription subscription = mMemberManager.getMemberDetail(mMemberId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MemberDetailBean>() {
                    @Override
                    public void call(MemberDetailBean memberDetailBean) {
                        if(checkActive()){
                            mView.hideLoading();
                            mView.showMemberDetail(memberDetailBean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(checkActive()){
                            mView.hideLoading();
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void giftAmount(double amount) {
        mView.showLoading();
        // A gift goes through fillCard with the given amount, 0.0 and an empty list as the
        // remaining arguments.
        Subscription subscription = mMemberManager.fillCard(mMemberId, amount, 0.0, new ArrayList<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if(checkActive()){
                            mView.hideLoading();
                            mView.showMessage("赠送成功");
                            // After a successful gift the detail is fetched again so the screen
                            // shows the updated data.
                            getMemberDetail();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(checkActive()){
                            mView.hideLoading();
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        mSubscription.add(subscription);
    }
}
