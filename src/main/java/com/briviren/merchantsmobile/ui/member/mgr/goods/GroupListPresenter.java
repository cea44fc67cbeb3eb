package com.briviren.merchantsmobile.ui.member.mgr.goods;

import com.briviren.merchantsmobile.bean.member.GoodsGroupWrapBean;
import com.briviren.merchantsmobile.module.MemberManager;
import com.briviren.merchantsmobile.module.impl.MemberManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Loads the goods group list from the member manager and hands it to the view on the main thread.
 * doFirst starts the load only once per presenter instance; loadGroupList itself runs on every
 * call. Errors hide loading and show the throwable's message. The subscription goes into
 * mSubscription, and both callbacks check checkActive before touching the view.
 */
class GroupListPresenter extends BasePresenter<GroupListContract.View> implements GroupListContract.Presenter {
    private final MemberManager mMemberManager = MemberManagerImpl.getInstance();
    /**
     * Set before the first load starts, so a second doFirst skips loading even if the first
     * request failed.
     */
    private boolean mAlreadyLoad;

    public GroupListPresenter(GroupListContract.View view) {
        super(view);
    }

    /**
     * Loads once per presenter, like the goods tab.
     */
    @Override
    public void doFirst() {
        if (mAlreadyLoad) {
            return;
        }
        mAlreadyLoad = true;

        loadGroupList();
    }

    @Override
    public void loadGroupList() {
        mView.showLoading();
        Subscription subscription = mMemberManager.getGoodsGroupList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<GoodsGroupWrapBean>>() {
                    @Override
                    public void call(List<GoodsGroupWrapBean> data) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.setGroupList(data);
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
