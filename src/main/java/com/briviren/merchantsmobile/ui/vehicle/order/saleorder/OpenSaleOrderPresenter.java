/*
 * Runs the screen that opens sale orders. On doFirst it loads the quick-order goods. It also opens
 * car-wash orders for small or big vehicles, opens ordinary sale orders from chosen project items,
 * and creates or renames quick goods. A wash order can pass through three stages: checkWashCar
 * asks the server whether a wash car exists and either shows the Jx chooser or continues;
 * openWashOrder uploads the vehicle photos first when base info is present; openWashOrderInner
 * then submits the order. Every request is added to the shared mSubscription, and uploadImg clears
 * that container before it starts. Results are observed on the Android main thread.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder;

import android.text.TextUtils;

import com.briviren.merchantsmobile.bean.cm.CustomerBean;
import com.briviren.merchantsmobile.bean.common.CarBaseInfoBean;
import com.briviren.merchantsmobile.bean.common.CarCheckInfoBean;
import com.briviren.merchantsmobile.bean.common.CarModelBean;
import com.briviren.merchantsmobile.bean.saleorder.ProjectChooseUpload;
import com.briviren.merchantsmobile.bean.saleorder.ProjectItemBean;
import com.briviren.merchantsmobile.bean.saleorder.QuickProjectsBean;
import com.briviren.merchantsmobile.bean.saleorder.TimesCouponBean;
import com.briviren.merchantsmobile.module.CustomerManager;
import com.briviren.merchantsmobile.module.GoodsManager;
import com.briviren.merchantsmobile.module.SaleOrderManager;
import com.briviren.merchantsmobile.module.VehicleManager;
import com.briviren.merchantsmobile.module.impl.CustomerManagerImpl;
import com.briviren.merchantsmobile.module.impl.GoodsManagerImpl;
import com.briviren.merchantsmobile.module.impl.SaleOrderManagerImpl;
import com.briviren.merchantsmobile.module.impl.VehicleManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;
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

class OpenSaleOrderPresenter extends BasePresenter<OpenSaleOrderContract.View> implements
        OpenSaleOrderContract.Presenter {

    //销售订单模块
    private SaleOrderManager mSaleOrderManager;
    /**
     * Used only by uploadImg, to upload the vehicle check photos.
     */
    private VehicleManager mVehicleManager;
    //顾客
    private CustomerManager mCustomerManager;
    //商品
    private GoodsManager mGoodsManager;
    //车牌号
    private String mLicensePlate;


    OpenSaleOrderPresenter(OpenSaleOrderContract.View view, String licensePlate) {
        super(view);
        mSaleOrderManager = SaleOrderManagerImpl.getInstance();
        mVehicleManager = VehicleManagerImpl.getInstance();
        mCustomerManager = CustomerManagerImpl.getInstance();
        mGoodsManager = GoodsManagerImpl.getInstance();
        mLicensePlate = licensePlate;
    }

    /**
     * The only work on first show is loading the quick-order goods list, which also shows the
     * loading indicator.
     */
    @Override
    public void doFirst() {
        getQuickOrderGoodsList();
    }


    /**
     * Small car uses wash type "1". When both base and check info are present, the server check is
     * skipped and the order opens directly. If either is null, checkWashCar decides first.
     */
    @Override
    public void openSaleSmallCar(final int orderType, final CustomerBean customerInfo,
                                 final CarBaseInfoBean baseInfo, final CarCheckInfoBean checkInfo) {
        if (baseInfo != null && checkInfo != null) {
            openWashOrder("1", orderType, customerInfo, baseInfo, checkInfo);
        } else {
            checkWashCar("1", orderType, customerInfo, baseInfo, checkInfo);
        }
    }

    /**
     * Same flow as openSaleSmallCar, with wash type "2". checkWashCar treats any type other than
     * "1" as a big car.
     */
    @Override
    public void openSaleBigCar(final int orderType, final CustomerBean customerInfo,
                               final CarBaseInfoBean baseInfo, final CarCheckInfoBean checkInfo) {

        if (baseInfo != null && checkInfo != null) {
            openWashOrder("2", orderType, customerInfo, baseInfo, checkInfo);
        } else {

            checkWashCar("2", orderType, customerInfo, baseInfo, checkInfo);
        }
    }


    /**
     * A null baseInfo skips the upload and submits at once; this happens when checkWashCar
     * forwards a call that arrived without base info. Otherwise the photos are uploaded, and the
     * copy carrying the returned URLs is submitted in place of baseInfo.
     */
    private void openWashOrder(final String washCarType, final int orderType,
                               final CustomerBean customerInfo, final CarBaseInfoBean baseInfo,
                               final CarCheckInfoBean checkInfo) {

        if (baseInfo == null) {
            openWashOrderInner(washCarType, orderType, customerInfo, null, checkInfo);
            return;
        }
        uploadImg(baseInfo, new Action1<CarBaseInfoBean>() {
            @Override
            public void call(CarBaseInfoBean carBaseInfoBean) {
                // uploadImg calls this callback even when the view is no longer active, so the
                // activity check has to be made here before the order is opened.
                if (checkActive()) {
                    openWashOrderInner(washCarType, orderType, customerInfo, carBaseInfoBean, checkInfo);
                }
            }
        });
    }

    /**
     * Shows loading and submits the wash order. onNext passes the returned String, together with
     * customerInfo.licensePlate, to skip2VehicleDetail, so customerInfo must not be null here.
     * Only onCompleted closes the screen, so an error leaves it open with the message shown and
     * the Jx chooser hidden.
     */
    private void openWashOrderInner(final String washCarType, final int orderType,
                                    final CustomerBean customerInfo, final CarBaseInfoBean baseInfo,
                                    final CarCheckInfoBean checkInfo) {
        mView.showLoading();
        Subscription subscription = mSaleOrderManager.openWashOrder(
                washCarType, orderType, customerInfo, checkInfo, baseInfo).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        if (!checkActive()) return;
                        mView.hideLoading();
                        mView.hideJxChoose();
                        mView.close();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!checkActive()) return;
                        mView.hideLoading();
                        mView.hideJxChoose();
                        mView.showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(String items) {
                        if (!checkActive()) return;
                        mView.hideLoading();
                        mView.showMessage("洗车开单成功");
                        mView.skip2VehicleDetail(customerInfo.licensePlate, items);
                    }


                });
        mSubscription.add(subscription);
    }


    /**
     * Uploads the six photo slots one after another on the io scheduler, because concat subscribes
     * to each source only after the previous one finishes. It counts progress as URLs arrive. On
     * completion it gives doOnComplete a clone whose non-empty slots carry the returned URLs; the
     * fields are written on the clone, not on carBaseInfo.
     */
    private void uploadImg(CarBaseInfoBean carBaseInfo,
                           final Action1<CarBaseInfoBean> doOnComplete) {
        // Clearing cancels the subscriptions this presenter added earlier, such as a pending goods
        // list load, before the upload starts.
        mSubscription.clear();
        Subscription subscription = Observable.concat(
                mVehicleManager.uploadCarCheck(carBaseInfo.imageUrl1),
                mVehicleManager.uploadCarCheck(carBaseInfo.imageUrl2),
                mVehicleManager.uploadCarCheck(carBaseInfo.imageUrl3),
                mVehicleManager.uploadCarCheck(carBaseInfo.imageUrl4),
                mVehicleManager.uploadCarCheck(carBaseInfo.imageUrl5),
                mVehicleManager.uploadCarCheck(carBaseInfo.imageUrl6)
        ).subscribeOn(Schedulers.io()).filter(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String url) {
                // Empty results are dropped, so remoteUrls holds only real URLs, and the slot
                // mapping in onCompleted relies on this.
                return !TextUtils.isEmpty(url);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    // Lives in this subscriber only and holds the uploaded URLs in arrival order.
                    // Its size drives the progress counter.
                    private List<String> remoteUrls = new ArrayList<String>();

                    @Override
                    public void onStart() {
                        if (!checkActive()) return;
                        // Before any result the size is 0, so progress shows 1, the first upload.
                        mView.showUploadProgress(remoteUrls.size() + 1);
                    }

                    @Override
                    public void onCompleted() {
                        // Progress is hidden only for an active view, but the clone and the
                        // callback run either way.
                        if (checkActive()) {
                            mView.hideUploadProgress();
                        }
                        CarBaseInfoBean newBaseInfo;
                        try {
                            newBaseInfo = (CarBaseInfoBean) carBaseInfo.clone();
                            // URLs fill, in order, the slots whose local value is not empty, so an
                            // empty slot keeps its own value and later URLs stay in their fields.
                            String[] localUrls = {carBaseInfo.imageUrl1, carBaseInfo.imageUrl2,
                                    carBaseInfo.imageUrl3, carBaseInfo.imageUrl4,
                                    carBaseInfo.imageUrl5, carBaseInfo.imageUrl6};
                            // slot walks over the six local values. With locals {"a", "", "c", "",
                            // "", ""} and remote URLs [A, C]: A lands in imageUrl1 and slot
                            // becomes 1. The while loop then skips the empty index 1, and C lands
                            // in imageUrl3.
                            int slot = 0;
                            for (int i = 0; i < remoteUrls.size(); i++) {
                                String remoteUrl = remoteUrls.get(i);
                                while (slot < localUrls.length && TextUtils.isEmpty(localUrls[slot])) {
                                    slot++;
                                }
                                // The post-increment moves past the slot just filled. If more URLs
                                // arrive than there are non-empty slots, slot reaches 6, no case
                                // matches, and the extra URL is ignored.
                                switch (slot++) {
                                    case 0:
                                        newBaseInfo.imageUrl1 = remoteUrl;
                                        break;
                                    case 1:
                                        newBaseInfo.imageUrl2 = remoteUrl;
                                        break;
                                    case 2:
                                        newBaseInfo.imageUrl3 = remoteUrl;
                                        break;
                                    case 3:
                                        newBaseInfo.imageUrl4 = remoteUrl;
                                        break;
                                    case 4:
                                        newBaseInfo.imageUrl5 = remoteUrl;
                                        break;
                                    case 5:
                                        newBaseInfo.imageUrl6 = remoteUrl;
                                        break;
                                }
                            }
                            doOnComplete.call(newBaseInfo);
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!checkActive()) return;
                        mView.hideUploadProgress();
                        mView.hideLoading();
                        mView.showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(String remoteUrl) {
                        // The URL is recorded before the activity check, so the list stays
                        // complete while the view is inactive. Progress then shows the number of
                        // the next upload, for example 2 after the first URL.
                        remoteUrls.add(remoteUrl);
                        if (!checkActive()) return;
                        mView.showUploadProgress(remoteUrls.size() + 1);
                    }
                });
        mSubscription.add(subscription);
    }


    /**
     * Asks whether a small ("1") or big wash car exists. True hides loading and shows the Jx
     * chooser for that size. False goes on to openWashOrder with the same arguments and leaves
     * loading visible for the wash-order callbacks to hide.
     */
    private void checkWashCar(final String washCarType, final int orderType, final CustomerBean customerInfo, final CarBaseInfoBean baseInfo, final CarCheckInfoBean checkInfo) {
        mView.showLoading();
        Subscription subscription = ("1".equals(washCarType) ? mSaleOrderManager.isExistsWashSmallCar()
                : mSaleOrderManager.isExistsWashBigCar())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!checkActive()) return;
                        mView.hideLoading();
                        mView.showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(Boolean isExistsWashCar) {
                        if (!checkActive()) return;
                        if (isExistsWashCar) {
                            mView.hideLoading();
                            mView.showJxChoose("1".equals(washCarType));
                        } else {
                            // 没有技师的时候，直接开单
                            openWashOrder(washCarType, orderType, customerInfo, baseInfo, checkInfo);
                        }
                    }
                });
        mSubscription.add(subscription);
    }


    /**
     * Looks up the car model for a VIN without showing the loading indicator. The model or the
     * error message goes straight to the view.
     */
    @Override
    public void getCarModelByVin(String vin) {

        Subscription subscription = mCustomerManager
                .getCarModelByVin(vin)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CarModelBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!checkActive()) return;
                        mView.showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(CarModelBean carModelInfo) {
                        if (!checkActive()) return;
                        mView.showCarModelInfo(carModelInfo);
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * Loads the quick-order goods for the plate given at construction, with null as the second
     * argument. Loading is hidden in onCompleted or onError, and onNext hands the TimesCouponBean
     * to the view.
     */
    @Override
    public void getQuickOrderGoodsList() {

        mView.showLoading();
        Subscription subscription = mSaleOrderManager.getQuickOrderGoodsList(
                mLicensePlate, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TimesCouponBean>() {
                    @Override
                    public void onCompleted() {
                        if (!checkActive()) return;
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!checkActive()) return;
                        mView.hideLoading();
                        mView.showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(TimesCouponBean timesCouponBean) {
                        mView.initQuickOrderGoodsList(timesCouponBean);
                    }
                });
        mSubscription.add(subscription);
    }

    /*
 维修保养开单的  快速创建商品
 */
    @Override
    public void createQuickGoods(String goodName) {

        mView.showLoading();
        // The server call emits Void. Success is reported through quickGoodsSuccess, the same view
        // callback that modifyQuickGoods uses.
        Subscription subscription = mGoodsManager.setQuickGoods(goodName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (!checkActive()) return;
                        mView.hideLoading();
                        mView.quickGoodsSuccess();
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!checkActive()) return;
                        mView.hideLoading();
                        mView.showMessage(throwable.getMessage());
                    }
                });
        mSubscription.add(subscription);
    }

    /*
       维修保养开单的  快速修改商品名称
       */
    @Override
    public void modifyQuickGoods(String goodsId, String newName) {

        mView.showLoading();
        // Renames the quick goods goodsId to newName. Both outcomes hide loading, and success goes
        // to quickGoodsSuccess, as in createQuickGoods.
        Subscription subscription = mGoodsManager.modifyQuickGoods(goodsId, newName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (!checkActive()) return;
                        mView.hideLoading();
                        mView.quickGoodsSuccess();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!checkActive()) return;
                        mView.hideLoading();
                        mView.showMessage(throwable.getMessage());
                    }
                });
        mSubscription.add(subscription);
    }


    @Override
    public void getQuickProjects() {

        mView.showLoading();
        // Fetches the quick project list and passes it to showQuickProjects. Loading is hidden on
        // either outcome.
        Subscription subscription = mGoodsManager.getQuickProjects()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<QuickProjectsBean>() {
                    @Override
                    public void call(QuickProjectsBean list) {
                        if (!checkActive()) return;
                        mView.hideLoading();
                        mView.showQuickProjects(list);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!checkActive()) return;
                        mView.hideLoading();
                        mView.showMessage(throwable.getMessage());
                    }
                });
        mSubscription.add(subscription);

    }

    /**
     * Converts each chosen ProjectItemBean into a ProjectChooseUpload, then opens the sale order
     * with isOldCar passed through. An empty items list still sends a request, with an empty
     * upload list. On success the returned id goes to either the e-order dialog or
     * openOrderSuccess, chosen by the customer phone.
     */
    @Override
    public void requestOpenSale(final CustomerBean customerBean, List<ProjectItemBean> items, boolean isOldCar) {

        mView.showLoading();
        List<ProjectChooseUpload> list = new ArrayList<>();
        for (ProjectItemBean item : items) {
            ProjectChooseUpload upload = new ProjectChooseUpload();
            upload.setCount(item.getChoosedCount());// 设置购买数量
            upload.setCustom(item.isCustom());// 设置是否是自定义项目
            upload.setGoodsId(item.getGoodsId());
            // Custom items upload getCustomName(), and the others upload getName(). Count, custom
            // flag, goods id and price are copied unchanged.
            if (item.isCustom()) {
                upload.setName(item.getCustomName());
            } else {
                upload.setName(item.getName());// 项目的名称
            }
            // The unit id is set only when it is not empty, so an empty unit leaves the upload
            // field at its default.
            if (!StringUtils.isEmptyString(item.getUnitId())) {
                upload.setUnitId(item.getUnitId());
            }
            upload.setPrice(item.getPrice());// 项目的单价
            list.add(upload);
        }
        // This path sends newly constructed base and check info beans, not the uploaded photo data
        // that the wash-order path uses.
        CarBaseInfoBean baseInfo = new CarBaseInfoBean();
        CarCheckInfoBean checkInfo = new CarCheckInfoBean();
        Subscription subscription = mSaleOrderManager.openSaleOrder(customerBean, list, checkInfo, baseInfo, isOldCar)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String id) {
                        if (!checkActive()) return;
                        mView.hideLoading();
                        if (StringUtils.isEmptyString(customerBean.phone)) {//开单phone为必填。但是查询到的客户电话不是必填的
                            mView.showSendEOrderDailog(id);
                        } else {
                            mView.openOrderSuccess(id);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!checkActive()) return;
                        mView.hideLoading();
                        mView.showMessage(throwable.getMessage());
                    }
                });
        mSubscription.add(subscription);
    }


    /**
     * Sends order orderId to the given phone. orderId is captured so that sendEOrderSuccess can
     * report which order was sent.
     */
    @Override
    public void sendEOrder(final String orderId, String phone) {
        mView.showLoading();
        Subscription subscription = mSaleOrderManager.sendEOrder(orderId, phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (!checkActive()) return;
                        mView.hideLoading();

                        mView.sendEOrderSuccess(orderId);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!checkActive()) return;
                        mView.hideLoading();
                        mView.showMessage(throwable.getMessage());
                    }
                });
        mSubscription.add(subscription);
    }
}
