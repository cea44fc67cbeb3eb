/*
 * Loads the times card list for one member. The member id is fixed at construction, and doFirst
 * starts the first load. Each load subscribes to the shared MemberManager and delivers the list,
 * or the error's message, on the main thread, and only while checkActive passes.
 */
package com.briviren.merchantsmobile.ui.member.times;

import com.briviren.merchantsmobile.bean.vip.TimesCardInfoBean;
import com.briviren.merchantsmobile.module.MemberManager;
import com.briviren.merchantsmobile.module.impl.MemberManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * TimesCardListPresenter
 */
class TimesCardListPresenter extends BasePresenter<TimesCardListContract.View> implements TimesCardListContract.Presenter {

    private final String mMemberId;
    private MemberManager mMemberManager;


    public TimesCardListPresenter(TimesCardListContract.View view, String memberId) {
        super(view);
        mMemberId = memberId;
        // Takes the shared manager instance.
        mMemberManager = MemberManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {
        loadCardList();
    }

    @Override
    public void loadCardList() {

        // Both callbacks run on the main thread and check checkActive before using mView, so a
        // late result after that check fails is dropped.
        Subscription subscription = mMemberManager.getTimesCardList(mMemberId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<TimesCardInfoBean>>() {
                    @Override
                    public void call(List<TimesCardInfoBean> timesCardInfoBean) {
                        if (checkActive())
                            mView.setCardList(timesCardInfoBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive())
                            mView.showMessage(throwable.getMessage());
                    }
                });
        // Held in the inherited mSubscription together with the presenter's other subscriptions.
        mSubscription.add(subscription);
    }
}
