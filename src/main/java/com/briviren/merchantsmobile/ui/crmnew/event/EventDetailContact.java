/*
 * Pairs the presenter that loads one activity's detail with the view that renders the resulting
 * ActivityDetailBean.
 */
package com.briviren.merchantsmobile.ui.crmnew.event;

import com.briviren.merchantsmobile.bean.crmnew.ActivityDetailBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

public interface EventDetailContact {
    interface Presenter extends IPresenter {
        void getActivityDetail();
    }

    interface View extends IView {
        void showActivityDetail(ActivityDetailBean bean);//渲染页面
    }
}
