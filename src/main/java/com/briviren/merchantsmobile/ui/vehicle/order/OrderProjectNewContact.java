/*
 * Contract for a screen that lists units, order projects and goods groups and manages goods items.
 * The presenter side issues the requests, and the view side receives loaded lists and success
 * callbacks.
 */
package com.briviren.merchantsmobile.ui.vehicle.order;

import com.briviren.merchantsmobile.bean.common.UnitBean;
import com.briviren.merchantsmobile.bean.saleorder.GoodsGroupBean;
import com.briviren.merchantsmobile.bean.saleorder.OrderProjectBean;
import com.briviren.merchantsmobile.bean.saleorder.ProjectItemBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

public interface OrderProjectNewContact {

    /**
     * Data loads arrive as whole lists, and the success callbacks carry the affected item.
     */
    interface View extends IView {
        void loadUnits(List<UnitBean> data);

        void loadProjects(List<OrderProjectBean> data);

        void loadGoodsGroupList(List<GoodsGroupBean> data);

        void quickGoodsSuccess();

        void createStandardGoodsSuccess(ProjectItemBean item);

        void modifyStandardGoodsSuccess(ProjectItemBean item);

        /**
         * Only the id of the deleted goods comes back, even though deletion is requested with the
         * whole item.
         */
        void deleteStandardGoodsSuccess(String goodsId);
    }

    /**
     * Quick goods are created from a name alone and modified by project id and name, while
     * standard goods use a full ProjectItemBean.
     */
    interface Presenter extends IPresenter {

        void requestUnitList();

        void requestAllProjects();

        void requestAllProjectsNew();

        void getLeafGoodsGroupList();

        void createQuickGoods(String goodsName);

        void modifyQuickGoods(String projectId, String projectName);

        void createStandardGoods(ProjectItemBean item);

        void modifyStandardGoods(ProjectItemBean item);

        void deleteStandardGoods(ProjectItemBean item);
    }
}
