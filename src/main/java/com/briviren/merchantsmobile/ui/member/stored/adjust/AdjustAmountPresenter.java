/*
 * Submits a balance adjustment for one member through the MemberManager singleton and reports the
 * result back to the view. It shows loading before the request and hides it in both outcomes, and
 * it closes the screen only on success. Both callbacks run on the main thread and touch the view
 * only when checkActive() passes.
 */
package com.briviren.merchantsmobile.ui.member.stored.adjust;

import com.briviren.merchantsmobile.module.MemberManager;
import com.briviren.merchantsmobile.module.impl.MemberManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class AdjustAmountPresenter extends BasePresenter<AdjustAmountContract.View>
        implements AdjustAmountContract.Presenter {

    private MemberManager mMemberManager;
    /**
     * Set once from the launching intent; each adjustment request is made for this member.
     */
    private final String mMemberId;

    public AdjustAmountPresenter(AdjustAmountContract.View view, String memberId) {
        super(view);
        mMemberId = memberId;
        mMemberManager = MemberManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {
    }

    @Override
    public void adjustAmount(double adjustAmount, String reason) {
        // Loading is shown right away and hidden in both callbacks, but only when checkActive()
        // passes.
        mView.showLoading();
        Subscription adjustAmountSub = mMemberManager.adjustVipAmount(mMemberId, adjustAmount, reason)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage("调整成功");
                            mView.close();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.hideLoading();
                            // The error text is shown as is; the screen stays open, so the user
                            // can try again.
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        // The subscription is added to the inherited mSubscription rather than kept in a local
        // field.
        mSubscription.add(adjustAmountSub);
    }
}
