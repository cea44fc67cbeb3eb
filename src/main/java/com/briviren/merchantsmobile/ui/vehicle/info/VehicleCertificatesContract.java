/*
 * Defines the calls between the certificates screen and its presenter: the view shows and hides
 * upload progress and receives each uploaded image URL, and the presenter uploads one local image.
 */
package com.briviren.merchantsmobile.ui.vehicle.info;

import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

interface VehicleCertificatesContract {
    interface View extends IView {
        void showCompressTip();

        void hideCompressTip();

        void uploadSuccess(String imgUrl);
    }

    interface Presenter extends IPresenter {
        void uploadLocImage(String tempPath, String originPath, boolean source);

    }
}
