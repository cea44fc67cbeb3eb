/*
 * Drives the stock-in screen: it uploads a delivery-note image and submits stock-in orders, either
 * plain or tied to a vehicle order, through the InventoryManager from
 * InventoryManagerImpl.getInstance(). Each request is observed on the Android main thread, and its
 * result reaches the view only while checkActive() holds. Its Subscription is added to the
 * inherited mSubscription. The image upload uses the compress tip, and both submits share
 * submit(), which uses the loading indicator; success and failure each hide whichever indicator
 * the request showed.
 */
package com.briviren.merchantsmobile.ui.inventory.in;

import com.briviren.merchantsmobile.module.InventoryManager;
import com.briviren.merchantsmobile.module.impl.InventoryManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 进货入库: 上传入库单图片, 提交入库
 */
public class InventoryInPresenter extends BasePresenter<InventoryInContact.View> implements InventoryInContact.Presenter {
    /**
     * Assigned once in the constructor; every request method below goes through it.
     */
    private InventoryManager mInventoryManager;

    public InventoryInPresenter(InventoryInContact.View view) {
        super(view);
        mInventoryManager = InventoryManagerImpl.getInstance();
    }

    @Override
    public void doFirst() {

    }

    @Override
    public void uploadDeliveryNoteImage(String path, String imgFilePath, boolean isCamera) {
        // The tip is shown before subscribing, and each callback hides it only if checkActive()
        // passes, so an inactive view is never touched.
        mView.showCompressTip();
        // 相机拍的照片压缩后删除原图
        Subscription subscription = mInventoryManager.uploadDeliveryNoteImage(path, imgFilePath, isCamera)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String url) {
                        // A result arriving while checkActive() is false is dropped: neither the
                        // tip is hidden nor the URL reported.
                        if (checkActive()) {
                            mView.hideCompressTip();
                            mView.uploadSuccess(url);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (checkActive()) {
                            mView.hideCompressTip();
                            // The throwable's message is shown as-is; a throwable without a
                            // message passes null to the view.
                            mView.showMessage(throwable.getMessage());
                        }
                    }
                });
        // Kept with the presenter's other subscriptions in the inherited mSubscription.
        mSubscription.add(subscription);
    }

    @Override
    public void inventoryIn(String supplierId, String goodsJson, String imgJson, String scanIds, String payTypeId) {
        // Plain and vehicle stock-in differ only in which manager call builds the Observable;
        // submit() handles the rest the same way.
        submit(mInventoryManager.inventoryIn(supplierId, goodsJson, imgJson, scanIds, payTypeId));
    }

    @Override
    public void inventoryInByVehicle(String orderId, String supplierId, String goodsJson, String imgJson, String scanIds, String payTypeId) {
        submit(mInventoryManager.inventoryInByVehicle(orderId, supplierId, goodsJson, imgJson, scanIds, payTypeId));
    }

    /**
     * Shows loading, then subscribes; each String the observable emits is passed to
     * inventoryInSuccess as the order id, and each emission or error hides the loading indicator
     * again.
     */
    private void submit(Observable<String> observable) {
        mView.showLoading();
        Subscription subscription = observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String orderId) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.inventoryInSuccess(orderId);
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
