/*
 * Fetches the warranty QR code image URL for a red packet detail and hands it to the view. Loading
 * is not started by doFirst(); the activity starts it through loadQRCode(). A loading indicator is
 * shown before the request and hidden in both the success and error callbacks whenever the view is
 * still active.
 */
package com.briviren.merchantsmobile.ui.redpacket;

import com.briviren.merchantsmobile.bean.redpacket.RedPacketDetailBean;
import com.briviren.merchantsmobile.module.StoreManager;
import com.briviren.merchantsmobile.module.impl.StoreManagerImpl;
import com.briviren.merchantsmobile.ui.base.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class WarrantyQRCodePresenter extends BasePresenter<WarrantyQRCodeContract.View> implements WarrantyQRCodeContract.Presenter {
    private StoreManager mStoreManager;
    /**
     * Fixed per presenter from the activity's "type" extra and sent with each QR code request.
     */
    private final String mType;

    public WarrantyQRCodePresenter(WarrantyQRCodeContract.View view, String type) {
        super(view);
        this.mStoreManager = StoreManagerImpl.getInstance();
        this.mType = type;
    }

    @Override
    public void doFirst() {

    }

    @Override
    public void loadQRCode(RedPacketDetailBean detailBean) {
        // If the view becomes inactive before a result arrives, the callbacks leave the indicator
        // alone.
        mView.showLoading();
        Subscription subscription = mStoreManager.getWarrantyQRCode(detailBean, mType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String imgUrl) {
                        if (checkActive()) {
                            mView.hideLoading();
                            mView.setQRCodeImgUrl(imgUrl);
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
