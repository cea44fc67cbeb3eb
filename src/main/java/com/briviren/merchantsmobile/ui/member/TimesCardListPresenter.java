/*
 * Loads the times-card list and hands it to this presenter's View. doFirst starts the load.
 * loadCardList subscribes to MemberManager's list observable and moves delivery to the Android
 * main thread. It then passes either the list or the error message to the View, but only while
 * checkActive() is true.
 */
package com.briviren.merchantsmobile.ui.member;

import com.briviren.merchantsmobile.bean.vip.TimesCardBean;
import com.briviren.merchantsmobile.module.MemberManager;
import com.briviren.merchantsmobile.module.impl.MemberManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class TimesCardListPresenter extends BasePresenter<TimesCardListContract.View> implements TimesCardListContract.Presenter {

    private MemberManager mMemberManager;

    public TimesCardListPresenter(TimesCardListContract.View mView) {
        super(mView);
        // The manager is taken from the MemberManagerImpl singleton, not supplied by the caller.
        mMemberManager = MemberManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {
        loadCardList();
    }

    @Override
    public void loadCardList() {
        Subscription subscription = mMemberManager.getTimescardList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<TimesCardBean>>() {
                    @Override
                    public void call(List<TimesCardBean> timesCardBeen) {
                        // Results can arrive after the screen has gone away, so the View is used
                        // only when checkActive() still holds.
                        if (checkActive()) {
                            mView.showCardList(timesCardBeen);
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
        // The subscription is added to the inherited mSubscription, so it is held with the
        // presenter's other requests.
        mSubscription.add(subscription);
    }
}
