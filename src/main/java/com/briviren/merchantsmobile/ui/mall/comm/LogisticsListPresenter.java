/*
 * Loads logistics companies from the MallManager singleton and passes them to the view. doFirst
 * simply starts that load. The result is observed on the Android main thread because the callbacks
 * touch views. Success hands the list to showLogisticsList, and failure shows the throwable's
 * message. In both cases the view is touched only if checkActive() passes.
 */
package com.briviren.merchantsmobile.ui.mall.comm;

import com.briviren.merchantsmobile.bean.mall.LogisticsCompanyBean;
import com.briviren.merchantsmobile.module.MallManager;
import com.briviren.merchantsmobile.module.impl.MallManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class LogisticsListPresenter extends BasePresenter<LogisticsListContract.View>
        implements LogisticsListContract.Presenter {

    private MallManager mMallManager = MallManagerImpl.getInstance();

    public LogisticsListPresenter(LogisticsListContract.View view) {
        super(view);
    }

    @Override
    public void doFirst() {
        loadLogisticsList();
    }

    @Override
    public void loadLogisticsList() {
        // Clears the held subscriptions before starting a new request, so a repeated load does not
        // leave an earlier one tracked next to it.
        mSubscription.clear();
        Subscription subscription = mMallManager.getLogisticsCompanyList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<LogisticsCompanyBean>>() {
                    @Override
                    public void call(List<LogisticsCompanyBean> logisticsList) {
                        if (checkActive()) {
                            mView.showLogisticsList(logisticsList);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        // The subscription is kept in mSubscription so the next loadLogisticsList call can clear
        // it.
        mSubscription.add(subscription);
    }
}
