/*
 * Presenter for a screen that opens a new sale order for one vehicle and customer, or edits an
 * existing order. doFirst loads the quick-order goods and the times-card coupons for the plate and
 * phone given at construction. Goods groups are loaded only when asked for. Opening an order is a
 * two-stage chain: uploadImg uploads the six inspection images one after another, then
 * requestOpenSaleInner sends the order with the returned URLs. Each request shows a loading state,
 * delivers results on the Android main thread, checks checkActive before most view calls, and adds
 * its subscription to the shared mSubscription.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder;

import android.text.TextUtils;

import com.briviren.merchantsmobile.bean.cm.CustomerBean;
import com.briviren.merchantsmobile.bean.common.CarBaseInfoBean;
import com.briviren.merchantsmobile.bean.common.CarCheckInfoBean;
import com.briviren.merchantsmobile.bean.jx.JXResultBean;
import com.briviren.merchantsmobile.bean.saleorder.GoodsGroupBean;
import com.briviren.merchantsmobile.bean.saleorder.ProjectChooseUpload;
import com.briviren.merchantsmobile.bean.saleorder.ProjectItemBean;
import com.briviren.merchantsmobile.bean.saleorder.TimesCardCouponListBean;
import com.briviren.merchantsmobile.bean.saleorder.TimesCouponBean;
import com.briviren.merchantsmobile.module.GoodsManager;
import com.briviren.merchantsmobile.module.SaleOrderManager;
import com.briviren.merchantsmobile.module.VehicleManager;
import com.briviren.merchantsmobile.module.impl.GoodsManagerImpl;
import com.briviren.merchantsmobile.module.impl.SaleOrderManagerImpl;
import com.briviren.merchantsmobile.module.impl.VehicleManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * mView and mSubscription come from BasePresenter; every request method here registers its
 * subscription in mSubscription.
 */
class OpenSaleOrderNewPresenter extends BasePresenter<OpenSaleOrderNewContract.View> implements OpenSaleOrderNewContract.Presenter {
    private SaleOrderManager mSaleOrderManager = SaleOrderManagerImpl.getInstance();
    private GoodsManager mGoodsManager = GoodsManagerImpl.getInstance();
    private VehicleManager mVehicleManager = VehicleManagerImpl.getInstance();
    /**
     * Both values are fixed by the constructor and passed as-is to the quick-order and coupon
     * queries, so they identify whose goods and coupons are loaded.
     */
    private String mLicensePlate;
    private String mUserPhone;

    OpenSaleOrderNewPresenter(OpenSaleOrderNewContract.View view, String licensePlate, String userPhone) {
        super(view);
        mLicensePlate = licensePlate;
        mUserPhone = userPhone;
    }

    @Override
    public void doFirst() {
        // Both loads start without waiting for each other; each one shows loading and hides it
        // when it finishes or fails.
        getQuickOrderGoodsList();
        getTimescardCouponList();
    }

