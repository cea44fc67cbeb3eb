/*
 * Loads the vehicle condition for one order and saves edits back through the VehicleManager
 * singleton, reporting to the view on the main thread. doFirst starts the load at most once.
 * Saving runs in two stages. First, uploadImg sends the six image slots one after another on an io
 * thread and builds a copy of the base info holding the returned remote URLs. Then saveMsg's
 * callback submits that copy together with the check info. Every subscription is kept in
 * mSubscription, and every view call is guarded by checkActive, so results that arrive after the
 * view is gone are dropped.
 */
package com.briviren.merchantsmobile.ui.vehicle.condition;

import android.text.TextUtils;

import com.briviren.merchantsmobile.bean.common.CarBaseInfoBean;
import com.briviren.merchantsmobile.bean.common.CarCheckInfoBean;
import com.briviren.merchantsmobile.bean.jx.JXResultBean;
import com.briviren.merchantsmobile.module.VehicleManager;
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

class VehicleConditionPresenter extends BasePresenter<VehicleConditionContract.View>
        implements VehicleConditionContract.Presenter {
    private VehicleManager mVehicleManager;

    /**
     * Set by the first doFirst call whether or not a load was started, so every later call returns
     * at once.
     */
    private boolean bReady;// 标志，防重复加载
    private String mOrderId;

    VehicleConditionPresenter(VehicleConditionContract.View view, String orderId) {
        super(view);
        this.mOrderId = orderId;
        mVehicleManager = VehicleManagerImpl.getInstance();
    }

    @Override
    public void loadVehicleCondition() {
        // Results and errors are delivered on the main thread; on failure only the throwable's
        // message is shown and nothing else changes.
        Subscription subscription = mVehicleManager.getVehicleCondition(mOrderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JXResultBean>() {
                    @Override
                    public void call(JXResultBean data) {
                        if (checkActive()) {
                            mView.showVehicleCondition(data);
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
        // Kept in the shared mSubscription set; uploadImg clears that set before a save, so a load
        // still held there is dropped from it.
        mSubscription.add(subscription);
    }

    @Override
    public void saveMsg(final CarBaseInfoBean carBaseInfo, final CarCheckInfoBean checkInfo) {
        // The save request is built only after every upload has finished, because it must carry
        // remote URLs rather than local paths; if an upload fails this callback never runs and
        // nothing is saved.
        uploadImg(carBaseInfo, new Action1<CarBaseInfoBean>() {
            @Override
            public void call(CarBaseInfoBean info) {
                // Checked again here because the uploads may finish after the view has gone;
                // showLoading marks the start of the second stage.
                if (checkActive()) {
                    mView.showLoading();
                    Subscription subscription = mVehicleManager.modifyVehicleCondition(
                            mOrderId, checkInfo, info)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<Void>() {
                                @Override
                                public void onCompleted() {
                                    // On success the form is locked through onUnEditable before
                                    // the confirmation, so the saved values can't be edited until
                                    // the view switches back.
                                    if (checkActive()) {
                                        mView.hideLoading();
                                        mView.onUnEditable();
                                        mView.showSaveSuccessful();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (checkActive()) {
                                        mView.hideLoading();
                                        mView.showSaveErrorMsg(e.getMessage());
                                    }
                                }

                                @Override
                                public void onNext(Void aVoid) {
                                }
                            });
                    mSubscription.add(subscription);
                }
            }
        });
    }

    /**
     * 依次上传图片，用返回的远程地址替换后回调
     */
    private void uploadImg(final CarBaseInfoBean carBaseInfo, final Action1<CarBaseInfoBean> doOnComplete) {
        // Emptying the shared set first means it holds only this upload chain and the save that
        // follows it.
        mSubscription.clear();
        // concat subscribes to the six uploads one after another, so remote URLs arrive in slot
        // order. Empty results are filtered out, so onCompleted matches each URL to the next slot
        // that has an image.
        Subscription subscription = Observable.concat(
                mVehicleManager.uploadCarCheck(carBaseInfo.imageUrl1),
                mVehicleManager.uploadCarCheck(carBaseInfo.imageUrl2),
                mVehicleManager.uploadCarCheck(carBaseInfo.imageUrl3),
                mVehicleManager.uploadCarCheck(carBaseInfo.imageUrl4),
                mVehicleManager.uploadCarCheck(carBaseInfo.imageUrl5),
                mVehicleManager.uploadCarCheck(carBaseInfo.imageUrl6)
        )
        .subscribeOn(Schedulers.io())
        .filter(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return !TextUtils.isEmpty(s);
            }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<String>() {
            // Collects remote URLs in arrival order; the list lives in this subscriber, so each
            // save starts from an empty list.
            private List<String> remoteUrls = new ArrayList<>();

            @Override
            public void onStart() {
                if (checkActive()) {
                    // Progress is the 1-based number of the image now uploading: 1 at start, and 3
                    // once two URLs have arrived.
                    mView.showUploadProgress(remoteUrls.size() + 1);
                }
            }

            @Override
            public void onCompleted() {
                if (checkActive()) {
                    // Only hiding the progress is guarded; building the copy and calling back run
                    // even if the view is gone, and the callback checks checkActive itself.
                    mView.hideUploadProgress();
                }
                try {
                    // The clone keeps every non-image field of the form; if cloning throws, the
                    // error is only printed and the save stage never runs.
                    CarBaseInfoBean replace = ((CarBaseInfoBean) carBaseInfo.clone());
                    // Each URL goes to the next slot that has an image. Empty slots and slots
                    // past the last URL keep the values from the original.
                    String[] locals = {carBaseInfo.imageUrl1, carBaseInfo.imageUrl2,
                            carBaseInfo.imageUrl3, carBaseInfo.imageUrl4,
                            carBaseInfo.imageUrl5, carBaseInfo.imageUrl6};
                    int slot = 0;
                    for (int i=0; i<remoteUrls.size(); i++) {
                        String s = remoteUrls.get(i);
                        while (slot < locals.length && TextUtils.isEmpty(locals[slot])) slot++;
                        // Example: local slots [a, empty, b, empty, empty, empty] with remote URLs
                        // [ra, rb]; slot 0 takes ra, the empty slot 1 is skipped, and slot 2 takes
                        // rb.
                        switch (slot++) {
                            case 0: replace.imageUrl1 = s; break;
                            case 1: replace.imageUrl2 = s; break;
                            case 2: replace.imageUrl3 = s; break;
                            case 3: replace.imageUrl4 = s; break;
                            case 4: replace.imageUrl5 = s; break;
                            case 5: replace.imageUrl6 = s; break;
                        }
                    }
                    doOnComplete.call(replace);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (checkActive()) {
                    mView.hideUploadProgress();
                    // A failed upload ends the whole concat chain, so doOnComplete is not called
                    // and no save request is sent.
                    mView.showSaveErrorMsg(e.getMessage());
                }
            }

            @Override
            public void onNext(String url) {
                remoteUrls.add(url);
                if (checkActive()) {
                    mView.showUploadProgress(remoteUrls.size() + 1);
                }
            }
        });
        mSubscription.add(subscription);
    }

    @Override
    public void doFirst() {
        if (bReady) return;
        // With no order id nothing is loaded, yet bReady is still set below, so this method never
        // retries the load.
        if (mOrderId != null) {
            loadVehicleCondition();
        }
        bReady = true;
    }
}
