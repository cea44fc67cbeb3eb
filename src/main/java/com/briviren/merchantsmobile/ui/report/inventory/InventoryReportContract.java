/*
 * Contract between the inventory summary screen and its presenter: the presenter loads a summary,
 * and the view shows it along with its four totals.
 */
package com.briviren.merchantsmobile.ui.report.inventory;

import android.support.annotation.Nullable;

import com.briviren.merchantsmobile.bean.report.InventorySummaryBean;
import com.briviren.merchantsmobile.ui.base.IPresenter;
import com.briviren.merchantsmobile.ui.base.IView;

interface InventoryReportContract {
  interface View extends IView {
    void showSummary(InventorySummaryBean summary);
    void setTotalInAmount(double inAmount);
    void setTotalOutAmount(double outAmount);
    void setTotalCurAmount(double totalCurAmount);
    void setTotalCurCount(double totalCurCount);
  }

  interface Presenter extends IPresenter {
    /**
     * Type and grouping are the integer codes the activity passes; either time may be null.
     */
    void loadSummary(int type, int groupBy, @Nullable String startTime, @Nullable String endTime);
  }
}
