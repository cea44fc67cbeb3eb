/*
 * Pairs the person-list view, which receives the loaded groups, with the presenter that loads
 * them, on top of the shared IView and IPresenter bases.
 */
package com.briviren.merchantsmobile.ui.kpi;

import com.briviren.merchantsmobile.bean.kpi.PersonListBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

/**
 * 控制层
 */
interface PersonListContract {

    interface View extends IView {
        void showPersonList(List<PersonListBean> personListBean);
    }

    interface Presenter extends IPresenter {
        /**
         * 加载联系人列表
         */
        void loadPersonList();
    }
}
