/*
 * Loads the selectable appraisal labels and submits an order's appraisal through the
 * MallManagerImpl instance. Both calls show loading, observe results on the Android main thread,
 * and touch the view only while checkActive() holds, so a screen that is gone is not updated. Each
 * subscription is added to mSubscription. The label list goes to showLabels, a successful submit
 * closes the view, and any error shows its message.
 */
package com.briviren.merchantsmobile.ui.mall.appraise;

import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.bean.mall.LabelBean;
import com.briviren.merchantsmobile.module.MallManager;
import com.briviren.merchantsmobile.module.impl.MallManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class AppraisePresenter extends BasePresenter<AppraiseContract.View>
        implements AppraiseContract.Presenter {

    private final String mOrderNo;
    private MallManager mMallManager;

    public AppraisePresenter(AppraiseContract.View view, String orderNo) {
        super(view);
        mOrderNo = orderNo;
        mMallManager = MallManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {
        // Labels are fetched as soon as the presenter starts, so the view receives showLabels
        // without asking for it.
        loadLabels();
    }

    @Override
    public void loadLabels() {
        // Matched by hideLoading in both the success and error callbacks below.
        mView.showLoading();
        Subscription subscription = mMallManager.getAppraiseLabelList().observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<List<LabelBean>>() {
                            @Override
                            public void call(List<LabelBean> labelBeen) {
                                if (checkActive()) {
                                    mView.hideLoading();
                                    mView.showLabels(labelBeen);
                                }
                            }
                        },
                        new Action1<Throwable>() {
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

    @Override
    public void confirmAppraise(int star, List<String> labels, @Nullable String content) {
        mView.showLoading();
        String labelStr;
        // A null list (labels never loaded) stays null, while an empty list becomes an empty
        // string.
        if (labels == null) {
            labelStr = null;
        } else {
            StringBuilder labelBuilder = new StringBuilder();
            for (String label : labels) {
                // A comma goes before every label except the first, so [fast, polite] joins to
                // fast,polite.
                if (labelBuilder.length() > 0) {
                    labelBuilder.append(',');
                }
                labelBuilder.append(label);
            }
            labelStr = labelBuilder.toString();
        }
        Subscription subscription = mMallManager
                .confirmOrderAppraise(mOrderNo, star, labelStr, content)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                if (checkActive()) {
                                    mView.hideLoading();
                                    mView.showMessage("评价提交成功");
                                    // close comes after the toast, so the screen only finishes
                                    // with RESULT_OK on a successful submit.
                                    mView.close();
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (checkActive()) {
                                    mView.hideLoading();
                                    // On failure the screen stays open with its inputs intact, so
                                    // the user can submit again.
                                    mView.showMessage(throwable.getMessage());
                                }
                            }
                        });
        mSubscription.add(subscription);
    }
}