    @Override
    public void getGoodsGroupList() {
        // On success the groups go straight to initGoodsGroup, and loading is hidden only in
        // onCompleted, which follows the last onNext.
        mView.showLoading();
        Subscription subscription = mGoodsManager
                .getGoodsGroupList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<GoodsGroupBean>>() {

                    @Override
                    public void onCompleted() {
                        if (checkActive()) {
                            mView.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(List<GoodsGroupBean> goodsGroupBeans) {
                        mView.initGoodsGroup(goodsGroupBeans);
                    }
                });
        // Registering the subscription lets the presenter's shared holder track this request
        // alongside the others.
        mSubscription.add(subscription);
    }

    @Override
    public void getQuickOrderGoodsList() {
        // The result is a single TimesCouponBean for this plate and phone, and it is handed whole
        // to the view.
        mView.showLoading();
        Subscription subscription = mSaleOrderManager
                .getQuickOrderGoodsList(mLicensePlate, mUserPhone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TimesCouponBean>() {
                    @Override
                    public void onCompleted() {
                        if (checkActive()) {
                            mView.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.showMessage(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(TimesCouponBean timesCouponBean) {
                        mView.initQuickOrderGoodsList(timesCouponBean);
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void getTimescardCouponList() {
        mView.showLoading();
        // The two-action form has no completion callback, so loading is hidden in the success
        // action itself.
        Subscription subscription = mSaleOrderManager.getTimescardCouponList(mLicensePlate, mUserPhone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TimesCardCouponListBean>() {
                    @Override
                    public void call(TimesCardCouponListBean timesCardCouponListBean) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.initTimesCardCoupons(timesCardCouponListBean);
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
    public void sendEOrder(final String orderId, final String phone) {
        // orderId is final so the success action can report which order was sent; the server
        // response carries no data.
        mView.showLoading();
        Subscription subscription = mSaleOrderManager
                .sendEOrder(orderId, phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.sendEOrderSuccess(orderId);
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
    public void requestOpenSale(final CustomerBean customerBean, JXResultBean jxResultBean,
                                final List<ProjectItemBean> items, final boolean openSecondOrder) {
        // The view gets the order request only after the images are uploaded. It receives a copy
        // of jxResultBean whose image fields hold the uploaded URLs, not the bean passed in here.
        uploadImg(jxResultBean, new Action1<JXResultBean>() {
            @Override
            public void call(JXResultBean jxResultBean2) {
                requestOpenSaleInner(customerBean, jxResultBean2, items, openSecondOrder);
            }
        });
    }

    @Override
    public void requestConfirmModifyOrder(List<ProjectItemBean> items, final String orderId) {
        mView.showLoading();
        // Each chosen item becomes one upload entry. Custom items send their custom name and other
        // items send their standard name.
        List<ProjectChooseUpload> uploads = new ArrayList<>();
        ProjectChooseUpload upload;
        for (ProjectItemBean bean : items) {
            upload = new ProjectChooseUpload();
            upload.setCount(bean.getChoosedCount());
            upload.setCustom(bean.isCustom());
            upload.setGoodsId(bean.getGoodsId());
            if (bean.isCustom()) {
                upload.setName(bean.getCustomName());
            } else {
                upload.setName(bean.getName());
            }
            // An empty unit id is not copied, so the entry keeps whatever default
            // ProjectChooseUpload has for it.
            if (!StringUtils.isEmptyString(bean.getUnitId())) {
                upload.setUnitId(bean.getUnitId());
            }
            upload.setPrice(bean.getPrice());
            // Modifying an order sends the item's itemId, while opening one sends couponItemId
            // instead.
            upload.setItemId(bean.getItemId());
            upload.setCouponBagId(bean.getCouponBagId());
            uploads.add(upload);
        }
        // The third argument is passed as null, so this call changes only the item list of
        // orderId.
        Subscription subscription = mSaleOrderManager
                .modifyOrder(orderId, uploads, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.modifyOrderSuccess();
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

    private void uploadImg(final JXResultBean jxResultBean,
                           final Action1<JXResultBean> doOnComplete) {
        // Clearing drops whatever requests were added to mSubscription before, so the upload chain
        // starts as the only tracked work.
        mSubscription.clear();
        // concat subscribes to each upload only after the one before it completes. URLs therefore
        // arrive in image order 1 to 6, which the slot mapping in onCompleted depends on. The work
        // runs on the io scheduler.
        Subscription subscription = Observable.concat(mVehicleManager.uploadCarCheck(jxResultBean.getImageUrl1()),
                mVehicleManager.uploadCarCheck(jxResultBean.getImageUrl2()),
                mVehicleManager.uploadCarCheck(jxResultBean.getImageUrl3()),
                mVehicleManager.uploadCarCheck(jxResultBean.getImageUrl4()),
                mVehicleManager.uploadCarCheck(jxResultBean.getImageUrl5()),
                mVehicleManager.uploadCarCheck(jxResultBean.getImageUrl6()))
                .subscribeOn(Schedulers.io())
                .filter(new Func1<String, Boolean>() {
                    // Every result is kept, including empty ones, so each URL stays in the slot
                    // of the image it was uploaded from.
                    @Override
                    public Boolean call(String s) {
                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {

                    // Collects the remote URLs in arrival order. It is private to this
                    // subscription, so every call to uploadImg starts with an empty list.
                    private List<String> remoteUrls = new ArrayList<>();

                    @Override
                    public void onStart() {
                        if (checkActive()) {
                            // Before any URL has arrived the list is empty, so the view is told
                            // image 1 is uploading.
                            mView.showUploadProgress(remoteUrls.size() + 1);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (checkActive()) {
                            mView.hideUploadProgress();
                        }
                        try {
                            // The URLs are written into a clone, so the fields of the caller's
                            // jxResultBean are not overwritten.
                            JXResultBean jxResultBean2 = (JXResultBean) jxResultBean.clone();
                            // Position i in the list fills image slot i + 1. For example, with
                            // three URLs only slots 1 to 3 are replaced and slots 4 to 6 keep the
                            // clone's values. Indexes above 5 are ignored.
                            for (int i = 0; i < remoteUrls.size(); i++) {
                                switch (i) {
                                    case 0:
                                        jxResultBean2.setImageUrl1(remoteUrls.get(i));
                                        break;
                                    case 1:
                                        jxResultBean2.setImageUrl2(remoteUrls.get(i));
                                        break;
                                    case 2:
                                        jxResultBean2.setImageUrl3(remoteUrls.get(i));
                                        break;
                                    case 3:
                                        jxResultBean2.setImageUrl4(remoteUrls.get(i));
                                        break;
                                    case 4:
                                        jxResultBean2.setImageUrl5(remoteUrls.get(i));
                                        break;
                                    case 5:
                                        jxResultBean2.setImageUrl6(remoteUrls.get(i));
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // This runs even when checkActive is false, so the order request can
                            // still be built after the view goes inactive.
                            doOnComplete.call(jxResultBean2);
                        } catch (CloneNotSupportedException e) {
                            // If cloning fails, the stack trace is printed and doOnComplete is
                            // never called, so no order is opened.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed upload ends the concat chain, so later images are not uploaded
                        // and no order is sent. The error is shown through Prompt rather than
                        // through the view.
                        if (checkActive()) {
                            mView.hideUploadProgress();
                            Prompt.showToast(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        // After the k-th URL arrives the progress shows k + 1. For example, the
                        // second URL moves the display to image 3.
                        remoteUrls.add(s);
                        if (checkActive()) {
                            mView.showUploadProgress(remoteUrls.size() + 1);
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    private void requestOpenSaleInner(final CustomerBean customerBean, final JXResultBean jxResultBean,
                                      List<ProjectItemBean> items, final boolean openSecondOrder) {
        mView.showLoading();
        List<ProjectChooseUpload> uploads = new ArrayList<>();
        ProjectChooseUpload upload;
        for (ProjectItemBean bean : items) {
            upload = new ProjectChooseUpload();
            upload.setCount(bean.getChoosedCount());
            upload.setCustom(bean.isCustom());
            upload.setGoodsId(bean.getGoodsId());
            if (bean.isCustom()) {
                upload.setName(bean.getCustomName());
            } else {
                upload.setName(bean.getName());
            }
            if (!StringUtils.isEmptyString(bean.getUnitId())) {
                upload.setUnitId(bean.getUnitId());
            }
            upload.setPrice(bean.getPrice());
            // Unlike requestConfirmModifyOrder, this sends couponItemId and no itemId.
            upload.setCouponItemId(bean.getCouponItemId());
            upload.setCouponBagId(bean.getCouponBagId());
            uploads.add(upload);
        }
        CarBaseInfoBean carBaseInfoBean = new CarBaseInfoBean();
        CarCheckInfoBean carCheckInfoBean = new CarCheckInfoBean();
        // When jxResultBean is null, both info beans are sent with only their default field
        // values.
        if (jxResultBean != null) {
            // A null oil size is sent as -1. Any other value goes through Integer.parseInt, which
            // throws on non-numeric text before the request is made.
            carBaseInfoBean.oilSize = jxResultBean.getOilSize() == null ? -1 : Integer.parseInt(jxResultBean.getOilSize());
            carBaseInfoBean.km = jxResultBean.getKm();
            carBaseInfoBean.carFrame = jxResultBean.getCarFrame();
            carBaseInfoBean.engineNumber = jxResultBean.getEngineNumber();
            carBaseInfoBean.remark = jxResultBean.getRemark();
            carBaseInfoBean.imageUrl1 = jxResultBean.getImageUrl1();
            carBaseInfoBean.imageUrl2 = jxResultBean.getImageUrl2();
            carBaseInfoBean.imageUrl3 = jxResultBean.getImageUrl3();
            carBaseInfoBean.imageUrl4 = jxResultBean.getImageUrl4();
            carBaseInfoBean.imageUrl5 = jxResultBean.getImageUrl5();
            carBaseInfoBean.imageUrl6 = jxResultBean.getImageUrl6();
            // Only the exact lowercase string "true" marks a panel as selected. Null or any other
            // text, such as "TRUE", gives false.
            carCheckInfoBean.frontSelected = "true".equals(jxResultBean.getFrontSelected());
            carCheckInfoBean.engineBonnetSelected = "true".equals(jxResultBean.getEngineBonnetSelected());
            carCheckInfoBean.topBonnetSelected = "true".equals(jxResultBean.getTopBonnetSelected());
            carCheckInfoBean.trunkSelected = "true".equals(jxResultBean.getTrunkSelected());
            carCheckInfoBean.backSelected = "true".equals(jxResultBean.getBackSelected());
            carCheckInfoBean.leftFrontWingSelected = "true".equals(jxResultBean.getLeftFrontWingSelected());
            carCheckInfoBean.leftFrontSelected = "true".equals(jxResultBean.getLeftFrontSelected());
            carCheckInfoBean.leftBackSelected = "true".equals(jxResultBean.getLeftBackSelected());
            carCheckInfoBean.leftBackWingSelected = "true".equals(jxResultBean.getLeftBackWingSelected());
            carCheckInfoBean.rightFrontWingSelected = "true".equals(jxResultBean.getRightFrontWingSelected());
            carCheckInfoBean.rightFrontSelected = "true".equals(jxResultBean.getRightFrontSelected());
            carCheckInfoBean.rightBackSelected = "true".equals(jxResultBean.getRightBackSelected());
            carCheckInfoBean.rightBackWingSelected = "true".equals(jxResultBean.getRightBackWingSelected());
            carCheckInfoBean.frontBumperRemark = jxResultBean.getFrontBumperRemark();
            carCheckInfoBean.engineBonnetRemark = jxResultBean.getEngineBonnetRemark();
            carCheckInfoBean.topBonnetRemark = jxResultBean.getTopBonnetRemark();
            carCheckInfoBean.trunkRemark = jxResultBean.getTrunkRemark();
            carCheckInfoBean.backBumperRemark = jxResultBean.getBackBumperRemark();
            carCheckInfoBean.leftFrontWingRemark = jxResultBean.getLeftFrontWingRemark();
            carCheckInfoBean.leftFrontDoorRemark = jxResultBean.getLeftFrontDoorRemark();
            carCheckInfoBean.leftBackDoorRemark = jxResultBean.getLeftBackDoorRemark();
            carCheckInfoBean.leftBackWingRemark = jxResultBean.getLeftBackWingRemark();
            carCheckInfoBean.rightFrontWingRemark = jxResultBean.getRightFrontWingRemark();
            carCheckInfoBean.rightFrontDoorRemark = jxResultBean.getRightFrontDoorRemark();
            carCheckInfoBean.rightBackDoorRemark = jxResultBean.getRightBackDoorRemark();
            carCheckInfoBean.rightBackWingRemark = jxResultBean.getRightBackWingRemark();
        }

        Subscription subscription = mSaleOrderManager
                .openSaleOrder(customerBean, uploads, carCheckInfoBean, carBaseInfoBean, openSecondOrder)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String orderId) {
                        if (checkActive()) {
                            mView.hideLoading();
                            // The server returns the new order id. If the customer has no phone,
                            // the view offers to send the electronic order, which leads to
                            // sendEOrder; otherwise opening is reported as done.
                            if (StringUtils.isEmptyString(customerBean.phone)) {
                                mView.showSendEOrderDailog(orderId);
                            } else {
                                mView.openOrderSuccess(orderId);
                            }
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
