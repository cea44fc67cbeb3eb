/*
 * Drives the shop-editing screen. It loads the current shop details for the view, and it saves
 * edits in two stages. First, up to three storefront photos are uploaded one after another. Then
 * the shop fields are sent together with the remote URLs that came back. Both managers come from
 * singleton getInstance calls in the constructor. Results reach the view on the Android main
 * thread only when checkActive() passes, and each subscription is added to mSubscription. The
 * upload stage hands its URL list to an Action1 built in updateShopInfo, and that Action1 performs
 * the actual store update.
 */
package com.briviren.merchantsmobile.ui.myself.shop;

import android.text.TextUtils;

import com.briviren.merchantsmobile.bean.common.ShopDetailBean;
import com.briviren.merchantsmobile.module.StoreManager;
import com.briviren.merchantsmobile.module.VehicleManager;
import com.briviren.merchantsmobile.module.impl.StoreManagerImpl;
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

public class ShopManagerPresenter extends BasePresenter<ShopManagerContact.View> implements ShopManagerContact.Presenter {

    private StoreManager mStoreManager;
    private VehicleManager mVehicleManager;

    public ShopManagerPresenter(ShopManagerContact.View view) {
        super(view);
        mStoreManager = StoreManagerImpl.getInstance();
        mVehicleManager = VehicleManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {

    }

    @Override
    public void loadShopInfo() {
        mView.showLoading();
        // The result is moved to the main thread before it touches the view. Both callbacks hide
        // the loading indicator, but only if checkActive() passes at that moment.
        Subscription subscription = mStoreManager.loadShopInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ShopDetailBean>() {
                    @Override
                    public void call(ShopDetailBean shopDetailBean) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showShopInfo(shopDetailBean);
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

    @Override
    public void updateShopInfo(final String fId, final String provinceId, final String cityId, final String areaId,
                               final String proxyPhone, final String addr, List<String> picList) {
        //根据门头照片数量上传门头照（1~3张）
        String doorPic1 = null;
        String doorPic2 = null;
        String doorPic3 = null;
        // Maps 1 to 3 local paths onto the three slots in order, so with two paths doorPic3 stays
        // null. Any other size, including an empty list, leaves all three slots null.
        switch (picList.size()) {
            case 1:
                doorPic1 = picList.get(0);
                break;
            case 2:
                doorPic1 = picList.get(0);
                doorPic2 = picList.get(1);
                break;
            case 3:
                doorPic1 = picList.get(0);
                doorPic2 = picList.get(1);
                doorPic3 = picList.get(2);
                break;
        }
        // Runs after the uploads finish. Its picList parameter is the list of remote URLs built in
        // uploadImg, not the local paths passed to updateShopInfo. On success the view is closed.
        // On failure the error message is shown and the screen stays open.
        Action1<List<String>> doOnComplete = new Action1<List<String>>() {
            @Override
            public void call(List<String> picList) {
                if (checkActive()) {
                    mView.showLoading();
                    Subscription subscription = mStoreManager.updateShopInfo(fId, provinceId, cityId, areaId,
                            proxyPhone, addr, picList)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Void>() {
                                @Override
                                public void call(Void aVoid) {
                                    if (checkActive()) {
                                        mView.hideLoading();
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
        };

        // The store update starts only from inside doOnComplete, so it waits for the whole upload
        // sequence.
        uploadImg(doorPic1, doorPic2, doorPic3, doOnComplete);
    }

    //上传3张门头照
    private void uploadImg(String path1, String path2, String path3, final Action1<List<String>> doOnComplete) {
        // mSubscription is emptied before the upload subscription is added, so subscriptions added
        // to it earlier, such as a shop-info load, are no longer held there.
        mSubscription.clear();
        // concat subscribes to the three uploads one at a time in slot order, so remoteUrls keeps
        // the order path1, path2, path3.
        Subscription subscription = Observable.concat(
                mVehicleManager.uploadCarCheck(path1),
                mVehicleManager.uploadCarCheck(path2),
                mVehicleManager.uploadCarCheck(path3))
                .subscribeOn(Schedulers.io())
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        // Empty upload results are dropped here, so they are neither added to
                        // remoteUrls nor counted in the progress.
                        return !TextUtils.isEmpty(s);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    // Collects remote URLs for this one upload run. A new Subscriber, and so a new
                    // list, is created on each call.
                    private List<String> remoteUrls = new ArrayList<String>();

                    @Override
                    public void onStart() {
                        if (checkActive()) {
                            // Before anything arrives the list is empty, so the progress shows 0 +
                            // 1 = 1.
                            mView.showUploadProgress(remoteUrls.size() + 1);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (checkActive()) {
                            mView.hideUploadProgress();
                        }
                        // Called even when checkActive() fails; doOnComplete checks it again
                        // before starting the update.
                        doOnComplete.call(remoteUrls);
                    }

                    // On error onCompleted is not reached, so doOnComplete is never called and no
                    // shop update is sent.
                    @Override
                    public void onError(Throwable e) {
                        if (checkActive()) {
                            mView.hideUploadProgress();
                            mView.showMessage(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(String remoteUrl) {
                        // Uses the list size plus one as the next upload's number: after the first
                        // URL arrives the size is 1, so 2 is shown.
                        remoteUrls.add(remoteUrl);
                        if (checkActive()) {
                            mView.showUploadProgress(remoteUrls.size() + 1);
                        }
                    }
                });
        mSubscription.add(subscription);
    }
}
