/*
 * Contract for the stock detail list: the view supplies the keyword and shows replaced or appended
 * rows, and the presenter searches or loads more.
 */
package com.briviren.merchantsmobile.ui.report.inventory;

import com.briviren.merchantsmobile.bean.report.InventorySummaryDetailBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

import java.util.List;

interface InventorySummaryDetailContract {
  interface View extends IView {
    String getKeyword();
    void showDetail(List<InventorySummaryDetailBean> data);
    void appendDetail(List<InventorySummaryDetailBean> data);
    void setRefreshing(boolean refreshing);
  }

  interface Presenter extends IPresenter {
    void searchDetail(String value);
    /**
     * The activity calls loadMore on pull up, passing the trimmed keyword.
     */
    void loadMore(String keyword);
  }
}
