package com.briviren.merchantsmobile.ui.vehicle.construction;

import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

/**
 * 施工模板
 */

public interface ConstructionContact {
    /**
     * Callbacks for image compression, upload and delete, raised by the Presenter.
     */
    interface View extends IView {
        /**
         * 显示压缩提示
         */
        void showCompressTip();

        /**
         * 隐藏压缩提示
         */
        void hideCompressTip();

        /**
         * 上传成功回调事件
         * @param url 远程图片地址
         */
        void uploadSuccess(String url);

        /**
         * 删除成功回调事件
         */
        void deleteSuccess();
    }

    /**
     * Image operations for construction templates; results come back through View.uploadSuccess
     * and View.deleteSuccess.
     */
    interface Presenter extends IPresenter {
        /**
         * 上传图片
         * @param uri                   图片本地地址
         * @param filename              图片远程名称
         * @param merchantsGuid         客户/商家Guid
         * @param bWaterMark            是否添加水印
         * @param watermarkLeftTop
         * @param watermarkRightBottom
         */
        void uploadLocImage(
                String uri,
                String filename,
                String merchantsGuid,
                boolean bWaterMark,
                String watermarkLeftTop,
                String watermarkRightBottom
        );

        /**
         * 删除远程图片
         * @param merchantsGuid
         * @param simpleMlgimgUrl
         * @param state
         */
        void deleteLocImage(String merchantsGuid, String simpleMlgimgUrl, String state);
    }
}
