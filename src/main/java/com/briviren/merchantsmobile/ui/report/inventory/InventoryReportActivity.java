/*
 * Shows an inventory summary report: four totals above a three-tab pager of inbound, outbound and
 * current stock. Every reload goes through mPresenter.loadSummary with the toolbar's current type,
 * a grouping code derived from mCurGroupBy and the last picked date range. The first load comes
 * from groupBy at the end of initialView. When a summary arrives, showSummary writes the totals
 * and swaps in a new pager adapter whose pages are built from the summary's lists. The grouping,
 * date range and shop id are kept in fields so that later reloads and rebuilt pages reuse them.
 */
package com.briviren.merchantsmobile.ui.report.inventory;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.report.InventorySummaryBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.ui.common.fragment.EmptyFragment;
import com.briviren.merchantsmobile.ui.common.view.DateRangePickerPopupWindow;
import com.briviren.merchantsmobile.ui.report.ReportToolBarHelper;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class InventoryReportActivity extends BaseMvpCompatActivity<InventoryReportContract.Presenter>
    implements InventoryReportContract.View, InventoryReportView.Group {
  @ViewInject(R.id.toolbar) private Toolbar toolbar;
  @ViewInject(R.id.tvTotalInAmount) private TextView tvTotalInAmount;
  @ViewInject(R.id.tvTotalOutAmount) private TextView tvTotalOutAmount;
  @ViewInject(R.id.tvTotalCurAmount) private TextView tvTotalCurAmount;
  @ViewInject(R.id.tvTotalCurCount) private TextView tvTotalCurCount;
  @ViewInject(R.id.tlTopTab) private TabLayout tlTopTab;
  @ViewInject(R.id.id_page_vp) private ViewPager id_page_vp;

  /**
   * Tab titles in pager order: inbound statistics, outbound statistics, current stock. Both
   * adapters take their page count from this array's length.
   */
  private static final String[] PAGE_TITLES = {
      "入库统计",
      "出库统计",
      "当前库存"
  };

  private ReportToolBarHelper mReportToolBarHelper;
  private DateRangePickerPopupWindow mDateRangePicker;
  /**
   * Date range from the picker; null means no range. It is cleared when the day/month switch fires
   * and kept when the grouping changes.
   */
  private String mLastStartTime;
  private String mLastEndTime;
  /**
   * Grouping label. Only the exact text "按单据" maps to code 1 in getCurGroupByType; every other
   * value maps to 2.
   */
  private String mCurGroupBy = "按单据";
  private String mShopId;

  @Override
  public InventoryReportContract.Presenter createPresenter(Intent intent) {
    // The shop id is read once here and kept for both the presenter and the pages built in
    // showSummary.
    mShopId = intent.getStringExtra("shopId");
    return new InventoryReportPresenter(this, mShopId);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // From API 19 the status bar is made translucent. From API 21 that flag is replaced by a fully
    // transparent status bar colour, with layout flags that let content extend under the bar.
    // These window changes run before super.onCreate.
    if (Build.VERSION.SDK_INT >= 19) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
    if (Build.VERSION.SDK_INT >= 21) {
      Window window = getWindow();
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      View decorView = window.getDecorView();
      int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
      decorView.setSystemUiVisibility(option);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(Color.TRANSPARENT);
    }

    super.onCreate(savedInstanceState);
    // Fields marked @ViewInject stay null until this runs, so initialView must come after it.
    ViewUtils.inject(this);
    initialView();
  }

  private void initialView() {
    initToolBar();

    // A limit of 3 covers every other page, so all three tabs stay alive once they are created.
    id_page_vp.setOffscreenPageLimit(3);
    // Placeholder pages let the tabs show their titles before any summary has loaded; showSummary
    // later replaces this adapter.
    id_page_vp.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
      @Override
      public Fragment getItem(int i) {
        return new EmptyFragment();
      }

      @Override
      public int getCount() {
        return PAGE_TITLES.length;
      }

      @Override
      public CharSequence getPageTitle(int position) {
        return PAGE_TITLES[position];
      }
    });
    tlTopTab.setupWithViewPager(id_page_vp);

    // Triggers the first load with the default grouping. This relies on mPresenter and
    // mReportToolBarHelper already being set.
    groupBy("按单据");
  }

  private void initToolBar() {
    mReportToolBarHelper = ReportToolBarHelper.genHelper(toolbar,
        new ReportToolBarHelper.ReportToolBarDayMonthSwitchListener() {
          @Override
          public void onReportToolBarDayMonthSwitch(boolean isDayType) {
            // A day selection sends type 1 and anything else sends 2. The query goes out with no
            // range, and the stored range is then cleared so a later regrouping does not bring
            // back an old range.
            mPresenter.loadSummary(isDayType ? 1 : 2, getCurGroupByType(), null, null);
            //顺便将查询条件初始化为空
            mLastStartTime = null;
            mLastEndTime = null;
          }
        });
    // The initial day/month selection comes from the "type" extra and defaults to 1.
    mReportToolBarHelper.setCurrentSelected(getIntent().getIntExtra("type", 1));

    //顺便设置dateRangePicker
    mRightButton.setVisibility(View.VISIBLE);
    mRightButton.setImageResource(R.drawable.icon_header_time);
    // The header's right button toggles the date range picker.
    mRightButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showDateRangePicker();
      }
    });
  }

  private void showDateRangePicker() {
    // The popup and its listener are created once and then reused. Each click either hides the
    // popup or shows it at the bottom of the toolbar.
    if (mDateRangePicker == null) {
      mDateRangePicker = new DateRangePickerPopupWindow(this);
      mDateRangePicker.setOnDateSetListener(new DateRangePickerPopupWindow.OnDateSetListener() {
        @Override
        public void onDateSet(String startTime, String endTime) {
          mLastStartTime = startTime;
          mLastEndTime = endTime;
          // Picking a range deselects the day/month switch, then reloads with the new range and
          // the current grouping.
          mReportToolBarHelper.clearSelected();
          mPresenter.loadSummary(mReportToolBarHelper.getCurrentType(), getCurGroupByType(),
              startTime, endTime);
        }
      });
    }
    if (mDateRangePicker.isShowing()) {
      mDateRangePicker.dismiss();
    } else {
      mDateRangePicker.showAtLocation(toolbar, Gravity.BOTTOM, 0, 0);
    }
  }

  private int getCurGroupByType() {
    // For example, "按单据" gives 1, while any other label, or null, gives 2.
    return "按单据".equals(mCurGroupBy) ? 1 : 2;
  }

  @Override
  public void showSummary(final InventorySummaryBean data) {
    setTotalInAmount(data.totalInAmount);
    setTotalOutAmount(data.totalOutAmount);
    setTotalCurAmount(data.totalCurAmount);
    setTotalCurCount(data.totalCurCount);

    // A new adapter is set for each summary so the pages are rebuilt from the new lists. getItem
    // reads the grouping, type and date range fields when a page is created, not when this method
    // runs. Pages 0 and 1 receive the grouping with 1 and -1; the current-stock page receives no
    // grouping and 0.
    id_page_vp.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
      @Override
      public Fragment getItem(int i) {
        switch (i) {
          case 0:
            return InventoryFragment.newInstance(mCurGroupBy, 1, data.inList,
                mReportToolBarHelper.getCurrentType(), mShopId, mLastStartTime, mLastEndTime);
          case 1:
            return InventoryFragment.newInstance(mCurGroupBy, -1, data.outList,
                mReportToolBarHelper.getCurrentType(), mShopId, mLastStartTime, mLastEndTime);
          case 2:
            return InventoryFragment.newInstance(null, 0, data.curList,
                mReportToolBarHelper.getCurrentType(), mShopId, mLastStartTime, mLastEndTime);
          default:
            return null;
        }
      }

      @Override
      public int getCount() {
        return PAGE_TITLES.length;
      }

      @Override
      public CharSequence getPageTitle(int position) {
        return PAGE_TITLES[position];
      }
    });
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  @Override
  public void setTotalInAmount(double inAmount) {
    tvTotalInAmount.setText(DigitUtils.fitMoney(inAmount));
  }

  @Override
  public void setTotalOutAmount(double outAmount) {
    tvTotalOutAmount.setText(DigitUtils.fitMoney(outAmount));
  }

  @Override
  public void setTotalCurAmount(double totalCurAmount) {
    tvTotalCurAmount.setText(DigitUtils.fitMoney(totalCurAmount));
  }

  @Override
  public void setTotalCurCount(double totalCurCount) {
    // The double is turned into text by concatenation, so a count of 12 shows as "12.0".
    tvTotalCurCount.setText(totalCurCount + "");
  }

  @Override
  public void groupBy(String groupBy) {
    // The range from the last pick is kept, so regrouping reuses it; when no range was picked,
    // null is sent.
    mCurGroupBy = groupBy;
    //成功监听groupBy之后，就执行刷新数据操作
    mPresenter.loadSummary(mReportToolBarHelper.getCurrentType(), getCurGroupByType(),
        mLastStartTime, mLastEndTime);
  }

  @Override
  protected int getLayoutResID() {
    return R.layout.activity_report_inventory;
  }

}
