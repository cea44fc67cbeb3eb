/*
 * Pairs the shop management view, which shows the loaded shop and image upload progress, with its
 * presenter, which loads the shop and saves edits including the photo list.
 */
package com.briviren.merchantsmobile.ui.myself.shop;

import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.bean.common.ShopDetailBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

public interface ShopManagerContact {

    interface Presenter extends IPresenter {

        void loadShopInfo();

        /**
         * telephone may be null, and the other values are passed as the screen currently holds
         * them.
         */
        void updateShopInfo(String shopId, String province, String cityId, String cityName,
                            @Nullable String telephone, String detailAddress, List<String> urlList);
    }

    interface View extends IView {

        void showShopInfo(ShopDetailBean shopDetailBean);

        void showUploadProgress(int uploadCount);

        void hideUploadProgress();
    }
}
