/*
 * Pairs the version list screen's presenter, which loads the list, with its view, which receives
 * it through setVersionList.
 */
package com.briviren.merchantsmobile.ui;

import com.briviren.merchantsmobile.bean.common.VersionBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface VersionContract {

    interface View extends IView {

        void setVersionList(List<VersionBean> data);
    }

    interface Presenter extends IPresenter {

        void loadVersionList();
    }
}
