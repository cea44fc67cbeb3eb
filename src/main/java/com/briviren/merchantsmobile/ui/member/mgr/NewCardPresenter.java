/*
 * Presenter for the new-card screen that sends either a stored-value level or a package card
 * request to the member manager and reports the result to the view. Both public create methods
 * pass their request Observable to one private helper. The helper shows loading and moves delivery
 * to the main thread. On success it hides loading, shows a message and closes the view; on failure
 * it shows the error's message. Each callback checks checkActive before touching the view, and
 * each subscription goes into the shared mSubscription.
 */
package com.briviren.merchantsmobile.ui.member.mgr;

import com.briviren.merchantsmobile.bean.member.DiscountBean;
import com.briviren.merchantsmobile.bean.member.ProjectEntityBean;
import com.briviren.merchantsmobile.module.MemberManager;
import com.briviren.merchantsmobile.module.impl.MemberManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 新增储值方案/套餐卡
 */
class NewCardPresenter extends BasePresenter<NewCardContract.View> implements NewCardContract.Presenter {

    private MemberManager mMemberManager;

    public NewCardPresenter(NewCardContract.View view) {
        super(view);
        mMemberManager = MemberManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {

    }

    @Override
    public void createMemberLevel(String name, double amount, double minFillAmount, List<DiscountBean> discounts, String remark) {
        create(mMemberManager.createMemberLevel(name, amount, minFillAmount, discounts, remark));
    }

    @Override
    public void createTimesCard(String name, double salePrice, int validityMonth, boolean mulitCar, boolean card, List<ProjectEntityBean> projectEntity, String remark) {
        // The manager takes remark before the two flags and the project list, unlike the
        // contract's order, so the arguments are reordered here.
        create(mMemberManager.createTimesCard(name, salePrice, validityMonth, remark, mulitCar, card, projectEntity));
    }

    /**
     * Success is handled in onNext, so the view closes only if the request emits an item (a null
     * Void); completion alone runs neither action.
     */
    private void create(Observable<Void> request) {
        mView.showLoading();
        Subscription s = request
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage("新增成功");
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
        mSubscription.add(s);
    }
}
