/*
 * Loads the stored-card list from the shared MemberManager instance and pushes it to the view.
 * doFirst starts one load; both the result and any error are delivered on the Android main thread
 * and forwarded to mView only while checkActive() passes.
 */
package com.briviren.merchantsmobile.ui.member;

import com.briviren.merchantsmobile.bean.vip.MemberCardBean;
import com.briviren.merchantsmobile.module.MemberManager;
import com.briviren.merchantsmobile.module.impl.MemberManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class StoredCardListPresenter extends BasePresenter<StoredCardListContract.View> implements StoredCardListContract.Presenter {
    private MemberManager mMemberManager = MemberManagerImpl.getInstance();

    public StoredCardListPresenter(StoredCardListContract.View view) {
        super(view);
    }

    @Override
    public void doFirst() {
        loadCardList();
    }

    @Override
    public void loadCardList() {
        // Results are switched to the main thread because showCardList and showMessage update
        // widgets.
        Subscription subscription = mMemberManager.getMembercardList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<MemberCardBean>>() {
                    @Override
                    public void call(List<MemberCardBean> beans) {
                        // A result that arrives while checkActive() returns false is dropped.
                        if (checkActive()) {
                            mView.showCardList(beans);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(checkActive()){
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        // Stored in the inherited mSubscription so it is tracked together with the presenter's
        // other subscriptions.
        mSubscription.add(subscription);
    }
}
