/*
 * Fetches the stored-value card list for StoredCardFragment. doFirst starts loadStoredCard, which
 * subscribes to the manager's list observable and receives results on the main thread. While
 * checkActive() holds, it passes either the list or the error message to the view. This request
 * shows no loading indicator.
 */
package com.briviren.merchantsmobile.ui.member.mgr;

import com.briviren.merchantsmobile.bean.member.MemberLevelBean;
import com.briviren.merchantsmobile.module.MemberManager;
import com.briviren.merchantsmobile.module.impl.MemberManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class StoredCardPresenter extends BasePresenter<StoredCardContract.View> implements StoredCardContract.Presenter {

    /**
     * Singleton manager that serves the list request.
     */
    private final MemberManager mMemberManager =
            MemberManagerImpl.getInstance();

    public StoredCardPresenter(StoredCardContract.View view) {
        super(view);
    }

    @Override
    public void doFirst() {
        loadStoredCard();
    }

    @Override
    public void loadStoredCard() {
        // The subscription is recorded in the inherited mSubscription with this presenter's other
        // requests.
        Subscription subscription = mMemberManager.getMemberLevelList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<MemberLevelBean>>() {
                    @Override
                    public void call(List<MemberLevelBean> cardList) {
                        if (checkActive()){
                            // The list is handed over as received; the fragment decides between
                            // the empty placeholder and the list.
                            mView.showStoredCard(cardList);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()){
                            // Only the throwable's message reaches the user.
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        mSubscription.add(subscription);
    }
}
