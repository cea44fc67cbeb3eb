/*
 * Shows the business report for one shop, with two child fragments that group the figures by
 * service or by time and take turns in R.id.flContent. The current filter is a day/month type plus
 * an optional date range, and it is pushed into whichever fragment is showing through
 * IBusinessReportView.Sub.setFilter. The fragments send the totals back through the Group methods,
 * which format them into the three header text views. Three controls share the filter state.
 * Picking a date range stores mLastStartTime and mLastEndTime. Switching day/month clears them.
 * Switching grouping re-applies whatever range is stored.
 */
package com.briviren.merchantsmobile.ui.report.business;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.common.view.DateRangePickerPopupWindow;
import com.briviren.merchantsmobile.ui.common.view.OperationPopupWindow;
import com.briviren.merchantsmobile.ui.report.ReportToolBarHelper;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 营业报表
 *
 * 提供对指定门店营业报表的查看功能
 */
public class BusinessReportActivity extends BaseCompatActivity implements IBusinessReportView.Group {

    /**
     * The switch in onItemClick matches these labels as literal strings, so changing one here
     * without changing its case label makes that choice do nothing; index i pairs with
     * mFragments[i].
     */
    private static final String[] OPERATIONS = new String[]{"按服务","按时间"};

    /**
     * Both fragments are created once and reused on every switch, so each keeps its own state
     * while hidden.
     */
    private Fragment[] mFragments;
    private OperationPopupWindow mOperationPopupWindow;
    /**
     * This fragment is always cast to IBusinessReportView.Sub, so every entry of mFragments must
     * implement that interface.
     */
    private Fragment mCurFragment;

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    private ReportToolBarHelper mReportToolBarHelper;
    @ViewInject(R.id.tvTotalAmount)
    private TextView tvTotalAmount;
    @ViewInject(R.id.tvCostAmount)
    private TextView tvCostAmount;
    @ViewInject(R.id.tvProfitAmount)
    private TextView tvProfitAmount;
    @ViewInject(R.id.tvGroupBy)
    private TextView tvGroupBy;

    /**
     * A null range means no custom range; only the date picker sets it, and the day/month switch
     * resets it.
     */
    private String mLastStartTime;
    private String mLastEndTime;
    private DateRangePickerPopupWindow mDateRangePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so the flag is added on KitKat and
        // later and before super.onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields and binds @OnClick; initialView depends on toolbar and
        // tvGroupBy already being set.
        ViewUtils.inject(this);
        initialView();
    }

    private void initialView() {
        // The toolbar helper must exist before the first setFilter below, which reads its current
        // type.
        initToolBar();

        String shopId = getIntent().getStringExtra("shopId");
        mFragments = new Fragment[]{ServiceSortFragment.newInstance(shopId), TimeSortFragment.getInstance(shopId)};
        mCurFragment = mFragments[0];
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.flContent, mCurFragment);
        // The commit runs at once rather than being queued, so the fragment is already added when
        // setFilter is called on it.
        transaction.commitNowAllowingStateLoss();
        // The first view groups by service, using the toolbar's type and no date range.
        tvGroupBy.setText(OPERATIONS[0]);
        ((IBusinessReportView.Sub)mCurFragment)
                .setFilter(mReportToolBarHelper.getCurrentType(), null,null);

    }

    /**
     * The group-by label and rgOperation open the same popup, which is built on the first click
     * and reused after that.
     */
    @OnClick({R.id.tvGroupBy, R.id.rgOperation})
    private void invokeGroupByClickEvent(View anchor){
        if (mOperationPopupWindow == null){
            mOperationPopupWindow = new OperationPopupWindow(this, OPERATIONS);
            mOperationPopupWindow.setOnItemClickListener(new OperationPopupWindow.OnItemClickListener() {
                @Override
                public void onItemClick(String title) {
                    // An unknown title leaves fragment null, so nothing is swapped.
                    Fragment fragment = null;
                    switch (title){
                        case "按服务":
                            fragment = mFragments[0];
                            tvGroupBy.setText("按服务");
                            break;
                        case "按时间":
                            fragment = mFragments[1];
                            tvGroupBy.setText("按时间");
                            break;
                    }
                    // Re-applying mLastStartTime and mLastEndTime carries a range picked earlier
                    // over to the newly shown grouping.
                    if (fragment != null){
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.flContent, fragment);
                        transaction.commitNowAllowingStateLoss();
                        mCurFragment = fragment;
                        ((IBusinessReportView.Sub)mCurFragment)
                                .setFilter(mReportToolBarHelper.getCurrentType(), mLastStartTime,mLastEndTime);
                    }
                }
            });
        }
        // The popup always drops down under tvGroupBy, even when rgOperation was clicked.
        mOperationPopupWindow.showAsDropDown(tvGroupBy);
    }

    /**
     * The switch listener maps day to type 1 and month to type 2, for example isDay=false gives
     * setFilter(2, null, null).
     */
    private void initToolBar() {
        mReportToolBarHelper = ReportToolBarHelper
                .genHelper(toolbar,
                           new ReportToolBarHelper.ReportToolBarDayMonthSwitchListener() {
                               @Override
                               public void onReportToolBarDayMonthSwitch(boolean isDay) {
                                   ((IBusinessReportView.Sub)mCurFragment).setFilter(isDay ? 1 : 2, null,null);
                                   // Clearing the stored range keeps a later grouping switch from
                                   // bringing back a range this day/month choice replaced.
                                   mLastStartTime = null;
                                   mLastEndTime = null;
                               }
                           });
        // The initial day/month selection comes from the "type" extra and defaults to 1.
        mReportToolBarHelper.setCurrentSelected(
                getIntent().getIntExtra("type", 1));

        // mRightButton comes from the base activity; here it opens the date-range picker.
        mRightButton.setVisibility(View.VISIBLE);
        mRightButton.setImageResource(R.drawable.icon_header_time);
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateRangePicker();
            }
        });
    }

    /**
     * The picker is built lazily, and each tap on the button toggles it between shown and
     * dismissed.
     */
    private void showDateRangePicker() {
        if (mDateRangePicker == null) {
            mDateRangePicker = new DateRangePickerPopupWindow(this);
            mDateRangePicker.setOnDateSetListener(new DateRangePickerPopupWindow.OnDateSetListener() {
                @Override
                public void onDateSet(String startDate, String endDate) {
                    // The range is stored so grouping switches re-apply it; the toolbar selection
                    // is cleared before getCurrentType is read, so the type sent is whatever the
                    // helper reports after clearing.
                    mLastStartTime = startDate;
                    mLastEndTime = endDate;
                    mReportToolBarHelper.clearSelected();
                    ((IBusinessReportView.Sub)mCurFragment)
                            .setFilter(mReportToolBarHelper.getCurrentType(), startDate,endDate);
                }
            });
        }
        if (mDateRangePicker.isShowing()) {
            mDateRangePicker.dismiss();
        } else {
            mDateRangePicker.showAtLocation(toolbar, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Called by the child fragments through Group; the Group setters format with
     * DigitUtils.fitMoney.
     */
    @Override
    public void setTotalAmount(double amount) {
        tvTotalAmount.setText(DigitUtils.fitMoney(amount));
    }

    @Override
    public void setCostAmount(double amount) {
        tvCostAmount.setText(DigitUtils.fitMoney(amount));
    }

    @Override
    public void setProfitAmount(double amount) {
        tvProfitAmount.setText(DigitUtils.fitMoney(amount));
    }

    /**
     * This layout is supplied to the base activity.
     */
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_report_business;
    }
}
