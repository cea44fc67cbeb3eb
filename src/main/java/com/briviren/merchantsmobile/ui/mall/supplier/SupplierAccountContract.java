/*
 * MVP contract for the supplier account screen: the presenter loads the account and the view
 * receives it through showSupplierAccount.
 */
package com.briviren.merchantsmobile.ui.mall.supplier;

import com.briviren.merchantsmobile.bean.mall.SupplierAccountBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

interface SupplierAccountContract {

    interface View extends IView {

        void showSupplierAccount(SupplierAccountBean data);
    }

    interface Presenter extends IPresenter {

        void loadSupplierAccount();
    }
}
