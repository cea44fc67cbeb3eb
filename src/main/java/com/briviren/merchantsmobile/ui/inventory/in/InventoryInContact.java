/*
 * Defines the view and presenter contract for stock-in: the view shows or hides the upload tip and
 * receives upload and stock-in results, while the presenter uploads delivery-note images and
 * submits plain or arrival-order stock-in requests.
 */
package com.briviren.merchantsmobile.ui.inventory.in;

import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

public interface InventoryInContact {

    interface View extends IView {

        void showCompressTip();

        void hideCompressTip();

        void inventoryInSuccess(String orderId);

        void uploadSuccess(String url);
    }

    interface Presenter extends IPresenter {

        void uploadDeliveryNoteImage(String path, String imgFilePath, boolean isCamera);

        void inventoryIn(String supplierId, String goodsJson, String imgJson, String scanIds, String payTypeId);

        void inventoryInByVehicle(String orderId, String supplierId, String goodsJson, String imgJson, String scanIds, String payTypeId);
    }
}
