package com.briviren.merchantsmobile.ui.member.mgr;

import com.briviren.merchantsmobile.bean.member.DiscountBean;
import com.briviren.merchantsmobile.bean.member.ProjectEntityBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

/**
 * Contract between the new-card screen and its presenter: a stored-value card type (member level)
 * or a package card type.
 */
interface NewCardContract {

    interface View extends IView {
    }

    /**
     * createMemberLevel saves a stored-value card type, and createTimesCard saves a package card
     * type. mulitCar and card carry the two switches.
     */
    interface Presenter extends IPresenter {

        void createMemberLevel(String name, double amount, double minFillAmount, List<DiscountBean> discounts, String remark);

        void createTimesCard(String name, double salePrice, int validityMonth, boolean mulitCar, boolean card, List<ProjectEntityBean> projectEntity, String remark);
    }
}
