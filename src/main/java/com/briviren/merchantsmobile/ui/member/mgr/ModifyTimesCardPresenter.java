/*
 * Sends a times-card update for the card id it received at construction and reports the outcome to
 * the View. modifyTimesCard shows the loading indicator, calls MemberManager, and handles the
 * result on the Android main thread. On success it shows a message and closes the screen. On error
 * it shows the throwable's message and leaves the screen open. The subscription is kept in the
 * base class's mSubscription.
 */
package com.briviren.merchantsmobile.ui.member.mgr;

import com.briviren.merchantsmobile.bean.member.ProjectEntityBean;
import com.briviren.merchantsmobile.module.MemberManager;
import com.briviren.merchantsmobile.module.impl.MemberManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class ModifyTimesCardPresenter extends BasePresenter<ModifyTimesCardContract.View> implements ModifyTimesCardContract.Presenter {

    private final String mTimesCardId;
    /**
     * Taken from the MemberManagerImpl singleton instead of being passed in.
     */
    private MemberManager mMemberManager;

    public ModifyTimesCardPresenter(ModifyTimesCardContract.View baseView, String timesCardId) {
        super(baseView);
        mMemberManager = MemberManagerImpl.getInstance();
        mTimesCardId = timesCardId;
    }

    @Override
    public void doFirst() {

    }

    @Override
    public void modifyTimesCard(String name, double salePrice, int validityMonth, boolean mulitCar, boolean card, List<ProjectEntityBean> projectEntity, String remark) {
        // Loading is shown before the request; both the success and the error callbacks hide it
        // again.
        mView.showLoading();
        // The manager's parameter order differs from this method's: remark comes before the
        // multi-car and card flags.
        Subscription subscription = mMemberManager.modifyTimesCard(mTimesCardId, name, salePrice, validityMonth, remark, mulitCar, card, projectEntity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // When checkActive reports false, the callback skips all View calls,
                        // including hideLoading.
                        if (!checkActive()) return;
                        mView.hideLoading();
                        mView.showMessage("修改成功");
                        mView.close();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The same guard applies on failure; on an active View the error message
                        // is shown and the screen stays open so the user can try again.
                        if (!checkActive()) return;
                        mView.hideLoading();
                        mView.showMessage(throwable.getMessage());
                    }
                });
        // Adds the subscription to the base class's mSubscription, which holds it alongside the
        // presenter's other requests.
        mSubscription.add(subscription);
    }
}
