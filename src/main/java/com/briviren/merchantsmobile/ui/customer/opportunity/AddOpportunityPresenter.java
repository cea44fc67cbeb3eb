/*
 * Drives the screen that either creates a new opportunity or appends a follow-up record to an
 * existing one. Which of the two it does is fixed by the constructor used: a record id selects
 * append, and a license plate with an optional customer id selects create. createOpportunity
 * chains three steps with concat: upload the image items, upload the voice items, then submit.
 * Each upload writes the returned server strings back into the same content beans the caller
 * passed in. The whole chain is registered in the inherited mSubscription so it can be released
 * with the presenter.
 */
package com.briviren.merchantsmobile.ui.customer.opportunity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.bean.customer.OpportunityContentBean;
import com.briviren.merchantsmobile.module.OpportunityManager;
import com.briviren.merchantsmobile.module.impl.OpportunityManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

class AddOpportunityPresenter extends BasePresenter<AddOpportunityContract.View>
        implements AddOpportunityContract.Presenter {

    private OpportunityManager mOpportunityManager;

    /**
     * Acts as the mode switch: non-null means append to this record, null means create with the
     * plate and customer id below.
     */
    private String mFid;
    private String mLicensePlate;
    private String mCustomerId;

    /**
     * Selects what uploadRes picks out. IMAGE matches content type 2 and is sent with upload code
     * 1; VOICE matches content type 3 and is sent with upload code 2.
     */
    private enum ResType {
        IMAGE,
        VOICE
    }

    /**
     * Append mode; the plate and customer id stay null because this path never reads them.
     */
    public AddOpportunityPresenter(AddOpportunityContract.View view, @NonNull String fid) {
        super(view);
        mFid = fid;
        mOpportunityManager = OpportunityManagerImpl.getInstance();
    }

    /**
     * Create mode; mFid stays null, which createOpportunity and the completion message both test.
     */
    public AddOpportunityPresenter(AddOpportunityContract.View view, @NonNull String licensePlate, @Nullable String customerId) {
        super(view);
        mLicensePlate = licensePlate;
        mCustomerId = customerId;
        mOpportunityManager = OpportunityManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {
        // 添加页暂不做任何处理
    }

    @Override
    public void createOpportunity(List<OpportunityContentBean> contents, @Nullable String alertTime) {
        mView.showLoading();
        Observable observable;
        // The submit call is only built here; concat subscribes to it after both uploads have
        // completed.
        if (mFid == null) {
            observable = mOpportunityManager.createOpportunity(contents, mLicensePlate, alertTime, mCustomerId);
        } else {
            observable = mOpportunityManager.appendOpportunity(mFid, contents, alertTime);
        }
        // 先依次上传图片和语音，上传后内容被替换为服务器地址，再提交
        Subscription subscription =
                Observable.concat(uploadRes(ResType.IMAGE, contents), uploadRes(ResType.VOICE, contents), observable)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Void>() {
                            // Every step emits Void, so items carry nothing; completion of the
                            // whole concat is the success signal.
                            @Override
                            public void call(Void aVoid) {

                            }
                        }, new Action1<Throwable>() {
                            // An error in either upload or in the submit ends the chain, and the
                            // steps after it are never subscribed.
                            @Override
                            public void call(Throwable throwable) {
                                if (checkActive()) {
                                    mView.hideLoading();
                                    mView.showMessage(throwable.getMessage());
                                }
                            }
                        }, new Action0() {
                            // Reached only after all three steps complete; the message depends on
                            // the mode, then the screen is closed.
                            @Override
                            public void call() {
                                if (checkActive()) {
                                    mView.hideLoading();
                                    if (mFid == null) {
                                        mView.showMessage("创建成功");
                                    } else {
                                        mView.showMessage("跟进成功");
                                    }
                                    mView.close();
                                }
                            }
                        });
        // Held by the inherited subscription container so the chain can be released together with
        // the presenter.
        mSubscription.add(subscription);
    }

    /**
     * 上传图片或语音资源
     * @param type 资源类型
     * @param contents 所有内容
     * @return 上传完成后结束的Observable
     */
    private Observable<Void> uploadRes(final ResType type, final List<OpportunityContentBean> contents) {
        // Wrapped in create so the filtering and upload start only when concat subscribes to this
        // step, not when uploadRes is called.
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                Observable.from(contents)
                        .filter(new Func1<OpportunityContentBean, Boolean>() {
                            @Override
                            public Boolean call(OpportunityContentBean opportunityContent) {
                                // Uses the non-short-circuit &; with these boolean operands the
                                // result is the same as &&.
                                if (ResType.IMAGE == type & opportunityContent.type == 2) {
                                    return true;
                                }
                                if (ResType.VOICE == type & opportunityContent.type == 3) {
                                    return true;
                                }
                                return false;
                            }
                        })
                        .toList()
                        .subscribe(new Action1<List<OpportunityContentBean>>() {
                            @Override
                            public void call(final List<OpportunityContentBean> beans) {
                                // With no matching items, completing at once lets concat move
                                // straight to the next step.
                                if (beans.size() == 0) {
                                    // 当前无数据
                                    subscriber.onCompleted();
                                    return;
                                }
                                List<String> list = new ArrayList<>(beans.size());
                                for (OpportunityContentBean bean : beans) {
                                    list.add(bean.content);
                                }
                                String[] paths = list.toArray(new String[list.size()]);
                                // Paths are sent in the order the beans appear in contents, and
                                // onNext maps the reply back by position.
                                mOpportunityManager.uploadResByType(ResType.IMAGE == type ? 1 : 2, paths)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Subscriber<String[]>() {
                                            @Override
                                            public void onCompleted() {
                                                // 当前处理完毕
                                                subscriber.onCompleted();
                                            }

                                            @Override
                                            public void onError(Throwable throwable) {
                                                subscriber.onError(throwable);
                                            }

                                            @Override
                                            public void onNext(String[] strings) {
                                                // strings[i] replaces beans[i].content. For example,
                                                // images at contents positions 1 and 4 give paths
                                                // [p1, p4], and a reply [u1, u4] sets those two
                                                // beans to u1 and u4. Because the beans are the
                                                // caller's own objects, the list later submitted
                                                // holds the server strings.
                                                for (int i = 0, m = strings.length; i < m; i++) {
                                                    beans.get(i).content = strings[i];
                                                }
                                            }
                                        });
                            }
                        });
            }
        });
    }
}
