/*
 * Talks to MallManager for the address list and for default and delete changes, moving each result
 * to the main thread before it touches the view. Each request shows the loading indicator and
 * hides it when it succeeds or fails; errors appear as the throwable's message. Changes are not
 * patched into the shown list: after a successful default or delete it calls loadConsignee again
 * and the view is fully refilled. Every callback first checks checkActive, so a screen that has
 * gone away is not updated, and each subscription is added to mSubscription.
 */
package com.briviren.merchantsmobile.ui.mall.consignee;

import com.briviren.merchantsmobile.bean.mall.ConsigneeBean;
import com.briviren.merchantsmobile.module.MallManager;
import com.briviren.merchantsmobile.module.impl.MallManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class ConsigneePresenter extends BasePresenter<ConsigneeContract.View>
        implements ConsigneeContract.Presenter {

    private MallManager mMallManager = MallManagerImpl.getInstance();

    public ConsigneePresenter(ConsigneeContract.View view) {
        super(view);
    }

    @Override
    public void doFirst() {
        // The first load runs from doFirst, so opening the screen fetches the list without the
        // activity asking.
        loadConsignee();
    }

    @Override
    public void loadConsignee() {
        mView.showLoading();
        Subscription subscribe = mMallManager.getConsigneeList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ConsigneeBean>>() {
                    @Override
                    public void call(List<ConsigneeBean> consigneeList) {
                        // Both the loading indicator and the list are touched only while the view
                        // is still active; otherwise the result is dropped.
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showConsignee(consigneeList);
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
        mSubscription.add(subscribe);
    }

    @Override
    public void setDefault(ConsigneeBean consigneeBean) {
        mView.showLoading();
        // Sets the flag on the bean it was given, which is the same object held in the activity's
        // list, then sends that bean as the modified address.
        consigneeBean.defaultType = 1;
        Subscription subscribe = mMallManager.modifyConsignee(consigneeBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (checkActive()) {
                            mView.hideLoading();
                            // Loading is hidden and then shown again by loadConsignee, so the
                            // indicator stays visible while the refreshed list is fetched.
                            loadConsignee();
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
        mSubscription.add(subscribe);
    }

    @Override
    public void deleteConsignee(ConsigneeBean consigneeBean) {
        mView.showLoading();
        // Only the fid is sent, so the server identifies the address by that value alone.
        Subscription subscribe = mMallManager.deleteConsignee(consigneeBean.fid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (checkActive()) {
                            mView.hideLoading();
                            // Reloading brings the list in line with the server; the deleted row
                            // disappears only once the new list arrives.
                            loadConsignee();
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
        mSubscription.add(subscribe);
    }
}
