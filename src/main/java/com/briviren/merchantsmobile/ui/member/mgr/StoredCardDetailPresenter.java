/*
 * Loads and deletes one member level for its detail screen, always using the id passed to the
 * constructor. Each operation shows the view's loading state and asks the MemberManager singleton
 * for an observable. Results are delivered on the Android main thread, where loading is hidden and
 * the view is updated only while checkActive() passes. Every subscription is recorded in the
 * inherited mSubscription.
 */
package com.briviren.merchantsmobile.ui.member.mgr;

import com.briviren.merchantsmobile.bean.member.MemberLevelDetailBean;
import com.briviren.merchantsmobile.module.MemberManager;
import com.briviren.merchantsmobile.module.impl.MemberManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class StoredCardDetailPresenter extends BasePresenter<StoredCardDetailContract.View> implements StoredCardDetailContract.Presenter {

    /**
     * Shared manager instance from MemberManagerImpl; both requests go through it.
     */
    private MemberManager mMemberManager = MemberManagerImpl.getInstance();
    /**
     * Id of the member level being shown; final, so loading and deleting always target the same
     * record.
     */
    private final String mMemberLevelId;

    public StoredCardDetailPresenter(StoredCardDetailContract.View view, String memberLevelId) {
        super(view);
        this.mMemberLevelId = memberLevelId;
    }

    @Override
    public void doFirst() {
        // doFirst is the IPresenter start hook; here it only triggers the first load.
        loadDetail();
    }

    @Override
    public void loadDetail() {
        mView.showLoading();
        // observeOn switches the callbacks to the main thread because both of them touch views.
        Subscription subscription = mMemberManager.getMemberLevelDetail(mMemberLevelId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MemberLevelDetailBean>() {
                    @Override
                    public void call(MemberLevelDetailBean memberLevelDetailBean) {
                        // The view is updated only while checkActive() holds, so a response that
                        // arrives after the view has gone does not drive it.
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.setDetail(memberLevelDetailBean);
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
        // Kept in mSubscription alongside this presenter's other requests.
        mSubscription.add(subscription);
    }

    @Override
    public void delete() {
        mView.showLoading();
        // On success the view shows "删除成功" (deleted successfully) and closes. On failure the
        // screen stays open and shows the error's message.
        Subscription subscription = mMemberManager.deleteMemberLevel(mMemberLevelId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage("删除成功");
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
}
