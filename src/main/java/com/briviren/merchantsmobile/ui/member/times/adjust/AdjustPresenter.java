/*
 * Submits a times-card adjustment through the MemberManager singleton for the member and card
 * given at construction, with results observed on the Android main thread. adjust shows loading
 * first. Success hides loading, shows a success message and closes the view. Failure hides loading
 * and shows the throwable's message. Both callbacks return early when checkActive is false, and
 * the subscription is added to BasePresenter's mSubscription.
 */
package com.briviren.merchantsmobile.ui.member.times.adjust;

import com.briviren.merchantsmobile.bean.vip.AdjBean;
import com.briviren.merchantsmobile.module.MemberManager;
import com.briviren.merchantsmobile.module.impl.MemberManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class AdjustPresenter extends BasePresenter<AdjustContract.View> implements
        AdjustContract.Presenter {
    private final String mMemberId;
    private final String mTimesCardNo;
    private MemberManager mMemberManager;

    public AdjustPresenter(AdjustContract.View view, String memberId, String timesCardNo) {
        super(view);
        mMemberId = memberId;
        mTimesCardNo = timesCardNo;
        mMemberManager = MemberManagerImpl.getInstance();
    }

    /**
     * Nothing is fetched on start; the screen's data comes from the launching Intent.
     */
    @Override public void doFirst() {
        // no-op
    }

    @Override public void adjust(List<AdjBean> adjBeen, String validateDate, String reason) {
        mView.showLoading();
        Subscription subscribe = mMemberManager.adjustTimesCard(
                mMemberId, mTimesCardNo, adjBeen, validateDate, reason)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override public void call(Void aVoid) {
                        // Nothing touches the view once checkActive returns false.
                        if (!checkActive()) return;
                        mView.hideLoading();
                        mView.showMessage("调整成功");
                        mView.close();
                    }
                }, new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        if (!checkActive()) return;
                        mView.hideLoading();
                        // The throwable's own message is shown as is, so its wording comes from
                        // the manager's error.
                        mView.showMessage(throwable.getMessage());
                    }
                });
        // Holding the subscription in mSubscription ties it to the presenter's subscription set.
        mSubscription.add(subscribe);
    }
}
