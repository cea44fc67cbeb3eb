/*
 * Loads the candidate plates for one member and saves the chosen plates for one times card through
 * MemberManager. doFirst starts the load once per presenter. Results reach the view on the Android
 * main thread, and each callback touches the view only if checkActive() passes. Each subscription
 * is added to mSubscription.
 */
package com.briviren.merchantsmobile.ui.member.times.relation;

import com.briviren.merchantsmobile.module.MemberManager;
import com.briviren.merchantsmobile.module.impl.MemberManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class RelationCarNumPresenter extends BasePresenter<RelationCarNumContract.View> implements RelationCarNumContract.Presenter {
    private final String mMemberId;
    private final String mTimesCardNo;

    private MemberManager mMemberManager;
    private boolean mAlreadyLoad;

    /**
     * The member and card numbers stay fixed for the presenter's life and are used by both
     * requests.
     */
    public RelationCarNumPresenter(RelationCarNumContract.View view, String memberId, String timesCardNo) {
        super(view);
        mMemberId = memberId;
        mTimesCardNo = timesCardNo;
        mMemberManager = MemberManagerImpl.getInstance();
    }

    @Override
    public void loadRelationCarList() {
        Subscription subscription = mMemberManager.getRelationCarList(mMemberId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> strings) {
                        // The view may be gone when the response arrives, so it is checked before
                        // the list is handed over.
                        if (checkActive())
                            mView.setRelationCarList(strings);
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
    public void setRelationCarNum(String[] selectCars) {
        // Loading is shown before the request and hidden on both success and error, as long as the
        // view is still active.
        mView.showLoading();
        Subscription subscription = mMemberManager.setRelCarNum(selectCars, mMemberId, mTimesCardNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage("设置成功");
                            // On success, the screen closes right after the confirmation message.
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

    @Override
    public void doFirst() {
        // mAlreadyLoad stops repeated doFirst calls from reloading, which would replace the
        // adapter and drop any ticks already made.
        if (mAlreadyLoad)
            return;

        mAlreadyLoad = true;
        loadRelationCarList();
    }
}
