/*
 * Loads the goods groups for a GoodsListContract.View and delivers them on the main thread.
 * doFirst uses mAlreadyLoad so repeated calls on the same presenter do not fetch again, while
 * loadGoodsList can still be called directly to reload. Both results and errors hide the loading
 * indicator, but only when checkActive passes.
 */
package com.briviren.merchantsmobile.ui.member.mgr.goods;

import com.briviren.merchantsmobile.bean.member.GoodsGroupWrapBean;
import com.briviren.merchantsmobile.module.MemberManager;
import com.briviren.merchantsmobile.module.impl.MemberManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class GoodsListPresenter extends BasePresenter<GoodsListContract.View> implements GoodsListContract.Presenter {
    public GoodsListPresenter(GoodsListContract.View view) {
        super(view);
    }

    @Override
    public void doFirst() {
        if (mAlreadyLoad) {
            return;
        }
        // The flag is set before the load starts, so a failed load is not retried by a later
        // doFirst.
        mAlreadyLoad = true;

        loadGoodsList();
    }

    private boolean mAlreadyLoad;

    private final MemberManager mMemberManager = MemberManagerImpl.getInstance();

    @Override
    public void loadGoodsList() {
        mView.showLoading();

        Subscription subscription = mMemberManager.getGoodsList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<GoodsGroupWrapBean>>() {
                    @Override
                    public void call(List<GoodsGroupWrapBean> data) {
                        // Skips the update when the view is no longer active by the time the
                        // response arrives.
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.setGoodsList(data);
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
        // Added to mSubscription from BasePresenter, together with any other subscriptions this
        // presenter holds.
        mSubscription.add(subscription);
    }
}
