/*
 * Submits a new sales opportunity by first uploading its image entries, then its voice entries,
 * and only then running the customer manager's add request. Observable.concat subscribes to each
 * stage only after the one before it completes, so an error in any stage stops the chain and
 * reports the message. Each upload overwrites the content field of its matching beans in the same
 * list object that was passed to addOpportunityNew. Loading is shown at the start and hidden on
 * error or completion, but only while the view is still active, and the running subscription is
 * added to mSubscription.
 */
package com.briviren.merchantsmobile.ui.customer.opportunitynew;

import com.briviren.merchantsmobile.bean.customer.OpportunityContentBean;
import com.briviren.merchantsmobile.module.CustomerManager;
import com.briviren.merchantsmobile.module.OpportunityManager;
import com.briviren.merchantsmobile.module.impl.CustomerManagerImpl;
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

public class AddOpportunityNewPresenter extends BasePresenter<AddOpportunityNewContact.View> implements AddOpportunityNewContact.Presenter {

    private CustomerManager mCustomerManager;
    private OpportunityManager mOpportunityManager;

    public AddOpportunityNewPresenter(AddOpportunityNewContact.View view) {
        super(view);
        // Both managers are shared singletons fetched once per presenter.
        mCustomerManager = CustomerManagerImpl.getInstance();
        mOpportunityManager = OpportunityManagerImpl.getInstance();
    }

    /**
     * Nothing is loaded when the screen opens; all work starts in addOpportunity.
     */
    @Override
    public void doFirst() {

    }

    @Override
    public void addOpportunity(final String licensePlate, final String customerName, final String phone,
                               final String remark, final List<OpportunityContentBean> contents) {
        mView.showLoading();
        // The add request is only built here; concat subscribes to it after both uploads have
        // completed.
        Observable<Void> addObservable = mCustomerManager.addOpportunityNew(licensePlate, customerName,
                phone, remark, contents);

        // Order is image upload, voice upload, add; a failed upload means the add request never
        // runs.
        Subscription subscription = Observable.concat(
                uploadRes(ResType.IMAGE, contents),
                uploadRes(ResType.VOICE, contents),
                addObservable).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Action1<Void>() {
                    // The stages emit no items, so success is reported only through the completion
                    // callback.
                    @Override
                    public void call(Void aVoid) {

                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The view may be gone by the time the request finishes, so it is touched
                        // only while checkActive holds.
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                },
                new Action0() {
                    @Override
                    public void call() {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.addSuccess();
                        }
                    }
                });

        mSubscription.add(subscription);
    }

    /**
     * Emits no items, completing at once when the list has nothing of the given kind, otherwise
     * completing or failing with the upload. Because the work runs inside create, the filtering
     * and upload start only when concat subscribes.
     */
    private Observable<Void> uploadRes(final ResType type, final List<OpportunityContentBean> contents) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                Observable.from(contents).filter(new Func1<OpportunityContentBean, Boolean>() {
                    @Override
                    public Boolean call(OpportunityContentBean bean) {
                        // Bean type 2 selects images and 3 selects voice; the non-short-circuit &
                        // and | give the same result as && and || here. For example, with type
                        // IMAGE and bean.type 3 this is (true & false) | (false & true), which is
                        // false.
                        return ((ResType.IMAGE == type) & (bean.type == 2))
                                | ((ResType.VOICE == type) & (bean.type == 3));
                    }
                }).toList().subscribe(new Action1<List<OpportunityContentBean>>() {
                    @Override
                    public void call(final List<OpportunityContentBean> subList) {

                        // With no matching beans, completing right away lets concat move on
                        // without an upload call.
                        if (subList.size() == 0) {
                            subscriber.onCompleted();
                            return;
                        }

                        List<String> list = new ArrayList<>(subList.size());
                        for (OpportunityContentBean bean : subList) {
                            list.add(bean.content);
                        }

                        // The upload type code is 1 for images and 2 for voice, which differs from
                        // the bean type codes 2 and 3.
                        mOpportunityManager.uploadResByType(ResType.IMAGE == type ? 1 : 2,
                                list.toArray(new String[list.size()]))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<String[]>() {
                                    @Override
                                    public void onCompleted() {
                                        subscriber.onCompleted();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        subscriber.onError(e);
                                    }

                                    @Override
                                    public void onNext(String[] s) {
                                        // Result i replaces the content of the i-th filtered bean,
                                        // so returned paths map back by position; two images sent
                                        // give s[0] to the first image bean and s[1] to the
                                        // second.
                                        for (int i = 0; i < s.length; i++) {
                                            subList.get(i).content = s[i];
                                        }
                                    }
                                });
                    }
                });

            }
        });
    }

    /**
     * Selects which kind of content uploadRes filters and uploads.
     */
    private enum ResType {
        IMAGE,
        VOICE
    }
}
