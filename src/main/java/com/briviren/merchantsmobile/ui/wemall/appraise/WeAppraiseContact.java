/*
 * Pairs the view and presenter contracts for a paged appraisal list: the presenter loads the first
 * or the next page, and the view shows or appends rows and takes the total count.
 */
package com.briviren.merchantsmobile.ui.wemall.appraise;

import com.briviren.merchantsmobile.bean.wechatmall.WesupOrderAppraiseBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

public interface WeAppraiseContact {
    interface View extends IView {
        void setRefreshing(boolean isRefresh);

        void showAppraiseList(List<WesupOrderAppraiseBean> appraiseList);

        void appendAppraiseList(List<WesupOrderAppraiseBean> appraiseList);

        void setTotalCount(int totalCount);
    }

    interface Presenter extends IPresenter {
        void search(String goodsId, String appraiseType);

        void loadMore(String goodsId, String appraiseType);
    }
}
