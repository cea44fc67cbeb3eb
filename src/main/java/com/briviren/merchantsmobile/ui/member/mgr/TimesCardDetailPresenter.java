/*
 * Loads and deletes one package card for TimesCardDetailActivity, always using the id passed to
 * the constructor. Both operations show loading and call the MemberManager singleton. Results are
 * received on the main thread, and the view is touched only while checkActive() passes. A
 * successful delete shows a message and closes the screen. Each subscription is added to the
 * inherited mSubscription.
 */
package com.briviren.merchantsmobile.ui.member.mgr;

import com.briviren.merchantsmobile.bean.member.TimesCardDetailBean;
import com.briviren.merchantsmobile.module.MemberManager;
import com.briviren.merchantsmobile.module.impl.MemberManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class TimesCardDetailPresenter extends BasePresenter<TimesCardDetailContract.View> implements TimesCardDetailContract.Presenter {

    /**
     * Manager singleton shared by both requests.
     */
    private MemberManager mMemberManager = MemberManagerImpl.getInstance();
    /**
     * Card id from the "timesCardId" extra; it may be null if the extra was absent.
     */
    private final String mTimesCardId;

    public TimesCardDetailPresenter(TimesCardDetailContract.View view, String timesCardId) {
        super(view);
        this.mTimesCardId = timesCardId;
    }

    @Override
    public void doFirst() {
        // The start hook only triggers the first detail load.
        loadDetail();
    }

    @Override
    public void loadDetail() {
        mView.showLoading();
        // Callbacks are moved to the main thread because they update views.
        Subscription subscription = mMemberManager.getTimesCardDetail(mTimesCardId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TimesCardDetailBean>() {
                    @Override
                    public void call(TimesCardDetailBean timesCardDetailBean) {
                        // A response that arrives while the view is inactive is dropped entirely,
                        // including hiding the loading state.
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.setDetail(timesCardDetailBean);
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
        // Recorded with this presenter's other subscriptions in mSubscription.
        mSubscription.add(subscription);
    }

    @Override
    public void delete() {
        mView.showLoading();
        // deleteTimesCard emits Void, so success carries no data and only triggers the message and
        // close.
        Subscription subscription = mMemberManager.deleteTimesCard(mTimesCardId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        if (checkActive()) {
                            mView.hideLoading();
                            // "删除成功" means deleted successfully; the view closes right after
                            // showing it.
                            mView.showMessage("删除成功");
                            mView.close();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            // On failure the screen stays open, so the user can retry from the
                            // popup.
                            mView.hideLoading();
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        mSubscription.add(subscription);
    }
}
