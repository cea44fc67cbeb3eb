/*
 * Submits return logistics for one order through MallManager and reports the outcome to the view
 * on the main thread. The order number is fixed at construction. Each commit clears earlier
 * subscriptions and shows loading. On success it shows a message and closes the view; on failure
 * it shows the error text and leaves the screen open.
 */
package com.briviren.merchantsmobile.ui.mall.logistics;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.module.MallManager;
import com.briviren.merchantsmobile.module.impl.MallManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class LogisticsInfoPresenter extends BasePresenter<LogisticsInfoContract.View>
        implements LogisticsInfoContract.Presenter {

    private final String mOrderNo;

    private MallManager mMallManager;

    public LogisticsInfoPresenter(LogisticsInfoContract.View view, String orderNo) {
        super(view);
        mOrderNo = orderNo;

        mMallManager = MallManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {
    }

    @Override
    public void commitLogisticsInfo(@NonNull String logisticsName, @NonNull String logisticsNo,
                                    @Nullable String remark) {
        // Clearing first means a repeated commit replaces whatever an earlier tap left in
        // mSubscription, so only the latest request is held.
        mSubscription.clear();
        mView.showLoading();
        Subscription subscription = mMallManager.commitReturnOrderLogistics(mOrderNo, logisticsName, logisticsNo, remark)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage("提交成功");
                            // close is reached only on success, so after an error the entered
                            // values stay on screen for another attempt.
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
        mSubscription.add(subscription);
    }
}
