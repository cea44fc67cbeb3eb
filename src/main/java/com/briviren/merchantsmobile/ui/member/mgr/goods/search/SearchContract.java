/*
 * Defines the view and presenter roles for the goods search screen, together with the bit flags
 * its callers pass as the "type" extra.
 */
package com.briviren.merchantsmobile.ui.member.mgr.goods.search;

import com.briviren.merchantsmobile.bean.member.GoodsGroupBean;
import com.briviren.merchantsmobile.bean.member.GoodsItemBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

public interface SearchContract {
    /**
     * Each flag sits on its own high bit (28, 29, 30), so flags can be OR-ed; for example,
     * SEARCH_TYPE_GOODS | FLAG_TYPE_TIMES searches goods and opens the project entity dialog.
     */
    int SEARCH_TYPE_GROUP = 1 << 28;
    int SEARCH_TYPE_GOODS = 1 << 29;
    int FLAG_TYPE_TIMES = 1 << 30;

    interface View extends IView {
        void setRefreshing(boolean isRefreshing);
        String getKeyword();
        void setGroupResult(List<GoodsGroupBean> results);
        void appendGroupResult(List<GoodsGroupBean> results);
        void setGoodsResult(List<GoodsItemBean> results);
        void appendGoodsResult(List<GoodsItemBean> results);
    }

    interface Presenter extends IPresenter {
        void search(String keyword);

        void loadMore(String keyword);
    }
}
