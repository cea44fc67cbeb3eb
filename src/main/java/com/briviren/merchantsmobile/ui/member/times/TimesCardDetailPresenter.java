/*
 * Loads one times card's detail for the detail screen. It keeps the member and card identifiers
 * from construction and asks the shared MemberManager for the detail in doFirst and in each later
 * loadDetail call. The result, or the error's message, is handed to the view on the main thread,
 * and only while checkActive passes.
 */
package com.briviren.merchantsmobile.ui.member.times;

import com.briviren.merchantsmobile.bean.vip.TimesCardDetailBean;
import com.briviren.merchantsmobile.module.MemberManager;
import com.briviren.merchantsmobile.module.impl.MemberManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * TimesCardDetailPresenter
 */
class TimesCardDetailPresenter extends BasePresenter<TimesCardDetailContract.View> implements TimesCardDetailContract.Presenter {

    /**
     * All three identifiers are fixed at construction and reused by every reload.
     */
    private final String mMemberId;
    private final String mTimesCardId;
    private final String mTimesCardNo;
    private MemberManager mMemberManager;


    public TimesCardDetailPresenter(TimesCardDetailContract.View view, String memberId, String timesCardId, String timesCardNo) {
        super(view);
        mMemberId = memberId;
        mTimesCardId = timesCardId;
        mTimesCardNo = timesCardNo;
        // Takes the shared manager instance rather than creating its own.
        mMemberManager = MemberManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {
        loadDetail();
    }

    @Override
    public void loadDetail() {

        // Results are moved to the main thread before the callbacks touch views. Both callbacks
        // check checkActive first, so a response that arrives after that check fails is dropped.
        Subscription subscription = mMemberManager.getTimesCardDetail(mMemberId, mTimesCardId, mTimesCardNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TimesCardDetailBean>() {
                    @Override
                    public void call(TimesCardDetailBean timesCardDetailBean) {
                        if (checkActive())
                            mView.setDetail(timesCardDetailBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive())
                            mView.showMessage(throwable.getMessage());
                    }
                });
        // The subscription is added to the inherited mSubscription, so it is held with the
        // presenter's other subscriptions.
        mSubscription.add(subscription);
    }
}
