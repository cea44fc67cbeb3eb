/*
 * Pairs the refund goods picker with its presenter: one load call, answered with a single list for
 * the view to show.
 */
package com.briviren.merchantsmobile.ui.mall.refund;

import com.briviren.merchantsmobile.bean.mall.RefundGoodsListBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

/**
 * Contract between the refund goods picker and its presenter.
 */
interface RefundGoodsContract {

    interface View extends IView {

        /**
         * 显示可退款/退货商品（商品在前，赠品在后）
         */
        void showRefundGoodsList(List<RefundGoodsListBean.RefundGoodsBean> data);
    }

    interface Presenter extends IPresenter {

        /**
         * 加载可退款/退货商品列表
         */
        void loadRefundGoodsList();
    }
}
