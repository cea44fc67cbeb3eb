/*
 * Presenter that creates a custom item through StoreManager and delivers it back to the form view.
 * It shows loading first, then on the main thread hides it and passes on either the item or the
 * error message.
 */
package com.briviren.merchantsmobile.ui.vehicle.order;

import com.briviren.merchantsmobile.bean.saleorder.ProjectItemBean;
import com.briviren.merchantsmobile.module.StoreManager;
import com.briviren.merchantsmobile.module.impl.StoreManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class CustomerProjectPresenter extends BasePresenter<CustomerProjectContract.View>
        implements CustomerProjectContract.Presenter {

    /**
     * Obtained once from the StoreManagerImpl instance in the constructor.
     */
    private StoreManager mStoreManager;

    public CustomerProjectPresenter(CustomerProjectContract.View view) {
        super(view);
        mStoreManager = StoreManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {

    }

    @Override
    public void saveProject(final String name, final String model, final double price, final int count, final String categoryName) {
        mView.showLoading();
        // Quantity is not part of the remote call; only name, spec, price and category are sent.
        Subscription subscription = mStoreManager.createCustomGoods(name, model, price, categoryName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ProjectItemBean>() {
                    @Override
                    public void call(ProjectItemBean bean) {
                        // The view is touched only while checkActive() passes, so a result
                        // arriving after the screen is gone is dropped.
                        if (checkActive()) {
                            mView.hideLoading();
                            // The quantity entered on the form is attached locally to the returned
                            // item before it goes to the view.
                            bean.setChoosedCount(count);
                            mView.callbackNewProject(bean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.hideLoading();
                            // Failures reach the user only as the throwable's message text.
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        // The subscription is kept in mSubscription with the presenter's other work instead of
        // being left untracked.
        mSubscription.add(subscription);
    }
}
