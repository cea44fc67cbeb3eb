/*
 * Pairs the appraisal screen with its presenter: the view shows the loaded labels and hands back
 * star, checked label names and text, which the presenter submits for one order.
 */
package com.briviren.merchantsmobile.ui.mall.appraise;

import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.bean.mall.LabelBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

/**
 * 订货单评价
 */

interface AppraiseContract {

    interface View extends IView {
        void showLabels(List<LabelBean> labels);
        int getStar();
        List<String> getLabels();
        String getContent();
    }

    interface Presenter extends IPresenter {
        void loadLabels();
        void confirmAppraise(int star, List<String> labels, @Nullable String content);
    }
}
