/*
 * Contract between the warranty QR code screen and its presenter: the view shows an image URL, and
 * the presenter loads it from a detail.
 */
package com.briviren.merchantsmobile.ui.redpacket;

import com.briviren.merchantsmobile.bean.redpacket.RedPacketDetailBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

interface WarrantyQRCodeContract {
    interface View extends IView {
        void setQRCodeImgUrl(String QRCodeImgUrl);
    }

    interface Presenter extends IPresenter {
        void loadQRCode(RedPacketDetailBean detailBean);
    }
}
