/*
 * Uploads up to three local images one after another, then submits the feedback with the returned
 * remote URLs. commit passes a callback into uploadImg, and that callback runs only after every
 * upload finishes. It packs the non-empty URLs into three slots and calls the user manager's
 * feedback request. Both stages touch the view only while checkActive() holds, and both
 * subscriptions are kept in the inherited mSubscription.
 */
package com.briviren.merchantsmobile.ui.myself;

import android.text.TextUtils;

import com.briviren.merchantsmobile.module.UserManager;
import com.briviren.merchantsmobile.module.VehicleManager;
import com.briviren.merchantsmobile.module.impl.UserManagerImpl;
import com.briviren.merchantsmobile.module.impl.VehicleManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

class FeedbackPresenter extends BasePresenter<FeedbackContract.View> implements FeedbackContract.Presenter{

    private VehicleManager mVehicleManager;

    private UserManager mUserManager;

    public FeedbackPresenter(FeedbackContract.View baseView) {
        super(baseView);
        // The vehicle manager performs the image uploads, and the user manager sends the feedback
        // itself.
        mVehicleManager = VehicleManagerImpl.getInstance();
        mUserManager = UserManagerImpl.getInstance();
    }


    @Override
    public void doFirst() {

    }

    @Override
    public void commit(String label, final String desc, String img1, String img2, String img3) {

        uploadImg(img1, img2, img3, new Action1<List<String>>() {
            @Override
            public void call(List<String> imgUrls) {

                if (checkActive()){
                    mView.showLoading();

                    // Empty upload results were filtered out, so the URLs are packed forward: if
                    // img1 produced an empty result and img2 a URL, that URL goes out as img1.
                    String img1 = null;
                    String img2 = null;
                    String img3 = null;
                    int count = imgUrls.size();
                    if (count > 0) {
                        img1 = imgUrls.get(0);
                    }
                    if (count > 1) {
                        img2 = imgUrls.get(1);
                    }
                    if (count > 2) {
                        img3 = imgUrls.get(2);
                    }

                    // The loading indicator shown above is hidden on both success and failure.
                    // Success also shows a message and closes the screen, while failure shows the
                    // error text and leaves the form open.
                    Subscription subscription = mUserManager.feedback(label, desc, img1, img2, img3).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Void>() {
                                @Override
                                public void call(Void aVoid) {

                                    if (checkActive()){
                                        mView.hideLoading();
                                        mView.showMessage("提交成功");
                                        mView.close();
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {

                                    if (checkActive()){
                                        mView.hideLoading();
                                        mView.showMessage(throwable.getMessage());
                                    }
                                }
                            });

                    mSubscription.add(subscription);
                }
            }
        });
    }


    private void uploadImg(final String img1, final String img2, final String img3, final Action1<List<String>> doOnComplete) {
        // Earlier subscriptions are cleared before a new upload starts, so a repeated submit
        // tracks only the latest chain.
        mSubscription.clear();
        // concat subscribes to each upload only after the previous one completes, which keeps the
        // URLs in image order. The uploads run on the IO scheduler, and empty results are dropped
        // before they reach the subscriber.
        Subscription subscription = Observable.concat(
                mVehicleManager.uploadCarCheck(img1),
                mVehicleManager.uploadCarCheck(img2),
                mVehicleManager.uploadCarCheck(img3))
                .subscribeOn(Schedulers.io())
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return !TextUtils.isEmpty(s);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {

                    // A new list for each subscriber, so each commit starts with no URLs.
                    private List<String> remoteUrls = new ArrayList<>();
                    // Progress shows the number of the image being uploaded: 1 at the start, then
                    // 2 after the first URL arrives, and so on.
                    @Override
                    public void onStart() {
                        if (checkActive()){
                            mView.showUploadProgress(remoteUrls.size() + 1);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (checkActive()){
                            mView.hideUploadProgress();
                        }

                        // Runs even if the view is no longer active; the callback checks
                        // checkActive() again itself.
                        doOnComplete.call(remoteUrls);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error, doOnComplete is not called, so the collected URLs are dropped
                        // and no feedback is sent.
                        if (checkActive()){
                            mView.hideUploadProgress();
                            mView.showMessage(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(String url) {
                        remoteUrls.add(url);
                        if (checkActive()){
                            mView.showUploadProgress(remoteUrls.size() + 1);
                        }
                    }
                });
        mSubscription.add(subscription);
    }
}
