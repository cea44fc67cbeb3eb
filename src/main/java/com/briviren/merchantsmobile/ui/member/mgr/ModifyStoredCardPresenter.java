/*
 * Submits the edited stored-value card level for the id given at construction through the
 * MemberManagerImpl singleton, then reports the result to the view on the main thread. On success
 * the view shows a confirmation and closes; on failure it shows the error and stays open.
 */
package com.briviren.merchantsmobile.ui.member.mgr;

import com.briviren.merchantsmobile.bean.member.DiscountBean;
import com.briviren.merchantsmobile.module.MemberManager;
import com.briviren.merchantsmobile.module.impl.MemberManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 修改储值方案详情
 */
class ModifyStoredCardPresenter extends BasePresenter<ModifyStoredCardContract.View>
                                        implements ModifyStoredCardContract.Presenter{

    private MemberManager mMemberManager;
    private final String mMemberLevelId;

    public ModifyStoredCardPresenter(ModifyStoredCardContract.View view, String memberLevelId) {
        super(view);
        mMemberManager = MemberManagerImpl.getInstance();

        // Kept as final because every save targets this one level.
        mMemberLevelId = memberLevelId;
    }

    @Override
    public void modifyMemberLevel(String name, double amount, double minFillAmount, List<DiscountBean> discounts, String remark) {
        // Loading is shown before the request and hidden in both outcomes, but only while
        // checkActive reports the view as still active.
        mView.showLoading();

        Subscription s = mMemberManager.modifyMemberLevel(mMemberLevelId, name, amount, minFillAmount, discounts, remark)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The view is touched only if it is still active, so a result that arrives
                        // after the screen has gone does nothing.
                        if(checkActive()) {
                            mView.hideLoading();
                            mView.showMessage("修改成功");
                            mView.close();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(checkActive()) {
                            mView.hideLoading();
                            // The throwable's message is shown as it is, and the form stays open
                            // for another try.
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        // Kept in mSubscription, the subscription group inherited from BasePresenter.
        mSubscription.add(s);
    }

    /**
     * Nothing is loaded first, because the activity fills the form from its intent.
     */
    @Override
    public void doFirst() {

    }
}
