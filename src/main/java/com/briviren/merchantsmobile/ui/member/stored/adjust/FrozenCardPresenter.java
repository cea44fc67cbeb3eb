/*
 * Freezes or unfreezes one member's card through MemberManager.frozenMember. Both calls share one
 * request, told apart by the status code passed: 1 to freeze, 2 to unfreeze. Each shows loading
 * first and hides it in both outcomes, shows a success message and closes the screen on success,
 * or shows the error text. Callbacks run on the main thread and only when checkActive() passes.
 */
package com.briviren.merchantsmobile.ui.member.stored.adjust;

import com.briviren.merchantsmobile.module.MemberManager;
import com.briviren.merchantsmobile.module.impl.MemberManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class FrozenCardPresenter extends BasePresenter<FrozenCardContract.View>
        implements FrozenCardContract.Presenter {

    private MemberManager mMemberManager;
    /**
     * Taken from the launching intent; both freeze and unfreeze act on this member.
     */
    private final String mMemberId;

    public FrozenCardPresenter(FrozenCardContract.View view, String memberId) {
        super(view);
        mMemberId = memberId;
        mMemberManager = MemberManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {
    }

    @Override
    public void freeze(String reason) {
        mView.showLoading();
        // Status code 1 is what the activity sends when its type is 1, that is, when the card is
        // currently normal.
        Subscription freezeSub = mMemberManager.frozenMember(mMemberId, 1, reason)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage("冻结成功");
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
        // The subscription is added to the inherited mSubscription, together with any others
        // started by this presenter.
        mSubscription.add(freezeSub);
    }

    @Override
    public void unfreeze(String reason) {
        mView.showLoading();
        // Status code 2 asks for the card to be unfrozen; apart from the code and the success
        // message, this matches freeze.
        Subscription unfreezeSub = mMemberManager.frozenMember(mMemberId, 2, reason)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage("解冻成功");
                            mView.close();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.hideLoading();
                            // The screen stays open on failure, so the user can confirm again with
                            // the same reason.
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        mSubscription.add(unfreezeSub);
    }
}
